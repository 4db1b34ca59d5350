/*
 * Fills LogOffActivity's view fields from a view tree and clears them again under Butter Knife's
 * Unbinder contract. The constructor looks up each field's id under the given root, checks it
 * against the expected widget class and stores it on the activity. unbind nulls the same fields
 * and may run only once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class LogOffActivity_ViewBinding implements Unbinder {
  private LogOffActivity target;

  @UiThread
  public LogOffActivity_ViewBinding(LogOffActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogOffActivity_ViewBinding(LogOffActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another class,
    // so removing one of these ids from the layout breaks construction.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.logoffEtPhone = Utils.findRequiredViewAsType(source, R.id.logoff_et_phone, "field 'logoffEtPhone'", TextView.class);
    target.logoffEtSms = Utils.findRequiredViewAsType(source, R.id.logoff_et_sms, "field 'logoffEtSms'", EditText.class);
    target.logoffSmsTv = Utils.findRequiredViewAsType(source, R.id.logoff_sms_tv, "field 'logoffSmsTv'", Button.class);
    target.logoffSmsRl = Utils.findRequiredViewAsType(source, R.id.logoff_sms_rl, "field 'logoffSmsRl'", RelativeLayout.class);
    target.logoffBtn = Utils.findRequiredViewAsType(source, R.id.logoff_btn, "field 'logoffBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogOffActivity target = this.target;
    // The target is cleared on the first call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.logoffEtPhone = null;
    target.logoffEtSms = null;
    target.logoffSmsTv = null;
    target.logoffSmsRl = null;
    target.logoffBtn = null;
  }
}
