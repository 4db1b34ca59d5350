/*
 * Binds LoginPwdFragment's two EditText fields and its CheckBox to their ids, and nulls them on
 * unbind.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class LoginPwdFragment_ViewBinding implements Unbinder {
  private LoginPwdFragment target;

  @UiThread
  public LoginPwdFragment_ViewBinding(LoginPwdFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing or the view is not an
    // EditText.
    target.loginpwdEtPhone = Utils.findRequiredViewAsType(source, R.id.loginpwd_et_phone, "field 'loginpwdEtPhone'", EditText.class);
    target.loginpwdEtPin = Utils.findRequiredViewAsType(source, R.id.loginpwd_et_pin, "field 'loginpwdEtPin'", EditText.class);
    target.loginpwdCheckBox = Utils.findRequiredViewAsType(source, R.id.loginpwd_checkBox, "field 'loginpwdCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginPwdFragment target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginpwdEtPhone = null;
    target.loginpwdEtPin = null;
    target.loginpwdCheckBox = null;
  }
}
