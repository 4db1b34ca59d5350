/*
 * ButterKnife binder for PrivacyPolicyActivity's blue title bar. It fills the back-button
 * container and title text fields from the view tree and nulls them on unbind. A missing id makes
 * the binding throw.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
  }
}
