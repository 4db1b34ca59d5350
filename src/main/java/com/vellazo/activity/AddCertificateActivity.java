/*
 * Lets the user photograph or pick one or two document images, uploads each one, and passes the
 * returned URLs to CertifiPerfectInfoActivity. initView reads groupId and groupName from the
 * launching intent and chooses the placeholder images and captions; group 3 shows a single slot.
 * Tapping a slot opens PictureSelector for one cropped, compressed image, and MyResultCallback
 * shows the cropped file in that slot and calls upload_pic with request code 1001 or 1002. A
 * successful upload stores the URL in pic1 or pic2, enables the submit button once the group's
 * required slots are filled, and clears the picker cache.
 */
package com.vellazo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.app.YiZhengApplication;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertifiUpLoadImvBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.GlideEngine;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses itself as the click listener for both image slots and the submit button, and keeps the
 * upload results in pic1 and pic2 until submit reads them.
 */
public class AddCertificateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.add_cretifi_btn)
    Button addCretifiBtn;
    @BindView(R.id.add_cretifi_tv1)
    TextView addCretifiTv1;
    @BindView(R.id.add_cretifi_tv2)
    TextView addCretifiTv2;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.add_cretifi_imv1)
    ImageView addCretifiImv1;
    @BindView(R.id.add_cretifi_imv2)
    ImageView addCretifiImv2;
    /**
     * One list shared by every picker callback; each result clears it before adding, so it holds
     * at most the latest cropped file when handed to upload_pic.
     */
    List<File> headlist = new ArrayList<>();
    /**
     * Stays 0 when the intent has no "groupId" extra, and no branch in initView matches 0, so the
     * layout's own images and captions remain.
     */
    private int groupId;
    /**
     * Set in initView and cleared in onDestroy, so it points at the most recently created instance
     * while that instance is alive.
     */
    public static AddCertificateActivity instance;
    /**
     * Empty until the first slot's upload succeeds; upload_pic uses emptiness to decide whether
     * the slot is still missing, and submit forwards the value as is.
     */
    public String pic1 = "";
    public String pic2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the static reference only when it still points here, so destroying an older instance
     * does not wipe out a newer one that has since run initView.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)//设置状态栏颜色
                .statusBarDarkFont(false)//状态栏文字颜色  false为白色   true 为黑色
                .fitsSystemWindows(true)//解决状态栏和布局重叠问题
                .init();
        instance = this;
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId", 0);
        String groupName = intent.getStringExtra("groupName");
        // The title is "添加" followed by the group name taken straight from the intent.
        titleNameBlue.setText("添加" + groupName);
        addCretifiImv1.setOnClickListener(this);
        addCretifiImv2.setOnClickListener(this);
        addCretifiBtn.setOnClickListener(this);
        // Groups 1, 2, 4 and 9 each get two placeholder images with matching captions, and group 3
        // hides the second slot; these checks are independent, so exactly one can match a given
        // id.
        if (groupId == 1) {
            addCretifiImv1.setBackgroundResource(R.mipmap.add_img_id1);
            addCretifiTv1.setText(getResources().getString(R.string.cretifi_add_id1));
            addCretifiImv2.setBackgroundResource(R.mipmap.add_img_id2);
            addCretifiTv2.setText(getResources().getString(R.string.cretifi_add_id2));
        }
        if (groupId == 2) {
            addCretifiImv1.setBackgroundResource(R.mipmap.add_img_drive1);
            addCretifiTv1.setText(getResources().getString(R.string.cretifi_add_drive1));
            addCretifiImv2.setBackgroundResource(R.mipmap.add_img_drive2);
            addCretifiTv2.setText(getResources().getString(R.string.cretifi_add_drive2));
        }
        if (groupId == 3) {
            addCretifiImv1.setBackgroundResource(R.mipmap.add_img_passport);
            addCretifiTv1.setText(getResources().getString(R.string.cretifi_add_passport));
            addCretifiImv2.setVisibility(View.GONE);
            addCretifiTv2.setVisibility(View.GONE);
        }
        if (groupId == 4) {
            addCretifiImv1.setBackgroundResource(R.mipmap.add_img_car1);
            addCretifiTv1.setText(getResources().getString(R.string.cretifi_add_car1));
            addCretifiImv2.setBackgroundResource(R.mipmap.add_img_car2);
            addCretifiTv2.setText(getResources().getString(R.string.cretifi_add_car2));
        }
        if (groupId == 9) {
            addCretifiImv1.setBackgroundResource(R.mipmap.add_img_citizen);
            addCretifiTv1.setText(getResources().getString(R.string.cretifi_add_citizen1));
            addCretifiImv2.setBackgroundResource(R.mipmap.add_img_citizen);
            addCretifiTv2.setText(getResources().getString(R.string.cretifi_add_citizen2));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_certificate;
    }

    /**
     * The codes 1001 and 1002 travel through MyResultCallback into upload_pic, where they decide
     * whether the URL goes into pic1 or pic2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_cretifi_imv1:
                imagepic(1, addCretifiImv1, addCretifiTv1, 1001);
                break;
            case R.id.add_cretifi_imv2:
                imagepic(1, addCretifiImv2, addCretifiTv2, 1002);
                break;
            case R.id.add_cretifi_btn:
                // Forwards groupId and both URLs; for group 3 pic2 is still the empty string
                // because its slot is hidden.
                Intent intent = new Intent(this, CertifiPerfectInfoActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("pic1", pic1);
                intent.putExtra("pic2", pic2);
                startActivity(intent);
                break;
        }
    }


    /**
     * no is the maximum selection count (both callers pass 1), and flag is carried into the
     * callback so the upload lands in the right field; any exception while building or opening the
     * picker is dropped.
     */
    public void imagepic(int no, ImageView imhead, TextView textview, int flag) {
        try {
            // getWeChatStyle() is evaluated in setPictureStyle before the setPictureCropStyle
            // argument is read, and it assigns mCropParameterStyle, so this chain order makes the
            // crop style non-null on first use.
            PictureSelector.create(AddCertificateActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                    .setPictureStyle(getWeChatStyle())
                    .setPictureCropStyle(mCropParameterStyle)
                    .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                    .isWeChatStyle(false)
                    .isUseCustomCamera(false)
                    .setLanguage(0)
                    .isPageStrategy(true)
                    .setRecyclerAnimationMode(-1)
                    .isWithVideoImage(true)
                    .isMaxSelectEnabledMask(true)
                    .maxSelectNum(no)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isOriginalImageControl(false)
                    .selectionMode(1)
                    .isSingleDirectReturn(true)
                    .isPreviewImage(true)
                    .isPreviewVideo(false)
                    .isEnablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .isEnableCrop(true)
                    .isCompress(true)
                    .synOrAsy(false)
                    .withAspectRatio(5, 3)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .isOpenClickSound(false)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .forResult(new AddCertificateActivity.MyResultCallback(this, headlist, imhead, textview, flag));
        } catch (Exception e) {

        }
    }

    /**
     * Static so it holds no hidden outer reference; it instead keeps the activity, the shared file
     * list, and the slot's image, caption and request code it was created for.
     */
    private static class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private AddCertificateActivity actyvity;
        List<File> headlist;
        ImageView mineIcon;
        private final TextView textview;
        private final int flag;

        public MyResultCallback(AddCertificateActivity actyvity, List<File> headlis, ImageView mineIcon, TextView textview, int flag) {
            this.actyvity = actyvity;
            this.headlist = headlis;
            this.mineIcon = mineIcon;
            this.textview = textview;
            this.flag = flag;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            try {
                textview.setVisibility(View.GONE);

                // 结果回调
                for (LocalMedia media : result) {
                    // Crop is enabled in imagepic, so the cropped output path is used rather than
                    // the original file path.
                    String path = media.getCutPath();

                    Log.e("cutPath", path);
                    // Clearing before adding makes each upload send exactly this one file, even
                    // though the list object is shared across slots.
                    headlist.clear();
                    File file = new File(path);
                    GlideUtils.loadfile(YiZhengApplication.getinstance(), file, R.mipmap.glide_place, mineIcon);
                    headlist.add(file);
                    actyvity.upload_pic(headlist, flag);
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Sends the files as multipart field "file" with no extra form fields, showing the loading
     * text while the request runs.
     */
    private void upload_pic(List facepic, int flag) {
        HashMap<String, String> hashMap = new HashMap<>();
        PostUtils.getInstance().uploadFiles(this, CommonUrl.certificate_fileUpload, token, hashMap, "file", facepic, new PostUtils.OnPostListener() {
            @Override
            public void Success(String json) {
                Log.e("certificate_fileUpload", json + "@#");
                try {


                    CertifiUpLoadImvBean certifiUpLoadImvBean = GsonUtil.GsonToBean(json, CertifiUpLoadImvBean.class);
                    // Any other result string shows the server's detail text and leaves pic1, pic2
                    // and the button unchanged; a parse failure shows the generic error instead.
                    if (certifiUpLoadImvBean.getResult().equals("SUCCESS")) {
                        CertifiUpLoadImvBean.DataDTO data = certifiUpLoadImvBean.getData();
                        showToast(certifiUpLoadImvBean.getResultDetail());
                        if (1001 == flag) {
                            pic1 = data.getUrl();
                        }
                        if (1002 == flag) {
                            pic2 = data.getUrl();
                        }
                        // Group 3 needs only the first image, and every other group needs both;
                        // for example, after uploading slot 1 in group 2 the button stays as it
                        // was until slot 2 also succeeds.
                        if (groupId == 3) {
                            if (!TextUtils.isEmpty(pic1)) {
                                addCretifiBtn.setEnabled(true);
                            }
                        } else {
                            if (!TextUtils.isEmpty(pic1) && !TextUtils.isEmpty(pic2)) {
                                addCretifiBtn.setEnabled(true);
                            }
                        }

                        // Runs only after a successful upload, so the cropped and compressed file
                        // has already been sent before its cached copy is removed.
                        clearCache();
                    } else {
                        showToast(certifiUpLoadImvBean.getResultDetail());
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.error));
                }
            }

            @Override
            public void Error(String json) {
                showToast(getResources().getString(R.string.error));
            }
        }, getString(R.string.loading)).isShowMsg(true);
    }

    /**
     * Without write permission this call only asks for it and deletes nothing; the cache is
     * removed on a later successful upload once permission has been granted.
     */
    private void clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片；没有存储权限时先申请权限
        if (PermissionChecker.checkSelfPermission(YiZhengApplication.getinstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Null until getWeChatStyle runs, which assigns it each time a picker is opened.
     */
    private PictureCropParameterStyle mCropParameterStyle;

    /**
     * 相册深色样式，同时设置裁剪界面样式
     */
    private PictureParameterStyle getWeChatStyle() {
        // 相册主题
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)


        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor =
                ContextCompat.getColor(this, R.color.black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧按钮字体默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧按钮字体选中颜色
        mPictureParameterStyle.pictureRightSelectedTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle =
                R.drawable.picture_send_button_default_bg;
        // Button background used once a selection is complete, paired with the incomplete
        // background set just above.
        mPictureParameterStyle.pictureCompleteBackgroundStyle =
                R.drawable.picture_send_button_bg;
        // 选中相册文件夹背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图标样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 微信样式 很多属性值 代表的含义跟上面的属性一样
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // Checkbox and back-arrow drawables for the WeChat-style layout, which imagepic turns off
        // with isWeChatStyle(false).
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor =
                ContextCompat.getColor(this, R.color.picture_color_grey);
        // 选中数字样式背景色
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor =
                ContextCompat.getColor(this, R.color.picture_color_half_grey);
        // Preview text colours for the enabled and disabled states, followed by the same pair for
        // the complete button.
        mPictureParameterStyle.picturePreviewTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureUnPreviewTextColor =
                ContextCompat.getColor(this, R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureUnCompleteTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 外部预览删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.white);
        // 外部预览界面是否隐藏删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 导航栏颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 标题栏高度 Title bar height
        mPictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48);
        // 标题栏右侧箭头左边间距 Title bar right corner to the left of the distance
        mPictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3);
        // 裁剪界面样式
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor
        );
        // The crop style above reuses this style's status-bar font flag, so the two screens switch
        // font colour together.
        return mPictureParameterStyle;
    }

}
