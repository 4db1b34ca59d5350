/*
 * Binds the seven @BindView fields of CertificateList1Activity by resource id and clears them
 * again in unbind. The binding must be built after the activity's layout is inflated, since it
 * searches the window's decor view by default. unbind may run only once, because a second call
 * throws.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CertificateList1Activity_ViewBinding implements Unbinder {
  private CertificateList1Activity target;

  @UiThread
  public CertificateList1Activity_ViewBinding(CertificateList1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateList1Activity_ViewBinding(CertificateList1Activity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class stops binding with an
    // exception naming the quoted field.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.certificatelistSearchTv = Utils.findRequiredViewAsType(source, R.id.certificatelist_search_tv, "field 'certificatelistSearchTv'", TextView.class);
    target.certificatelistSearchEt = Utils.findRequiredViewAsType(source, R.id.certificatelist_search_et, "field 'certificatelistSearchEt'", EditText.class);
    target.certificatelistRecycler = Utils.findRequiredViewAsType(source, R.id.certificatelist_recycler, "field 'certificatelistRecycler'", RecyclerView.class);
    target.certificatelistRefresh = Utils.findRequiredViewAsType(source, R.id.certificatelist_refresh, "field 'certificatelistRefresh'", SmartRefreshLayout.class);
    target.certificatelistNoTv = Utils.findRequiredViewAsType(source, R.id.certificatelist_no_tv, "field 'certificatelistNoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target before nulling the fields makes a repeated unbind throw instead of
    // running twice.
    CertificateList1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // One null per field bound in the constructor. Keep both lists in step when a view is added or
    // removed.
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.certificatelistSearchTv = null;
    target.certificatelistSearchEt = null;
    target.certificatelistRecycler = null;
    target.certificatelistRefresh = null;
    target.certificatelistNoTv = null;
  }
}
