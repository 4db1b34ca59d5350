/*
 * Fills LoginActivity's view fields from a view tree and clears them again under Butter Knife's
 * Unbinder contract. The constructor finds each id under the root, checks its widget class and
 * stores it on the activity. unbind nulls the same fields once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.google.android.material.tabs.TabLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws an exception naming the field, so every id
    // here must exist in the bound layout.
    target.eidLogin = Utils.findRequiredViewAsType(source, R.id.eid_login, "field 'eidLogin'", Button.class);
    target.loginTabLayout = Utils.findRequiredViewAsType(source, R.id.login_tab_layout, "field 'loginTabLayout'", TabLayout.class);
    target.loginViewPager = Utils.findRequiredViewAsType(source, R.id.login_viewPager, "field 'loginViewPager'", ViewPager.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginForgetPwd = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd, "field 'loginForgetPwd'", TextView.class);
    target.loginRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'loginRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The first unbind clears target, so any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eidLogin = null;
    target.loginTabLayout = null;
    target.loginViewPager = null;
    target.loginBtn = null;
    target.loginForgetPwd = null;
    target.loginRegister = null;
  }
}
