/*
 * Runs a full-screen HMS Scan Kit camera scanner and a gallery-image decoder; each passes the
 * first decoded string to handle_qr. handle_qr parses the string's query parameters. It either
 * opens a verification or landing-page activity directly or, for certificate codes, fetches the
 * certificate's base info and picks the screen from its scope. The RemoteView is built in
 * onCreate, and every activity lifecycle callback is forwarded to it. Live scanning pauses after
 * each hit and resumes through the shared handler and resumeScan 3000 ms later; onDestroy cancels
 * any pending resume.
 */
package com.vellazo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertificateBasicBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.SDToast;
import com.vellazo.util.UrlKeyValue;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomHmsScanActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DefinedActivity";
    private RelativeLayout backBtn;
    private TextView imgBtn;

    public static final String SCAN_RESULT = "scanResult";
    /**
     * Request code for the gallery pick; onActivityResult decodes an image only for results
     * carrying this code.
     */
    public static final int REQUEST_CODE_PHOTO = 4371;
    private TextView option1, option2;

    // The width and height of the viewfinder frame, in dp.
    final int SCAN_FRAME_SIZE = 240;

    // The width of the screen.
    int mScreenWidth;

    // The height of the screen.
    int mScreenHeight;

    private RemoteView remoteView;
    private FrameLayout frameLayout;
    /**
     * Read from the launching intent in initData and passed unchanged to LandPageActivity; it is
     * null if the extra is absent.
     */
    private String realnameStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1. Bind the camera preview screen.
        frameLayout = findViewById(R.id.rim);

        // The conversion ratio between dp and px.
        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // 设置扫码识别区域
        Rect rect = new Rect();
        // The frame size is converted from dp to px before halving. With density 3.0, 240 dp is
        // 720 px and the half is 360. The cast applies to the product, so density 2.625 gives 630
        // and then 315.
        int halfFrameSize = (int) (density * SCAN_FRAME_SIZE) / 2;
        // The box is centred on the screen. On a 1080 x 2340 px screen with a half-size of 360, it
        // spans left 180, right 900, top 810 and bottom 1530; this is the recognition area passed
        // to the builder.
        rect.left = mScreenWidth / 2 - halfFrameSize;
        rect.right = mScreenWidth / 2 + halfFrameSize;
        rect.top = mScreenHeight / 2 - halfFrameSize;
        rect.bottom = mScreenHeight / 2 + halfFrameSize;

        // Set the parameters for the RemoteView builder.
        remoteView = new RemoteView.Builder()
                .setContext(this).setBoundingBox(rect)
                .setFormat(0)
                .build();

        // Only the first result is used, and only if it is non-null with a non-empty original
        // value. An empty result leaves continuous scanning running, since pause is not called.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //Check the result.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Log.e("hmsScans1",  result[0].getOriginalValue());
                    // One code is handled at a time. Scanning starts again once its message has been
                    // shown for 3000 ms; a code the server refuses reaches neither Success nor Error.
                    remoteView.pauseContinuouslyScan();
                    handler.postDelayed(resumeScan, 3000);
                    handle_qr(result[0].getOriginalValue(),"scan");
                }
            }
        });

        // Load the customized view to the activity.
        remoteView.onCreate(savedInstanceState);

        // The scanner view is added to fill the whole rim frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, params);
        // The back and gallery buttons are looked up here rather than in initView. Both ids must
        // exist in this layout, or findViewById returns null and setOnClickListener throws.
        setBackOperation();
        setPictureScanOperation();
    }

    @Override
    protected void initView() {
        // A transparent status bar with fitsSystemWindows(false) lets the camera preview extend
        // underneath it.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .init();
        option1 = findViewById(R.id.customize_option1_tv);
        option2 = findViewById(R.id.customize_option2_tv);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The camera permission is only requested, never re-checked here. The answer arrives in
        // onRequestPermissionsResult with request code 100.
        realnameStatus = getIntent().getStringExtra("realnameStatus");
        // 判断是否有相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry sets hasDenied. An empty grantResults array, which Android delivers
        // when the request is interrupted, leaves it false, so no dialog is shown.
        if (requestCode == 100) {
            boolean hasDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                }
            }
            //判断是否有拒绝相机权限的选项
            if (hasDenied) {
                PermissionDialog("相机");
            }
        }
    }

    /**
     * 相册扫码
     */
    private void setPictureScanOperation() {
        imgBtn = findViewById(R.id.title_hmscore_pic);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection lets the user choose one image.
                // The choice returns to onActivityResult with REQUEST_CODE_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });
    }

    /*
    返回按钮
     */
    private void setBackOperation() {
        backBtn = findViewById(R.id.title_back_rl_blue);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // RemoteView has its own lifecycle methods that the host activity calls. Each one here
        // runs after the activity's own callback.
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a resumeScan still pending from a recent camera hit, so it never runs on a
        // RemoteView that has been destroyed.
        handler.removeCallbacks(resumeScan);
        remoteView.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_h_m_s_core;
    }

    /**
     * 相册扫码返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result without data, is ignored; this includes the 2001 branch
        // below.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                //Import the image from Media as a Bitmap.
                if (requestCode == REQUEST_CODE_PHOTO) {
                    try {
                        // getBitmap loads the chosen image through the content resolver and throws
                        // IOException if it cannot be read, which leads to the error toast.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        // Decode the QR code images in HmsScan mode.
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
                        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
                        //Check the result.
                        if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                            Log.e("hmsScans", hmsScans[0].getOriginalValue());
                            // Live scanning is not paused and no delayed resume is scheduled for a
                            // gallery result.
                            handle_qr(hmsScans[0].getOriginalValue(),"photo");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.home_sys_error));
                    }
                }
            }
            // Code 2001 is checked separately from REQUEST_CODE_PHOTO. The returned url is opened
            // in CapWebViewActivity with an empty title and flag "1", and this scanner then
            // closes.
            if (requestCode == 2001 && resultCode == RESULT_OK) {
                Log.e("RESULT_OK", "-1");
                Log.e("requestCode", requestCode + "");
                String url = data.getStringExtra("url");
                data.getStringExtra("scanId");
                Intent in = new Intent(this, CapWebViewActivity.class);
                in.putExtra("myUrl", url);
                in.putExtra("title", "");
                in.putExtra("flag", "1");
                startActivity(in);
                finish();
            }
        }
    }

    /**
     * 扫一扫得到的二维码字符串类型处理
     */
    public void handle_qr(String result,String type) {
        try {
            Map<String, String> map = UrlKeyValue.URLRequest(result);
            Log.e("homepage__", "map：：：" + map);
            // Both spellings are tested because "scope=" does not contain "scop=": an "e" follows
            // "scop". This branch is checked first, so a string with both a scope and a token
            // parameter goes to the certificate lookup.
            if (result.contains("scop=") || result.contains("scope=")) {
                // Values are read with lower-case keys, "certid" here and "landingpageid" below,
                // while the contains checks use the spelling found in the raw string.
                String certId = map.get("certid");
                // scop falls back to scope but is only logged. The screen is chosen from the scope
                // the server returns in certificate_info.
                String scop = map.get("scop");
                if (scop == null) {
                    scop = map.get("scope");
                }
                Log.e("homepage__", "扫码：：：" + scop);
                certificate_info(certId,type);
            } else if (result.contains("token=")) {
                String token = map.get("token");
                // For token codes, the token value itself is sent as the certId extra, without a
                // server lookup, and the scanner closes.
                Intent intent = new Intent(this, CertificateVerificationActivity.class);
                intent.putExtra("certId", token);
                startActivity(intent);
                finish();
            } else if (result.contains("landingPageId=")) {
                String landingPageId = map.get("landingpageid");
                Intent intent = new Intent(this, LandPageActivity.class);
                intent.putExtra("landingPageId", landingPageId);
                intent.putExtra("realnameStatus", realnameStatus);
                startActivity(intent);
                finish();
            } else {
                // A string matching none of the parameters shows the error toast for 3000 ms. For
                // a camera scan, scanning resumes after that same delay.
                SDToast.showToast(context.getResources().getString(R.string.home_sys_error), 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.home_sys_error));
        }
    }

    /**
     * Sends a GET with certId to the certificate base-info endpoint. On success, scope "4" and "3"
     * both open BusinessCardVerificationActivity; any other value, null included, opens
     * CertificateVerificationActivity with the scope attached. Every successful path then finishes
     * the scanner, while an error only shows its message.
     */
    public void certificate_info(String certId,String type) {
        Map<String, String> map = new HashMap<>();
        map.put("certId", certId);
        PostUtils.getInstance().doget(this, CommonUrl.certificate_baseinfo, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String s) {
                // A second lookup of the same code, started after scanning resumed, opens nothing more.
                if (isFinishing()) {
                    return;
                }
                Log.e("certificate_info", s);
                // The response is parsed into CertificateBasicBean and the scope is read from its
                // data object. "4".equals(scope) is null-safe, so a missing scope falls to the
                // else branch.
                CertificateBasicBean certificateBasicBean = GsonUtil.GsonToBean(s, CertificateBasicBean.class);
                String scope = certificateBasicBean.getData().getScope();
                Log.e("homepage__", "详情：：：" + scope);
                if ("4".equals(scope)){
                    Intent intent = new Intent(CustomHmsScanActivity.this, BusinessCardVerificationActivity.class);
                    intent.putExtra("certId",certId);
                    startActivity(intent);
                }else if ("3".equals(scope)){
                    Intent intent = new Intent(CustomHmsScanActivity.this, BusinessCardVerificationActivity.class);
                    intent.putExtra("certId",certId);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(CustomHmsScanActivity.this, CertificateVerificationActivity.class);
                    intent.putExtra("certId",certId);
                    intent.putExtra("scope",scope);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, "").isShowMsg(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customize_option1_tv:
                break;
            case R.id.customize_option2_tv:
                break;
        }

    }

    /**
     * Posted by the camera result callback 3000 ms after it pauses scanning; it restarts
     * continuous scanning so the next code can be read.
     */
    private final Runnable resumeScan = new Runnable() {
        @Override
        public void run() {
            remoteView.resumeContinuouslyScan();
        }
    };

    //初始化handler
    private Handler handler = new Handler() {
        // The Handler is created together with the activity on the main thread and uses that
        // thread's looper, so resumeScan runs there. A message with what == 1 shows the error
        // toast for 1000 ms; other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showXToast(getResources().getString(R.string.home_sys_error), 1000);
            }
        }
    };
}
