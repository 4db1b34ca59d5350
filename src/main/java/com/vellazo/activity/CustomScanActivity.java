/*
 * Runs a full-screen QR scanner and routes each decoded result to a certificate screen. The scan
 * view calls back into this activity for decoded results, camera errors and light level. handle_qr
 * reads the query keys of the scanned text and picks one of two routes. A certificate-id result
 * first goes through certificate_info, which fetches the certificate and opens the business-card
 * or the certificate screen depending on its scope. A token result opens the certificate screen
 * directly. The camera follows the resume/pause lifecycle, and onActivityResult can forward a
 * returned URL to a web page screen.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertificateBasicBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.UrlKeyValue;

import java.util.HashMap;
import java.util.Map;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.util.ScreenUtil;
import me.devilsen.czxing.util.SoundPoolUtil;
import me.devilsen.czxing.view.ScanListener;
import me.devilsen.czxing.view.ScanView;

/**
 * The activity registers itself as the click, scan-result and brightness listener, so every
 * callback below runs on this one instance.
 */
public class CustomScanActivity extends BaseActivity implements View.OnClickListener,
        ScanListener,
        ScanListener.AnalysisBrightnessListener {
   
    private TextView option1;
    private TextView option2;
    private TextView title_name;
    private RelativeLayout title_back;
    private RelativeLayout title_rl;
    private ScanView mScanView;
    /**
     * Loaded in initView, played on every successful scan and released in onDestroy.
     */
    private SoundPoolUtil mSoundPoolUtil;
    
    @Override
    protected int initLayout() {
        return R.layout.activity_scan;
    }
    
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Because the window is full screen, the title bar would sit under the status bar; the top
        // margin set further down pushes it down by the status bar height.
        ScreenUtil.setFullScreen(this);
        title_rl=findViewById(R.id.blue_title_rl);
        title_back = findViewById(R.id.title_back_rl_blue);
        title_name = findViewById(R.id.title_name_blue);
        mScanView = findViewById(R.id.surface_customize_view_scan);
        option1 = findViewById(R.id.customize_option1_tv);
        option2 = findViewById(R.id.customize_option2_tv);
        
        title_name.setText(getResources().getString(R.string.home_sys));
        mScanView.setScanMode(2);
        
        title_back.setOnClickListener(this);
        
        // 扫码回调监听
        mScanView.setScanListener(this);
        
        // 环境亮度监听
        mScanView.setAnalysisBrightnessListener(this);
        
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        //标题栏避开状态栏
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) title_rl.getLayoutParams();
        params.topMargin= ScreenUtil.getStatusBarHeight(this);
        
        //播放声音提示
        mSoundPoolUtil = new SoundPoolUtil();
        // The default sound must be loaded here before onScanSuccess can call play().
        mSoundPoolUtil.loadDefault(this);
    }
    
    @Override
    protected void initData() {
    
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened before scanning starts; onPause undoes this in reverse order,
        // stopping the scan before closing the camera.
        mScanView.openCamera();
        mScanView.startScan();
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        mScanView.stopScan();
        mScanView.closeCamera();
    }
    
    @Override
    protected void onDestroy() {
        // The scan view and the sound pool are released before super.onDestroy().
        mScanView.onDestroy();
        mSoundPoolUtil.release();
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        // Only the back area has a case, so clicks on option1 and option2 reach this switch but do
        // nothing.
        switch (v.getId()) {
            case R.id.title_back_rl_blue:
                finish();
                break;
        }
    }
    
    
    @Override
    public void onScanSuccess(String result, BarcodeFormat format) {
        // The beep plays before the result is parsed, so it sounds even when the result turns out
        // to be unusable.
        mSoundPoolUtil.play();
        handle_qr(result);
    }


    /**
     * 扫码处理结果
     * @param result
     */
    public void handle_qr(String result){
        //判断扫码结果：微信跳转H5/  二维码返回的URL
        try {
            // Splits the scanned text into a map of query keys and values, which both branches
            // below read.
            Map<String,String> map=UrlKeyValue.URLRequest(result);
            Log.e("homepage__","map：："+map);
            // The scope check comes first, so text that holds both "scope=" and "token=" takes the
            // certificate lookup path. Either spelling, "scop=" or "scope=", counts.
            if (result.contains("scop=")||result.contains("scope=")) {//微信跳转H5
                String  certid = map.get("certid");
                // Prefers the "scop" key and falls back to "scope"; the value is only logged here,
                // because certificate_info gets the scope again from the server.
                String  scope = map.get("scop")==null?map.get("scope"):map.get("scop");
                Log.e("homepage__","扫码：："+scope);
                // Passing "scan" makes the success callback close this scanner once it has
                // navigated.
                certificate_info(certid,"scan");

            }else if(result.contains("token=")){//二维码返回的URL

                // The token value is sent on as the certId extra, with no server lookup in
                // between.
                String  token = map.get("token");
                Intent intent = new Intent(this, CertificateVerificationActivity.class);
                intent.putExtra("certId",token);
                startActivity(intent);
                finish();

            }else{
                // Text with neither marker only shows an error toast; the scanner stays open.
                showToast(getResources().getString(R.string.home_sys_error));
            }
        }catch (Exception e){
        }
    }

    /**
     * 证书详情
     *
     * @param certId  证书id
     */
    public void certificate_info(String certId,String type) {

        Map<String, String> map0 = new HashMap<>();
        map0.put("certId", certId);
        // Asynchronous GET with the certificate id as its only parameter; all navigation happens
        // later, inside Success.
        PostUtils.getInstance().doget(this, CommonUrl.certificate_baseinfo, token, map0, new PostUtils.OnPostListener() {
            @Override
            public void Success(String response) {
                Log.e("certificate_info", response);

                CertificateBasicBean bean = GsonUtil.GsonToBean(response, CertificateBasicBean.class);
                String  scope = bean.getData().getScope();
                Log.e("homepage__","详情：："+scope);
                // Example: scope "3" or "4" opens BusinessCardVerificationActivity with only the
                // id; scope "1" opens CertificateVerificationActivity with the id and the scope.
                if("4".equals(scope)||"3".equals(scope)){
                    Intent intent = new Intent(CustomScanActivity.this, BusinessCardVerificationActivity.class);
                    intent.putExtra("certId",certId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(CustomScanActivity.this, CertificateVerificationActivity.class);
                    intent.putExtra("certId",certId);
                    intent.putExtra("scope",scope);
                    startActivity(intent);
                }

                // Any other type value leaves the scanner open behind the new screen.
                if ("scan".equals(type)){
                    finish();
                }


            }

            @Override
            public void Error(String error) {
                // On a request error the scanner stays open and shows the message.
                showToast(error);
            }
        }, "").isShowMsg(false);
    }
    
    
    @Override
    public void onOpenCameraError() {
        Log.e("onOpenCameraError", "onOpenCameraError");
    }
    
    @Override
    public void onAnalysisBrightness(boolean isDark) {
        // The brightness result is only logged; the flashlight is not switched here.
        if(isDark){
            Log.d("analysisBrightness", "您处于黑暗的环境，建议打开手电筒");
        }else{
            Log.d("analysisBrightness", "正常环境，如果您打开了手电筒，可以关闭");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            // -1 is Activity.RESULT_OK. Only request 2001 with that result opens
            // CapWebViewActivity with the returned url as myUrl, an empty title and flag "1", and
            // then closes the scanner.
            if (requestCode == 2001 && resultCode == -1) {
                Log.e("RESULT_OK", resultCode + "");
                Log.e("requestCode", requestCode + "");
                String myUrl = data.getStringExtra("url");
                String scanId = data.getStringExtra("scanId");
                Intent mIntent = new Intent(this, CapWebViewActivity.class);
                mIntent.putExtra("myUrl", myUrl);
                mIntent.putExtra("title","");
                mIntent.putExtra("flag","1");
                startActivity(mIntent);
                finish();
            }
        }else{
            // Any result that comes back without data closes the scanner.
            finish();
        }

    }
}
