/*
 * Shows an animated waiting screen while it polls the server for the result of a certificate
 * check. A Timer started in onStart posts a message every 5 seconds to a Handler, which calls
 * moreinfo on the thread the handler was created on, and onStop cancels that timer, so polling
 * only runs while the screen is visible. Each reply either means still waiting or gives a final
 * result, and the first final result opens either the details screen or the error screen and
 * closes this one. The certId and keys extras from the starting intent are sent with every poll.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.GetmoreInfoBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CertificateMoreInfoProgressActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.gif_imv)
    GifImageView gifImv;

    private GifDrawable gifDrawable;

    private String certId;
    private String keys;

    private Timer timer;
    /**
     * Set by the first non-"wait" reply; replies to polls sent before it are ignored, and it is
     * never cleared, so at most one result screen is opened.
     */
    private boolean resultHandled;

    /**
     * Runs on the thread that created the activity, so the network call and the screen changes it
     * leads to happen there and not on the Timer's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getDevice();
                    // getDevice runs first so deviceId is current; while it is still empty the
                    // tick is skipped and the next one tries again.
                    if (!TextUtils.isEmpty(deviceId)) {
                        moreinfo(keys);
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_verification_in_progress;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(CertificateMoreInfoProgressActivity.this)
                .statusBarColor(R.color.blue_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        certId = intent.getStringExtra("certId");
        keys = intent.getStringExtra("keys");
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.certificate_verification));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new Timer is made on each onStart because a cancelled Timer cannot schedule again; the
        // first poll comes 1 second after the screen appears and then every 5 seconds, whether or
        // not the last reply has arrived.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 1000, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast needs the image view's drawable to be a GifDrawable; it is fetched here, and
        // onStop relies on it having been set.
        gifDrawable = (GifDrawable) gifImv.getDrawable();
        gifDrawable.setLoopCount(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the screen is hidden; a request already sent can still answer
        // afterwards, which resultHandled covers.
        timer.cancel();
        gifDrawable.stop();
    }

    /**
     * 获取证书详细信息接口
     */
    private void moreinfo(String keys) {
        // Uses the certId field but the keys argument, which the handler fills from the keys
        // field, so both come from the starting intent.
        Map<String, String> map = new HashMap<>();
        map.put("certId", certId);
        map.put("authCode", deviceId);
        map.put("keys", keys);

        PostUtils.getInstance().sign_in_Post(CertificateMoreInfoProgressActivity.this, CommonUrl.certificate_moreInfo, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String string) {
                Log.e("moreinfo", string);
                GetmoreInfoBean getmoreInfoBean = GsonUtil.GsonToBean(string, GetmoreInfoBean.class);
                String checkResult = getmoreInfoBean.getData().getCheckResult();
                // "wait" means the check is still pending. Nothing happens and the next tick asks
                // again. Any result other than "wait" or "success" goes to the error screen with
                // its raw value. Only the first final reply opens a screen; later ones are ignored.
                if (!"wait".equals(checkResult) && !resultHandled) {
                    resultHandled = true;
                    if ("success".equals(checkResult)) {
                        String certificatePhoneNumber = getmoreInfoBean.getData().getCertificatePhoneNumber();
                        String certificateHolderInfo = getmoreInfoBean.getData().getCertificateHolderInfo();
                        String photo = getmoreInfoBean.getData().getPhoto();
                        Intent intent = new Intent(CertificateMoreInfoProgressActivity.this, VerificationGetMoreActivity.class);
                        intent.putExtra("certificatePhoneNumber", certificatePhoneNumber);
                        intent.putExtra("certificateHolderInfo", certificateHolderInfo);
                        intent.putExtra("photo", photo);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(CertificateMoreInfoProgressActivity.this, VerificationResultsErrorActivity.class);
                        intent.putExtra("checkResult", checkResult);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void Error(String error) {
                // A failed poll only shows a toast; the timer keeps running, so the next tick
                // retries.
                showToast(error);
            }
        }, "").isShowMsg(false);
    }
}
