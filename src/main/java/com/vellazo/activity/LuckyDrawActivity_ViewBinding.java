/*
 * Fills LuckyDrawActivity's view fields from a view tree and clears them again under Butter
 * Knife's Unbinder contract. Each id is found under the root, checked against its widget class and
 * stored on the activity. unbind nulls them once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class LuckyDrawActivity_ViewBinding implements Unbinder {
  private LuckyDrawActivity target;

  @UiThread
  public LuckyDrawActivity_ViewBinding(LuckyDrawActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckyDrawActivity_ViewBinding(LuckyDrawActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view class throws an exception naming the field.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.LuckyDrawResultRl = Utils.findRequiredViewAsType(source, R.id.LuckyDraw_result_rl, "field 'LuckyDrawResultRl'", RelativeLayout.class);
    target.luckdrawData1 = Utils.findRequiredViewAsType(source, R.id.luckdraw_data1, "field 'luckdrawData1'", TextView.class);
    target.luckdrawData2 = Utils.findRequiredViewAsType(source, R.id.luckdraw_data2, "field 'luckdrawData2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyDrawActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.LuckyDrawResultRl = null;
    target.luckdrawData1 = null;
    target.luckdrawData2 = null;
  }
}
