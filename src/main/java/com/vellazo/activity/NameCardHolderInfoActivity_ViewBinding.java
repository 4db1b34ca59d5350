/*
 * Binds the views of the name card holder info screen to the fields of a
 * NameCardHolderInfoActivity, then clears them again later. The constructor looks up each of the
 * 28 fields by layout id under a root view and checks it against the declared class. unbind sets
 * the same fields back to null and refuses any second call. The target is kept between the two
 * calls so that unbind knows which activity to clear.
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

/**
 * Each instance serves one activity. All lookups run at once in the constructor, so the layout
 * must already be in place when it is built.
 */
public class NameCardHolderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks this binding as spent, which
   * the check in unbind relies on.
   */
  private NameCardHolderInfoActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window and not
   * only inside one container.
   */
  public NameCardHolderInfoActivity_ViewBinding(NameCardHolderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredViewAsType throws IllegalStateException when the id is
   * absent under source or the view is not of the stated class, and it puts the quoted field name
   * in the message. If one lookup fails partway, the fields assigned before it stay set.
   */
  public NameCardHolderInfoActivity_ViewBinding(NameCardHolderInfoActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.businessCardInfoImv = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_imv, "field 'businessCardInfoImv'", ImageView.class);
    // This view must be a CircleImageView; a plain ImageView under this id fails the class check
    // and throws.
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
    target.businessCardInfoBtn = Utils.findRequiredViewAsType(source, R.id.businessCardInfo_btn, "field 'businessCardInfoBtn'", Button.class);
    // The field name and the id differ here: titleRl is read from blue_title_rl, so a search by
    // field name will not find the id.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.blue_title_rl, "field 'titleRl'", RelativeLayout.class);
    // The id is spelled ScrollView with a capital S, and the view must be the custom
    // ObservableScrollView class, not the platform one.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ScrollView, "field 'scrollView'", ObservableScrollView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local before nulling it, so the views can still be cleared on the
    // captured activity.
    NameCardHolderInfoActivity target = this.target;
    // A repeated unbind throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference that the constructor set. A field added to the constructor needs
    // a matching line here, otherwise the activity keeps that view after unbind.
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
    target.businessCardInfoBtn = null;
    target.titleRl = null;
    target.scrollView = null;
  }
}
