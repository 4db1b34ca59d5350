/*
 * Wires DiscoverFragment's web view, blue title bar pieces and refresh layout to their ids in the
 * given view, and releases them on unbind.
 */
package com.vellazo.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException naming the field if the id is absent or the
    // view has another type. A layout change therefore shows up at bind time rather than as a
    // later null.
    target.discoverWebView = Utils.findRequiredViewAsType(source, R.id.discover_WebView, "field 'discoverWebView'", WebView.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.discoverRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discover_refreshLayout, "field 'discoverRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // Guards against a second unbind; target is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoverWebView = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.discoverRefreshLayout = null;
  }
}
