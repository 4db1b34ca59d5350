/*
 * Binds seven views of ChangePassword2Activity by id and assigns them to its fields. These are the
 * two password fields, their show-password checkboxes, the submit button, and the title bar's back
 * area and title. unbind sets all seven back to null, after which the activity's listeners would
 * see null fields.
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

public class ChangePassword2Activity_ViewBinding implements Unbinder {
  private ChangePassword2Activity target;

  public ChangePassword2Activity_ViewBinding(ChangePassword2Activity target) {
    // Uses the decor view as the root, so each id is searched for in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassword2Activity_ViewBinding(ChangePassword2Activity target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or the view is another class, so
    // all seven views must be present in the activity's layout.
    target.changePasswordEtPin = Utils.findRequiredViewAsType(source, R.id.changePassword_et_pin, "field 'changePasswordEtPin'", EditText.class);
    target.changePasswordEtAgainpin = Utils.findRequiredViewAsType(source, R.id.changePassword_et_againpin, "field 'changePasswordEtAgainpin'", EditText.class);
    target.changePassword2Btn = Utils.findRequiredViewAsType(source, R.id.changePassword2_btn, "field 'changePassword2Btn'", Button.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.changePasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.changePassword_checkBox, "field 'changePasswordCheckBox'", CheckBox.class);
    target.changePasswordCheckBoxAgain = Utils.findRequiredViewAsType(source, R.id.changePassword_checkBox_again, "field 'changePasswordCheckBoxAgain'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ChangePassword2Activity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is released first, then each of its bound fields.
    this.target = null;

    target.changePasswordEtPin = null;
    target.changePasswordEtAgainpin = null;
    target.changePassword2Btn = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.changePasswordCheckBox = null;
    target.changePasswordCheckBoxAgain = null;
  }
}
