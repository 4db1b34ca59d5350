/*
 * Shows one certificate holder's business card, looked up by the certId that the opening Intent
 * carries. initView reads that id, and initData calls businessCard_info, which sends a GET
 * request. Its success callback parses the response and fills the header, badges, certificate
 * image and contact rows. It also stores the holder name, phone, email, firm and avatar bitmap in
 * fields. The save button reads those fields when it is clicked, so a click before the response
 * arrives sees nulls; the button then substitutes empty strings and the default avatar.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.BusinessCardInfoBean;
import com.vellazo.bean.ExtentionInfoBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppImageUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.ObservableScrollView;
import com.vellazo.view.PhotoDialog;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NameCardHolderInfoActivity extends BaseActivity {
    @BindView(R.id.ScrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.blue_title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.businessCardInfo_iscertifi)
    TextView businessCardInfoIscertifi;
    @BindView(R.id.businessCardInfo_icon)
    CircleImageView businessCardInfoIcon;
    @BindView(R.id.businessCardInfo_isreal)
    TextView businessCardInfoIsreal;
    @BindView(R.id.businessCardInfo_name)
    TextView businessCardInfoName;
    @BindView(R.id.businessCardInfo_job)
    TextView businessCardInfoJob;
    @BindView(R.id.businessCardInfo_companyname)
    TextView businessCardInfoCompanyname;
    @BindView(R.id.businessCardInfo_btn)
    Button businessCardInfoBtn;
    @BindView(R.id.businessCardInfo_contact_way_ll)
    LinearLayout businessCardInfoContactWayLl;
    @BindView(R.id.businessCardInfo_mail_way_ll)
    LinearLayout businessCardInfoMailWayLl;
    @BindView(R.id.businessCardInfo_website_way_ll)
    LinearLayout businessCardInfoWebsiteWayLl;
    @BindView(R.id.businessCardInfo_wechat_way_ll)
    LinearLayout businessCardInfoWechatWayLl;
    @BindView(R.id.businessCardInfo_address_way_ll)
    LinearLayout businessCardInfoAddressWayLl;
    @BindView(R.id.businessCardInfo_address)
    TextView businessCardInfoAddress;
    @BindView(R.id.businessCardInfo_website)
    TextView businessCardInfoWebsite;
    @BindView(R.id.businessCardInfo_address_ll)
    LinearLayout businessCardInfoAddressLl;
    @BindView(R.id.businessCardInfo_website_ll)
    LinearLayout businessCardInfoWebsiteLl;
    @BindView(R.id.businessCardInfo_wechat_ll)
    LinearLayout businessCardInfoWechatLl;
    @BindView(R.id.businessCardInfo_mailbox_ll)
    LinearLayout businessCardInfoMailboxLl;
    @BindView(R.id.businessCardInfo_website_tv)
    TextView businessCardInfoWebsiteTv;
    @BindView(R.id.businessCardInfo_address_tv)
    TextView businessCardInfoAddressTv;
    @BindView(R.id.businessCardInfo_wechat)
    TextView businessCardInfoWechat;
    @BindView(R.id.businessCardInfo_wechat_tv)
    TextView businessCardInfoWechatTv;
    @BindView(R.id.businessCardInfo_tel_ll)
    LinearLayout businessCardInfoTelLl;
    @BindView(R.id.businessCardInfo_imv)
    ImageView businessCardInfoImv;
    /**
     * Read from the "certId" Intent extra in initView and sent as the only query parameter of the
     * card request; it stays null when the extra is absent.
     */
    private String certId;
    /**
     * Pixel height of the certificate bitmap, written inside onResourceReady and used there
     * together with the local width to size the image view.
     */
    private int height;

    private String thumbImgUrl;
    private String certImgUrl;
    private String certificateHolderName;
    private String certificatePhoneNumber;
    private String kzEmail;
    private String kzPhone;
    /**
     * Starts as "" but is replaced by the extension info's value, which may be null, so the save
     * click normalises it again before use.
     */
    private String kzFygieneFirm = "";
    /**
     * Filled by a background thread that downloads receiveIcon; until that finishes, or when there
     * is no icon URL, the save click falls back to the bundled head_portrait resource.
     */
    private Bitmap icon_bitmap;
    private String receiveIcon;
    /**
     * Backs the full-screen PhotoDialog; each successful response appends certImgUrl, so it is
     * empty before the first response and a second success would add the URL again.
     */
    private ArrayList<String> imageData = new ArrayList<>();


    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_holder_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Paints the status bar gray_bar with light icons; fitsSystemWindows keeps the blue title
        // bar from being drawn under the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        //标题栏返回
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameCardHolderInfoActivity.this.finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.businesscard_info));
        // Must run before initData, because businessCard_info puts this value into the request
        // map.
        certId = getIntent().getStringExtra("certId");
        int hight = (int) getResources().getDimension(R.dimen.title_height);

        int with = (int) getResources().getDimension(R.dimen.head_height);
    }

    @Override
    protected void initData() {
        // Starts the asynchronous request first; the listeners below read fields only when
        // clicked, so they see whatever the response has stored by then.
        businessCard_info();
        businessCardInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or null values become "" so writeContacts always receives non-null
                // strings, even if the response never arrived.
                if (TextUtils.isEmpty(certificatePhoneNumber)) {
                    certificatePhoneNumber = "";
                }
                if (TextUtils.isEmpty(certificateHolderName)) {
                    certificateHolderName = "";
                }
                if (TextUtils.isEmpty(kzEmail)) {
                    kzEmail = "";
                }
                if (icon_bitmap == null) {

                    icon_bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.head_portrait);
                }
                if (TextUtils.isEmpty(kzFygieneFirm)) {
                    kzFygieneFirm = "";
                }
                // ContactsPremiss runs first, and writeContacts is called only when
                // isContacts_permissions is true afterwards.
                ContactsPremiss();
                if (isContacts_permissions) {
                    writeContacts(NameCardHolderInfoActivity.this, certificateHolderName, certificatePhoneNumber, kzEmail, icon_bitmap, kzFygieneFirm);
                }
            }
        });

        businessCardInfoImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the viewer at index 0 of imageData; tapping before the response arrives
                // passes an empty list.
                bundle.putInt("currentPostion", 0);
                bundle.putStringArrayList("imageData", imageData);
                PhotoDialog dialog = new PhotoDialog();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "");
            }
        });


    }

    /**
     * Builds a one-entry map with certId and issues a GET with the inherited token; parsing and
     * all view updates happen in the Success callback, and failures only show a toast.
     */
    public void businessCard_info() {
        Map<String, String> map = new HashMap<>();
        map.put("certId", certId);
        PostUtils.getInstance().doget(this, CommonUrl.businessCard_info, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                Log.e("businessCard_info", result);


                BusinessCardInfoBean businessCardInfoBean = GsonUtil.GsonToBean(result, BusinessCardInfoBean.class);
                // Only a few of the values read from data1 below feed the views; the rest are read
                // into locals and not used further in this method.
                BusinessCardInfoBean.DataBean data1 = businessCardInfoBean.getData();
                String certificateName = businessCardInfoBean.getData().getCertificateName();
                thumbImgUrl = data1.getThumbImgUrl();
                certImgUrl = data1.getCertImgUrl();
                String certificateIssuingAuthorityName = data1.getCertificateIssuingAuthorityName();
                certificateHolderName = data1.getCertificateHolderName();
                String orgName = data1.getOrgName();
                String createTime = data1.getCreateTime();
                String certificateIssuedDate = data1.getCertificateIssuedDate();
                String certificateNumber = data1.getCertificateNumber();
                String hash = data1.getHash();
                certificatePhoneNumber = data1.getCertificatePhoneNumber();
                String orgAC = data1.getOrgAC();
                String holderRealName = data1.getHolderRealName();
                receiveIcon = data1.getReceiveIcon();
                // The header avatar is loaded only for a non-empty URL; otherwise the view keeps
                // its layout image.
                if (!TextUtils.isEmpty(receiveIcon)) {
                    GlideUtils.loadpic(NameCardHolderInfoActivity.this, receiveIcon, R.mipmap.head_portrait, businessCardInfoIcon);
                }
                // The avatar is fetched a second time, as a Bitmap for the contacts entry, on a
                // plain thread to keep the network call off the main thread; icon_bitmap is
                // assigned from that thread.
                Thread GETBEYONDPIC = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(receiveIcon)) {
                            icon_bitmap = AppImageUtils.url2bitmap(receiveIcon);

                        }

                    }
                });
                GETBEYONDPIC.start();

                String extentionInfo = data1.getExtentionInfo();
                //扩展信息
                ExtentionInfoBean extentionInfoBean = GsonUtil.GsonToBean(extentionInfo, ExtentionInfoBean.class);
                // Loads the certificate as a Bitmap only to read its size; the visible image is
                // set by the GlideUtils.loadpic call further down.
                Glide.with(context).asBitmap().load(certImgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        height = resource.getHeight();
                        Log.e("onResourceReady", "width " + width);
                        Log.e("onResourceReady", "height " + height);
                        // Landscape images (width strictly greater than height) fill the screen
                        // width minus 60dp and take their height from div(height, width, 4). For
                        // example, on a 1080-pixel-wide screen the view is 1080 minus the pixel
                        // value of 60dp wide. Square and portrait images take the else branch.
                        if (width > height) {
                            int getwidthPixels = AppUtil.getwidthPixels(NameCardHolderInfoActivity.this);
                            Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);
                            // The cast requires the image view's parent to be a RelativeLayout;
                            // any other parent would throw ClassCastException here.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                            params.width = getwidthPixels - AppUtil.dip2px(NameCardHolderInfoActivity.this, 60);

                            int getwidth = getwidthPixels - AppUtil.dip2px(NameCardHolderInfoActivity.this, 60);
                            Log.e("onResourceReady", "getwidth" + getwidth);
                            params.height = (int) (getwidth * div(height, width, 4));
                            Log.e("onResourceReady", "params.height " + params.height);
                            // setMargins takes raw pixels, so these 15s are not scaled by screen
                            // density, unlike the 60dp and 300dp values.
                            params.setMargins(15, 0, 15, 0);
                            businessCardInfoImv.setLayoutParams(params);

                        } else {
                            //  设置该控件的大小的方法如下：
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                            // Portrait or square images get a fixed 300dp height, and the width is
                            // that height divided by the same div(height, width, 4) factor used in
                            // the landscape branch.
                            params.height = AppUtil.dip2px(NameCardHolderInfoActivity.this, 300);
                            params.width = (int) (params.height / (div(height, width, 4)));
                            params.setMargins(15, 0, 15, 0);
                            businessCardInfoImv.setLayoutParams(params);


                        }
                    }
                });
                // Registers the certificate URL for the PhotoDialog preview opened by tapping the
                // image.
                imageData.add(certImgUrl);
                GlideUtils.loadpic(NameCardHolderInfoActivity.this, certImgUrl, R.mipmap.glide_place, businessCardInfoImv);
                // Only "1" and "0" pick a badge; any other value, including null, leaves the
                // layout's default background. Calling equals on the literal avoids a null
                // dereference.
                if ("1".equals(orgAC)) {//机构认证
                    businessCardInfoIscertifi.setBackgroundResource(R.mipmap.certified);
                }
                if ("0".equals(orgAC)) { //未认证
                    businessCardInfoIscertifi.setBackgroundResource(R.mipmap.not_certified);
                }

                if ("1".equals(holderRealName)) { //实名认证
                    businessCardInfoIsreal.setBackgroundResource(R.mipmap.real_name);
                }
                if ("0".equals(holderRealName)) {//未认证
                    businessCardInfoIsreal.setBackgroundResource(R.mipmap.not_real_name);
                }
                businessCardInfoName.setText(certificateHolderName);
                // Both branches end in blank text for a null or empty authority name, so the view
                // never shows a stale value.
                if (TextUtils.isEmpty(certificateIssuingAuthorityName)) {
                    businessCardInfoCompanyname.setText("");
                } else {
                    businessCardInfoCompanyname.setText(certificateIssuingAuthorityName);
                }
                // A phone row is inflated into the contact container only when a number exists;
                // otherwise the whole phone section is hidden.
                if (!TextUtils.isEmpty(certificatePhoneNumber)) { //手机号码
                    addTelView(certificatePhoneNumber, getString(R.string.contact_way_phone));
                } else {

                    businessCardInfoTelLl.setVisibility(View.GONE);
                }


                // Joins profession and department with " | " only when both are present. For
                // example, "Engineer" plus "R&D" gives "Engineer | R&D", department alone gives
                // "R&D", and neither hides the job line.
                String job = "";
                if (extentionInfoBean != null) {
                    if (!TextUtils.isEmpty(extentionInfoBean.getKzProFe())) {

                        job = job + extentionInfoBean.getKzProFe();
                    }
                    if (!TextUtils.isEmpty(extentionInfoBean.getKzDepartment())) {
                        if (TextUtils.isEmpty(job)) {
                            job = job + extentionInfoBean.getKzDepartment();
                        } else {
                            job = job + " | " + extentionInfoBean.getKzDepartment();

                        }


                    }
                    if (TextUtils.isEmpty(job)) {

                        businessCardInfoJob.setVisibility(View.GONE);
                    } else {
                        businessCardInfoJob.setText(job);
                    }


                    // These values are kept in fields for the save-to-contacts click; kzEmail is
                    // overwritten here even when it is empty.
                    kzFygieneFirm = extentionInfoBean.getKzFygieneFirm();
                    kzPhone = extentionInfoBean.getKzPhone();
                    kzEmail = extentionInfoBean.getKzEmail();
                    // A non-empty email adds an inflated row to the mail container; otherwise the
                    // mailbox section is hidden.
                    if (!TextUtils.isEmpty(extentionInfoBean.getKzEmail())) {  //邮箱
                        addEmailView(extentionInfoBean.getKzEmail(), getString(R.string.work_email));
                    } else {

                        businessCardInfoMailboxLl.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(extentionInfoBean.getKzHygieneAddr())) { //地址
                        businessCardInfoAddress.setText(extentionInfoBean.getKzHygieneAddr());
                    } else {

                        businessCardInfoAddressLl.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(extentionInfoBean.getKzWebsite())) {  //公司网址
                        businessCardInfoWebsite.setText(extentionInfoBean.getKzWebsite());
                    } else {

                        businessCardInfoWebsiteLl.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(extentionInfoBean.getKzWechat())) {  //微信
                        businessCardInfoWechat.setText(extentionInfoBean.getKzWechat());
                    } else {

                        businessCardInfoWechatLl.setVisibility(View.GONE);
                    }
                } else {
                    // Without extension info, every optional row is hidden; the phone row was
                    // already handled above from the main data.
                    businessCardInfoJob.setVisibility(View.GONE);
                    businessCardInfoMailboxLl.setVisibility(View.GONE);
                    businessCardInfoAddressLl.setVisibility(View.GONE);
                    businessCardInfoWebsiteLl.setVisibility(View.GONE);
                    businessCardInfoWechatLl.setVisibility(View.GONE);


                }

            }

            @Override
            public void Error(String msg) {
                showToast(msg);
            }
        }, "").isShowMsg(false);
    }

    //名片联系方式添加
    public void addTelView(String phoneNumber, String type) {
        // Inflating with a null parent leaves the row without layout params, which is why they are
        // created and set below before addView.
        LinearLayout linearLayoutMain = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.businesscard_tel_layout, null);
        final TextView tv_phoneNumber = (TextView) linearLayoutMain.findViewById(R.id.businessCardInfo_phone);
        final TextView contact_phone = (TextView) linearLayoutMain.findViewById(R.id.businessCardInfo_contact_way);

        //显示标题
        tv_phoneNumber.setText(phoneNumber);
        contact_phone.setText(type);
        tv_phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is needed. The phoneNumber parameter is captured by this
                // listener.
                Intent phoneintent = new Intent("android.intent.action.DIAL");
                phoneintent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(phoneintent);
            }
        });
        //添加布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        linearLayoutMain.setLayoutParams(lp);
        // Each call appends one more row, so the container holds one row per call to this method.
        businessCardInfoContactWayLl.addView(linearLayoutMain);
    }

    //名片联系方式添加
    public void addEmailView(String mail, String type) {
        // Follows the same inflate, fill and append pattern as addTelView, but the email row gets
        // no click action.
        LinearLayout linearLayoutMain = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.businesscard_mail_layout, null);
        final TextView tv_phoneNumber = (TextView) linearLayoutMain.findViewById(R.id.businessCardInfo_emailaccount);
        final TextView contact_phone = (TextView) linearLayoutMain.findViewById(R.id.businessCardInfo_email_tv);
        //显示标题
        tv_phoneNumber.setText(mail);
        contact_phone.setText(type);
        //添加布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        linearLayoutMain.setLayoutParams(lp);
        // The row is appended to the mail container, which is separate from the mailbox section
        // that businessCard_info hides when there is no email.
        businessCardInfoMailWayLl.addView(linearLayoutMain);
    }
}
