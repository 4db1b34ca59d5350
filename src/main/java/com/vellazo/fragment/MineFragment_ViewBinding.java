/*
 * Fills the ten view fields of a MineFragment from a root view by resource id and casts each to
 * its declared type, then nulls them all on unbind. The description string passed with each lookup
 * names the field in the error ButterKnife raises when the view is missing or has the wrong type.
 * The binding holds the fragment in target until unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {

  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Every lookup runs against source, the view that MineFragment.onCreateView passes to
    // ButterKnife.bind, so each id must exist in fragment_mine.
    target.mineIcon = Utils
        .findRequiredViewAsType(source, R.id.mine_icon, "field 'mineIcon'", CircleImageView.class);
    target.mineUserName = Utils
        .findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'",
            TextView.class);
    target.mineUserPhone = Utils
        .findRequiredViewAsType(source, R.id.mine_user_phone, "field 'mineUserPhone'",
            TextView.class);
    target.mineUserIsreal = Utils
        .findRequiredViewAsType(source, R.id.mine_user_isreal, "field 'mineUserIsreal'",
            TextView.class);
    target.mineRealRl = Utils
        .findRequiredViewAsType(source, R.id.mine_real_rl, "field 'mineRealRl'",
            RelativeLayout.class);
    target.mineSyncDataRl = Utils
        .findRequiredViewAsType(source, R.id.mine_SyncData_rl, "field 'mineSyncDataRl'",
            RelativeLayout.class);
    target.mineMyPrizeRl = Utils
        .findRequiredViewAsType(source, R.id.mine_my_prize_rl, "field 'mineMyPrizeRl'",
            RelativeLayout.class);
    target.mineAddressRl = Utils
        .findRequiredViewAsType(source, R.id.mine_address_rl, "field 'mineAddressRl'",
            RelativeLayout.class);
    target.mineSetRl = Utils
        .findRequiredViewAsType(source, R.id.mine_set_rl, "field 'mineSetRl'",
            RelativeLayout.class);
    target.mineIconRl = Utils
        .findRequiredViewAsType(source, R.id.mine_icon_rl, "field 'mineIconRl'",
            RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a repeated call stops at the null check above
    // instead of touching the fragment again.
    this.target = null;

    target.mineIcon = null;
    target.mineUserName = null;
    target.mineUserPhone = null;
    target.mineUserIsreal = null;
    target.mineRealRl = null;
    target.mineSyncDataRl = null;
    target.mineMyPrizeRl = null;
    target.mineAddressRl = null;
    target.mineSetRl = null;
    target.mineIconRl = null;
  }
}
