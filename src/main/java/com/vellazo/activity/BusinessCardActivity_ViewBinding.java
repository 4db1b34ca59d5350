/*
 * Connects BusinessCardActivity's five view fields to views in its layout and clears them again.
 * Either constructor looks up each id under the source view, which is the window's decor view by
 * default. It casts each view to the field's type and fails if a view is missing or has the wrong
 * type. unbind nulls the same fields and can run only once per binding.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessCardActivity_ViewBinding implements Unbinder {
  private BusinessCardActivity target;

  public BusinessCardActivity_ViewBinding(BusinessCardActivity target) {
    // The decor view contains these ids only after the activity's layout has been set, so this
    // form has to run after that.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessCardActivity_ViewBinding(BusinessCardActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.businessCardRecycler = Utils.findRequiredViewAsType(source, R.id.businessCard_recycler, "field 'businessCardRecycler'", RecyclerView.class);
    target.businessCardRefresh = Utils.findRequiredViewAsType(source, R.id.businessCard_refresh, "field 'businessCardRefresh'", SmartRefreshLayout.class);
    target.businessCardNoTv = Utils.findRequiredViewAsType(source, R.id.businessCard_no_tv, "field 'businessCardNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessCardActivity target = this.target;
    // A second unbind throws instead of silently repeating, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.businessCardRecycler = null;
    target.businessCardRefresh = null;
    target.businessCardNoTv = null;
  }
}
