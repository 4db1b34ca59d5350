/*
 * A ButterKnife binding looks up the bottom navigation bar in the window's decor view, or in a
 * given root, and assigns it to MainActivity's mNavigationBar. unbind clears that field and drops
 * the target.
 */
package com.vellazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easynavigation.view.EasyNavigationBar;
import com.vellazo.R;

/**
 * Binds MainActivity's navigation bar by resource id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not an EasyNavigationBar, and the message names
    // the field.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mNavigationBar'", EasyNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
