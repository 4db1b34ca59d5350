/*
 * Binds the five views of `CertifiSeachResultActivity` by id into its fields and clears them on
 * unbind. The one-argument constructor binds against the activity window's decor view.
 * ButterKnife's `findRequiredViewAsType` fails with an exception when an id is missing or has a
 * different view type.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class CertifiSeachResultActivity_ViewBinding implements Unbinder {
  /**
   * Held only until `unbind`, which sets it to null.
   */
  private CertifiSeachResultActivity target;

  public CertifiSeachResultActivity_ViewBinding(CertifiSeachResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * `source` must contain all five ids; the field names in the strings are used only in the
   * failure message.
   */
  public CertifiSeachResultActivity_ViewBinding(CertifiSeachResultActivity target, View source) {
    this.target = target;

    target.nameCardHolderBackTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_back_tv, "field 'nameCardHolderBackTv'", ImageView.class);
    target.nameCardHolderSearchTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_search_tv, "field 'nameCardHolderSearchTv'", TextView.class);
    target.nameCardseachRl = Utils.findRequiredViewAsType(source, R.id.nameCardseach_rl, "field 'nameCardseachRl'", RelativeLayout.class);
    target.nameCardseachResultRecycler = Utils.findRequiredViewAsType(source, R.id.nameCardseach_result_recycler, "field 'nameCardseachResultRecycler'", RecyclerView.class);
    target.nameCardHolderNoTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_no_tv, "field 'nameCardHolderNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CertifiSeachResultActivity target = this.target;
    // A binding can be cleared once; a second `unbind` call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so that the stored target no longer points at the activity,
    // even though the fields are nulled after.
    this.target = null;

    target.nameCardHolderBackTv = null;
    target.nameCardHolderSearchTv = null;
    target.nameCardseachRl = null;
    target.nameCardseachResultRecycler = null;
    target.nameCardHolderNoTv = null;
  }
}
