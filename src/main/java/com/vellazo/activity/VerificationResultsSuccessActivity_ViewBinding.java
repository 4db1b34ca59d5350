/*
 * Connects the views of VerificationResultsSuccessActivity to its @BindView fields and later
 * releases them. The constructor looks up each view by id in the source view and stores it
 * straight into the activity's package-private field. unbind then drops the activity reference and
 * nulls every field it set, in the same order.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.vellazo.R;
import com.vellazo.view.ObservableScrollView;

public class VerificationResultsSuccessActivity_ViewBinding implements Unbinder {
  private VerificationResultsSuccessActivity target;

  /**
   * Activity form: searches the whole window through the decor view, so setContentView must
   * already have run.
   */
  public VerificationResultsSuccessActivity_ViewBinding(VerificationResultsSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationResultsSuccessActivity_ViewBinding(VerificationResultsSuccessActivity target,
      View source) {
    // Saved so unbind can find the activity again; being non-null marks the bindings as live.
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing from source or the view is not of the given class, so a layout change that removes
    // or retypes a view fails here at bind time and not later at use.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.lvHeader = Utils.findRequiredViewAsType(source, R.id.lv_header, "field 'lvHeader'", LinearLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.blue_title_rl, "field 'titleRl'", RelativeLayout.class);
    target.certificateChainRl = Utils.findRequiredViewAsType(source, R.id.certificate_chain_rl, "field 'certificateChainRl'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    // BGABanner and ObservableScrollView are custom view classes, so the layout must declare those
    // exact types for the cast check to pass.
    target.certificateBanner = Utils.findRequiredViewAsType(source, R.id.certificate_banner, "field 'certificateBanner'", BGABanner.class);
    target.successCertificateNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_info_name_tv, "field 'successCertificateNameTv'", TextView.class);
    target.certificateUserNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_user_name_tv, "field 'certificateUserNameTv'", TextView.class);
    target.certificateMechanismTv = Utils.findRequiredViewAsType(source, R.id.certificate_mechanism_tv1, "field 'certificateMechanismTv'", TextView.class);
    target.certificateNumTv = Utils.findRequiredViewAsType(source, R.id.certificate_num_tv, "field 'certificateNumTv'", TextView.class);
    target.certificateDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_date_tv, "field 'certificateDateTv'", TextView.class);
    target.certificateExpiryDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_expiry_date_tv, "field 'certificateExpiryDateTv'", TextView.class);
    target.successGetmoreImv = Utils.findRequiredViewAsType(source, R.id.success_getmore_imv, "field 'successGetmoreImv'", ImageView.class);
    target.successMoreLl = Utils.findRequiredViewAsType(source, R.id.success_more_ll, "field 'successMoreLl'", LinearLayout.class);
    target.certificateIdentificationTv = Utils.findRequiredViewAsType(source, R.id.certificate_identification_tv, "field 'certificateIdentificationTv'", TextView.class);
    target.certificateStorageTimeTv = Utils.findRequiredViewAsType(source, R.id.certificate_storage_time_tv, "field 'certificateStorageTimeTv'", TextView.class);
    target.certificateDataHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_data_hash_tv, "field 'certificateDataHashTv'", TextView.class);
    target.certificateFileHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_file_hash_tv, "field 'certificateFileHashTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before clearing the field so the nulling below still reaches the activity.
    VerificationResultsSuccessActivity target = this.target;
    // A second unbind call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view tree be collected; any code that touches these fields after
    // unbind gets a NullPointerException.
    target.ivHeader = null;
    target.lvHeader = null;
    target.titleRl = null;
    target.certificateChainRl = null;
    target.scrollView = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.certificateBanner = null;
    target.successCertificateNameTv = null;
    target.certificateUserNameTv = null;
    target.certificateMechanismTv = null;
    target.certificateNumTv = null;
    target.certificateDateTv = null;
    target.certificateExpiryDateTv = null;
    target.successGetmoreImv = null;
    target.successMoreLl = null;
    target.certificateIdentificationTv = null;
    target.certificateStorageTimeTv = null;
    target.certificateDataHashTv = null;
    target.certificateFileHashTv = null;
  }
}
