/*
 * Shows one business card fetched from a server by the certId passed in the launching Intent, and
 * lets the user save it, request its verification, or open its chain record. initView wires the
 * title bar, the floating button and a scroll listener that fades the title background and shifts
 * the header. initData starts the businessCard_info GET; its success callback fills the views and
 * stores the ids, names and scope that the button handlers later send. cardCollect and
 * verificationReq post those stored values, so they depend on the info response having arrived
 * first. Phone and e-mail rows are inflated at run time, while the other optional rows are hidden
 * when their value is empty.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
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
import com.vellazo.view.floatdialog.DragFloatActionButton;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class BusinessCardVerificationActivity extends BaseActivity {

    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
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
    @BindView(R.id.businessCardInfo_tel_ll)
    LinearLayout businessCardInfoTelLl;
    @BindView(R.id.businessCardInfo_contact_way_ll)
    LinearLayout businessCardInfoContactWayLl;
    @BindView(R.id.businessCardInfo_mailbox_ll)
    LinearLayout businessCardInfoMailboxLl;
    @BindView(R.id.businessCardInfo_mail_way_ll)
    LinearLayout businessCardInfoMailWayLl;
    @BindView(R.id.businessCardInfo_address_ll)
    LinearLayout businessCardInfoAddressLl;
    @BindView(R.id.businessCardInfo_address_tv)
    TextView businessCardInfoAddressTv;
    @BindView(R.id.businessCardInfo_address_way_ll)
    LinearLayout businessCardInfoAddressWayLl;
    @BindView(R.id.businessCardInfo_address)
    TextView businessCardInfoAddress;
    @BindView(R.id.businessCardInfo_website_ll)
    LinearLayout businessCardInfoWebsiteLl;
    @BindView(R.id.businessCardInfo_website_tv)
    TextView businessCardInfoWebsiteTv;
    @BindView(R.id.businessCardInfo_website_way_ll)
    LinearLayout businessCardInfoWebsiteWayLl;
    @BindView(R.id.businessCardInfo_website)
    TextView businessCardInfoWebsite;
    @BindView(R.id.businessCardInfo_wechat_ll)
    LinearLayout businessCardInfoWechatLl;
    @BindView(R.id.businessCardInfo_wechat_tv)
    TextView businessCardInfoWechatTv;
    @BindView(R.id.businessCardInfo_wechat_way_ll)
    LinearLayout businessCardInfoWechatWayLl;
    @BindView(R.id.businessCardInfo_wechat)
    TextView businessCardInfoWechat;
    @BindView(R.id.businessCardInfo_contacts_btn)
    TextView businessCardInfoContactsBtn;
    @BindView(R.id.businessCardInfo_verification_btn)
    TextView businessCardInfoVerificationBtn;
    @BindView(R.id.businessCardInfo_imv)
    ImageView businessCardInfoImv;
    @BindView(R.id.businessCardInfo_storage_time_tv)
    TextView businessCardInfoStorageTimeTv;
    @BindView(R.id.businessCardInfo_identification_tv)
    TextView businessCardInfoIdentificationTv;
    @BindView(R.id.businessCardInfo_data_hash_tv)
    TextView businessCardInfoDataHashTv;
    @BindView(R.id.businessCardInfo_file_hash_tv)
    TextView businessCardInfoFileHashTv;
    @BindView(R.id.certificate_chain_rl)
    RelativeLayout certificateChainRl;
    @BindView(R.id.get_mybusiness)
    TextView getMybusiness;
    @BindView(R.id.float_btn)
    DragFloatActionButton floatBtn;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.lv_header)
    LinearLayout lvHeader;
    /**
     * Scrolling down gives this bar a gray ColorDrawable background, which is then faded through
     * setAlpha, so the bar's look depends on the scroll position.
     */
    @BindView(R.id.blue_title_rl)
    RelativeLayout titleRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_card_verification;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Default title, replaced by the holder's name plus a suffix once the card info arrives.
        titleNameBlue.setText(getResources().getString(R.string.name_card));

        // Identifier supplied by the launcher. businessCard_info and verificationReq both send it,
        // unlike dataCertId, which comes from the server response.
        certId = getIntent().getStringExtra("certId");

        floatBtn.setOnClickListener(new DragFloatActionButton.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(BusinessCardVerificationActivity.this, CooperationActivity.class);
                startActivity(intent);
            }
        });
        // 导航栏高度
        final float title_height = getResources().getDimension(R.dimen.title_height);
        // 透明高度
        final float head_height = getResources().getDimension(R.dimen.head_height);
        // Fires on every scroll step with the current offset dy and the direction, and drives both
        // the title fade and the header parallax from that offset.
        scrollView.setOnScrollListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int oldy, int dy, boolean isUp) {
                // Distance over which the title fades in: the header height minus the title bar
                // height. For example, 200 px and 50 px give 150 px; at dy = 75 the alpha is 75 /
                // 150 * 255 = 127, the header block moves up 75 px and the image moves down 37.5
                // px.
                float scrollRange = head_height - title_height;

                // Scrolling down inside the range re-applies the gray background before fading it,
                // because TitleAlphaChange only changes the alpha of whatever background drawable
                // the bar currently holds.
                if ((!isUp) && (dy <= scrollRange)) {
                    titleRl.setBackgroundColor(getResources().getColor(R.color.gray_bar));
                    TitleAlphaChange(dy, scrollRange);
                    HeaderTranslate(dy);
                } else if ((!isUp) && dy > scrollRange) {
                    TitleAlphaChange(1, 1);
                    HeaderTranslate(head_height);
                    // Window.setStatusBarColor exists only from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(Color.parseColor("#474554"));
                    }
                } else if (isUp && (dy <= (scrollRange))) {
                    TitleAlphaChange(dy, scrollRange);
                    HeaderTranslate(dy);
                }


            }
        });

    }

    /**
     * These fields are written only by the success callback of businessCard_info. The save, verify
     * and chain handlers read them, so before that response they still hold their defaults (null
     * or 0).
     */
    private String certificateName;
    private String certificatePhoneNumber;
    private String certificateHolderName;
    private String dataCertId;
    private String receiveId;
    @BindView(R.id.ScrollView)
    ObservableScrollView scrollView;
    /**
     * Taken from the info response and sent back as text in the verification request.
     */
    private int scope;
    /**
     * Height in pixels of the certificate bitmap, written by the Glide sizing callback and read
     * there for the aspect ratio.
     */
    private int height;
    private String certId;

    @Override
    protected void initData() {
        // The request starts before the listeners are set, but the response arrives later, so the
        // listeners may run while the fields it fills are still unset.
        businessCard_info();

        businessCardInfoContactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardCollect();
            }
        });

        businessCardInfoVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when isFastClick returns true and deviceId is non-empty
                // after getDevice; otherwise the click does nothing.
                if (isFastClick()) {
                    getDevice();
                    if (!TextUtils.isEmpty(deviceId)){
                        verificationReq();
                    }
                }
            }
        });

        // Opens ChainWebViewActivity with the server-side dataCertId, not the Intent's certId.
        certificateChainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessCardVerificationActivity.this, ChainWebViewActivity.class);
                intent.putExtra("certId", dataCertId);
                startActivity(intent);
            }
        });

        // Opens the same screen as floatBtn, but this handler also passes dataCertId.
        getMybusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessCardVerificationActivity.this, CooperationActivity.class);
                intent.putExtra("certId", dataCertId);
                startActivity(intent);
            }
        });
    }

    /**
     * GETs the card info for certId with the token and binds every field from the response. The
     * whole binding runs inside one try block, so a parse failure or missing data object is logged
     * and shown as a generic error toast. Errors reported through Error show the server's message
     * instead.
     */
    public void businessCard_info() {
        Map<String, String> map = new HashMap<>();
        map.put("certId", certId);
        PostUtils.getInstance().doget(BusinessCardVerificationActivity.this, CommonUrl.certificate_baseinfo, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data1) {
                try {
                    Log.e("businessCard_info", data1);
                    BusinessCardInfoBean businessCardInfoBean = GsonUtil.GsonToBean(data1, BusinessCardInfoBean.class);
                    BusinessCardInfoBean.DataBean data = businessCardInfoBean.getData();
                    certificateName = businessCardInfoBean.getData().getCertificateName();
                    certificatePhoneNumber = data.getCertificatePhoneNumber();
                    String thumbImgUrl = data.getThumbImgUrl();
                    String certImgUrl = data.getCertImgUrl();
                    String certificateIssuingAuthorityName = data.getCertificateIssuingAuthorityName();
                    certificateHolderName = data.getCertificateHolderName();
                    String orgName = data.getOrgName();
                    String createTime = data.getCreateTime();
                    //证书签发日期
                    String certificateIssuedDate = data.getCertificateIssuedDate();
                    String certificateNumber = data.getCertificateNumber();
                    //数据验证Hash
                    String certDataHash = data.getCertDataHash();
                    //文件验证Hash
                    String certFileHash = data.getCertFileHash();
                    //链上标识
                    String transactionHash = data.getTransactionHash();
                    //存证时间
                    String transactionDate = data.getTransactionDate();
                    //区块链cerId
                    dataCertId = data.getCertId();
                    String hash = data.getHash();
                    receiveId = data.getReceiveId();
                    scope = data.getScope();
                    // The title shows the holder name plus a suffix only when the name is
                    // non-empty; otherwise the default set in initView stays.
                    if (!TextUtils.isEmpty(certificateHolderName))
                        titleNameBlue.setText(certificateHolderName + getResources().getString(R.string.name_card1));

                    String orgAC = data.getOrgAC();

                    String holderRealName = data.getHolderRealName();

                    String extentionInfo = data.getExtentionInfo();
                    // extentionInfo is itself a JSON string inside the response and is parsed a
                    // second time. A null result sends control to the else branch below, which
                    // hides every optional row.
                    ExtentionInfoBean extentionInfoBean = GsonUtil.GsonToBean(extentionInfo, ExtentionInfoBean.class);

                    String receiveIcon = data.getReceiveIcon();

                    // The avatar is loaded only when a URL is present; otherwise the layout's own
                    // image remains.
                    if (!TextUtils.isEmpty(receiveIcon)) {
                        GlideUtils.loadpic(BusinessCardVerificationActivity.this, receiveIcon, R.mipmap.head_portrait, businessCardInfoIcon);
                    }

                    // This load only measures the certificate bitmap and resizes
                    // businessCardInfoImv; the picture itself is shown by the loadpic call further
                    // down. The cast of getLayoutParams requires the ImageView's parent to be a
                    // RelativeLayout.
                    Glide.with(context)
                            .asBitmap()
                            .load(certImgUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    height = resource.getHeight();
                                    Log.e("onResourceReady", "width " + width);
                                    Log.e("onResourceReady", "height " + height);
                                    // Landscape case: the width fills the screen less 60 dp, and
                                    // the height is that width times div's value for (height,
                                    // width, 4). For example, a 1000 × 600 bitmap on a 1080 px
                                    // screen where 60 dp is 180 px gives a 900 px width and a
                                    // height of 900 times div(600, 1000, 4).
                                    if (width > height) {
                                        int widthPixel = AppUtil.getwidthPixels(BusinessCardVerificationActivity.this);
                                        Log.e("onResourceReady", "getwidthPixels " + widthPixel);
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                                        params.width = widthPixel - AppUtil.dip2px(BusinessCardVerificationActivity.this, 60);
                                        int getwidth = widthPixel - AppUtil.dip2px(BusinessCardVerificationActivity.this, 60);
                                        Log.e("onResourceReady", "getwidth" + getwidth);
                                        params.height = (int) (getwidth * div(height, width, 4));
                                        Log.e("onResourceReady", "params.height " + params.height);
                                        // LayoutParams margins are raw pixels, not dp, so their
                                        // visual size varies with screen density.
                                        params.setMargins(15, 10, 15, 0);
                                        businessCardInfoImv.setLayoutParams(params);
                                    } else {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                                        params.height = AppUtil.dip2px(BusinessCardVerificationActivity.this, 300);
                                        params.width = (int) (params.height / div(height, width, 4));
                                        params.setMargins(15, 0, 15, 0);
                                        businessCardInfoImv.setLayoutParams(params);
                                    }
                                }
                            });

                    // Displays the certificate image, with glide_place shown until it loads.
                    GlideUtils.loadpic(BusinessCardVerificationActivity.this, certImgUrl, R.mipmap.glide_place, businessCardInfoImv);

                    // Each badge changes only for "1" or "0"; any other value, or null, keeps the
                    // background from the layout.
                    if ("1".equals(orgAC)) {
                        businessCardInfoIscertifi.setBackgroundResource(R.mipmap.certified);
                    }
                    if ("0".equals(orgAC)) {
                        businessCardInfoIscertifi.setBackgroundResource(R.mipmap.not_certified);
                    }
                    if ("1".equals(holderRealName)) {
                        businessCardInfoIsreal.setBackgroundResource(R.mipmap.real_name);
                    }
                    if ("0".equals(holderRealName)) {
                        businessCardInfoIsreal.setBackgroundResource(R.mipmap.not_real_name);
                    }

                    businessCardInfoName.setText(certificateHolderName);

                    // A null or empty issuer name writes an empty string, so the view never keeps
                    // text from the layout.
                    if (TextUtils.isEmpty(certificateIssuingAuthorityName)) {
                        businessCardInfoCompanyname.setText("");
                    } else {
                        businessCardInfoCompanyname.setText(certificateIssuingAuthorityName);
                    }

                    // With a phone number, one row is added by addTelView; without one, the whole
                    // phone section is hidden.
                    if (!TextUtils.isEmpty(certificatePhoneNumber)) {
                        addTelView(certificatePhoneNumber, getString(R.string.contact_way_phone));
                    } else {
                        businessCardInfoTelLl.setVisibility(View.GONE);
                    }

                    // Builds the job line from two extension fields and joins them with " | " only
                    // when both are present. For example, "Engineer" and "R&D" give "Engineer |
                    // R&D", while a department alone gives "R&D".
                    String professionalJob = "";
                    if (extentionInfoBean != null) {
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzProFe())) {
                            professionalJob = professionalJob + extentionInfoBean.getKzProFe();
                        }
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzDepartment())) {
                            if (TextUtils.isEmpty(professionalJob)) {
                                professionalJob = professionalJob + extentionInfoBean.getKzDepartment();
                            } else {
                                professionalJob = professionalJob + " | " + extentionInfoBean.getKzDepartment();
                            }
                        }

                        if (TextUtils.isEmpty(professionalJob)) {
                            businessCardInfoJob.setVisibility(View.GONE);
                        } else {
                            businessCardInfoJob.setText(professionalJob);
                        }

                        // The e-mail row is appended only when an address is present; otherwise
                        // the mailbox section is hidden.
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzEmail())) {
                            addEmailView(extentionInfoBean.getKzEmail(), getString(R.string.work_email));
                        } else {
                            businessCardInfoMailboxLl.setVisibility(View.GONE);
                        }

                        // Address, website and WeChat each show their value or hide their whole
                        // row, independently of one another.
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzHygieneAddr())) {
                            businessCardInfoAddress.setText(extentionInfoBean.getKzHygieneAddr());
                        } else {
                            businessCardInfoAddressLl.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(extentionInfoBean.getKzWebsite())) {
                            businessCardInfoWebsite.setText(extentionInfoBean.getKzWebsite());
                        } else {
                            businessCardInfoWebsiteLl.setVisibility(View.GONE);
                        }


                        if (!TextUtils.isEmpty(extentionInfoBean.getKzWechat())) {
                            businessCardInfoWechat.setText(extentionInfoBean.getKzWechat());
                        } else {
                            businessCardInfoWechatLl.setVisibility(View.GONE);
                        }


                    } else {
                        // Without extension info, all five optional rows are hidden, leaving only
                        // name, company, phone and chain fields.
                        businessCardInfoJob.setVisibility(View.GONE);
                        businessCardInfoMailboxLl.setVisibility(View.GONE);
                        businessCardInfoAddressLl.setVisibility(View.GONE);
                        businessCardInfoWebsiteLl.setVisibility(View.GONE);
                        businessCardInfoWechatLl.setVisibility(View.GONE);
                    }

                    // Chain record fields are shown as received; a null value shows as empty text.
                    businessCardInfoIdentificationTv.setText(transactionHash);
                    businessCardInfoStorageTimeTv.setText(transactionDate);
                    businessCardInfoDataHashTv.setText(certDataHash);
                    businessCardInfoFileHashTv.setText(certFileHash);

                } catch (Exception e) {
                    Log.e("businessCard_info", "failed to read card info", e);
                    showToast(getResources().getString(R.string.error));
                }
            }

            @Override
            public void Error(String msg) {
                // Shows the error message as given, without retrying.
                showToast(msg);
            }
        }, "").isShowMsg(false);

    }

    /**
     * Inflates one phone row, sets the number from str and the label from tel, and appends it to
     * businessCardInfoContactWayLl. Inflating with a null root drops the row's XML layout_*
     * attributes, so the match_parent width is set here. Each call appends one more row.
     */
    public void addTelView(String str, String tel) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.businesscard_tel_layout, null);
        TextView phone = (TextView) linearLayout.findViewById(R.id.businessCardInfo_phone);
        TextView contact_way = (TextView) linearLayout.findViewById(R.id.businessCardInfo_contact_way);
        phone.setText(str);
        contact_way.setText(tel);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        businessCardInfoContactWayLl.addView(linearLayout);
    }

    /**
     * Same pattern as addTelView for e-mail: inflates a row, sets the address and label, and
     * appends it to businessCardInfoMailWayLl.
     */
    public void addEmailView(String str, String email) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.businesscard_mail_layout, null);
        TextView account = (TextView) linearLayout.findViewById(R.id.businessCardInfo_emailaccount);
        TextView email_tv = (TextView) linearLayout.findViewById(R.id.businessCardInfo_email_tv);
        account.setText(str);
        email_tv.setText(email);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        businessCardInfoMailWayLl.addView(linearLayout);
    }

    /**
     * Posts dataCertId as cardId and the holder name as cardUserName to insertUserCard; both
     * values come from the info response. On success the body is only logged and a "saved" toast
     * is shown.
     */
    public void cardCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", dataCertId);
        map.put("cardUserName", certificateHolderName);
        PostUtils.getInstance().sign_in_Post(BusinessCardVerificationActivity.this, CommonUrl.insertUserCard,
                token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String data) {
                        Log.e("CardCollect", data);
                        showToast(getString(R.string.saved));
                    }

                    @Override
                    public void Error(String msg) {
                        showToast(msg);
                    }
                }, "").isShowMsg(false);
    }

    /**
     * Posts a verification request: certId from the Intent, deviceId as authCode, fixed type "1",
     * empty sendUser and keys, and receiveUser and scope from the info response. On success it
     * opens VerificationInProgressActivity with both ids and type "business".
     */
    private void verificationReq() {
        Map<String, String> map = new HashMap<>();
        map.put("certId", certId);
        map.put("authCode", deviceId);
        map.put("certName", certificateName);
        map.put("sendUser", "");
        map.put("receiveUser", receiveId);
        map.put("type", "1");
        map.put("keys", "");
        // Concatenation turns the int into its decimal text, for example 2 becomes "2".
        map.put("scope", scope + "");
        PostUtils.getInstance().sign_in_Post(BusinessCardVerificationActivity.this, CommonUrl.certificate_sendCheckReq, token, map
                , new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String data) {
                        Log.e("verificationReq", data);
                        Intent intent = new Intent(BusinessCardVerificationActivity.this, VerificationInProgressActivity.class);
                        intent.putExtra("certId", certId);
                        intent.putExtra("dataCertId", dataCertId);
                        intent.putExtra("type", "business");
                        startActivity(intent);
                    }

                    @Override
                    public void Error(String msg) {
                        showToast(msg);
                    }
                }, "").isShowMsg(false);
    }

    /**
     * Parallax effect: the header content moves up by the full distance while the image moves down
     * by half, so the image appears to scroll at half speed. For example, dy = 100 gives offsets
     * of -100 and +50.
     */
    private void HeaderTranslate(float dy) {
        lvHeader.setTranslationY(-dy);
        ivHeader.setTranslationY(dy / 2);


    }

    /**
     * 根据滑动距离来显示、隐藏导航栏的显示
     *
     * @param dy
     * @param headerHeight
     */
    private void TitleAlphaChange(int dy, float headerHeight) {
        // Alpha scales linearly from 0 at dy = 0 to 255 at dy = headerHeight, with the float
        // division truncated at the end. For example, 30 of 150 gives 51. The listener never
        // passes an offset beyond the range here and uses (1, 1) instead, so the value stays
        // within 0 to 255.
        int alpha = (int) (Math.abs(dy) / Math.abs(headerHeight) * 255);
        titleRl.getBackground().setAlpha(alpha);
    }

    /**
     * Only delegates to the base class; nothing specific to this screen is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
