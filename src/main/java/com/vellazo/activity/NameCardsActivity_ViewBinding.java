/*
 * Looks up the four annotated views of NameCardsActivity by id, stores them in its fields, and
 * nulls them again on unbind.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.google.android.material.tabs.TabLayout;

public class NameCardsActivity_ViewBinding implements Unbinder {
  private NameCardsActivity target;

  @UiThread
  public NameCardsActivity_ViewBinding(NameCardsActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameCardsActivity_ViewBinding(NameCardsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the message
    // names the field.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.namecardsTab = Utils.findRequiredViewAsType(source, R.id.namecards_tab, "field 'namecardsTab'", TabLayout.class);
    target.namecardsTabVp = Utils.findRequiredViewAsType(source, R.id.namecards_tab_vp, "field 'namecardsTabVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    NameCardsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.namecardsTab = null;
    target.namecardsTabVp = null;
  }
}
