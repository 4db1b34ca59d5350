/*
 * Connects the activity's view fields to the views in its layout by resource id, the binding used
 * by the @BindView annotations. The one-argument constructor uses the window's decor view as the
 * root, so it must run after the content view is set. Each lookup fails when a required view is
 * absent or of the wrong type. unbind clears every field so the views are no longer referenced,
 * and a second call throws because target is already null.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CertificateListActivity_ViewBinding implements Unbinder {
  private CertificateListActivity target;

  public CertificateListActivity_ViewBinding(CertificateListActivity target) {
    // The decor view holds the whole window, so every id is searched in the activity's inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CertificateListActivity_ViewBinding(CertificateListActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.certificatelistSearchTv = Utils.findRequiredViewAsType(source, R.id.certificatelist_search_tv, "field 'certificatelistSearchTv'", TextView.class);
    target.certificatelistSearchEt = Utils.findRequiredViewAsType(source, R.id.certificatelist_search_et, "field 'certificatelistSearchEt'", EditText.class);
    target.certificatelistRecycler = Utils.findRequiredViewAsType(source, R.id.certificatelist_recycler, "field 'certificatelistRecycler'", RecyclerView.class);
    target.certificatelistRefresh = Utils.findRequiredViewAsType(source, R.id.certificatelist_refresh, "field 'certificatelistRefresh'", SmartRefreshLayout.class);
    target.certificatelistNoTv = Utils.findRequiredViewAsType(source, R.id.certificatelist_no_tv, "field 'certificatelistNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CertificateListActivity target = this.target;
    // The null target marks an earlier unbind; failing here reports a double unbind instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.certificatelistSearchTv = null;
    target.certificatelistSearchEt = null;
    target.certificatelistRecycler = null;
    target.certificatelistRefresh = null;
    target.certificatelistNoTv = null;
  }
}
