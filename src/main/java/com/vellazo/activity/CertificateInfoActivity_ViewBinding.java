/*
 * Binds the views of a CertificateInfoActivity to its fields by resource id, and later clears
 * them. The constructor searches a root view for each id and casts the found view to its field's
 * class. By default that root is the activity window's decor view. unbind sets every one of those
 * fields back to null and drops the target reference. Construction must come after the layout
 * exists, and unbind may run only once per binding.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.vellazo.R;

public class CertificateInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private CertificateInfoActivity target;

  @UiThread
  public CertificateInfoActivity_ViewBinding(CertificateInfoActivity target) {
    // Uses the window's decor view as the search root, so each id must already be inflated
    // somewhere in the activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateInfoActivity_ViewBinding(CertificateInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class stops binding with an
    // exception, and the quoted text names the field in that message.
    target.certificateChainRl = Utils.findRequiredViewAsType(source, R.id.certificate_chain_rl, "field 'certificateChainRl'", RelativeLayout.class);
    target.couponInfoNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_info_name_tv, "field 'couponInfoNameTv'", TextView.class);
    target.couponMechanismTv1 = Utils.findRequiredViewAsType(source, R.id.coupon_mechanism_tv1, "field 'couponMechanismTv1'", TextView.class);
    target.couponSerialTv = Utils.findRequiredViewAsType(source, R.id.coupon_serial_tv, "field 'couponSerialTv'", TextView.class);
    target.couponInfoLl = Utils.findRequiredViewAsType(source, R.id.coupon_info_ll, "field 'couponInfoLl'", LinearLayout.class);
    target.certificateInfoLl = Utils.findRequiredViewAsType(source, R.id.certificate_info_ll, "field 'certificateInfoLl'", LinearLayout.class);
    target.certificateOfDepositInformation = Utils.findRequiredViewAsType(source, R.id.certificate_of_deposit_information, "field 'certificateOfDepositInformation'", RelativeLayout.class);
    target.titleRightImvMore = Utils.findRequiredViewAsType(source, R.id.title_right_imv_more, "field 'titleRightImvMore'", ImageView.class);
    target.titleRightImvDel = Utils.findRequiredViewAsType(source, R.id.title_right_imv_del, "field 'titleRightImvDel'", ImageView.class);
    target.certificateInfoDialogDeleteLl = Utils.findRequiredViewAsType(source, R.id.certificate_info_dialog_delete_ll, "field 'certificateInfoDialogDeleteLl'", LinearLayout.class);
    target.certificateInfoTop1Rl = Utils.findRequiredViewAsType(source, R.id.certificate_info_top1_rl, "field 'certificateInfoTop1Rl'", RelativeLayout.class);
    target.certificateInfoDialogDown1Ll = Utils.findRequiredViewAsType(source, R.id.certificate_info_dialog_down1_ll, "field 'certificateInfoDialogDown1Ll'", LinearLayout.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.certificateInfoNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_info_name_tv, "field 'certificateInfoNameTv'", TextView.class);
    target.certificateUserNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_user_name_tv, "field 'certificateUserNameTv'", TextView.class);
    target.certificateMechanismTv1 = Utils.findRequiredViewAsType(source, R.id.certificate_mechanism_tv1, "field 'certificateMechanismTv1'", TextView.class);
    target.certificateNumTv = Utils.findRequiredViewAsType(source, R.id.certificate_num_tv, "field 'certificateNumTv'", TextView.class);
    target.certificateDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_date_tv, "field 'certificateDateTv'", TextView.class);
    target.certificateDateTv1 = Utils.findRequiredViewAsType(source, R.id.certificate_date_tv1, "field 'certificateDateTv1'", TextView.class);
    target.certificateExpiryDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_expiry_date_tv, "field 'certificateExpiryDateTv'", TextView.class);
    target.successGetmoreImv = Utils.findRequiredViewAsType(source, R.id.success_getmore_imv, "field 'successGetmoreImv'", ImageView.class);
    target.successMoreLl = Utils.findRequiredViewAsType(source, R.id.success_more_ll, "field 'successMoreLl'", LinearLayout.class);
    target.certificateIdentificationTv = Utils.findRequiredViewAsType(source, R.id.certificate_identification_tv, "field 'certificateIdentificationTv'", TextView.class);
    target.certificateStorageTimeTv = Utils.findRequiredViewAsType(source, R.id.certificate_storage_time_tv, "field 'certificateStorageTimeTv'", TextView.class);
    target.certificateDataHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_data_hash_tv, "field 'certificateDataHashTv'", TextView.class);
    target.certificateFileHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_file_hash_tv, "field 'certificateFileHashTv'", TextView.class);
    // The field and id names differ here: exchangeBtn takes the view with id exchange_coupon_btn,
    // so a rename on either side must keep this pairing.
    target.exchangeBtn = Utils.findRequiredViewAsType(source, R.id.exchange_coupon_btn, "field 'exchangeBtn'", Button.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
    target.certificateInfoDialogShareLl = Utils.findRequiredViewAsType(source, R.id.certificate_info_dialog_share_ll, "field 'certificateInfoDialogShareLl'", LinearLayout.class);
    target.certificateInfoDialogQrLl = Utils.findRequiredViewAsType(source, R.id.certificate_info_dialog_qr_ll, "field 'certificateInfoDialogQrLl'", LinearLayout.class);
    target.certificateInfoDialogDownLl = Utils.findRequiredViewAsType(source, R.id.certificate_info_dialog_down_ll, "field 'certificateInfoDialogDownLl'", LinearLayout.class);
    // certificateInfoDialogRl is bound to the id certificate_info_top_rl, not to an id with dialog
    // in its name.
    target.certificateInfoDialogRl = Utils.findRequiredViewAsType(source, R.id.certificate_info_top_rl, "field 'certificateInfoDialogRl'", RelativeLayout.class);
    // The layout must declare a BGABanner from the bgabanner library at this id, or the cast
    // fails.
    target.certificateBanner = Utils.findRequiredViewAsType(source, R.id.certificate_banner, "field 'certificateBanner'", BGABanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second call sees null and throws instead of running again.
    CertificateInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // One null per field assigned in the constructor, so the activity keeps no view references
    // after unbinding; a field added above needs its matching line here.
    target.certificateChainRl = null;
    target.couponInfoNameTv = null;
    target.couponMechanismTv1 = null;
    target.couponSerialTv = null;
    target.couponInfoLl = null;
    target.certificateInfoLl = null;
    target.certificateOfDepositInformation = null;
    target.titleRightImvMore = null;
    target.titleRightImvDel = null;
    target.certificateInfoDialogDeleteLl = null;
    target.certificateInfoTop1Rl = null;
    target.certificateInfoDialogDown1Ll = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.certificateInfoNameTv = null;
    target.certificateUserNameTv = null;
    target.certificateMechanismTv1 = null;
    target.certificateNumTv = null;
    target.certificateDateTv = null;
    target.certificateDateTv1 = null;
    target.certificateExpiryDateTv = null;
    target.successGetmoreImv = null;
    target.successMoreLl = null;
    target.certificateIdentificationTv = null;
    target.certificateStorageTimeTv = null;
    target.certificateDataHashTv = null;
    target.certificateFileHashTv = null;
    target.exchangeBtn = null;
    target.titleRightRlBlue = null;
    target.certificateInfoDialogShareLl = null;
    target.certificateInfoDialogQrLl = null;
    target.certificateInfoDialogDownLl = null;
    target.certificateInfoDialogRl = null;
    target.certificateBanner = null;
  }
}
