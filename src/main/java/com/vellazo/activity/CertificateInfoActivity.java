/*
 * Shows one certificate or coupon record, fetched from the server by id, and offers actions on it:
 * expanding extra fields, opening its chain record, showing its QR code, sharing, downloading its
 * image or PDF, and deleting it. initView reads the intent extras and wires every click listener;
 * initData then calls certificate_info, which fills the fields and text views from the response.
 * certificate_info then posts message 1 to handler so that banner() splits the image URL string,
 * sizes the banner from the first image and shows every image. Background threads fill imagesize
 * and imagesize1, which the download dialogs read later. The title bar swaps between a "more" icon
 * and a close icon, and recovery() restores it.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertificateInfoBean;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.DonwloadSaveImg;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.ButtomDialogView;
import com.vellazo.view.CenterDialogView;
import com.vellazo.view.PhotoDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 证照信息
 */
public class CertificateInfoActivity extends BaseActivity {
    @BindView(R.id.certificate_banner)
    BGABanner certificateBanner;
    @BindView(R.id.certificate_expiry_date_tv)
    TextView certificateExpiryDateTv;// 证照有效期至
    @BindView(R.id.certificate_identification_tv)
    TextView certificateIdentificationTv;// 数字身份标识
    @BindView(R.id.certificate_storage_time_tv)
    TextView certificateStorageTimeTv;// 上链时间
    @BindView(R.id.certificate_data_hash_tv)
    TextView certificateDataHashTv;// 整体证照数据HASH
    @BindView(R.id.certificate_file_hash_tv)
    TextView certificateFileHashTv;// 证照图片HASH
    @BindView(R.id.certificate_chain_rl)
    RelativeLayout certificateChainRl;//查看证照上链存证数据
    @BindView(R.id.success_getmore_imv)
    ImageView successGetmoreImv;// 展开按钮
    @BindView(R.id.success_more_ll)
    LinearLayout successMoreLl;//展开布局
    @BindView(R.id.title_right_imv_more)
    ImageView titleRightImvMore;// 更多
    @BindView(R.id.title_right_imv_del)
    ImageView titleRightImvDel;// 删除
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    @BindView(R.id.certificate_info_top1_rl)
    RelativeLayout certificateInfoTop1Rl;
    @BindView(R.id.certificate_info_top_rl)
    RelativeLayout certificateInfoDialogRl;
    @BindView(R.id.certificate_info_dialog_down_ll)
    LinearLayout certificateInfoDialogDownLl;
    @BindView(R.id.certificate_info_dialog_down1_ll)
    LinearLayout certificateInfoDialogDown1Ll;
    @BindView(R.id.certificate_info_dialog_delete_ll)
    LinearLayout certificateInfoDialogDeleteLl;
    @BindView(R.id.certificate_info_dialog_qr_ll)
    LinearLayout certificateInfoDialogQrLl;
    @BindView(R.id.certificate_info_dialog_share_ll)
    LinearLayout certificateInfoDialogShareLl;
    @BindView(R.id.certificate_info_name_tv)
    TextView certificateInfoNameTv;
    @BindView(R.id.certificate_info_ll)
    LinearLayout certificateInfoLl;
    @BindView(R.id.coupon_info_name_tv)
    TextView couponInfoNameTv;
    @BindView(R.id.coupon_info_ll)
    LinearLayout couponInfoLl;
    @BindView(R.id.certificate_user_name_tv)
    TextView certificateUserNameTv;// 证照持有人姓名
    @BindView(R.id.certificate_num_tv)
    TextView certificateNumTv;// 证照编号
    @BindView(R.id.certificate_mechanism_tv1)
    TextView certificateMechanismTv1;// 证照发证英文简称
    @BindView(R.id.certificate_date_tv)
    TextView certificateDateTv;// 证照签发日期
    @BindView(R.id.exchange_coupon_btn)
    Button exchangeBtn;//兑换按钮
    @BindView(R.id.coupon_serial_tv)
    TextView couponSerialTv;//兑换券编号
    @BindView(R.id.coupon_mechanism_tv1)
    TextView couponMechanismTv1;// 兑换券发证机构全称
    @BindView(R.id.certificate_of_deposit_information)
    RelativeLayout certificateOfDepositInformation;// 存证结果
    @BindView(R.id.certificate_date_tv1)
    TextView certificateDateTv1;//上传日期
    /**
     * Comes first from the intent and is then replaced by the server's value in certificate_info;
     * the share action passes it to share_wx.
     */
    private String desCertId;
    /**
     * Intent extra that identifies the record: sent as the certId query parameter, as the "id" of
     * the delete request, and to ChainWebViewActivity.
     */
    private String certId;
    /**
     * QR content from the server. When it is empty the record counts as still uploading, so the
     * "more" menu shows the reduced panel certificateInfoTop1Rl and the deposit block is hidden.
     */
    private String dataQrcode;
    /**
     * Stays null until the response arrives; certificate_info makes the expand button visible only
     * when this list is non-empty.
     */
    private List<CertificateInfoBean.DataBean.ExtInfoBean> extInfo;//展开面数据
    private String thumbImgUrl;// 证照缩略图地址 网络图片地址
    private String certImgUrl;// 证照图片地址 网络图片地址
    /**
     * Set on a background thread from the thumbnail's byte count. If the download dialog opens
     * before that thread finishes, this is still null and the size text is left as it is.
     */
    private String imagesize;// 缩略图大小
    private String certificateName;//证照名称
    private String certificateHolderName;//证照持有人名字
    private ButtomDialogView bottom_dialog;
    /**
     * Holds the dialog shown most recently; the cancel and download listeners dismiss it through
     * this field, so it must be assigned before show().
     */
    private CenterDialogView center_dialog;
    /**
     * Inflated anew for each QR or download dialog, so views from an earlier dialog are never
     * reused.
     */
    private RelativeLayout dialog_layout;
    private Uri imageUri;
    /**
     * Not read anywhere in this class.
     */
    private int official;
    /**
     * Every banner() call appends to this list in split order; a banner position indexes it
     * directly, and PhotoDialog receives the whole list.
     */
    private ArrayList<String> imageData = new ArrayList<>();//banner图片地址
    /**
     * Filled on a background thread with one entry per URL whose bytes were fetched. It can
     * therefore be shorter than imageData, or still empty when a dialog reads it.
     */
    private ArrayList<String> imagesize1 = new ArrayList<>();//图片大小
    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * Looper. Message 1 carries the comma-separated image URL string for banner(). Message 2
     * carries one URL to download; the timer sends it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String thumbImgUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(thumbImgUrl)) {
                        try {
                            // Any exception from banner() is swallowed, and the banner is left
                            // without data.
                            banner(thumbImgUrl);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 2:
                    String imageData = (String) msg.obj;
                    Log.e("imageData-2", imageData);
                    // The URL comes from the timer task that the two-image download sets up.
                    if (!TextUtils.isEmpty(imageData)) {
                        DonwloadSaveImg.donwloadImg(CertificateInfoActivity.this, imageData);
                    }
                    break;
            }
        }
    };
    /**
     * Runs the delayed second download on its own thread; onDestroy cancels it so a pending task
     * does not fire after the activity is gone.
     */
    private Timer t = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        // Layout id that BaseActivity inflates for this screen.
        return R.layout.activity_certificate_info;
    }

    @Override
    protected void initView() {
        // Grey status bar with light icons, and the content fits below the system bars.
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        certId = intent.getStringExtra("certId");
        desCertId = intent.getStringExtra("desCertId");
        // Defaults to 0 when the extra is absent. Only the value 5 switches the screen to coupon
        // mode.
        int scope = intent.getIntExtra("scope", 0);
        // Coupon mode shows the coupon section and the exchange button and hides the certificate
        // section. Any other scope keeps the certificate title, which certificate_info may later
        // replace based on the type code.
        if (scope == 5) {
            titleNameBlue.setText(getResources().getString(R.string.coupon_info));
            couponInfoLl.setVisibility(View.VISIBLE);
            certificateInfoLl.setVisibility(View.GONE);
            exchangeBtn.setVisibility(View.VISIBLE);
        } else {
            titleNameBlue.setText(getResources().getString(R.string.certificate_info));
        }


        //展开面
        successGetmoreImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button on the first tap keeps the extra rows from being added a
                // second time.
                successGetmoreImv.setVisibility(View.GONE);
                // Adds one row per entry, in list order, under successMoreLl.
                for (CertificateInfoBean.DataBean.ExtInfoBean xinmHappenBean : extInfo) {
                    String title = xinmHappenBean.getTitle();//名称
                    String val = xinmHappenBean.getVal();//内容
                    addMoreView(title, val);
                }
            }
        });
        //查看证照上链存证数据
        certificateChainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain record page gets only the record's certId.
                Intent intent = new Intent(CertificateInfoActivity.this, ChainWebViewActivity.class);
                intent.putExtra("certId", certId);
                startActivity(intent);
            }
        });

        //右侧更多
        titleRightImvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty QR code selects the reduced menu panel, and a present one selects the
                // full panel. Either way the more icon is swapped for the close icon, whose
                // listener calls recovery().
                if (TextUtils.isEmpty(dataQrcode)) {
                    certificateInfoTop1Rl.setVisibility(View.VISIBLE);
                } else {
                    certificateInfoDialogRl.setVisibility(View.VISIBLE);
                }

                titleRightImvMore.setVisibility(View.GONE);
                titleRightImvDel.setVisibility(View.VISIBLE);
            }
        });

        //右侧删除
        titleRightImvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whichever menu panel is open and restores the more icon.
                recovery();
            }
        });

        //删除
        certificateInfoDialogDeleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete request; the activity finishes only if the response parses.
                delete_certifi();
            }
        });

        //分享
        certificateInfoDialogShareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu action first closes the menu through recovery() before doing its work.
                recovery();
                if (!TextUtils.isEmpty(certificateHolderName)) {
                    certificateHolderName = certificateHolderName;
                }
                // sharebmp is set only when Glide has delivered the first banner image, so it is
                // null if share is tapped before then.
                share_wx(desCertId, certificateName, certificateBanner, sharebmp);
            }
        });

        //二维码
        certificateInfoDialogQrLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recovery();
                // makeqr draws dataQrcode into the dialog's ImageView, which is shown in a 204 by
                // 204 centre dialog.
                dialog_layout = (RelativeLayout) LayoutInflater.from(CertificateInfoActivity.this).inflate(R.layout.imagephoto_dialog_layout, null);
                ImageView bigimage = (ImageView) dialog_layout.findViewById(R.id.bigimage_dialoa);
                makeqr(dataQrcode, bigimage);
                center_dialog = new CenterDialogView(CertificateInfoActivity.this, dialog_layout, true, true, 204, 204);
                center_dialog.show();
            }
        });
        //下载图片
        certificateInfoDialogDownLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recovery();
                // The download continues only if WRITE_EXTERNAL is true after writePermission()
                // and certImgUrl is non-empty; otherwise the tap does nothing more.
                writePermission();
                if (!WRITE_EXTERNAL || TextUtils.isEmpty(certImgUrl)) {
                    return;
                }

                dialog_layout = (RelativeLayout) LayoutInflater.from(CertificateInfoActivity.this).inflate(R.layout.download_dialog_layout, null);
                ImageView download_imv = (ImageView) dialog_layout.findViewById(R.id.download_imv);
                TextView download_tv_name = (TextView) dialog_layout.findViewById(R.id.download_tv_name);
                TextView download_tv_size = (TextView) dialog_layout.findViewById(R.id.download_tv_size);
                TextView cancle_tv = (TextView) dialog_layout.findViewById(R.id.cancle_tv);
                TextView download_tv = (TextView) dialog_layout.findViewById(R.id.download_tv);
                if (!TextUtils.isEmpty(certificateName)) {
                    // Names longer than 19 characters keep their first 19 plus "...", so a
                    // 25-character name becomes 22 characters. The field itself is overwritten, so
                    // later dialogs and sharing use the shortened name.
                    if (certificateName.length() > 19) {
                        certificateName = certificateName.substring(0, 19) + "...";
                    }
                }
                // A URL counts as a PDF when it contains ".pdf" anywhere. A PDF gets a fixed PDF
                // icon and a .pdf name, and any other URL gets its image preview and a .jpg name.
                if (certImgUrl.contains(".pdf")) {
                    Glide.with(CertificateInfoActivity.this).load(R.mipmap.pdf_icon).into(download_imv);
                    download_tv_name.setText(certificateName + ".pdf");
                } else {
                    GlideUtils.loadpic(CertificateInfoActivity.this,certImgUrl, R.mipmap.glide_place, download_imv);
                    download_tv_name.setText(certificateName + ".jpg");
                }


                // The size text is set only once the background thread in certificate_info has
                // measured the thumbnail.
                if (!TextUtils.isEmpty(imagesize)) {
                    download_tv_size.setText(imagesize + "");
                }
                cancle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center_dialog.dismiss();
                    }
                });
                download_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center_dialog.dismiss();
                        // A PDF is saved under pdfpath() with a name built from
                        // System.currentTimeMillis(), so repeated downloads get distinct file
                        // names; images go through DonwloadSaveImg.
                        if (certImgUrl.contains(".pdf")) {
                            String path = pdfpath();
                            String name = System.currentTimeMillis() + ".pdf";
                            downloadFile(certImgUrl, path, name, "download");
                        } else {
                            DonwloadSaveImg.donwloadImg(CertificateInfoActivity.this, certImgUrl);
                        }

                    }
                });
                // A dialog sized 320 by 182 holds a single preview row.
                center_dialog = new CenterDialogView(CertificateInfoActivity.this, dialog_layout, true, true, 320, 182);
                center_dialog.show();
            }
        });
        //多张照片时用
        certificateInfoDialogDown1Ll.setOnClickListener(new View.OnClickListener() {
            // Variant for records with several images. When there are exactly two it lists both,
            // and otherwise it falls back to a single thumbnail row.
            @Override
            public void onClick(View v) {
                recovery();
                writePermission();
                if (!WRITE_EXTERNAL || TextUtils.isEmpty(certImgUrl)) {
                    return;
                }
                dialog_layout = (RelativeLayout) LayoutInflater.from(CertificateInfoActivity.this).inflate(R.layout.download_dialog_layout, null);
                RelativeLayout download_rl1 = (RelativeLayout) dialog_layout.findViewById(R.id.download_rl1);
                ImageView download_imv = (ImageView) dialog_layout.findViewById(R.id.download_imv);
                TextView download_tv_name = (TextView) dialog_layout.findViewById(R.id.download_tv_name);
                TextView download_tv_size = (TextView) dialog_layout.findViewById(R.id.download_tv_size);

                ImageView download_imv1 = (ImageView) dialog_layout.findViewById(R.id.download_imv1);
                TextView download_tv_name1 = (TextView) dialog_layout.findViewById(R.id.download_tv_name1);
                TextView download_tv_size1 = (TextView) dialog_layout.findViewById(R.id.download_tv_size1);

                TextView cancle_tv = (TextView) dialog_layout.findViewById(R.id.cancle_tv);
                TextView download_tv = (TextView) dialog_layout.findViewById(R.id.download_tv);
                if (!TextUtils.isEmpty(certificateName)) {
                    if (certificateName.length() > 19) {
                        certificateName = certificateName.substring(0, 19) + "...";
                    }
                }
                // Any exception here, for example when imagesize1 does not yet hold two entries,
                // is swallowed, which leaves a partly filled dialog.
                if (imageData.size() == 2) {

                    try {
                        download_rl1.setVisibility(View.VISIBLE);
                        GlideUtils.loadpic(CertificateInfoActivity.this,imageData.get(0), R.mipmap.glide_place, download_imv);
                        download_tv_name.setText(certificateName + ".jpg");
                        download_tv_size.setText(imagesize1.get(0) + "");
                        GlideUtils.loadpic(CertificateInfoActivity.this,imageData.get(1), R.mipmap.glide_place, download_imv1);
                        download_tv_name1.setText(certificateName + ".jpg");
                        download_tv_size1.setText(imagesize1.get(1) + "");
                    } catch (Exception e) {

                    }

                } else {
                    // In the single-image case the preview is the thumbnail, but the download
                    // button still fetches certImgUrl.
                    Glide.with(CertificateInfoActivity.this).load(thumbImgUrl).into(download_imv);
                    download_tv_name.setText(certificateName + ".jpg");
                    if (!TextUtils.isEmpty(imagesize)) {
                        download_tv_size.setText(imagesize + "");
                    }
                }

                cancle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center_dialog.dismiss();
                    }
                });
                download_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center_dialog.dismiss();
                        // With two images the first download starts at once. The second is posted
                        // to handler as message 2 after 2000 ms, so it also starts on the main
                        // thread.
                        if (imageData.size() == 2) {
                            try {
                                Log.e("imageData", imageData.get(0));
                                DonwloadSaveImg.donwloadImg(CertificateInfoActivity.this, imageData.get(0));
                                t.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Log.e("imageData-1", imageData.get(1));
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = imageData.get(1);
                                        handler.sendMessage(message);
                                    }
                                }, 2000);
                            } catch (Exception e) {
                            }

                        } else {
                            DonwloadSaveImg.donwloadImg(CertificateInfoActivity.this, certImgUrl);
                        }


                    }
                });
                // A taller 222-pixel dialog leaves room for the second preview row.
                center_dialog = new CenterDialogView(CertificateInfoActivity.this, dialog_layout, true, true, 320, 222);
                center_dialog.show();
            }
        });


        // Tapping a banner page opens PhotoDialog at that position with the full imageData list.
        certificateBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("currentPostion", position);
                bundle.putStringArrayList("imageData", imageData);
                PhotoDialog bottomSheetDialog = new PhotoDialog();
                bottomSheetDialog.setArguments(bundle);
                bottomSheetDialog.show(getSupportFragmentManager(), "");
            }
        });

    }

    @Override
    protected void initData() {
        // Loads the record. The exchange button only shows a notice that coupons are not active
        // yet.
        certificate_info();
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("积分券尚未生效，敬请期待");
            }
        });
    }


    // 动态添加view
    public void addMoreView(String name, String value) {
        // Inflates one label/value row, gives it full width and a 20dp top margin, and appends it
        // to the expandable container.
        View inflate = LayoutInflater.from(this).inflate(R.layout.certificate_info_item, null);
        TextView certificate_name_tv = (TextView) inflate.findViewById(R.id.certificate_name_tv);
        TextView certificate_value_tv = (TextView) inflate.findViewById(R.id.certificate_value_tv);
        certificate_name_tv.setText(name);
        certificate_value_tv.setText(value);


        int oneDevide = AppUtil.dip2px(this, 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, oneDevide, 0, 0);
        inflate.setLayoutParams(lp);
        successMoreLl.addView(inflate);
    }


    /**
     * Hides both menu panels and swaps the close icon back to the more icon. Every menu action
     * calls this first.
     */
    public void recovery() {
        certificateInfoDialogRl.setVisibility(View.GONE);
        certificateInfoTop1Rl.setVisibility(View.GONE);
        titleRightImvMore.setVisibility(View.VISIBLE);
        titleRightImvDel.setVisibility(View.GONE);
    }

    /**
     * Sends a GET for certId with the session token. On success it parses the response, stores the
     * shared fields (name, URLs, QR code, desCertId, extInfo), fills every text view and then
     * triggers banner(). On error it shows the message as a toast.
     */
    public void certificate_info() {
        Map<String, String> map = new HashMap();
        map.put("certId", certId);
        PostUtils.getInstance().doget(this, CommonUrl.certificate_info, token, map, new PostUtils.OnPostListener() {

            @Override
            public void Success(final String success) {
                Log.e("certificate_info", success);
                CertificateInfoBean certificateBena = GsonUtil.GsonToBean(success, CertificateInfoBean.class);
                CertificateInfoBean.DataBean data = certificateBena.getData();
                // certificateName is kept in a field because the download dialogs and share read
                // it later.
                certificateName = certificateBena.getData().getCertificateName();
                thumbImgUrl = data.getThumbImgUrl();
                certImgUrl = data.getCertImgUrl();
                Log.e("certificate_info", "thumbImgUrl " + thumbImgUrl);
                Log.e("certificate_info", "certImgUrl " + certImgUrl);
                String certificateIssuingAuthorityName = data.getCertificateIssuingAuthorityName();//证照发证英文简称
                certificateHolderName = data.getCertificateHolderName();//证照持有人姓名
                String orgName = data.getOrgName();//证照发证机构全称
                String transactionDate = data.getTransactionDate();//上链日期
                String certificateIssuedDate = data.getCertificateIssuedDate();//证照签发日期
                String certificateNumber_ = data.getCertificateNumber();//证照编号
                dataQrcode = data.getQrcode();//二维码
                // Replaces the desCertId taken from the intent with the server's value.
                desCertId = data.getDesCertId();//脱敏后证株id
                String certificateTypeCode = data.getCertificateTypeCode();//证照类型代码
                // Type codes 1, 2, 3, 4 and 9 each set their own title. Any other code keeps the
                // title from initView, including the coupon title.
                if ("1".equals(certificateTypeCode)) {
                    //身份证
                    titleNameBlue.setText(getResources().getString(R.string.idcard_info));
                }
                if ("2".equals(certificateTypeCode)) {
                    //驾照
                    titleNameBlue.setText(getResources().getString(R.string.driver_info));
                }
                if ("3".equals(certificateTypeCode)) {
                    //护照
                    titleNameBlue.setText(getResources().getString(R.string.passport_info));
                }
                if ("4".equals(certificateTypeCode)) {
                    //行驶证
                    titleNameBlue.setText(getResources().getString(R.string.driving_info));
                }
                if ("9".equals(certificateTypeCode)) {
                    //户口簿
                    titleNameBlue.setText(getResources().getString(R.string.households_info));
                }

                // "--" stands in for a missing holder name on screen.
                if (TextUtils.isEmpty(certificateHolderName)) {
                    certificateHolderName = "--";
                }
                // 判断如果二维码为空代表处于上传状态展示上传中样式
                if (TextUtils.isEmpty(dataQrcode)) {
                    // The date row is relabelled as the upload date while the record is still
                    // uploading.
                    certificateDateTv1.setText(getString(R.string.upload_date));
                    certificateOfDepositInformation.setVisibility(View.GONE);
                }
                // Downloads the thumbnail again off the main thread only to measure its size. Any
                // failure leaves imagesize null.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] bytes = AppUtil.getImageFromURL(thumbImgUrl);
                            if (bytes != null) {
                                imagesize = AppUtil.bytes2kb(bytes.length);
                            }
                        } catch (Exception e) {

                        }

                    }
                }).start();
                String certificateExpiringDate = data.getCertificateExpiringDate();//证照有效期至
                extInfo = data.getExtInfo();//显示项集合
                //显示展开操作
                if (extInfo != null && extInfo.size() > 0) {
                    successGetmoreImv.setVisibility(View.VISIBLE);
                }
                // The chain identifier field below shows transactionHash, not this value.
                String certId = data.getCertId();//数字身份证标识
                String certDataHash = data.getCertDataHash();//整体证照数据HASH
                String certFileHash = data.getCertFileHash();//证照图片HASH
                String transactionHash = data.getTransactionHash();//交易上链hash
                certificateInfoNameTv.setText(certificateName);
                certificateUserNameTv.setText(certificateHolderName);
                certificateMechanismTv1.setText(certificateIssuingAuthorityName);
                certificateNumTv.setText(certificateNumber_);//证照编号
                certificateDateTv.setText(certificateIssuedDate);
                // 积分券
                couponInfoNameTv.setText(certificateName);
                couponMechanismTv1.setText(certificateIssuingAuthorityName);
                couponSerialTv.setText(certificateNumber_);
                // A missing expiry date shows the limitTime string.
                if (!TextUtils.isEmpty(certificateExpiringDate)) {
                    certificateExpiryDateTv.setText(certificateExpiringDate);
                } else {
                    certificateExpiryDateTv.setText(getString(R.string.limitTime));
                }

                certificateIdentificationTv.setText(transactionHash);
                certificateStorageTimeTv.setText(transactionDate);
                certificateDataHashTv.setText(certDataHash);
                certificateFileHashTv.setText(certFileHash);
                // For a PDF record the banner shows thumbImgUrl, since Glide loads images rather
                // than PDFs; otherwise it shows certImgUrl. Either URL string may hold several
                // URLs separated by commas, and passing it through handler runs banner() on the
                // main thread.
                if (certImgUrl.contains(".pdf")) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = thumbImgUrl;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = certImgUrl;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, "").isShowMsg(false);
    }

    /**
     * Bitmap of the first banner image, used for sharing; it stays null until Glide finishes
     * loading.
     */
    public Bitmap sharebmp = null;
    /**
     * Pixel height of the first banner image, kept from the Glide callback.
     */
    private int height;

    /**
     * Splits the comma-separated URL string and appends each URL to imageData. It then measures
     * the image sizes in the background, sizes the banner from the first image, binds the banner
     * and shows the right title area.
     */
    public void banner(String data) {
        List<String> list = new ArrayList();
        String[] split = data.split(",");
        for (int i = 0; i < split.length; i++) {
            imageData.add(split[i]);
            // One empty tip per image, so the tip list passed to setData is as long as the image
            // list from this call.
            list.add("");
            Log.e("split[i]", split[i] + "@$");
        }

        // Image sizes are measured off the main thread because getImageFromURL fetches the bytes.
        // The first exception stops the loop, and the sizes still missing are never added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < imageData.size(); i++) {
                        byte[] bytes = AppUtil.getImageFromURL(imageData.get(i));
                        if (bytes != null) {
                            imagesize1.add(AppUtil.bytes2kb(bytes.length) + "");
                        }
                    }
                } catch (Exception e) {

                }

            }
        }).start();
        // Only split[0] decides the banner's size and the share bitmap; the other images take
        // whatever box that size gives.
        Glide.with(context).asBitmap().load(split[0]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                sharebmp = resource;
                int width = resource.getWidth();
                height = resource.getHeight();
                Log.e("onResourceReady", "width " + width);
                Log.e("onResourceReady", "height " + height);
                // For a landscape image the banner width is the screen width minus 60dp of side
                // margins, and the height is the image height times div(getwidth, width, 4). For
                // example, if getwidthPixels returns 1080 and the margin converts to 180 px, the
                // width is 900.
                if (width > height) {
                    int getwidth = AppUtil.getwidthPixels(CertificateInfoActivity.this);
                    Log.e("onResourceReady", "getwidthPixels " + getwidth);
                    int dip2px = AppUtil.dip2px(CertificateInfoActivity.this, 60);//寬度減去兩邊margin
                    getwidth = getwidth - dip2px;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) certificateBanner.getLayoutParams();

                    params.width = getwidth;
                    Log.e("onResourceReady", "getwidth" + getwidth);
                    params.height = (int) (height * div(getwidth, width, 4));
                    Log.e("onResourceReady", "params.height " + params.height);
                    certificateBanner.setLayoutParams(params);
                } else {
                    // For a square or portrait image the height is fixed at 300dp, and the width
                    // is that height divided by div(height, width, 4).
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) certificateBanner.getLayoutParams();
                    params.height = AppUtil.dip2px(CertificateInfoActivity.this, 300);
                    params.width = (int) (params.height / div(height, width, 4));
                    certificateBanner.setLayoutParams(params);
                }
            }
        });
        // 展示banner
        certificateBanner.setData(imageData, list);
        certificateBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // FIT_CENTER shows each whole image inside the banner box, with a placeholder
                // while it loads.
                itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtils.loadpic(CertificateInfoActivity.this,model, R.mipmap.glide_place, itemView);
            }
        });

        // The right title area, and with it the more menu, appears only once the banner has data.
        titleRightRlBlue.setVisibility(View.VISIBLE);
    }


    /**
     * Sends a POST with id set to certId and the session token. On success it shows the server's
     * resultDetail and closes the screen. A parse failure is ignored and the screen stays open; a
     * request error is shown as a toast.
     */
    public void delete_certifi() {
        Map map = new HashMap();
        map.put("id", certId);
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.certificate_deleteUserUpload, token, map, new PostUtils.OnPostListener() {

            @Override
            public void Success(final String success) {
                try {
                    Log.e("deleteUserUpload", success);
                    EidAuthBean addcert = GsonUtil.GsonToBean(success, EidAuthBean.class);
                    String resultDetail = addcert.getResultDetail();
                    showToast(resultDetail);
                    finish();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, "").isShowMsg(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so a scheduled second-image download does not run after the activity is
        // destroyed.
        t.cancel();
    }
}
