/*
 * Implements ButterKnife's Unbinder for NameCardHolderFragment. The constructor finds each bound
 * view by id in the inflated layout and assigns it to the matching fragment field;
 * findRequiredViewAsType throws when a view is missing or has another type. unbind nulls those
 * fields again.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.vellazo.view.letter.DLSideBar;

public class NameCardHolderFragment_ViewBinding implements Unbinder {
  private NameCardHolderFragment target;

  @UiThread
  public NameCardHolderFragment_ViewBinding(NameCardHolderFragment target, View source) {
    this.target = target;

    target.nameCardHolderSearchTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_search_tv, "field 'nameCardHolderSearchTv'", TextView.class);
    target.nameCardHolderRl = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_rl, "field 'nameCardHolderRl'", RelativeLayout.class);
    target.nameCardHolderNoTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_no_tv, "field 'nameCardHolderNoTv'", TextView.class);
    target.nameCardHolderRecycler = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_recycler, "field 'nameCardHolderRecycler'", RecyclerView.class);
    target.sbIndex = Utils.findRequiredViewAsType(source, R.id.sb_index, "field 'sbIndex'", DLSideBar.class);
  }

  @Override
  public void unbind() {
    NameCardHolderFragment target = this.target;
    // target is cleared below, so a second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameCardHolderSearchTv = null;
    target.nameCardHolderRl = null;
    target.nameCardHolderNoTv = null;
    target.nameCardHolderRecycler = null;
    target.sbIndex = null;
  }
}
