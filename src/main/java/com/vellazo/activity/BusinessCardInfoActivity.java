/*
 * Shows one stored business card, fetched by the certId passed in the launching Intent, and offers
 * sharing, a QR code popup, an image download and a link to ChainWebViewActivity. initView wires
 * the title bar, the collapsing-header scroll effect and the two entries of the top menu panel.
 * initData starts the request in businessCard_info and wires the share, chain and image-preview
 * taps. The success callback fills the fields that later taps read (certImgUrl, dataQrcode,
 * certificateName, imagesize, bmp), so those actions only work once it has run. The card image is
 * loaded twice through Glide: once as a Bitmap, to size the ImageView from its shape and keep it
 * for sharing, and once into the view itself. A background thread also fetches the image bytes to
 * get the file size shown in the download dialog.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import com.vellazo.util.AppUtil;
import com.vellazo.util.DonwloadSaveImg;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.ButtomDialogView;
import com.vellazo.view.CenterDialogView;
import com.vellazo.view.ObservableScrollView;
import com.vellazo.view.PhotoDialog;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessCardInfoActivity extends BaseActivity {


    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_right_imv_more)
    ImageView titleRightimvMore;
    @BindView(R.id.title_right_imv_del)
    ImageView titleRightimvDel;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    @BindView(R.id.businessCardInfo_imv)
    ImageView businessCardInfoImv;
    @BindView(R.id.businessCardInfo_iscertifi)
    TextView businessCardInfoIscertifi;
    @BindView(R.id.businessCardInfo_isreal)
    TextView businessCardInfoIsreal;
    @BindView(R.id.businessCardInfo_icon)
    CircleImageView businessCardInfoIcon;
    @BindView(R.id.businessCardInfo_name)
    TextView businessCardInfoName;
    @BindView(R.id.businessCardInfo_companyname)
    TextView businessCardInfoCompanyname;
    @BindView(R.id.businessCardInfo_job)
    TextView businessCardInfoJob;
    @BindView(R.id.businessCardInfo_contact_way_ll)
    LinearLayout businessCardInfoContactWayLl;
    @BindView(R.id.businessCardInfo_mail_way_ll)
    LinearLayout businessCardInfoMailWayLl;
    @BindView(R.id.businessCardInfo_address_way_ll)
    LinearLayout businessCardInfoAddressWayLl;
    @BindView(R.id.businessCardInfo_website_way_ll)
    LinearLayout businessCardInfoWebsiteWayLl;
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
    @BindView(R.id.businessCardInfo_btn)
    Button businessCardInfoBtn;
    @BindView(R.id.certificate_chain_rl)
    RelativeLayout certificateChainRl;


    /**
     * Read from the "certId" Intent extra. It is the only request parameter sent by
     * businessCard_info and is also forwarded to ChainWebViewActivity.
     */
    private String certId;
    /**
     * Read from the "desCertId" Intent extra and used only as the first argument of share_wx.
     */
    private String desCertId;
    /**
     * Set by the success callback and null until then. The download dialog will not open while it
     * is empty.
     */
    private String certImgUrl;
    /**
     * Receives certImgUrl on each successful response and is handed to PhotoDialog, which opens at
     * position 0.
     */
    private ArrayList<String> imageData = new ArrayList<>();
    @BindView(R.id.blue_title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.lv_header)
    LinearLayout lvHeader;
    @BindView(R.id.ObservableScrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    private String certificateHolderName;
    private String certificateName;
    /**
     * Written by the background size thread after a response. If the download dialog opens before
     * that thread finishes, the size text is left unset.
     */
    private String imagesize;
    private Uri imageUri;
    private String thumbImgUrl;
    /**
     * Null until the Glide bitmap callback fires. The share button passes whatever it holds at the
     * moment of the tap.
     */
    public Bitmap bmp = null;
    private int height;

    private CenterDialogView center_dialog;
    private ButtomDialogView bottom_dialog;
    @BindView(R.id.business_info_top_rl)
    RelativeLayout businessInfoTopRl;
    /**
     * QR payload from the response. makeqr draws it into the centre popup.
     */
    private String dataQrcode;
    /**
     * Shared by both popups. Each tap inflates a fresh layout and overwrites this field.
     */
    private RelativeLayout dialog_layout;
    @BindView(R.id.business_info_dialog_down_ll)
    LinearLayout businessInfoDialogDownLl;
    @BindView(R.id.business_info_dialog_qr_ll)
    LinearLayout businessInfoDialogQrLl;
    @BindView(R.id.businessCardInfo_tel_ll)
    LinearLayout businessCardInfoTelLl;
    @BindView(R.id.businessCardInfo_address)
    TextView businessCardInfoAddress;
    @BindView(R.id.businessCardInfo_website)
    TextView businessCardInfoWebsite;
    @BindView(R.id.businessCardInfo_wechat)
    TextView businessCardInfoWechat;
    @BindView(R.id.businessCardInfo_wechat_tv)
    TextView businessCardInfoWechatTv;

    @BindView(R.id.businessCardInfo_address_ll)
    LinearLayout businessCardInfoAddressLl;
    @BindView(R.id.businessCardInfo_website_tv)
    TextView businessCardInfoWebsiteTv;
    @BindView(R.id.businessCardInfo_website_ll)
    LinearLayout businessCardInfoWebsiteLl;
    @BindView(R.id.businessCardInfo_address_tv)
    TextView businessCardInfoAddressTv;
    @BindView(R.id.businessCardInfo_mailbox_ll)
    LinearLayout businessCardInfoMailboxLl;
    @BindView(R.id.businessCardInfo_wechat_ll)
    LinearLayout businessCardInfoWechatLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Sets the gray status bar with light icons and makes the layout fit below the system
        // bars. The scroll handler later recolors the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.businesscard_info));
        Intent intent = getIntent();
        // Both extras come back null when the caller did not supply them.
        certId = intent.getStringExtra("certId");
        desCertId = intent.getStringExtra("desCertId");

        // The more icon reveals the top menu panel and swaps itself for the close icon. recovery()
        // reverses all three visibility changes.
        titleRightimvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                businessInfoTopRl.setVisibility(View.VISIBLE);
                titleRightimvMore.setVisibility(View.GONE);
                titleRightimvDel.setVisibility(View.VISIBLE);
            }
        });

        titleRightimvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recovery();
            }
        });

        // getDimension returns pixels. The difference between the two heights is the scroll range
        // over which the title bar fades in.
        float title_height = getResources().getDimension(R.dimen.title_height);
        float head_height = getResources().getDimension(R.dimen.head_height);
        // Three cases are handled. Scrolling down within del fades the bar and moves the header.
        // Scrolling down past del pins both at their final state. Scrolling up within del reverses
        // the effect. For example, with head 200 px and title 50 px, del is 150, so t = 75 gives
        // alpha 127 and a 75 px header shift.
        scrollView.setOnScrollListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int l, int t, boolean isUp) {
                float del = head_height - title_height;

                if (!isUp && t <= del) {
                    //标题栏透明渐变,头部图片上移
                    titleRl.setBackgroundColor(getResources().getColor(R.color.gray_bar));
                    TitleAlphaChange(t, del);
                    HeaderTranslate(t);

                } else if (!isUp && t > del) {
                    // Passing (1, 1) yields alpha 255, a fully opaque bar, and the header is
                    // pinned at its full height offset.
                    TitleAlphaChange(1, 1);
                    HeaderTranslate(head_height);
                    // Window.setStatusBarColor exists only from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setStatusBarColor(Color.parseColor("#474554"));
                    }
                } else if (isUp && t <= del) {
                    // Scrolling up past del matches no branch, so nothing changes until t falls
                    // back to del or below.
                    TitleAlphaChange(t, del);
                    HeaderTranslate(t);
                }
            }
        });

        // Closes the menu panel first, then builds a new popup and draws dataQrcode into its image
        // view. If the response has not arrived yet, makeqr receives null.
        businessInfoDialogQrLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recovery();
                dialog_layout = (RelativeLayout) LayoutInflater.from(BusinessCardInfoActivity.this).
                        inflate(R.layout.imagephoto_dialog_layout, null);


                ImageView bigimage_dialoa = (ImageView) dialog_layout.findViewById(R.id.bigimage_dialoa);

                makeqr(dataQrcode, bigimage_dialoa);
                center_dialog = new CenterDialogView(BusinessCardInfoActivity.this, dialog_layout, true, true, 204, 204);
                center_dialog.show();
            }
        });

        // Calls writePermission, then opens the dialog only if WRITE_EXTERNAL is true and a card
        // image URL is known. Otherwise the tap just closes the menu panel.
        businessInfoDialogDownLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recovery();
                writePermission();
                if (WRITE_EXTERNAL && !TextUtils.isEmpty(certImgUrl)) {
                    dialog_layout = (RelativeLayout) LayoutInflater.from(BusinessCardInfoActivity.this).
                            inflate(R.layout.download_dialog_layout, null);

                    ImageView download_imv = (ImageView) dialog_layout.findViewById(R.id.download_imv);
                    TextView download_tv_name = (TextView) dialog_layout.findViewById(R.id.download_tv_name);
                    TextView download_tv_size = (TextView) dialog_layout.findViewById(R.id.download_tv_size);
                    TextView cancle_tv = (TextView) dialog_layout.findViewById(R.id.cancle_tv);
                    TextView download_tv = (TextView) dialog_layout.findViewById(R.id.download_tv);

                    // Previews the image that will be saved. The name and size shown below come
                    // from the response and from the size thread.
                    Glide.with(BusinessCardInfoActivity.this).load(certImgUrl).into(download_imv);
                    download_tv_name.setText(certificateName + ".jpg");
                    if (!TextUtils.isEmpty(imagesize)) {
                        download_tv_size.setText(imagesize + "");
                    }


                    // bottom_dialog is assigned below, before show(), so it is already set by the
                    // time either button can be tapped.
                    cancle_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottom_dialog.dismiss();
                        }
                    });

                    download_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottom_dialog.dismiss();
                            // Saving uses certImgUrl itself, not the bitmap already held in bmp.
                            DonwloadSaveImg.donwloadImg(BusinessCardInfoActivity.this, certImgUrl);
                        }
                    });
                    bottom_dialog = new ButtomDialogView(BusinessCardInfoActivity.this, dialog_layout, true, true, 350, 197);
                    bottom_dialog.show();

                }
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_card_info;
    }

    @Override
    protected void initData() {
        // Relies on certId having been stored by initView. It is read from the field when the
        // request is built.
        businessCard_info();
        certificateChainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessCardInfoActivity.this, ChainWebViewActivity.class);
                intent.putExtra("certId", certId);
                startActivity(intent);
            }
        });

        businessCardInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares with desCertId, a localized title, the card view and bmp, which may still
                // be null if the bitmap has not loaded.
                share_wx(desCertId, getString(R.string.share_mybusiness), businessCardInfoImv, bmp);

            }
        });

