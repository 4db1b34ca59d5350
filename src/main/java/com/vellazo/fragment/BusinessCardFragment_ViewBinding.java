/*
 * Binds BusinessCardFragment's three view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessCardFragment_ViewBinding implements Unbinder {
  private BusinessCardFragment target;

  @UiThread
  public BusinessCardFragment_ViewBinding(BusinessCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field name, when source
    // lacks the id or the view there has a different type.
    target.businessCardRecycler = Utils.findRequiredViewAsType(source, R.id.businessCard_recycler, "field 'businessCardRecycler'", RecyclerView.class);
    target.businessCardRefresh = Utils.findRequiredViewAsType(source, R.id.businessCard_refresh, "field 'businessCardRefresh'", SmartRefreshLayout.class);
    target.businessCardNoTv = Utils.findRequiredViewAsType(source, R.id.businessCard_no_tv, "field 'businessCardNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessCardFragment target = this.target;
    // A second unbind is an error; target is cleared first, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment holding on to its destroyed views.
    target.businessCardRecycler = null;
    target.businessCardRefresh = null;
    target.businessCardNoTv = null;
  }
}
