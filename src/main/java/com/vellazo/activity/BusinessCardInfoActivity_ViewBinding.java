/*
 * Connects BusinessCardInfoActivity's view fields to views in its layout and releases them. The
 * two-argument constructor looks up each id under the given source view, casts the view to the
 * field's type and assigns it. It stops with an error at the first id that is missing or has the
 * wrong type. The one-argument form uses the window's decor view as the source. unbind clears the
 * stored target first and then nulls the same fields in the same order, so it can run only once
 * per binding.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.vellazo.view.ObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class BusinessCardInfoActivity_ViewBinding implements Unbinder {
  private BusinessCardInfoActivity target;

  public BusinessCardInfoActivity_ViewBinding(BusinessCardInfoActivity target) {
    // The decor view contains these ids only after the activity's content has been set, so this
    // form belongs after the layout is inflated.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order, and each call passes a quoted field description, so an error names
   * the first field whose view is missing or has the wrong type.
   */
  public BusinessCardInfoActivity_ViewBinding(BusinessCardInfoActivity target, View source) {
    this.target = target;

    // These title-bar ids are the same ones BusinessCardActivity's binding uses, so both layouts
    // must define them with these view types.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.businessCardInfoImv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_imv, "field 'businessCardInfoImv'", ImageView.class);
    // The icon must be a CircleImageView from the hdodenhof library; a plain ImageView under this
    // id fails the type check.
    target.businessCardInfoIcon = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_icon, "field 'businessCardInfoIcon'", CircleImageView.class);
    target.businessCardInfoName = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_name, "field 'businessCardInfoName'", TextView.class);
    target.businessCardInfoJob = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_job, "field 'businessCardInfoJob'", TextView.class);
    target.businessCardInfoCompanyname = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_companyname, "field 'businessCardInfoCompanyname'", TextView.class);
    target.businessCardInfoIscertifi = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_iscertifi, "field 'businessCardInfoIscertifi'", TextView.class);
    target.businessCardInfoIsreal = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_isreal, "field 'businessCardInfoIsreal'", TextView.class);
    // The contact and mail rows are bound as two LinearLayouts each. Address, website and wechat
    // below each follow a four-field pattern: a TextView, a second TextView with the _tv suffix,
    // and LinearLayouts with the _way_ll and _ll suffixes.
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
    // If one of these ids is renamed in the layout, both this line and the matching null in unbind
    // must be updated.
    target.businessCardInfoWechat = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat, "field 'businessCardInfoWechat'", TextView.class);
    target.businessCardInfoWechatTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat_tv, "field 'businessCardInfoWechatTv'", TextView.class);
    target.businessCardInfoWechatWayLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat_way_ll, "field 'businessCardInfoWechatWayLl'", LinearLayout.class);
    target.businessCardInfoWechatLl = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_wechat_ll, "field 'businessCardInfoWechatLl'", LinearLayout.class);
    // These four ids must name TextViews or subclasses of TextView, because the lookup checks that
    // the view can be assigned to the field's type.
    target.businessCardInfoIdentificationTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_identification_tv, "field 'businessCardInfoIdentificationTv'", TextView.class);
    target.businessCardInfoStorageTimeTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_storage_time_tv, "field 'businessCardInfoStorageTimeTv'", TextView.class);
    target.businessCardInfoDataHashTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_data_hash_tv, "field 'businessCardInfoDataHashTv'", TextView.class);
    target.businessCardInfoFileHashTv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_file_hash_tv, "field 'businessCardInfoFileHashTv'", TextView.class);
    target.businessCardInfoBtn = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_btn, "field 'businessCardInfoBtn'", Button.class);
    // All three right-side title-bar views are required: if one is missing from the layout,
    // binding throws even if the activity never shows it.
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
    target.titleRightimvMore = Utils.findRequiredViewAsType(source, R.id.title_right_imv_more, "field 'titleRightimvMore'", ImageView.class);
    target.titleRightimvDel = Utils.findRequiredViewAsType(source, R.id.title_right_imv_del, "field 'titleRightimvDel'", ImageView.class);
    // The two business_info_dialog views are looked up in the same source as everything else, so
    // they must be in the activity's own view tree, not in a separately inflated dialog layout.
    target.businessInfoDialogQrLl = Utils.findRequiredViewAsType(source, R.id.business_info_dialog_qr_ll, "field 'businessInfoDialogQrLl'", LinearLayout.class);
    target.businessInfoDialogDownLl = Utils.findRequiredViewAsType(source, R.id.business_info_dialog_down_ll, "field 'businessInfoDialogDownLl'", LinearLayout.class);
    target.businessInfoTopRl = Utils.findRequiredViewAsType(source, R.id.business_info_top_rl, "field 'businessInfoTopRl'", RelativeLayout.class);
    // ivHeader is an ImageView under iv_header, while lvHeader below is a LinearLayout under
    // lv_header. The names look alike but the types differ.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // The field name titleRl does not match its id, blue_title_rl, so search the layout by the id,
    // not the field name.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.blue_title_rl, "field 'titleRl'", RelativeLayout.class);
    target.certificateChainRl = Utils.findRequiredViewAsType(source, R.id.certificate_chain_rl, "field 'certificateChainRl'", RelativeLayout.class);
    // The view with this id must be a com.vellazo.view.ObservableScrollView, or
    // binding fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ObservableScrollView, "field 'scrollView'", ObservableScrollView.class);
    target.lvHeader = Utils.findRequiredViewAsType(source, R.id.lv_header, "field 'lvHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local so the fields can still be cleared after this.target has been set
    // to null.
    BusinessCardInfoActivity target = this.target;
    // A second call throws IllegalStateException, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no references to the bound views, and any use of
    // these fields throws NullPointerException until binding runs again.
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
    target.businessCardInfoBtn = null;
    target.titleRightRlBlue = null;
    target.titleRightimvMore = null;
    target.titleRightimvDel = null;
    target.businessInfoDialogQrLl = null;
    target.businessInfoDialogDownLl = null;
    target.businessInfoTopRl = null;
    target.ivHeader = null;
    target.titleRl = null;
    target.certificateChainRl = null;
    target.scrollView = null;
    target.lvHeader = null;
  }
}
