/*
 * Binds IntegralFragment's tab strip, pager and "more" row to their layout ids and clears them on
 * unbind.
 */
package com.vellazo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.google.android.material.tabs.TabLayout;

public class IntegralFragment_ViewBinding implements Unbinder {
  private IntegralFragment target;

  @UiThread
  public IntegralFragment_ViewBinding(IntegralFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws IllegalStateException naming the field, before the
    // fragment's initTab uses these views.
    target.namecardsTab = Utils.findRequiredViewAsType(source, R.id.integral_tab, "field 'namecardsTab'", TabLayout.class);
    target.namecardsTabVp = Utils.findRequiredViewAsType(source, R.id.integral_tab_vp, "field 'namecardsTabVp'", ViewPager.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IntegralFragment target = this.target;
    // Unbinding twice throws; the target is cleared first so the second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Leaves the fragment without view references once its view is destroyed.
    target.namecardsTab = null;
    target.namecardsTabVp = null;
    target.rlMore = null;
  }
}
