/*
 * Connects the view fields of a BusinessCardSuccessActivity to the views of its layout, and later
 * clears them. Construction looks up each view by its resource id under a root view, checks its
 * type, and writes it straight into the activity's package-visible fields, so the activity must
 * have inflated its layout first. The binding keeps a reference to the activity until unbind is
 * called. Unbind nulls the same fields in the same order and drops that reference, and a second
 * unbind throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the activity between binding and unbinding. The target field also acts as the "still
 * bound" flag that unbind checks.
 */
public class BusinessCardSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, then null for good, since no path sets it
   * again.
   */
  private BusinessCardSuccessActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window. Calling this before the activity has set its content view makes the first lookup
   * fail and throw.
   */
  public BusinessCardSuccessActivity_ViewBinding(BusinessCardSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller pass any root view instead of the decor view. Every lookup searches only below
   * source, so it must contain each id listed here.
   */
  public BusinessCardSuccessActivity_ViewBinding(BusinessCardSuccessActivity target, View source) {
    // Stored before any lookup. If a lookup throws partway, the fields already assigned stay set
    // on the activity, and this half-built binding is never returned.
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class. A
    // missing id, or a view of another type, raises IllegalStateException with a message naming
    // the quoted field. So a layout change that drops or retypes a view fails here at bind time,
    // not later as a null or cast error.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.businessCardInfoImv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_imv, "field 'businessCardInfoImv'", ImageView.class);
    // The icon must be a CircleImageView, not a plain ImageView, for the type check to pass.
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
    // The same rule holds for these lookups: their order does not change the result, but the first
    // missing id stops binding and leaves the later fields unset.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.lvHeader = Utils.findRequiredViewAsType(source, R.id.lv_header, "field 'lvHeader'", LinearLayout.class);
    // The field name and the id differ here: titleRl is filled from blue_title_rl, so renaming
    // only one side breaks the match.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.blue_title_rl, "field 'titleRl'", RelativeLayout.class);
    target.certificateChainRl = Utils.findRequiredViewAsType(source, R.id.certificate_chain_rl, "field 'certificateChainRl'", RelativeLayout.class);
    // The scroll container must be the app's ObservableScrollView type under the id scrollView. A
    // plain ScrollView with that id fails the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
  }

  /**
   * Breaks the links from the activity to its views, and may succeed only once per binding.
   */
  @Override
  public void unbind() {
    // The activity is read into a local before the field is cleared, so the fields below can still
    // be nulled on it.
    BusinessCardSuccessActivity target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are nulled, which is what sends any later unbind into the guard
    // above.
    this.target = null;

    // All 34 fields set in the constructor are nulled here, in the same order. A field added to
    // the binding must also be added to this list, or the activity keeps that view after unbind.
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
    target.ivHeader = null;
    target.lvHeader = null;
    target.titleRl = null;
    target.certificateChainRl = null;
    // Past this point the activity holds no bound views, so its code must not use these fields
    // until a new binding is made.
    target.scrollView = null;
  }
}
