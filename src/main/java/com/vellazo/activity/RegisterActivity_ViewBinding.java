/*
 * A ButterKnife binding finds eight of RegisterActivity's views by id, in the decor view or in a
 * given root. It writes them into the activity's fields, and unbind nulls the same eight fields
 * and drops the target.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

/**
 * Binds RegisterActivity's title bar, phone field, agreement row and button by resource id.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, and the
    // description string names the field in that error. The Button, CheckBox and EditText classes
    // must therefore match the layout.
    target.titleBackRl = Utils.findRequiredViewAsType(source, R.id.title_back_rl, "field 'titleBackRl'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.registerCheckBox = Utils.findRequiredViewAsType(source, R.id.register_checkBox, "field 'registerCheckBox'", CheckBox.class);
    target.registerEtPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'registerEtPhone'", EditText.class);
    target.registerLl = Utils.findRequiredViewAsType(source, R.id.register_ll, "field 'registerLl'", LinearLayout.class);
    target.registerTvTitlename = Utils.findRequiredViewAsType(source, R.id.register_tv_titlename, "field 'registerTvTitlename'", TextView.class);
    target.registerTvXy = Utils.findRequiredViewAsType(source, R.id.register_tv_xy, "field 'registerTvXy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Bindings are one-shot: a second unbind throws IllegalStateException because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on, and any
    // use after unbind sees null.
    target.titleBackRl = null;
    target.titleName = null;
    target.loginBtn = null;
    target.registerCheckBox = null;
    target.registerEtPhone = null;
    target.registerLl = null;
    target.registerTvTitlename = null;
    target.registerTvXy = null;
  }
}
