/*
 * Looks up the title-bar views and the web view of a ChainWebViewActivity by resource id and
 * stores them in its fields, then nulls those fields again on unbind.
 */
package com.vellazo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class ChainWebViewActivity_ViewBinding implements Unbinder {
  private ChainWebViewActivity target;

  /**
   * Uses the window's decor view as the search root, so each id may sit anywhere in the activity's
   * whole view tree.
   */
  public ChainWebViewActivity_ViewBinding(ChainWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChainWebViewActivity_ViewBinding(ChainWebViewActivity target, View source) {
    // Kept so unbind can clear the same activity's fields; null here later marks the binding as
    // released.
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is not of
    // the given class, so a layout that drops or retypes one of these views fails at bind time.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
    target.chainWebView = Utils.findRequiredViewAsType(source, R.id.chainWebView, "field 'chainWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ChainWebViewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are cleared.
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.titleRightRlBlue = null;
    target.chainWebView = null;
  }
}
