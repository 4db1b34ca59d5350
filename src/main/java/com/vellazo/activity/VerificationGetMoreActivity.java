/*
 * Shows the result of a certificate verification, drawn from three sources: certificate details
 * read from the shared Label.label values under baseinfo_ keys, the phone, ID and photo values
 * passed in the intent, and a banner of certificate images. initView fills the texts, hides each
 * optional row whose intent value is empty, and posts the image URL to handler. handler calls
 * banner on a later message, and banner builds the pages and resizes the banner once Glide has
 * loaded the first image. Tapping the photo row opens a dialog with the photo.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.view.CenterDialogView;
import com.vellazo.view.Label;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 将所有的返回的信息展示在页面中
 * 利用 label 中存放的信息展示到对应的key中
 *
 */

public class VerificationGetMoreActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.success_certificate_name_tv)
    TextView successCertificateNameTv;
    @BindView(R.id.certificate_user_name_tv)
    TextView certificateUserNameTv;
    @BindView(R.id.certificate_mechanism_tv1)
    TextView certificateMechanismTv;
    @BindView(R.id.certificate_num_tv)
    TextView certificateNumTv;
    @BindView(R.id.certificate_date_tv)
    TextView certificateDateTv;
    @BindView(R.id.certificate_expiry_date_tv)
    TextView certificateExpiryDateTv;
    @BindView(R.id.certificate_identification_tv)
    TextView certificateIdentificationTv;
    @BindView(R.id.certificate_storage_time_tv)
    TextView certificateStorageTimeTv;
    @BindView(R.id.certificate_data_hash_tv)
    TextView certificateDataHashTv;
    @BindView(R.id.certificate_file_hash_tv)
    TextView certificateFileHashTv;
    @BindView(R.id.certificate_phone_tv1)
    TextView certificatePhoneTv1;
    @BindView(R.id.certificate_phone_ll)
    LinearLayout certificatePhoneLl;
    @BindView(R.id.certificate_idinfo_tv1)
    TextView certificateIdinfoTv1;
    @BindView(R.id.certificate_idinfo_ll)
    LinearLayout certificateIdinfoLl;
    @BindView(R.id.certificate_faceinfo_tv1)
    TextView certificateFaceinfoTv1;
    @BindView(R.id.certificate_faceinfo_ll)
    LinearLayout certificateFaceinfoLl;
    @BindView(R.id.success_more_ll)
    LinearLayout successMoreLl;
    @BindView(R.id.success_getmore_imv)
    TextView successGetmoreImv;
    @BindView(R.id.certificate_banner)
    BGABanner certificateBanner;
    /**
     * dialog_layout and center_dialog hold the most recently opened photo dialog; height keeps the
     * pixel height of the first banner image after it loads.
     */
    private View dialog_layout;
    private CenterDialogView center_dialog;
    private int height;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.blue_bar)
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

        // Each of the three extras is null if absent, which TextUtils.isEmpty treats the same as
        // an empty string.
        Intent intent = getIntent();
        //核验出证书对应的电话
        final String certificatePhoneNumber = intent.getStringExtra("certificatePhoneNumber");
        //核验处证书对应的身份证号码
        final String certificateHolderInfo = intent.getStringExtra("certificateHolderInfo");
        //根据自己传的参数，在页面进行展示
        final String photo = intent.getStringExtra("photo");

        // Values come from Label.label by their baseinfo_ keys and are shown as they are, with no
        // formatting.
        final String certImgUrl = Label.label.get("baseinfo_certImgUrl");    //证书图片地址，多个用逗号分隔开
        final String thumbImgUrl = Label.label.get("baseinfo_thumbImgUrl");    //证书为pdf时使用的缩略图地址
        final String certName = Label.label.get("baseinfo_certName");    //证书名称
        final String certificateHolderName = Label.label.get("baseinfo_certificateHolderName");    //证书持有者姓名
        final String orgName = Label.label.get("baseinfo_orgName");    //机构名称
        final String certificateNumber = Label.label.get("baseinfo_certificateNumber");    //证书编码
        final String certificateIssueDate = Label.label.get("baseinfo_certificateIssueDate");    //证书发行时间
        final String limitTime = Label.label.get("baseinfo_limitTime");    //证书有效期
        final String certificateIdentification = Label.label.get("baseinfo_certId");    //证书唯一标识
        final String certificateStorageTime = Label.label.get("baseinfo_createTime");    //证书存储时间
        final String certificateDataHash = Label.label.get("baseinfo_datahash");    //证书信息hash
        final String certificateFileHash = Label.label.get("baseinfo_filehash");    //证书附件hash

        successCertificateNameTv.setText(certName);
        certificateUserNameTv.setText(certificateHolderName);
        certificateMechanismTv.setText(orgName);
        certificateNumTv.setText(certificateNumber);
        certificateDateTv.setText(certificateIssueDate);
        // An empty or null limitTime shows the R.string.limitTime text instead of a blank.
        if (TextUtils.isEmpty(limitTime)) {
            certificateExpiryDateTv.setText(getString(R.string.limitTime));
        } else {
            certificateExpiryDateTv.setText(limitTime);
        }
        certificateIdentificationTv.setText(certificateIdentification);
        certificateStorageTimeTv.setText(certificateStorageTime);
        certificateDataHashTv.setText(certificateDataHash);
        certificateFileHashTv.setText(certificateFileHash);

        // Each optional row is hidden when its value is empty. Only the photo row gets a click
        // action, since its value is loaded as an image rather than shown as text.
        if (TextUtils.isEmpty(certificatePhoneNumber)) {
            certificatePhoneLl.setVisibility(View.GONE);
        } else {
            certificatePhoneTv1.setText(certificatePhoneNumber);
        }
        if (TextUtils.isEmpty(certificateHolderInfo)) {
            certificateIdinfoLl.setVisibility(View.GONE);
        } else {
            certificateIdinfoTv1.setText(certificateHolderInfo);
        }
        if (TextUtils.isEmpty(photo)) {
            certificateFaceinfoLl.setVisibility(View.GONE);
        } else {
            certificateFaceinfoTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog view is inflated on every tap, so each tap shows a fresh dialog
                    // and the fields point to the latest one.
                    dialog_layout = LayoutInflater.from(VerificationGetMoreActivity.this).inflate(R.layout.imagephoto_dialog_layout, null);
                    ImageView bigImage = dialog_layout.findViewById(R.id.bigimage_dialoa);
                    Glide.with(VerificationGetMoreActivity.this).load(photo).into(bigImage);
                    // 创建对话框（自定义样式）
                    center_dialog = new CenterDialogView(VerificationGetMoreActivity.this, dialog_layout, true, true, 300, 300);
                    center_dialog.show();
                }
            });
        }

        // A URL containing ".pdf" anywhere is replaced by thumbImgUrl for the banner. For example,
        // "x/a.pdf" sends thumbImgUrl, while "x/a.jpg,x/b.jpg" sends both image URLs as one
        // string.
        if (!TextUtils.isEmpty(certImgUrl)) {
            if (certImgUrl.contains(".pdf")) {
                // what is set to 1 because handler acts on that value alone.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = thumbImgUrl;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = certImgUrl;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Created as a field, so it belongs to the thread that constructs the activity and runs banner
     * in a later message of that thread's queue. Empty URL strings are ignored, and any exception
     * from banner is caught and dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String imgUrls = (String) msg.obj;
                if (!TextUtils.isEmpty(imgUrls)) {
                    try {
                        banner(imgUrls);
                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    /**
     * Splits urlStr on commas and makes one banner page per piece with an empty description.
     * String.split drops trailing empty pieces, so "a,b," yields two pages. Only the first URL
     * sets the banner size.
     */
    public void banner(String urlStr) {
        List<String> images = new ArrayList<>();
        List<String> desc = new ArrayList<>();
        String split[] = urlStr.split(",");
        for (int i = 0; i < split.length; i++) {
            images.add(split[i]);
            desc.add("");
            Log.e("split[i]", split[i] + "@$");
        }
        // The size is applied when Glide delivers the bitmap, which can be after setData and
        // setAdapter below have run.
        Glide.with(context).asBitmap().load(split[0]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                height = resource.getHeight();
                Log.e("onResourceReady", "width " + width);
                Log.e("onResourceReady", "height " + height);
                int getwidth = AppUtil.getwidthPixels(VerificationGetMoreActivity.this);
                Log.e("onResourceReady", "getwidthPixels " + getwidth);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) certificateBanner.getLayoutParams();
                // The layout width is the full screen width, but the height uses that width less
                // AppUtil.dip2px of 30, times the image's height-to-width ratio from div with
                // scale 4. For example, if the reduced width is 990 and div gives 0.75 for an 800
                // by 600 image, the height is 742 after the cast drops the fraction.
                linearParams.width = getwidth;
                getwidth = getwidth - AppUtil.dip2px(VerificationGetMoreActivity.this, 30);
                Log.e("onResourceReady", "getwidth" + getwidth);
                double ss = getwidth * div(height, width, 4);
                linearParams.height = (int) ss;
                Log.e("onResourceReady", "params.height " + linearParams.height);
                // These margins are raw pixel values, not converted from dp.
                linearParams.setMargins(15, 10, 15, 0);//4个参数按顺序分别是左上右下
                certificateBanner.setLayoutParams(linearParams);
            }
        });
        certificateBanner.setData(images, desc);// 图片数据
        certificateBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // FIT_XY stretches each image to fill the page, which is sized from the first
                // image's ratio.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtils.loadpic(VerificationGetMoreActivity.this, model, R.mipmap.glide_place, itemView);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        // This layout must hold every bound id, including the BGABanner.
        return R.layout.activity_verification_get_more;
    }

}
