/*
 * Shows the verification result for one certificate presented as a business card: the id arrives
 * as the "certId" intent extra, a GET request fetches the card data, and its success callback
 * fills the badges, name, company, job line, contact rows and chain hashes. The card image is
 * loaded once as a bitmap only to measure it, so the image view can be resized to that bitmap's
 * proportions. The same certId is reused when the chain row opens ChainWebViewActivity. It also
 * holds two scroll helpers: one offsets the header views and one fades the title bar in proportion
 * to a distance.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.ObservableScrollView;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Views are bound through Butter Knife annotations, so each annotated field is null until binding
 * has run and must not be touched earlier.
 */
public class BusinessCardSuccessActivity extends BaseActivity {

    @BindView(R.id.lv_header)
    LinearLayout lvHeader;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.blue_title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    //证书id
    private String certId;
    @BindView(R.id.businessCardInfo_icon)
    CircleImageView businessCardInfoIcon;
    @BindView(R.id.businessCardInfo_iscertifi)
    TextView businessCardInfoIscertifi;
    @BindView(R.id.businessCardInfo_isreal)
    TextView businessCardInfoIsreal;
    @BindView(R.id.businessCardInfo_name)
    TextView businessCardInfoName;
    @BindView(R.id.businessCardInfo_job)
    TextView businessCardInfoJob;
    @BindView(R.id.businessCardInfo_companyname)
    TextView businessCardInfoCompanyname;
    @BindView(R.id.businessCardInfo_imv)
    ImageView businessCardInfoImv;
    @BindView(R.id.businessCardInfo_tel_ll)
    LinearLayout businessCardInfoTelLl;
    @BindView(R.id.businessCardInfo_contact_way_ll)
    LinearLayout businessCardInfoContactWayLl;

    @BindView(R.id.businessCardInfo_mailbox_ll)
    LinearLayout businessCardInfoMailboxLl;
    @BindView(R.id.businessCardInfo_mail_way_ll)
    LinearLayout businessCardInfoMailWayLl;

    @BindView(R.id.businessCardInfo_address)
    TextView businessCardInfoAddress;
    @BindView(R.id.businessCardInfo_address_ll)
    LinearLayout businessCardInfoAddressLl;
    @BindView(R.id.businessCardInfo_address_tv)
    TextView businessCardInfoAddressTv;
    @BindView(R.id.businessCardInfo_address_way_ll)
    LinearLayout businessCardInfoAddressWayLl;

    @BindView(R.id.businessCardInfo_website)
    TextView businessCardInfoWebsite;
    @BindView(R.id.businessCardInfo_website_ll)
    LinearLayout businessCardInfoWebsiteLl;
    @BindView(R.id.businessCardInfo_website_tv)
    TextView businessCardInfoWebsiteTv;
    @BindView(R.id.businessCardInfo_website_way_ll)
    LinearLayout businessCardInfoWebsiteWayLl;

