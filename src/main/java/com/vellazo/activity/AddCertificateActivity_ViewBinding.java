/*
 * Assigns AddCertificateActivity's seven view fields from a view tree by id, and clears them again
 * on unbind. Each lookup fails if a view is missing or has a different type.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class AddCertificateActivity_ViewBinding implements Unbinder {
  private AddCertificateActivity target;

  /**
   * Looks up the views in the activity window's decor view, so the content layout must already be
   * set.
   */
  public AddCertificateActivity_ViewBinding(AddCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCertificateActivity_ViewBinding(AddCertificateActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.addCretifiImv1 = Utils.findRequiredViewAsType(source, R.id.add_cretifi_imv1, "field 'addCretifiImv1'", ImageView.class);
    target.addCretifiImv2 = Utils.findRequiredViewAsType(source, R.id.add_cretifi_imv2, "field 'addCretifiImv2'", ImageView.class);
    target.addCretifiBtn = Utils.findRequiredViewAsType(source, R.id.add_cretifi_btn, "field 'addCretifiBtn'", Button.class);
    target.addCretifiTv1 = Utils.findRequiredViewAsType(source, R.id.add_cretifi_tv1, "field 'addCretifiTv1'", TextView.class);
    target.addCretifiTv2 = Utils.findRequiredViewAsType(source, R.id.add_cretifi_tv2, "field 'addCretifiTv2'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCertificateActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.addCretifiImv1 = null;
    target.addCretifiImv2 = null;
    target.addCretifiBtn = null;
    target.addCretifiTv1 = null;
    target.addCretifiTv2 = null;
  }
}
