/*
 * ButterKnife view binding for DiscaversActivity: the constructor looks up each annotated view by
 * id and stores it in the activity's fields. unbind nulls the same fields and may be called only
 * once.
 */
package com.vellazo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class DiscaversActivity_ViewBinding implements Unbinder {
  private DiscaversActivity target;

  public DiscaversActivity_ViewBinding(DiscaversActivity target) {
    // Looks views up under the window's decor view, so the content layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public DiscaversActivity_ViewBinding(DiscaversActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout without one of these ids fails at bind time.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.titleRightImvMore = Utils.findRequiredViewAsType(source, R.id.title_right_imv_more, "field 'titleRightImvMore'", ImageView.class);
    target.titleRightImvDel = Utils.findRequiredViewAsType(source, R.id.title_right_imv_del, "field 'titleRightImvDel'", ImageView.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
    target.blueTitleRl = Utils.findRequiredViewAsType(source, R.id.blue_title_rl, "field 'blueTitleRl'", RelativeLayout.class);
    target.discoverWebView = Utils.findRequiredViewAsType(source, R.id.discover_WebView, "field 'discoverWebView'", WebView.class);
    target.discoverRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discover_refreshLayout, "field 'discoverRefreshLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiscaversActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the views.
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.titleRightImvMore = null;
    target.titleRightImvDel = null;
    target.titleRightRlBlue = null;
    target.blueTitleRl = null;
    target.discoverWebView = null;
    target.discoverRefreshLayout = null;
  }
}
