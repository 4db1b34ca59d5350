/*
 * Binds the back row, the title, three Switch views and the request Button of
 * VerificationChoseMoreActivity into its fields, and nulls them on unbind. Each lookup goes
 * through Utils.findRequiredViewAsType, which throws when an id is missing or the view is not of
 * the given class, so the layout must contain all six.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class VerificationChoseMoreActivity_ViewBinding implements Unbinder {
  private VerificationChoseMoreActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must be set before this
   * runs.
   */
  public VerificationChoseMoreActivity_ViewBinding(VerificationChoseMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationChoseMoreActivity_ViewBinding(VerificationChoseMoreActivity target,
      View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.verificationGetTelSwitch = Utils.findRequiredViewAsType(source, R.id.verification_getTel_switch, "field 'verificationGetTelSwitch'", Switch.class);
    target.verificationGetIdinfoSwitch = Utils.findRequiredViewAsType(source, R.id.verification_getIdinfo_switch, "field 'verificationGetIdinfoSwitch'", Switch.class);
    target.verificationGetFaceinfoSwitch = Utils.findRequiredViewAsType(source, R.id.verification_getFaceinfo_switch, "field 'verificationGetFaceinfoSwitch'", Switch.class);
    target.verificationGetmoreBtn = Utils.findRequiredViewAsType(source, R.id.verification_getmore_btn, "field 'verificationGetmoreBtn'", Button.class);
  }

  @Override
  public void unbind() {
    VerificationChoseMoreActivity target = this.target;
    // A null target means unbind already ran; nulling it first makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.verificationGetTelSwitch = null;
    target.verificationGetIdinfoSwitch = null;
    target.verificationGetFaceinfoSwitch = null;
    target.verificationGetmoreBtn = null;
  }
}
