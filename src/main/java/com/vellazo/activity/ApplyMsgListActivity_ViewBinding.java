/*
 * Binds the five views that ApplyMsgListActivity declares with @BindView. Each one is looked up by
 * id and type in a source view and assigned to the activity's field. The one-argument constructor
 * searches the window's decor view, so it must run after the layout has been set. unbind clears
 * the fields and the held activity once, and a second call throws.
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

public class ApplyMsgListActivity_ViewBinding implements Unbinder {
  private ApplyMsgListActivity target;

  public ApplyMsgListActivity_ViewBinding(ApplyMsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyMsgListActivity_ViewBinding(ApplyMsgListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or the view has another type.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.applyMsgRecycler = Utils.findRequiredViewAsType(source, R.id.applyMsg_recycler, "field 'applyMsgRecycler'", RecyclerView.class);
    target.applyMsgRefresh = Utils.findRequiredViewAsType(source, R.id.applyMsg_refresh, "field 'applyMsgRefresh'", SmartRefreshLayout.class);
    target.applyMsgNoTv = Utils.findRequiredViewAsType(source, R.id.applyMsg_no_tv, "field 'applyMsgNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyMsgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.applyMsgRecycler = null;
    target.applyMsgRefresh = null;
    target.applyMsgNoTv = null;
  }
}
