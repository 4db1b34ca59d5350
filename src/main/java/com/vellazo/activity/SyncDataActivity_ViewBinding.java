/*
 * Binds the four annotated views of SyncDataActivity by id and clears them again on unbind. The
 * one-argument constructor looks them up under the window's decor view, and each lookup requires
 * the view to exist with the expected type.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class SyncDataActivity_ViewBinding implements Unbinder {
  private SyncDataActivity target;

  public SyncDataActivity_ViewBinding(SyncDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SyncDataActivity_ViewBinding(SyncDataActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
    target.SyncDataSwitch = Utils.findRequiredViewAsType(source, R.id.SyncData_switch, "field 'SyncDataSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    SyncDataActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.titleRightRlBlue = null;
    target.SyncDataSwitch = null;
  }
}
