/*
 * Binds SMSCodeActivity's six view fields by id from a root view and clears them again in unbind.
 * Each field is written directly on the activity.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.vellazo.view.VerifyCodeView;

public class SMSCodeActivity_ViewBinding implements Unbinder {
  private SMSCodeActivity target;

  public SMSCodeActivity_ViewBinding(SMSCodeActivity target) {
    // With only the activity given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public SMSCodeActivity_ViewBinding(SMSCodeActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type, and the quoted field name appears in that
    // message.
    target.titleBackRl = Utils.findRequiredViewAsType(source, R.id.title_back_rl, "field 'titleBackRl'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.smscodeToPhone = Utils.findRequiredViewAsType(source, R.id.smscode_to_phone, "field 'smscodeToPhone'", TextView.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
    target.smscodeAgain = Utils.findRequiredViewAsType(source, R.id.smscode_again, "field 'smscodeAgain'", TextView.class);
    target.smscodeBtn = Utils.findRequiredViewAsType(source, R.id.smscode_btn, "field 'smscodeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SMSCodeActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRl = null;
    target.titleName = null;
    target.smscodeToPhone = null;
    target.verifyCodeView = null;
    target.smscodeAgain = null;
    target.smscodeBtn = null;
  }
}
