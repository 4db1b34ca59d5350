/*
 * Connects three view fields of a LoginSMSFragment to views found by id in a given root view, and
 * releases them on unbind. The constructor does all the lookups at once. unbind must follow it
 * exactly once: it drops target before nulling the fields, so a second call finds target null and
 * throws.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class LoginSMSFragment_ViewBinding implements Unbinder {

  private LoginSMSFragment target;

  public LoginSMSFragment_ViewBinding(LoginSMSFragment target, View source) {
    this.target = target;

    target.loginsmsEtPhone = Utils
        .findRequiredViewAsType(source, R.id.loginsms_et_phone, "field 'loginsmsEtPhone'",
            EditText.class);
    target.loginEtSms = Utils
        .findRequiredViewAsType(source, R.id.login_et_sms, "field 'loginEtSms'", EditText.class);
    target.loginsmsBtn = Utils
        .findRequiredViewAsType(source, R.id.loginsms_btn, "field 'loginsmsBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginSMSFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loginsmsEtPhone = null;
    target.loginEtSms = null;
    target.loginsmsBtn = null;
  }
}