//        彩色证书点击
        businessCardInfoImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-screen viewer on imageData. The list is empty before the first
                // successful response.
                Bundle bundle = new Bundle();
                bundle.putInt("currentPostion", 0);
                bundle.putStringArrayList("imageData", imageData);
                PhotoDialog photoDialog = new PhotoDialog();
                photoDialog.setArguments(bundle);
                photoDialog.show(getSupportFragmentManager(), "");
            }
        });

    }

    /**
     * Hides the top menu panel and restores the more icon. Both panel actions call it before doing
     * their own work.
     */
    public void recovery() {
        businessInfoTopRl.setVisibility(View.GONE);
        titleRightimvMore.setVisibility(View.VISIBLE);
        titleRightimvDel.setVisibility(View.GONE);
    }


    /**
     * Sends a GET with certId and the inherited token, then fills every card view from the reply.
     */
    public void businessCard_info() {
        Map<String, String> params = new HashMap<>();
        params.put("certId", certId);
        // PostUtils delivers the body to Success and a message string to Error.
        PostUtils.getInstance().doget(this, CommonUrl.businessCard_info, token, params, new PostUtils.OnPostListener() {
            @Override
            public void Success(String goods) {
                try {
                    Log.e("businessCard_info", goods);
                    // Any exception thrown while parsing or filling views, such as a null data
                    // object, jumps to the catch below. It logs and shows a generic toast, and
                    // views already filled before the throw keep their new values.
                    BusinessCardInfoBean data_bean = GsonUtil.GsonToBean(goods, BusinessCardInfoBean.class);
                    BusinessCardInfoBean.DataBean data = data_bean.getData();
                    certificateName = data_bean.getData().getCertificateName();
                    thumbImgUrl = data.getThumbImgUrl();
                    certImgUrl = data.getCertImgUrl();
                    String certificateIssuingAuthorityName = data.getCertificateIssuingAuthorityName();
                    certificateHolderName = data.getCertificateHolderName();
                    data.getOrgName();
                    data.getCreateTime();
                    data.getCertificateIssuedDate();
                    data.getCertificateNumber();
                    data.getHash();
                    String certDataHash = data.getCertDataHash();
                    String certFileHash = data.getCertFileHash();
                    String transactionHash = data.getTransactionHash();
                    String transactionDate = data.getTransactionDate();
                    String certificatePhoneNumber = data.getCertificatePhoneNumber();
                    String orgAC = data.getOrgAC();
                    String holderRealName = data.getHolderRealName();
                    String extentionInfo = data.getExtentionInfo();
                    dataQrcode = data.getQrcode();
                    // extentionInfo is a JSON string nested in the reply and is parsed on its own.
                    // A null bean sends control to the else branch that hides every extension row.
                    ExtentionInfoBean extentionInfoBean = GsonUtil.GsonToBean(extentionInfo, ExtentionInfoBean.class);
                    String receiveIcon = data.getReceiveIcon();

                    // Without an icon URL, the layout's default image stays.
                    if (!TextUtils.isEmpty(receiveIcon)) {
                        GlideUtils.loadpic(BusinessCardInfoActivity.this, receiveIcon, R.mipmap.head_portrait, businessCardInfoIcon);
                    }
                    // Loads the same URL as a Bitmap, only to size the ImageView and keep the
                    // bitmap for sharing. This callback runs after the rest of this method has
                    // already returned.
                    Glide.with(context)
                            .asBitmap().load(certImgUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                    bmp = resource;
                                    int width = resource.getWidth();
                                    height = resource.getHeight();
                                    Log.e("onResourceReady", "width " + width);
                                    Log.e("onResourceReady", "height " + height);
                                    // A landscape image is fitted to the screen width minus 60 dp,
                                    // and its height follows from div(height, width, 4).
                                    if (width > height) {
                                        int getwidthPixels = AppUtil.getwidthPixels(BusinessCardInfoActivity.this);
                                        Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);

                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                                        lp.width = getwidthPixels - (AppUtil.dip2px(BusinessCardInfoActivity.this, 60));
                                        int getwidth = getwidthPixels - (AppUtil.dip2px(BusinessCardInfoActivity.this, 60));
                                        Log.e("onResourceReady", "getwidth" + getwidth);
                                        // For example, with a 1080 px screen at density 3,
                                        // getwidth is 1080 − 180 = 900. If div returns 0.625 for a
                                        // 1600×1000 image, lp.height becomes 562.
                                        lp.height = (int) (getwidth * div(height, width, 4));
                                        businessCardInfoImv.setLayoutParams(lp);
                                    } else {
                                        // Portrait and square images, where width is not greater
                                        // than height, get a fixed 300 dp height. Their width
                                        // comes from dividing that height by the same ratio.
                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) businessCardInfoImv.getLayoutParams();
                                        lp.height = AppUtil.dip2px(BusinessCardInfoActivity.this, 300);


                                        lp.width = (int) (lp.height / div(height, width, 4));

                                        businessCardInfoImv.setLayoutParams(lp);
                                    }
                                }
                            });
                    // Each successful response appends here, so the preview list grows if this
                    // method runs again.
                    imageData.add(certImgUrl);
                    // The visible image is loaded separately, with a placeholder, while the bitmap
                    // load above only resizes the view.
                    GlideUtils.loadpic(BusinessCardInfoActivity.this, certImgUrl, R.mipmap.glide_place, businessCardInfoImv);

//                    是否认证
                    if ("1".equals(orgAC)) {
                        // Only "1" and "0" change the badge. Any other value, including null,
                        // leaves the layout's default background.
                        businessCardInfoIscertifi.setBackgroundResource(R.mipmap.certified);
                    }
                    if ("0".equals(orgAC)) {
                        businessCardInfoIscertifi.setBackgroundResource(R.mipmap.not_certified);
                    }

//                 是否实名认证
                    if ("1".equals(holderRealName)) {
                        // Same rule as the certification badge: only "1" or "0" changes it.
                        businessCardInfoIsreal.setBackgroundResource(R.mipmap.real_name);
                    }
                    if ("0".equals(holderRealName)) {
                        businessCardInfoIsreal.setBackgroundResource(R.mipmap.not_real_name);
                    }

//                   姓名
                    businessCardInfoName.setText(certificateHolderName);


//                  公司名字
                    if (TextUtils.isEmpty(certificateIssuingAuthorityName)) {
                        // An empty name explicitly clears the text instead of keeping the layout's
                        // placeholder.
                        businessCardInfoCompanyname.setText("");
                    } else {
                        businessCardInfoCompanyname.setText(certificateIssuingAuthorityName);
                    }


//              联系电话
                    if (!TextUtils.isEmpty(certificatePhoneNumber)) {
                        // The phone row is inflated and appended to the contact container. Without
                        // a phone number, the whole phone section is hidden.
                        addTelView(certificatePhoneNumber, getString(R.string.contact_way_phone));
                    } else {
                        businessCardInfoTelLl.setVisibility(View.GONE);
                    }


                    //              职业信息
                    String job = "";
                    // The profession and department are joined with " | " when both are present.
                    // For example, "Engineer" and "R&D" give "Engineer | R&D", and only "R&D"
                    // gives "R&D". With neither, the job line is hidden.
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
//              工作邮箱
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzEmail())) {
                            // The email row is appended the same way as the phone row. An empty
                            // email hides the mailbox section.
                            addEmailView(extentionInfoBean.getKzEmail(), getString(R.string.work_email));
                        } else {
                            businessCardInfoMailboxLl.setVisibility(View.GONE);
                        }
                        //              地址
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzHygieneAddr())) {
                            // Address, website and WeChat each fill a fixed TextView, or hide
                            // their own section when the value is empty.
                            businessCardInfoAddress.setText(extentionInfoBean.getKzHygieneAddr());
                        } else {
                            businessCardInfoAddressLl.setVisibility(View.GONE);
                        }
                        //              网址
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzWebsite())) {
                            businessCardInfoWebsite.setText(extentionInfoBean.getKzWebsite());
                        } else {
                            businessCardInfoWebsiteLl.setVisibility(View.GONE);
                        }
                        //              微信
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzWechat())) {
                            businessCardInfoWechat.setText(extentionInfoBean.getKzWechat());
                        } else {
                            businessCardInfoWechatLl.setVisibility(View.GONE);
                        }
                    } else {
//                        无扩展信息时隐藏相关项
                        businessCardInfoJob.setVisibility(View.GONE);
                        // With no extension data, the job line and all four extension sections are
                        // hidden together.
                        businessCardInfoMailboxLl.setVisibility(View.GONE);
                        businessCardInfoAddressLl.setVisibility(View.GONE);
                        businessCardInfoWebsiteLl.setVisibility(View.GONE);
                        businessCardInfoWechatLl.setVisibility(View.GONE);
                    }