    @BindView(R.id.businessCardInfo_wechat)
    TextView businessCardInfoWechat;
    @BindView(R.id.businessCardInfo_wechat_ll)
    LinearLayout businessCardInfoWechatLl;
    @BindView(R.id.businessCardInfo_wechat_tv)
    TextView businessCardInfoWechatTv;
    @BindView(R.id.businessCardInfo_wechat_way_ll)
    LinearLayout businessCardInfoWechatWayLl;
    @BindView(R.id.businessCardInfo_identification_tv)
    TextView businessCardInfoIdentificationTv;
    @BindView(R.id.businessCardInfo_storage_time_tv)
    TextView businessCardInfoStorageTimeTv;
    @BindView(R.id.businessCardInfo_data_hash_tv)
    TextView businessCardInfoDataHashTv;
    @BindView(R.id.businessCardInfo_file_hash_tv)
    TextView businessCardInfoFileHashTv;
    @BindView(R.id.certificate_chain_rl)
    RelativeLayout certificateChainRl;
    /**
     * Set in the request's success callback; they stay null until the server has answered.
     */
    private String certificateHolderName;
    private String certificatePhoneNumber;
    private String certificateName;
    /**
     * Pixel height of the last loaded card bitmap, written inside the image callback and used
     * there for the ratio.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Stays null if the launching intent carries no "certId" extra, and that null is then sent
        // both as the request parameter and to the chain screen.
        certId = getIntent().getStringExtra("certId");
        // Gray status bar with light icons; fitsSystemWindows keeps the content from drawing under
        // the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.verification_result));
        getResources().getDimension(R.dimen.title_height);
        getResources().getDimension(R.dimen.head_height1);


        //获取证书链
        certificateChainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转证书链
                Intent intent = new Intent(BusinessCardSuccessActivity.this, ChainWebViewActivity.class);
                // The chain screen is keyed by the same certificate id as the info request.
                intent.putExtra("certId", certId);
                startActivity(intent);
            }
        });


    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_card_success;
    }

    @Override
    protected void initData() {
        // Relies on certId having already been read by initView; calling it earlier would send a
        // null id.
        businessCard_info();
    }

    /**
     *  获取名片信息
     */
    public void businessCard_info() {
        Map<String, String> params = new HashMap<>();
        params.put("certId", certId);
        // The result reaches only the callbacks below: Success gets the raw JSON string, and Error
        // gets a message that is shown as a toast.
        PostUtils.getInstance().doget(this, CommonUrl.businessCard_info, token, params, new PostUtils.OnPostListener() {
            @Override
            public void Success(String map) {
                Log.e("businessCard_info", map);
                // Parses the whole response; every later step reads from its data object, so a
                // response without "data" cannot reach any of the view updates.
                BusinessCardInfoBean businessCardInfoBean = GsonUtil.GsonToBean(map, BusinessCardInfoBean.class);
                BusinessCardInfoBean.DataBean dataBean = businessCardInfoBean.getData();
                certificateName = businessCardInfoBean.getData().getCertificateName();

                dataBean.getThumbImgUrl();
                String certImgUrl = dataBean.getCertImgUrl();
                certificatePhoneNumber = dataBean.getCertificatePhoneNumber();
                String certificateIssuingAuthorityName = dataBean.getCertificateIssuingAuthorityName();
                certificateHolderName = dataBean.getCertificateHolderName();
                dataBean.getOrgName();
                dataBean.getCreateTime();
                dataBean.getCertificateIssuedDate();
                dataBean.getCertificateNumber();
                dataBean.getHash();
                String certDataHash = dataBean.getCertDataHash();
                String certFileHash = dataBean.getCertFileHash();
                String transactionHash = dataBean.getTransactionHash();
                String mTransactionDate = dataBean.getTransactionDate();
                String orgAC = dataBean.getOrgAC();//机构认证 0=未认证，1=已认证
                String holderRealName = dataBean.getHolderRealName();//是否实名 0、未实名 1、已实名

                String extentionInfo = dataBean.getExtentionInfo();
                // The extension fields arrive as a JSON string nested inside the JSON, so they
                // need this second parse; a null result hides every optional row further down.
                ExtentionInfoBean mExtentionInfoBean = GsonUtil.GsonToBean(extentionInfo, ExtentionInfoBean.class);
                String receiveIcon = dataBean.getReceiveIcon();
                // With no icon URL the avatar keeps whatever the layout defines, since no load is
                // started.
                if (!TextUtils.isEmpty(receiveIcon)) {
                    GlideUtils.loadpic(BusinessCardSuccessActivity.this, receiveIcon, R.mipmap.head_portrait, businessCardInfoIcon);
                }

                // The bitmap is fetched only for its dimensions; the visible image is loaded
                // separately into the view by GlideUtils after this block.
                Glide.with(context).asBitmap().load(certImgUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A wider-than-tall image counts as landscape and is fitted to the
                                // screen width, anything else (including square) gets a fixed
                                // height.
                                int width = resource.getWidth();
                                height = resource.getHeight();
                                Log.e("onResourceReady", "width " + width);
                                Log.e("onResourceReady", "height " + height);
                                //名片长宽
                                if (width > height) {
                                    // Landscape: width is the screen width minus 60 dp, e.g. 1080
                                    // px minus 180 px at density 3 gives 900 px.
                                    int getwidthPixels = AppUtil.getwidthPixels(BusinessCardSuccessActivity.this);
                                    Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);
                                    RelativeLayout.LayoutParams params
                                            = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                                    params.width = getwidthPixels - AppUtil.dip2px(BusinessCardSuccessActivity.this, 60);

                                    int getwidth = getwidthPixels - AppUtil.dip2px(BusinessCardSuccessActivity.this, 60);
                                    Log.e("onResourceReady", "getwidth" + getwidth);

                                    // Height is that width times the value div returns for height
                                    // and width; for a div result of 0.6 a 900 px width gives 540
                                    // px.
                                    params.height = (int) (( (double)getwidth * ( div(height, width, 4)) ));

                                    Log.e("onResourceReady", "params.height " + params.height);
                                    // These margins are raw pixels, not dp, so their visible size
                                    // changes with screen density.
                                    params.setMargins(15, 24, 15, 0);
                                    businessCardInfoImv.setLayoutParams(params);

                                } else {
                                    RelativeLayout.LayoutParams params
                                            = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                                    // Portrait: height is fixed at 300 dp, and the width is
                                    // derived from it by dividing by the same div result.
                                    params.height = AppUtil.dip2px(BusinessCardSuccessActivity.this, 300);
                                    // For example, 900 px height with a div result of 1.5 gives a
                                    // 600 px width.
                                    params.width = (int) ((double) (params.height) / (div(height, width, 4)));

                                    params.setMargins(15, 24, 15, 0);
                                    businessCardInfoImv.setLayoutParams(params);
                                }
                            }
                        });

                //名片
                GlideUtils.loadpic(BusinessCardSuccessActivity.this, certImgUrl, R.mipmap.glide_place, businessCardInfoImv);
                // Only "1" and "0" change the organisation badge; any other value, or null, leaves
                // the background from the layout.
                if ("1".equals(orgAC)) {
                    businessCardInfoIscertifi.setBackgroundResource(R.mipmap.certified);
                }
                if ("0".equals(orgAC)) {
                    businessCardInfoIscertifi.setBackgroundResource(R.mipmap.not_certified);
                }
                // The real-name badge follows the same rule: only "1" or "0" set an image.
                if ("1".equals(holderRealName)) {
                    businessCardInfoIsreal.setBackgroundResource(R.mipmap.real_name);
                }
                if ("0".equals(holderRealName)) {
                    businessCardInfoIsreal.setBackgroundResource(R.mipmap.not_real_name);
                }
                businessCardInfoName.setText(certificateHolderName);
                // An empty or null issuer name is written as an empty string so no stale text
                // remains.
                if (TextUtils.isEmpty(certificateIssuingAuthorityName)) {
                    businessCardInfoCompanyname.setText("");
                } else {
                    businessCardInfoCompanyname.setText(certificateIssuingAuthorityName);
                }

                // A missing phone number hides the whole phone section instead of adding an empty
                // row.
                if (!TextUtils.isEmpty(certificatePhoneNumber)) {
                    addTelView(certificatePhoneNumber, getString(R.string.contact_way_phone));
                } else {
                    businessCardInfoTelLl.setVisibility(View.GONE);
                }
                if (mExtentionInfoBean != null) {
                    // Builds the job line from profession and department: both present gives
                    // "Engineer | Sales", only one gives just that one, neither hides the line.
                    String jobString = "";

                    if (!TextUtils.isEmpty(mExtentionInfoBean.getKzProFe())) {
                        jobString = jobString + mExtentionInfoBean.getKzProFe();
                    }

                    if (!TextUtils.isEmpty(mExtentionInfoBean.getKzDepartment())) {
                        if (TextUtils.isEmpty(jobString)) {

                            jobString = jobString + mExtentionInfoBean.getKzDepartment();
                        } else {
                            jobString = jobString + " | " + mExtentionInfoBean.getKzDepartment();
                        }
                    }
                    if (TextUtils.isEmpty(jobString)) {
                        businessCardInfoJob.setVisibility(View.GONE);
                    } else {
                        businessCardInfoJob.setText(jobString);
                    }


                    // Each optional field either fills its row or hides the whole row container,
                    // so no empty labels are shown.
                    if (!TextUtils.isEmpty(mExtentionInfoBean.getKzEmail())) {

                        addEmailView(mExtentionInfoBean.getKzEmail(), getString(R.string.work_email));
                    } else {

                        businessCardInfoMailboxLl.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(mExtentionInfoBean.getKzHygieneAddr())) {

                        businessCardInfoAddress.setText(mExtentionInfoBean.getKzHygieneAddr());
                    } else {

                        businessCardInfoAddressLl.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mExtentionInfoBean.getKzWebsite())) {

                        businessCardInfoWebsite.setText(mExtentionInfoBean.getKzWebsite());

                    } else {

                        businessCardInfoWebsiteLl.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(mExtentionInfoBean.getKzWechat())) {

                        businessCardInfoWechat.setText(mExtentionInfoBean.getKzWechat());
                    } else {

                        businessCardInfoWechatLl.setVisibility(View.GONE);
                    }
                } else {
                    // Without extension data every optional row is hidden, matching the result of
                    // all fields being empty.
                    businessCardInfoJob.setVisibility(View.GONE);
                    businessCardInfoMailboxLl.setVisibility(View.GONE);
                    businessCardInfoAddressLl.setVisibility(View.GONE);
                    businessCardInfoWebsiteLl.setVisibility(View.GONE);
                    businessCardInfoWechatLl.setVisibility(View.GONE);
                }

