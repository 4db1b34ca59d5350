/*
 * Displays a user profile passed in through Intent extras (avatar URL, name, nickname, sex code)
 * and lets the user change the avatar and the nickname. Tapping the avatar row opens a
 * PictureSelector gallery for one square, circle-cropped, compressed image. MyResultCallback shows
 * the cropped file in the header icon and hands it to upload_head, which posts it as a multipart
 * file with the inherited token. Tapping the nickname row starts NicknameActivity with request
 * code 101, and onActivityResult writes the returned nickname back into that row.
 */
package com.vellazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.LoginPwdBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.GlideEngine;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalInforActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.head_icon)
    CircleImageView headIcon;
    @BindView(R.id.PersonalInfor_head_rl)
    RelativeLayout PersonalInforHeadRl;
    @BindView(R.id.PersonalInfor_name_et)
    TextView PersonalInforNameEt;
    @BindView(R.id.PersonalInfor_name_rl)
    RelativeLayout PersonalInforNameRl;
    @BindView(R.id.PersonalInfor_nickname_et)
    TextView PersonalInforNicknameEt;
    @BindView(R.id.PersonalInfor_nickname_rl)
    RelativeLayout PersonalInforNicknameRl;
    @BindView(R.id.PersonalInfor_sex_et)
    TextView PersonalInforSexEt;
    @BindView(R.id.PersonalInfor_sex_rl)
    RelativeLayout PersonalInforSexRl;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    /**
     * 传递过来的数据
     */
    private int getsex;
    /**
     * Starts as the "user_nickname" extra; onClick reloads it from the displayed text before
     * launching the editor, so it follows later edits.
     */
    private String nickname;

    /**
     * Becomes true only after the server answers an avatar upload with the result "SUCCESS".
     */
    private boolean flag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Grey status bar with light icons; fitsSystemWindows pads the content so it does not sit
        // under the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows( true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.user_info));

        //获取传递过来的数据
        Intent intent = getIntent();
        // -1 is the fallback, so a missing extra matches neither sex branch below.
        getsex = intent.getIntExtra("user_sex", -1);
        String getheadicon = intent.getStringExtra("user_headicon");
        String getname = intent.getStringExtra("user_name");
        nickname = intent.getStringExtra("user_nickname");

        // Each view is filled only when its extra is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(getheadicon)){  //用户头像
            Glide.with(this).load(getheadicon).into(headIcon);
        }
        if (!TextUtils.isEmpty(getname)){   //姓名
            PersonalInforNameEt.setText(""+getname);
        }
        if (!TextUtils.isEmpty(nickname)){  //昵称
            PersonalInforNicknameEt.setText(""+nickname);
        }
        // 0 shows 男 and 1 shows 女; any other code, such as the -1 default, leaves the sex text as
        // the layout set it.
        if (getsex==0){   //性别

            PersonalInforSexEt.setText("男");
        }else if (getsex==1){
            PersonalInforSexEt.setText("女");
        }


        // The name row gets no listener, so only the avatar, nickname and sex rows react to taps.
        PersonalInforHeadRl.setOnClickListener(this);
        PersonalInforNicknameRl.setOnClickListener(this);
        PersonalInforSexRl.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_personal_infor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PersonalInfor_head_rl:
                // The first argument becomes maxSelectNum, so exactly one image can be picked.
                imagepic(1,23);
                break;
            case R.id.PersonalInfor_nickname_rl:
                // Sends the nickname currently shown rather than the launch extra, so the editor
                // starts from any earlier change.
                nickname = PersonalInforNicknameEt.getText().toString().trim();
                Intent intent = new Intent(this, NicknameActivity.class);
                intent.putExtra("nickname", nickname);
                // 101 is the code onActivityResult checks to route the returned nickname.
                startActivityForResult(intent, 101);
                break;
            case R.id.PersonalInfor_sex_rl:

                break;
        }
    }

    /**
     * 读取图片文件
     */
    List<File> headlist = new ArrayList<>();
    /**
     * Opens the gallery in single-selection mode, which returns straight after a pick. It enforces
     * a 1:1 crop under a circular dimmed layer at output quality 90 and compresses the result. The
     * pick is delivered to a MyResultCallback bound to headlist and headIcon.
     */
    public void imagepic(int selectedMode,int REQUEST_CODE_CHOOSE) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(0)// 设置语言
                .isPageStrategy(true)// 是否开启分页策略
                .setRecyclerAnimationMode(-1)// 列表动画效果
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(selectedMode)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕方向
                .isOriginalImageControl(false)// 是否开启原图功能
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(false)// 是否可预览视频
                .isEnablePreviewAudio(false) //是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .isOpenClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new MyResultCallback(this, headlist, headIcon));//结果回调
    }


    /**
     * 选择结果回调
     *
     */

    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * Target view for the picked image; here it is the activity's headIcon.
         */
        ImageView mineIcon;
        /**
         * Same list instance as the activity's headlist, so clearing and adding here changes that
         * field.
         */
        List<File> headlist;

        private Activity actyvity;

        public MyResultCallback(Activity activity,List<File> headlist, ImageView mineIcon) {
            this.actyvity = activity;
            this.headlist = headlist;
            this.mineIcon = mineIcon;
        }

        /**
         * For each returned item, this loads the cropped file into the icon, replaces headlist's
         * contents with that one file and uploads it. With single selection that is one upload per
         * pick; a result of two items would run two uploads of one file each. An empty result does
         * nothing, and any exception is caught, so the callback simply ends.
         */
        @Override
        public void onResult(List<LocalMedia> result) {

            try {


                if (result.size() != 0) {
                    for (LocalMedia media : result) {
                        // Cropping is enabled, so the crop output path is the image to show and
                        // send.
                        String cutpath = media.getCutPath();
                        Log.e("cutPath", cutpath);
                        headlist.clear();
                        File filehead = new File(cutpath);
                        Glide.with(actyvity).load(filehead).into(mineIcon);
                        headlist.add(filehead);
                        upload_head(headlist);

                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Cancelling the picker changes nothing.
         */
        @Override
        public void onCancel() {

        }
    }

    /**
     * 上传头像
     */
    private void upload_head(List facepic) {  // 上传头像

        // Empty map: the request carries no form fields besides the file.
        HashMap<String, String> params = new HashMap<>();
        // Sends the files under the part name "file" with the inherited token and shows the
        // loading string while the request runs.
        PostUtils.getInstance().uploadFiles(PersonalInforActivity.this, CommonUrl.Upload_head, token, params,
                "file", facepic, new PostUtils.OnPostListener() {

                    @Override
                    public void Success(String json) {
                        Log.e("mine_real", json + "@#");
                        try {
                            LoginPwdBean loginPwdBean = GsonUtil.GsonToBean(json, LoginPwdBean.class);
                            // Only the literal "SUCCESS" counts. JSON that fails to parse, or that
                            // has no result, throws into the catch below, which shows the generic
                            // error string.
                            if (loginPwdBean.getResult().equals("SUCCESS")) {

                                loginPwdBean.getData();
                                showToast(loginPwdBean.getResultDetail());
                                flag = true;
                            } else {
                                // Any other result shows the server's detail text and leaves flag
                                // unchanged.
                                showToast(loginPwdBean.getResultDetail());
                            }
                        } catch (Exception e) {
                            showToast(getResources().getString(R.string.error));

                        }
                    }

                    @Override
                    public void Error(String json) {
                        // The error callback shows the same generic error string as a parse
                        // failure.
                        showToast(getResources().getString(R.string.error));

                    }
                }, getString(R.string.loading)).isShowMsg(true);
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the result carries no Intent, so only results with data can change
        // the nickname.
        if (data==null){
            return;
        }
        // A result with data for request 101 replaces the shown nickname with its "nickname"
        // extra.
        if (requestCode==101){
            String getnickname = data.getStringExtra("nickname");
            PersonalInforNicknameEt.setText(""+getnickname);
        }
    }
}