//                 底部交易信息
                    businessCardInfoIdentificationTv.setText(transactionHash);
                    // The transaction ID, time and the two hashes are shown exactly as received.
                    businessCardInfoStorageTimeTv.setText(transactionDate);
                    businessCardInfoDataHashTv.setText(certDataHash);
                    businessCardInfoFileHashTv.setText(certFileHash);

                    // Downloads the whole image on a plain thread only to measure its size in KB.
                    // Any failure is swallowed and leaves imagesize unset.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                byte[] imageByte = AppUtil.getImageFromURL(certImgUrl);
                                if (imageByte != null) {
                                    imagesize = AppUtil.bytes2kb(imageByte.length);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                    // The menu button appears only after every step above has succeeded, so the
                    // panel actions normally see filled data.
                    titleRightRlBlue.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("businessCard_info", "failed to show card", e);
                    showToast(getString(R.string.error));
                }
            }

            @Override
            public void Error(String error) {
                // A request failure only shows the message. The menu stays hidden and all views
                // keep their layout defaults.
                showToast(error);
            }
        }, "").isShowMsg(false);
    }

    /**
     * Inflates one phone row, sets the number and its label, and appends it to
     * businessCardInfoContactWayLl. Nothing removes earlier rows, so each call adds another.
     */
    public void addTelView(String phone, String tv) {
        LinearLayout telInfoLayout = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.businesscard_tel_layout, null);
        TextView businessCardInfo_phone = (TextView) telInfoLayout.findViewById(R.id.businessCardInfo_phone);
        TextView businessCardInfo_contact_way = (TextView) telInfoLayout.findViewById(R.id.businessCardInfo_contact_way);
        businessCardInfo_phone.setText(phone);
        businessCardInfo_contact_way.setText(tv);


        // The row was inflated without a parent, so full-width, wrap-height params are attached
        // before adding it.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        llp.setMargins(0, 0, 0, 0);
        telInfoLayout.setLayoutParams(llp);
        businessCardInfoContactWayLl.addView(telInfoLayout);
    }

    /**
     * Same pattern as addTelView, but for one email row appended to businessCardInfoMailWayLl.
     */
    public void addEmailView(String email, String tv) {
        LinearLayout emailInfoLayout = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.businesscard_mail_layout, null);
        TextView businessCardInfo_emailaccount = (TextView) emailInfoLayout.findViewById(R.id.businessCardInfo_emailaccount);
        TextView businessCardInfo_email_tv = (TextView) emailInfoLayout.findViewById(R.id.businessCardInfo_email_tv);
        businessCardInfo_emailaccount.setText(email);
        businessCardInfo_email_tv.setText(tv);


        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        llp.setMargins(0, 0, 0, 0);
        emailInfoLayout.setLayoutParams(llp);
        businessCardInfoMailWayLl.addView(emailInfoLayout);
    }

    /**
     * Moves lvHeader up by the full distance and ivHeader down by half of it. For example, 100 px
     * gives −100 and +50.
     */
    private void HeaderTranslate(float distance) {
        //设置列表上移
        lvHeader.setTranslationY(-distance);

        //设置背景图片上移
        ivHeader.setTranslationY(distance / 2);
    }

    /**
     * The title alpha is the scroll fraction of del scaled to 0–255. The division is done in float
     * before the int cast, so scrolly 75 and del 150 give 127. Callers keep scrolly between 0 and
     * del, or pass (1, 1) for 255.
     */
    private void TitleAlphaChange(int scrolly, float del) {
        //设置渐变
        int q = (int) (255 * (Math.abs(scrolly) / (Math.abs(del))));
        titleRl.getBackground().setAlpha(q);

    }
}
