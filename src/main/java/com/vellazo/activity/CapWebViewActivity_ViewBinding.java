/*
 * Wires a CapWebViewActivity's web view, progress bar and title bar fields to its layout by id,
 * with type checks, and nulls them again on a single allowed unbind.
 */
package com.vellazo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class CapWebViewActivity_ViewBinding implements Unbinder {
  private CapWebViewActivity target;

  public CapWebViewActivity_ViewBinding(CapWebViewActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CapWebViewActivity_ViewBinding(CapWebViewActivity target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.myWebView, "field 'myWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressBar'", ProgressBar.class);
    // The title fields lack the Blue suffix of their ids, title_back_rl_blue and title_name_blue,
    // so renames must be kept in step on both sides.
    target.titleBackRl = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRl'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleName'", TextView.class);
  }

  @Override
  public void unbind() {
    CapWebViewActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.progressBar = null;
    target.titleBackRl = null;
    target.titleName = null;
  }
}