                // The four chain values are written as received; null values leave these views
                // empty.
                businessCardInfoIdentificationTv.setText(transactionHash);
                businessCardInfoStorageTimeTv.setText(mTransactionDate);
                businessCardInfoDataHashTv.setText(certDataHash);
                businessCardInfoFileHashTv.setText(certFileHash);


            }

            @Override
            public void Error(String map) {
                // Failures only show the message; the views keep their layout defaults.
                showToast(map);
            }
        }, "").isShowMsg(false);
    }


    /**
     * Appends a new row on each call, so calling it twice would stack two phone rows in the
     * container.
     */
    public void addTelView(String phone, String contactWay) {
        // Inflating with a null parent drops the root's layout attributes, which is why explicit
        // width and height params are set before adding.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.businesscard_tel_layout, null);
        TextView etPhone = (TextView) linearLayout.findViewById(R.id.businessCardInfo_phone);

        TextView tvContactWay = (TextView) linearLayout.findViewById(R.id.businessCardInfo_contact_way);
        etPhone.setText(phone);
        tvContactWay.setText(contactWay);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        businessCardInfoContactWayLl.addView(linearLayout);
    }

    /**
     * Works like addTelView but fills the email row layout and appends it to the mail container.
     */
    public void addEmailView(String mail, String contactWay) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.businesscard_mail_layout, null);
        TextView et = (TextView) linearLayout.findViewById(R.id.businessCardInfo_emailaccount);

        TextView tvContactWay = (TextView) linearLayout.findViewById(R.id.businessCardInfo_email_tv);
        et.setText(mail);
        tvContactWay.setText(contactWay);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        businessCardInfoMailWayLl.addView(linearLayout);
    }

    /**
     * Moves the header up by the full distance while moving the header image down by half of it,
     * so the image scrolls slower than the header.
     */
    private void HeaderTranslate(float headerMoveDistance) {
        lvHeader.setTranslationY(-headerMoveDistance);
        ivHeader.setTranslationY(headerMoveDistance / 2);
    }


    private void TitleAlphaChange(int distance, float mheaderHeight_px) {


        // The distance is divided by the header height and scaled to 255: 100 px over a 400 px
        // header gives 0.25 × 255, truncated to 63.
        int mTitleAlpha = (int) ((Math.abs(distance) / Math.abs(mheaderHeight_px)) * 255);
        // This changes the alpha of the title bar's own background drawable, so it needs the
        // layout to give that view a background.
        Drawable background = titleRl.getBackground();
        background.setAlpha(mTitleAlpha);
    }




}
