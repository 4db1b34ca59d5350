/*
 * Connects the view fields of a BusinessCardVerificationActivity to its layout, and clears them
 * again on unbind. Construction finds each view by resource id under a root view, type-checks it,
 * and assigns it directly to the activity's fields. Beyond the card details it also binds two
 * action texts, a get_mybusiness text and a draggable floating button. The binding holds the
 * activity until unbind, which nulls every field it set, drops the activity, and throws if called
 * again.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.vellazo.view.ObservableScrollView;
import com.vellazo.view.floatdialog.DragFloatActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the activity as its target from construction until unbind. A null target marks the binding
 * as already released.
 */
public class BusinessCardVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared once in unbind, and never reassigned after that.
   */
  private BusinessCardVerificationActivity target;

  /**
   * Searches the whole window via its decor view. The activity's content view must already be in
   * place, or the first lookup throws.
   */
  public BusinessCardVerificationActivity_ViewBinding(BusinessCardVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root instead of the decor view. Only views below source are found, so it
   * must hold every id listed.
   */
  public BusinessCardVerificationActivity_ViewBinding(BusinessCardVerificationActivity target,
      View source) {
    // Assigned before the lookups, so a failure partway leaves the earlier fields set on the
    // activity even though construction fails.
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the given class. A layout that drops or changes any of these
    // views therefore fails here at bind time.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.businessCardInfoImv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_imv, "field 'businessCardInfoImv'", ImageView.class);
    // The icon view must be a CircleImageView for its cast to succeed.
    target.businessCardInfoIcon = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_icon, "field 'businessCardInfoIcon'", CircleImageView.class);
    target.businessCardInfoName = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_name, "field 'businessCardInfoName'", TextView.class);
    target.businessCardInfoJob = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_job, "field 'businessCardInfoJob'", TextView.class);
    target.businessCardInfoCompanyname = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_companyname, "field 'businessCardInfoCompanyname'", TextView.class);
    target.businessCardInfoIscertifi = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_iscertifi, "field 'businessCardInfoIscertifi'", TextView.class);
    target.businessCardInfoIsreal = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_isreal, "field 'businessCardInfoIsreal'", TextView.class);
    target.businessCardInfoContactWayLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_contact_way_ll, "field 'businessCardInfoContactWayLl'", LinearLayout.class);
    target.businessCardInfoTelLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_tel_ll, "field 'businessCardInfoTelLl'", LinearLayout.class);
    target.businessCardInfoMailWayLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_mail_way_ll, "field 'businessCardInfoMailWayLl'", LinearLayout.class);
    target.businessCardInfoMailboxLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_mailbox_ll, "field 'businessCardInfoMailboxLl'", LinearLayout.class);
    target.businessCardInfoAddress = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_address, "field 'businessCardInfoAddress'", TextView.class);
    target.businessCardInfoAddressTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_address_tv, "field 'businessCardInfoAddressTv'", TextView.class);
    target.businessCardInfoAddressWayLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_address_way_ll, "field 'businessCardInfoAddressWayLl'", LinearLayout.class);
    target.businessCardInfoAddressLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_address_ll, "field 'businessCardInfoAddressLl'", LinearLayout.class);
    target.businessCardInfoWebsite = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_website, "field 'businessCardInfoWebsite'", TextView.class);
    target.businessCardInfoWebsiteTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_website_tv, "field 'businessCardInfoWebsiteTv'", TextView.class);
    target.businessCardInfoWebsiteWayLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_website_way_ll, "field 'businessCardInfoWebsiteWayLl'", LinearLayout.class);
    target.businessCardInfoWebsiteLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_website_ll, "field 'businessCardInfoWebsiteLl'", LinearLayout.class);
    target.businessCardInfoWechat = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat, "field 'businessCardInfoWechat'", TextView.class);
    target.businessCardInfoWechatTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat_tv, "field 'businessCardInfoWechatTv'", TextView.class);
    target.businessCardInfoWechatWayLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat_way_ll, "field 'businessCardInfoWechatWayLl'", LinearLayout.class);
    target.businessCardInfoWechatLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat_ll, "field 'businessCardInfoWechatLl'", LinearLayout.class);
    target.businessCardInfoIdentificationTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_identification_tv, "field 'businessCardInfoIdentificationTv'", TextView.class);
    target.businessCardInfoStorageTimeTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_storage_time_tv, "field 'businessCardInfoStorageTimeTv'", TextView.class);
    target.businessCardInfoDataHashTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_data_hash_tv, "field 'businessCardInfoDataHashTv'", TextView.class);
    target.businessCardInfoFileHashTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_file_hash_tv, "field 'businessCardInfoFileHashTv'", TextView.class);
    // The contacts and verification controls are requested as TextView, so any TextView, including
    // its Button subclass, passes the type check.
    target.businessCardInfoContactsBtn = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_contacts_btn, "field 'businessCardInfoContactsBtn'", TextView.class);
    target.businessCardInfoVerificationBtn = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_verification_btn, "field 'businessCardInfoVerificationBtn'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.lvHeader = Utils.findRequiredViewAsType(source, R.id.lv_header, "field 'lvHeader'", LinearLayout.class);
    // titleRl comes from the id blue_title_rl, not from a matching name, so both sides must be
    // kept in step when renaming.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.blue_title_rl, "field 'titleRl'", RelativeLayout.class);
    target.certificateChainRl = Utils.findRequiredViewAsType(source, R.id.certificate_chain_rl, "field 'certificateChainRl'", RelativeLayout.class);
    // This id is ScrollView with a capital S, unlike the lowercase scrollView used by the success
    // screen's binding. Resource ids are case-sensitive, so this layout must declare exactly
    // ScrollView, and the view must be an ObservableScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ScrollView, "field 'scrollView'", ObservableScrollView.class);
    // get_mybusiness is bound as a TextView, so the layout's view must be a TextView or a
    // subclass.
    target.getMybusiness = Utils.findRequiredViewAsType(source, R.id.get_mybusiness, "field 'getMybusiness'", TextView.class);
    // The floating button must be the app's DragFloatActionButton type. A different view type
    // under float_btn throws here.
    target.floatBtn = Utils.findRequiredViewAsType(source, R.id.float_btn, "field 'floatBtn'", DragFloatActionButton.class);
  }

  /**
   * Releases the activity's view references, and is allowed once per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared while the activity is still reachable for
    // nulling its views.
    BusinessCardVerificationActivity target = this.target;
    // A second call finds target null and throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which is what lets the guard above catch repeated calls.
    this.target = null;

    // All 38 fields bound in the constructor are nulled here, in the same order. Any new binding
    // needs a matching line here, or the activity keeps that view after unbind.
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.businessCardInfoImv = null;
    target.businessCardInfoIcon = null;
    target.businessCardInfoName = null;
    target.businessCardInfoJob = null;
    target.businessCardInfoCompanyname = null;
    target.businessCardInfoIscertifi = null;
    target.businessCardInfoIsreal = null;
    target.businessCardInfoContactWayLl = null;
    target.businessCardInfoTelLl = null;
    target.businessCardInfoMailWayLl = null;
    target.businessCardInfoMailboxLl = null;
    target.businessCardInfoAddress = null;
    target.businessCardInfoAddressTv = null;
    target.businessCardInfoAddressWayLl = null;
    target.businessCardInfoAddressLl = null;
    target.businessCardInfoWebsite = null;
    target.businessCardInfoWebsiteTv = null;
    target.businessCardInfoWebsiteWayLl = null;
    target.businessCardInfoWebsiteLl = null;
    target.businessCardInfoWechat = null;
    target.businessCardInfoWechatTv = null;
    target.businessCardInfoWechatWayLl = null;
    target.businessCardInfoWechatLl = null;
    target.businessCardInfoIdentificationTv = null;
    target.businessCardInfoStorageTimeTv = null;
    target.businessCardInfoDataHashTv = null;
    target.businessCardInfoFileHashTv = null;
    target.businessCardInfoContactsBtn = null;
    target.businessCardInfoVerificationBtn = null;
    target.ivHeader = null;
    target.lvHeader = null;
    target.titleRl = null;
    target.certificateChainRl = null;
    target.scrollView = null;
    target.getMybusiness = null;
    // After this the activity's view fields are all null, so its code must not use them until it
    // is bound again.
    target.floatBtn = null;
  }
}
