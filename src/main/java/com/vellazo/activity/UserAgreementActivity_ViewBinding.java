/*
 * Binds the back row, the title and the two option rows of UserAgreementActivity into its fields,
 * and clears them on unbind. The one-argument constructor searches from the window's decor view,
 * so it must run after the content view is set. Each lookup throws if its id is missing or the
 * view has another type.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  private UserAgreementActivity target;

  public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserAgreementActivity_ViewBinding(UserAgreementActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.userAgreementRl = Utils.findRequiredViewAsType(source, R.id.user_agreement_rl, "field 'userAgreementRl'", RelativeLayout.class);
    target.privacyPolicyRl = Utils.findRequiredViewAsType(source, R.id.privacy_policy_rl, "field 'privacyPolicyRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserAgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.userAgreementRl = null;
    target.privacyPolicyRl = null;
  }
}
