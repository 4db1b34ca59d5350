/*
 * Binds the five views of a system message screen (a back row, a title, a RecyclerView, a
 * SmartRefreshLayout and an empty-state TextView) into fields of SystemMsgListActivity, and clears
 * them on unbind. The one-argument constructor searches from the window's decor view, so the
 * content view must already be set. Each lookup throws if its id is missing or the view has
 * another type.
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

public class SystemMsgListActivity_ViewBinding implements Unbinder {
  private SystemMsgListActivity target;

  public SystemMsgListActivity_ViewBinding(SystemMsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemMsgListActivity_ViewBinding(SystemMsgListActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.systemMsgRecycler = Utils.findRequiredViewAsType(source, R.id.systemMsg_recycler, "field 'systemMsgRecycler'", RecyclerView.class);
    target.systemMsgRefresh = Utils.findRequiredViewAsType(source, R.id.systemMsg_refresh, "field 'systemMsgRefresh'", SmartRefreshLayout.class);
    target.systemMsgNoTv = Utils.findRequiredViewAsType(source, R.id.systemMsg_no_tv, "field 'systemMsgNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemMsgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than null the fields again.
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.systemMsgRecycler = null;
    target.systemMsgRefresh = null;
    target.systemMsgNoTv = null;
  }
}
