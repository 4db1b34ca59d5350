/*
 * Binds the six views of ChangePasswordActivity by id: the masked phone label, the SMS code field,
 * the send-code and submit buttons, and the title bar back area and title. unbind clears those
 * fields again.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Searches from the decor view, so the ids may appear anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or the view has another class.
    // Note that changePasswordEtPhone is bound as a TextView, not an EditText.
    target.changePasswordEtPhone = Utils.findRequiredViewAsType(source, R.id.changePassword_et_phone, "field 'changePasswordEtPhone'", TextView.class);
    target.changePasswordEtSms = Utils.findRequiredViewAsType(source, R.id.changePassword_et_sms, "field 'changePasswordEtSms'", EditText.class);
    target.changePasswordSmsTv = Utils.findRequiredViewAsType(source, R.id.changePassword_sms_tv, "field 'changePasswordSmsTv'", Button.class);
    target.changePasswordBtn = Utils.findRequiredViewAsType(source, R.id.changePassword_btn, "field 'changePasswordBtn'", Button.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is released before each bound field is set to null.
    this.target = null;

    target.changePasswordEtPhone = null;
    target.changePasswordEtSms = null;
    target.changePasswordSmsTv = null;
    target.changePasswordBtn = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
  }
}
