/*
 * Fills HomePageFragment's fourteen view fields from the inflated home layout: two banners, a
 * marquee message line, a recycler with its refresh layout, several text views and a message row.
 * unbind clears all of them and drops the target, and it may only be called once.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.vellazo.R;
import com.vellazo.view.MarqueeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Must run on the main thread, as it reads the view hierarchy. All lookups happen here together,
   * so either every field is set or binding throws.
   */
  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    // If any id is missing from source, or its view is not the declared class,
    // findRequiredViewAsType throws IllegalStateException carrying the quoted field name, which
    // points to the field to fix in the layout.
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", BGABanner.class);
    target.homeSysTv = Utils.findRequiredViewAsType(source, R.id.home_sys_tv, "field 'homeSysTv'", TextView.class);
    target.homeZsTv = Utils.findRequiredViewAsType(source, R.id.home_zs_tv, "field 'homeZsTv'", TextView.class);
    target.homeNamecardTv = Utils.findRequiredViewAsType(source, R.id.home_namecard_tv, "field 'homeNamecardTv'", TextView.class);
    target.homeCardboxTv = Utils.findRequiredViewAsType(source, R.id.home_cardbox_tv, "field 'homeCardboxTv'", TextView.class);
    target.homeMsgTimeTv = Utils.findRequiredViewAsType(source, R.id.home_msg_time_tv, "field 'homeMsgTimeTv'", TextView.class);
    // Requires the custom MarqueeTextView at this id; a plain TextView here fails the type check.
    target.homeMsgTv = Utils.findRequiredViewAsType(source, R.id.home_msg_tv, "field 'homeMsgTv'", MarqueeTextView.class);
    target.homeMsgNumTv = Utils.findRequiredViewAsType(source, R.id.home_msg_num_tv, "field 'homeMsgNumTv'", TextView.class);
    target.homeMsgRl = Utils.findRequiredViewAsType(source, R.id.home_msg_rl, "field 'homeMsgRl'", RelativeLayout.class);
    target.homeAuthorizationTv = Utils.findRequiredViewAsType(source, R.id.home_authorization_tv, "field 'homeAuthorizationTv'", TextView.class);
    target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'homeRecycler'", RecyclerView.class);
    target.homeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_refreshLayout, "field 'homeRefreshLayout'", SmartRefreshLayout.class);
    target.homeNoRecentlyusedTv = Utils.findRequiredViewAsType(source, R.id.home_no_recentlyused_tv, "field 'homeNoRecentlyusedTv'", TextView.class);
    target.homeBannerBullcoinPrizepool = Utils.findRequiredViewAsType(source, R.id.home_banner_bullcoin_prizepool, "field 'homeBannerBullcoinPrizepool'", BGABanner.class);
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the fragment drop its views after onDestroyView.
    target.homeBanner = null;
    target.homeSysTv = null;
    target.homeZsTv = null;
    target.homeNamecardTv = null;
    target.homeCardboxTv = null;
    target.homeMsgTimeTv = null;
    target.homeMsgTv = null;
    target.homeMsgNumTv = null;
    target.homeMsgRl = null;
    target.homeAuthorizationTv = null;
    target.homeRecycler = null;
    target.homeRefreshLayout = null;
    target.homeNoRecentlyusedTv = null;
    target.homeBannerBullcoinPrizepool = null;
  }
}
