/*
 * Shows the details of a certificate that passed verification, reading each value from the static
 * maps in Label rather than from the launching Intent. initView fills the text fields, then posts
 * the certificate image URL to a main-thread Handler, so banner runs on a later message-loop pass
 * and sizes the carousel once Glide has decoded the first image. The extra-info list stays
 * collapsed until the arrow is tapped, which adds one row per entry to successMoreLl. The chain
 * row opens ChainWebViewActivity with the certificate id.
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
import android.view.ViewGroup;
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
import com.vellazo.bean.CertificateBasicBean;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.view.Label;
import com.vellazo.view.ObservableScrollView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class VerificationResultsSuccessActivity extends BaseActivity {
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.lv_header)
    LinearLayout lvHeader;
    @BindView(R.id.blue_title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.certificate_chain_rl)
    RelativeLayout certificateChainRl;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.certificate_banner)
    BGABanner certificateBanner;
    @BindView(R.id.certificate_info_name_tv)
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
    @BindView(R.id.success_getmore_imv)
    ImageView successGetmoreImv;
    @BindView(R.id.success_more_ll)
    LinearLayout successMoreLl;
    @BindView(R.id.certificate_identification_tv)
    TextView certificateIdentificationTv;
    @BindView(R.id.certificate_storage_time_tv)
    TextView certificateStorageTimeTv;
    @BindView(R.id.certificate_data_hash_tv)
    TextView certificateDataHashTv;
    @BindView(R.id.certificate_file_hash_tv)
    TextView certificateFileHashTv;
    /**
     * Optional extra title/value pairs taken from Label.maps in initView and read again by the
     * expand click listener.
     */
    private List<CertificateBasicBean.DataBean.ExtInfoBean> extInfo;

    @Override
    protected int initLayout() {
        return R.layout.activity_verification_results_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The status bar is set up first; then the text fields are filled; the image load is deferred
     * through the handler; the two click listeners come last.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true).init();

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.verification_result));
        String fileFormat = Label.label.get("baseinfo_thumbImgUrl");
        String imageUrias = Label.label.get("baseinfo_certImgUrl");
        String certificateName = Label.label.get("baseinfo_certName");
        String certificateUserName = Label.label.get("baseinfo_certificateHolderName");
        String certificateMechanism = Label.label.get("baseinfo_orgName");
        String certificateNum = Label.label.get("baseinfo_certificateNumber");
        String certificateDate = Label.label.get("baseinfo_certificateIssueDate");
        String limitTime = Label.label.get("baseinfo_limitTime");
        String certificateIdentification = Label.label.get("baseinfo_certId");
        String certificateStorageTime = Label.label.get("baseinfo_createTime");
        String certificateDataHash = Label.label.get("baseinfo_datahash");
        String certificateFileHash = Label.label.get("baseinfo_filehash");
        // Final because the anonymous chain-row listener captures it.
        final String baseinfo_getcertId = Label.label.get("baseinfo_getcertId");
        extInfo = Label.maps.get("extInfo");

        // The expand arrow only becomes visible when there is at least one extra entry, so its
        // listener never runs over a null or empty list.
        if (extInfo != null && extInfo.size() > 0) {
            successGetmoreImv.setVisibility(View.VISIBLE);
        }

        successCertificateNameTv.setText(certificateName);
        certificateUserNameTv.setText(certificateUserName);
        certificateMechanismTv.setText(certificateMechanism);
        certificateNumTv.setText(certificateNum);
        certificateDateTv.setText(certificateDate);

        // An empty or null limitTime shows the R.string.limitTime resource text instead.
        if (!TextUtils.isEmpty(limitTime)) {
            certificateExpiryDateTv.setText(limitTime);
        } else {
            certificateExpiryDateTv.setText(getString(R.string.limitTime));
        }

        certificateIdentificationTv.setText(certificateIdentification);
        certificateStorageTimeTv.setText(certificateStorageTime);
        certificateDataHashTv.setText(certificateDataHash);
        certificateFileHashTv.setText(certificateFileHash);
        if (!TextUtils.isEmpty(imageUrias)) {
            // PDF certificates are shown through their thumbnail images
            if (imageUrias.contains(".pdf")) {
                // what = 1 is the only code handleMessage acts on; the URL string travels in obj.
                Message message = new Message();
                message.what = 1;
                message.obj = fileFormat;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 1;
                message.obj = imageUrias;
                handler.sendMessage(message);
            }
        }

        successGetmoreImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the arrow removes the only trigger, so the extra rows are appended once
                // and not duplicated by repeated taps.
                successGetmoreImv.setVisibility(View.GONE);
                for (CertificateBasicBean.DataBean.ExtInfoBean extInfoBean : extInfo) {
                    String title = extInfoBean.getTitle();
                    String val = extInfoBean.getVal();
                    addMoreView(title, val);
                }
            }
        });

        certificateChainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationResultsSuccessActivity.this, ChainWebViewActivity.class);
                intent.putExtra("certId", baseinfo_getcertId);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initData() {
        getResources().getDimension(R.dimen.title_height);
        getResources().getDimension(R.dimen.head_height1);
    }

    /**
     * Inflated with a null parent, so the row's own root layout params are dropped and full-width,
     * wrap-content params are set here before adding. Rows stack in successMoreLl in call order.
     */
    public void addMoreView(String title, String val) {
        LayoutInflater layoutInflater =
                LayoutInflater.from(VerificationResultsSuccessActivity.this);
        LinearLayout fundsItem = (LinearLayout) layoutInflater
                .inflate(R.layout.certificate_info_item, null);
        TextView certificate_name_tv = (TextView) fundsItem.findViewById(R.id.certificate_name_tv);
        TextView certificate_value_tv = (TextView) fundsItem.findViewById(R.id.certificate_value_tv);
        certificate_name_tv.setText(title);
        certificate_value_tv.setText(val);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        fundsItem.setLayoutParams(params);
        successMoreLl.addView(fundsItem);
    }

    /**
     * Handler created without a Looper, so it posts to the thread that builds the activity. Null
     * or empty URLs are ignored and any exception thrown by banner is swallowed, leaving the
     * banner with its layout defaults.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String fileFormat = (String) msg.obj;
                if (!TextUtils.isEmpty(fileFormat)) {
                    try {
                        banner(fileFormat);
                    } catch (Exception e) {

                    }
                }
            }
        }
    };
    /**
     * Last decoded image height, written inside the Glide callback.
     */
    private int height;

    /**
     * info is a comma-separated list of image URLs; each becomes one banner page with an empty
     * caption. For example "a.jpg,b.jpg" yields two pages, imgs [a.jpg, b.jpg] and imgsTitle ["",
     * ""]. Trailing empty pieces are dropped by split.
     */
    public void banner(String info) {
        List<String> imgs = new ArrayList<>();
        List<String> imgsTitle = new ArrayList<>();
        String[] split = info.split(",");
        for (int i = 0; i < split.length; i++) {
            imgs.add(split[i]);
            imgsTitle.add("");
            Log.e("split[i]", split[i] + "@$");
        }
        // Size the banner from the first image's aspect ratio
        Glide.with(context)
                .asBitmap().load(split[0]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                height = resource.getHeight();
                Log.e("onResourceReady", "width " + width);
                Log.e("onResourceReady", "height " + height);

                // Wider-than-tall images get the screen width minus 60dp and a height scaled from
                // div(height, width, 4). Square or tall images get a fixed 300dp height and a
                // width derived from the same ratio. Both cases use a 24dp top margin.
                if (width > height) {
                    int getwidthPixels = AppUtil.getwidthPixels(VerificationResultsSuccessActivity.this);
                    Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) certificateBanner.getLayoutParams();
                    params.width = getwidthPixels - AppUtil.
                            dip2px(VerificationResultsSuccessActivity.this, 60);
                    int getwidth = getwidthPixels - AppUtil.dip2px(VerificationResultsSuccessActivity.this, 60);
                    Log.e("onResourceReady", "getwidth" + getwidth);
                    params.height = (int) (getwidth * div(height, width, 4));
                    Log.e("onResourceReady", "params.height " + params.height);
                    params.setMargins(0, AppUtil.dip2px(VerificationResultsSuccessActivity.this, 24), 0, 0);
                    certificateBanner.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) certificateBanner.getLayoutParams();
                    params.height = AppUtil.dip2px(VerificationResultsSuccessActivity.this, 300);
                    params.width = (int) (params.height / div(height, width, 4));
                    params.setMargins(0, AppUtil.dip2px(VerificationResultsSuccessActivity.this, 24), 0, 0);
                    certificateBanner.setLayoutParams(params);
                }
            }
        });
        // Data and adapter are set right away, before the Glide callback resizes the view, so the
        // pages load while the size is still the layout's default.
        certificateBanner.setData(imgs, imgsTitle);
        certificateBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // FIT_XY stretches each page to fill the item view, relying on the container size
                // set above to match the image shape.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtils.loadpic(VerificationResultsSuccessActivity.this, model, R.mipmap.glide_place, itemView);
            }
        });
    }

    /**
     * Moves the header block up by y while the image moves down by half of y, so with y = 100 the
     * header shifts -100 and the image +50.
     */
    private void HeaderTranslate(float y) {
        lvHeader.setTranslationY(-y);
        ivHeader.setTranslationY(y / 2);
    }

    /**
     * Divides int by float, so the ratio is fractional: y = 50 with height = 100 gives 0.5 × 255 =
     * 127.5, truncated to alpha 127.
     */
    private void TitleAlphaChange(int y, float height) {
        int alpha = (int) (Math.abs(y) / Math.abs(height) * 255);
        titleRl.getBackground().setAlpha(alpha);
    }
}
