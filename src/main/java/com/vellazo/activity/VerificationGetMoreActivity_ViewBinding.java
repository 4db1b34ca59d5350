/*
 * Binds the views of the certificate detail screen to fields of VerificationGetMoreActivity, and
 * clears them again later. Construction finds each view under a root view by its resource id,
 * checks its class and stores it on the activity. unbind then sets the same fields back to null,
 * so the activity stops holding the view tree. The binder keeps the activity in target between the
 * two calls, and unbind may run only once per binding.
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

public class VerificationGetMoreActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private VerificationGetMoreActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's layout has to be
   * set before binding or the lookups below fail.
   */
  public VerificationGetMoreActivity_ViewBinding(VerificationGetMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field from its quoted text, when the id is absent under source
   * or the view has another class. A layout change that drops or retypes one of these views
   * therefore breaks binding at once instead of leaving a null field. Twenty-one views are bound,
   * each id matching its field's name except certificateMechanismTv, which takes
   * certificate_mechanism_tv1.
   */
  public VerificationGetMoreActivity_ViewBinding(VerificationGetMoreActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.certificateBanner = Utils.findRequiredViewAsType(source, R.id.certificate_banner, "field 'certificateBanner'", BGABanner.class);
    target.successCertificateNameTv = Utils.findRequiredViewAsType(source, R.id.success_certificate_name_tv, "field 'successCertificateNameTv'", TextView.class);
    target.certificateUserNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_user_name_tv, "field 'certificateUserNameTv'", TextView.class);
    target.certificateMechanismTv = Utils.findRequiredViewAsType(source, R.id.certificate_mechanism_tv1, "field 'certificateMechanismTv'", TextView.class);
    target.certificateNumTv = Utils.findRequiredViewAsType(source, R.id.certificate_num_tv, "field 'certificateNumTv'", TextView.class);
    target.certificateDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_date_tv, "field 'certificateDateTv'", TextView.class);
    target.certificateExpiryDateTv = Utils.findRequiredViewAsType(source, R.id.certificate_expiry_date_tv, "field 'certificateExpiryDateTv'", TextView.class);
    target.successGetmoreImv = Utils.findRequiredViewAsType(source, R.id.success_getmore_imv, "field 'successGetmoreImv'", TextView.class);
    target.certificatePhoneTv1 = Utils.findRequiredViewAsType(source, R.id.certificate_phone_tv1, "field 'certificatePhoneTv1'", TextView.class);
    target.certificatePhoneLl = Utils.findRequiredViewAsType(source, R.id.certificate_phone_ll, "field 'certificatePhoneLl'", LinearLayout.class);
    target.certificateIdinfoTv1 = Utils.findRequiredViewAsType(source, R.id.certificate_idinfo_tv1, "field 'certificateIdinfoTv1'", TextView.class);
    target.certificateIdinfoLl = Utils.findRequiredViewAsType(source, R.id.certificate_idinfo_ll, "field 'certificateIdinfoLl'", LinearLayout.class);
    target.certificateFaceinfoTv1 = Utils.findRequiredViewAsType(source, R.id.certificate_faceinfo_tv1, "field 'certificateFaceinfoTv1'", TextView.class);
    target.certificateFaceinfoLl = Utils.findRequiredViewAsType(source, R.id.certificate_faceinfo_ll, "field 'certificateFaceinfoLl'", LinearLayout.class);
    target.successMoreLl = Utils.findRequiredViewAsType(source, R.id.success_more_ll, "field 'successMoreLl'", LinearLayout.class);
    target.certificateIdentificationTv = Utils.findRequiredViewAsType(source, R.id.certificate_identification_tv, "field 'certificateIdentificationTv'", TextView.class);
    target.certificateStorageTimeTv = Utils.findRequiredViewAsType(source, R.id.certificate_storage_time_tv, "field 'certificateStorageTimeTv'", TextView.class);
    target.certificateDataHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_data_hash_tv, "field 'certificateDataHashTv'", TextView.class);
    target.certificateFileHashTv = Utils.findRequiredViewAsType(source, R.id.certificate_file_hash_tv, "field 'certificateFileHashTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VerificationGetMoreActivity target = this.target;
    // The first unbind set target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder drops its own reference; the fields below are reset
    // through the local copy.
    this.target = null;

    // Each field set in the constructor is reset here. A view added to the constructor needs a
    // matching line here, or the activity keeps that view after unbinding.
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
    target.certificatePhoneTv1 = null;
    target.certificatePhoneLl = null;
    target.certificateIdinfoTv1 = null;
    target.certificateIdinfoLl = null;
    target.certificateFaceinfoTv1 = null;
    target.certificateFaceinfoLl = null;
    target.successMoreLl = null;
    target.certificateIdentificationTv = null;
    target.certificateStorageTimeTv = null;
    target.certificateDataHashTv = null;
    target.certificateFileHashTv = null;
  }
}
