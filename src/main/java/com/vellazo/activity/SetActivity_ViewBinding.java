/*
 * Binds SetActivity's nine view fields by id from a root view and clears them in unbind. Each
 * field is written directly on the activity, so the field names and ids here must match the
 * activity's annotations.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  public SetActivity_ViewBinding(SetActivity target) {
    // With only the activity given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, and the quoted field
    // name is part of the message.
    target.mineResetpwdRl = Utils.findRequiredViewAsType(source, R.id.mine_resetpwd_rl, "field 'mineResetpwdRl'", RelativeLayout.class);
    target.mineUpdatephoneRl = Utils.findRequiredViewAsType(source, R.id.mine_updatephone_rl, "field 'mineUpdatephoneRl'", RelativeLayout.class);
    target.mineVersionTv = Utils.findRequiredViewAsType(source, R.id.mine_version_tv, "field 'mineVersionTv'", TextView.class);
    target.mineVersionRl = Utils.findRequiredViewAsType(source, R.id.mine_version_rl, "field 'mineVersionRl'", RelativeLayout.class);
    target.mineUserAgreementRl = Utils.findRequiredViewAsType(source, R.id.mine_user_agreement_rl, "field 'mineUserAgreementRl'", RelativeLayout.class);
    target.mineLogout = Utils.findRequiredViewAsType(source, R.id.mine_logout, "field 'mineLogout'", RelativeLayout.class);
    target.mineLogoff = Utils.findRequiredViewAsType(source, R.id.mine_logoff_rl, "field 'mineLogoff'", RelativeLayout.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // Guards against a second unbind; target is set to null before the fields, so a repeat call
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset here, so none of them keeps a reference to a
    // view after unbinding.
    target.mineResetpwdRl = null;
    target.mineUpdatephoneRl = null;
    target.mineVersionTv = null;
    target.mineVersionRl = null;
    target.mineUserAgreementRl = null;
    target.mineLogout = null;
    target.mineLogoff = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
  }
}
