/*
 * Connects RegisterPwdActivity's annotated fields to views. The constructor finds each id under
 * the given root and assigns it to the matching field; findRequiredViewAsType fails if a view is
 * missing or has the wrong type. unbind sets the fields back to null and can run only once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class RegisterPwdActivity_ViewBinding implements Unbinder {
  private RegisterPwdActivity target;

  public RegisterPwdActivity_ViewBinding(RegisterPwdActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPwdActivity_ViewBinding(RegisterPwdActivity target, View source) {
    this.target = target;

    target.titleBackRl = Utils.findRequiredViewAsType(source, R.id.title_back_rl, "field 'titleBackRl'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.registerpwdEt = Utils.findRequiredViewAsType(source, R.id.registerpwd_et, "field 'registerpwdEt'", EditText.class);
    target.registerpwdCheckBox = Utils.findRequiredViewAsType(source, R.id.registerpwd_checkBox, "field 'registerpwdCheckBox'", CheckBox.class);
    target.registerpwdBtn = Utils.findRequiredViewAsType(source, R.id.registerpwd_btn, "field 'registerpwdBtn'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterPwdActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.titleBackRl = null;
    target.titleName = null;
    target.registerpwdEt = null;
    target.registerpwdCheckBox = null;
    target.registerpwdBtn = null;
  }
}
