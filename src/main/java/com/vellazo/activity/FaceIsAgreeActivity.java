/*
 * Shows the consent text for face capture and, on agreement, runs the liveness check. initView
 * reads the collect mode from the intent. initData fetches the consent text for that mode and sets
 * the button handlers. The network reply goes to a Handler that fills in the two text views. When
 * the liveness activity returns, its photo result is passed back to this activity's own caller.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.FaceAgreeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class FaceIsAgreeActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.faceagree_yszc)
    TextView faceagreeYszc;
    @BindView(R.id.faceagree_no)
    Button faceagreeNo;
    @BindView(R.id.faceagree_yes)
    Button faceagreeYes;
    @BindView(R.id.faceagree_tv1)
    TextView faceagreeTv1;
    @BindView(R.id.faceagree_tv2)
    TextView faceagreeTv2;
    /**
     * Appended to the request URL in faceagree, so initView must set it before initData runs.
     */
    private String collectMode;

    @Override
    protected int initLayout() {
        return R.layout.activity_face_agree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * A Handler built without a Looper binds to the thread that creates it, which for this field
     * is the thread building the activity; the text views are updated here rather than in the
     * network callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1, as sent by faceagree, are handled.
            if(msg.what == 1){
                FaceAgreeBean  bean = GsonUtil.GsonToBean((String) msg.obj, FaceAgreeBean.class);
                FaceAgreeBean.DataBean data =bean.getData();
                // When the reply has no data object, the layout's default texts stay.
                if(data!=null){
                    String  collectModeName = data.getCollectModeName();
                    String  useFulness = data.getUseFulness();
                    String tip = getResources().getString(R.string.face_tipinfo);
                    String tip2 = getResources().getString(R.string.face_tip2info);
                    // Places the mode name and the usage text into the two resource templates with
                    // String.format.
                    String  text1 = String.format(tip, collectModeName);
                    String  text2 = String.format(tip2, useFulness);
                    faceagreeTv1.setText(text1);
                    faceagreeTv2.setText(text2);
                }
            }
        }
    };

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        collectMode = getIntent().getStringExtra("collectMode");

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.face_agree));
    }

    @Override
    protected void initData() {
        // The request is sent before the buttons get their listeners, so the text can arrive while
        // the user reads.
        faceagree();
        faceagreeYszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacy_Policy();
            }
        });
        faceagreeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        faceagreeYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceIsAgreeActivity.this, FaceLivenessActivity.class);
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * 获取人脸识别授权说明
     */
    private void faceagree() {
        HashMap<String, String> map = new HashMap<>();
        // Example: collectMode "X" gives the URL CommonUrl.raceagree + "X&reqType=android", sent
        // with an empty parameter map.
        PostUtils.getInstance().doget(this, CommonUrl.raceagree+collectMode+"&reqType=android", token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String response) {
                Log.e("faceagree", response);
                Message message = new Message();
                message.what = 1;
                message.obj = response;
                // The reply string travels in msg.obj and is parsed only in the Handler.
                handler.sendMessage(message);


            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, "").isShowMsg(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 1 forwards the "facephoto" value from the liveness activity.
            if (requestCode == 101 && resultCode == 1) {

                String facename = data.getStringExtra("facephoto");
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus "facephoto".
                Intent intent = getIntent();
                intent.putExtra("facephoto", facename);
                // 设置结果，并进行传送
                this.setResult(1, intent);
                finish();

            }

            // -1 is RESULT_OK; here "facephoto" is set to an empty string and -1 is passed back.
            // With null data neither branch runs and this screen stays open.
            if (requestCode == 101 && resultCode == -1) {
                Intent intent = getIntent();
                intent.putExtra("facephoto", "");
                // 设置结果，并进行传送
                this.setResult(-1, intent);
                finish();

            }
        }
    }

}
