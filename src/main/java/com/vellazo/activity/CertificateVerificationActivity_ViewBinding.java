/*
 * Connects CertificateVerificationActivity's annotated view fields to views found by id, and
 * clears them again on unbind. The constructor looks up every bound field from a root view and
 * unbind nulls the same set, so adding or removing a @BindView field in the activity means
 * changing both lists here in step.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.vellazo.R;

public class CertificateVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the binding as already released.
   */
  private CertificateVerificationActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's inflated layout can be
   * found.
   */
  public CertificateVerificationActivity_ViewBinding(CertificateVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateVerificationActivity_ViewBinding(CertificateVerificationActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the named type;
    // the quoted string names the field in that error.
    target.certificateUserVerificationLl = Utils.findRequiredViewAsType(source, R.id.certificate_user_verification_ll, "field 'certificateUserVerificationLl'", LinearLayout.class);
    target.certificateUserNameTextView = Utils.findRequiredViewAsType(source, R.id.certificate_user_name_textView, "field 'certificateUserNameTextView'", TextView.class);
    target.couponInfoNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_info_name_tv, "field 'couponInfoNameTv'", TextView.class);
    target.couponMechanismTv1 = Utils.findRequiredViewAsType(source, R.id.coupon_mechanism_tv1, "field 'couponMechanismTv1'", TextView.class);
    target.couponSerialTv = Utils.findRequiredViewAsType(source, R.id.coupon_serial_tv, "field 'couponSerialTv'", TextView.class);
    target.couponInfoLl = Utils.findRequiredViewAsType(source, R.id.coupon_info_ll, "field 'couponInfoLl'", LinearLayout.class);
    target.certificateInfoLl = Utils.findRequiredViewAsType(source, R.id.certificate_info_ll, "field 'certificateInfoLl'", LinearLayout.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.certificateNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_name_tv, "field 'certificateNameTv'", TextView.class);
    target.certificateBanner = Utils.findRequiredViewAsType(source, R.id.certificate_banner, "field 'certificateBanner'", BGABanner.class);
    target.certificateNameTv1 = Utils.findRequiredViewAsType(source, R.id.certificate_info_name_tv, "field 'certificateNameTv1'", TextView.class);
    target.certificateUserNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_user_name_tv, "field 'certificateUserNameTv'", TextView.class);
    target.certificateMechanismTv = Utils.findRequiredViewAsType(source, R.id.certificate_mechanism_tv1, "field 'certificateMechanismTv'", TextView.class);
    target.certificateNumTv = Utils.findRequiredViewAsType(source, R.id.certificate_num_tv, "field 'certificateNumTv'", TextView.class);
    target.certificateDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_date_tv, "field 'certificateDateTv'", TextView.class);
    target.certificateExpiryDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_expiry_date_tv, "field 'certificateExpiryDateTv'", TextView.class);
    target.certificateIdentificationTv = Utils.findRequiredViewAsType(source, R.id.certificate_identification_tv, "field 'certificateIdentificationTv'", TextView.class);
    target.certificateStorageTimeTv = Utils.findRequiredViewAsType(source, R.id.certificate_storage_time_tv, "field 'certificateStorageTimeTv'", TextView.class);
    target.certificateDataHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_data_hash_tv, "field 'certificateDataHashTv'", TextView.class);
    target.certificateFileHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_file_hash_tv, "field 'certificateFileHashTv'", TextView.class);
    target.certificateChainRl = Utils.findRequiredViewAsType(source, R.id.certificate_chain_rl, "field 'certificateChainRl'", RelativeLayout.class);
    target.certificateUserVerificationRl = Utils.findRequiredViewAsType(source, R.id.certificate_user_verification_rl, "field 'certificateUserVerificationRl'", RelativeLayout.class);
    target.certificateMoreinfoRl = Utils.findRequiredViewAsType(source, R.id.certificate_moreinfo_rl, "field 'certificateMoreinfoRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CertificateVerificationActivity target = this.target;
    // A second unbind call throws IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding counts as released
    // from this point on.
    this.target = null;

    // Nulls each view field so the activity stops referring to the inflated views after unbinding;
    // this list matches the constructor's one for one.
    target.certificateUserVerificationLl = null;
    target.certificateUserNameTextView = null;
    target.couponInfoNameTv = null;
    target.couponMechanismTv1 = null;
    target.couponSerialTv = null;
    target.couponInfoLl = null;
    target.certificateInfoLl = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.certificateNameTv = null;
    target.certificateBanner = null;
    target.certificateNameTv1 = null;
    target.certificateUserNameTv = null;
    target.certificateMechanismTv = null;
    target.certificateNumTv = null;
    target.certificateDateTv = null;
    target.certificateExpiryDateTv = null;
    target.certificateIdentificationTv = null;
    target.certificateStorageTimeTv = null;
    target.certificateDataHashTv = null;
    target.certificateFileHashTv = null;
    target.certificateChainRl = null;
    target.certificateUserVerificationRl = null;
    target.certificateMoreinfoRl = null;
  }
}
