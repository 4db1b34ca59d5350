/*
 * Connects AddReceivingAddressActivity's view fields to the views of its layout and later releases
 * them. Construction looks up each id under the given root view and stores the result in the
 * matching field, failing if a view is absent or has another type. unbind nulls those same fields
 * and can succeed only once per binding.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class AddReceivingAddressActivity_ViewBinding implements Unbinder {
  private AddReceivingAddressActivity target;

  public AddReceivingAddressActivity_ViewBinding(AddReceivingAddressActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddReceivingAddressActivity_ViewBinding(AddReceivingAddressActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a missing or wrongly typed view
    // reports which field failed.
    target.addReceivingNameEt = Utils.findRequiredViewAsType(source, R.id.addReceiving_name_et, "field 'addReceivingNameEt'", EditText.class);
    target.addReceivingPhoneEt = Utils.findRequiredViewAsType(source, R.id.addReceiving_phone_et, "field 'addReceivingPhoneEt'", EditText.class);
    target.addReceivingChoseAddEt = Utils.findRequiredViewAsType(source, R.id.addReceiving_choseAdd_et, "field 'addReceivingChoseAddEt'", TextView.class);
    target.addReceivingEtailedaddressEt = Utils.findRequiredViewAsType(source, R.id.addReceiving_etailedaddress_et, "field 'addReceivingEtailedaddressEt'", EditText.class);
    target.addReceivingPostcodeEt = Utils.findRequiredViewAsType(source, R.id.addReceiving_Postcode_et, "field 'addReceivingPostcodeEt'", EditText.class);
    target.addAddReceivingBtn = Utils.findRequiredViewAsType(source, R.id.add_addReceiving_btn, "field 'addAddReceivingBtn'", Button.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.addReceivingBtnDel = Utils.findRequiredViewAsType(source, R.id.addReceiving_btn_del, "field 'addReceivingBtnDel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddReceivingAddressActivity target = this.target;
    // A second call finds target already cleared and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before its fields are nulled, so this binding no
    // longer keeps the activity reachable.
    this.target = null;

    target.addReceivingNameEt = null;
    target.addReceivingPhoneEt = null;
    target.addReceivingChoseAddEt = null;
    target.addReceivingEtailedaddressEt = null;
    target.addReceivingPostcodeEt = null;
    target.addAddReceivingBtn = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.addReceivingBtnDel = null;
  }
}
