/*
 * Lets the user choose, with three switches, which holder details to request for a certificate:
 * phone, ID card data or photo. It then sends the verification request and moves to the progress
 * screen. initView reads certId, certName and userId from the starting intent into fields. The
 * button handler set in initData turns the switch states into a keys string and passes it to
 * verificationReq. That method posts the fields, the device id and the keys with the inherited
 * token; on success it forwards keys and certId to CertificateMoreInfoProgressActivity and closes
 * this screen.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择需要核验的信息，发送核验请求
 * 将所需要的信息和id 传给核验进度页面
 */

public class VerificationChoseMoreActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.verification_getTel_switch)
    Switch verificationGetTelSwitch;
    @BindView(R.id.verification_getIdinfo_switch)
    Switch verificationGetIdinfoSwitch;
    @BindView(R.id.verification_getFaceinfo_switch)
    Switch verificationGetFaceinfoSwitch;
    @BindView(R.id.verification_getmore_btn)
    Button verificationGetmoreBtn;
    /**
     * These are filled from the intent in initView and read later by verificationReq; each is null
     * if its extra was absent.
     */
    private String certId;
    private String certName;
    private String userId;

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
        Intent intent = getIntent();
        certId = intent.getStringExtra("certId");
        certName = intent.getStringExtra("certName");
        userId = intent.getStringExtra("userId");

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleNameBlue.setText(getResources().getString(R.string.certificate_verification));

    }

    @Override
    protected void initData() {
        // Each switch listener sets the switch to the state it just reported, so the button reads
        // whatever state the user left.
        verificationGetTelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verificationGetTelSwitch.setChecked(true);
                } else {
                    verificationGetTelSwitch.setChecked(false);
                }
            }
        });
        verificationGetIdinfoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verificationGetIdinfoSwitch.setChecked(true);
                } else {
                    verificationGetIdinfoSwitch.setChecked(false);

                }
            }
        });
        verificationGetFaceinfoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verificationGetFaceinfoSwitch.setChecked(true);
                } else {
                    verificationGetFaceinfoSwitch.setChecked(false);
                }
            }
        });
        verificationGetmoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are joined in a fixed order, with the 、 mark after phone and idCard only.
                // For example, phone and photo on gives "phone、phote", phone alone gives "phone、",
                // and with nothing on the empty string is still sent.
                String keys = "";
                if (verificationGetTelSwitch.isChecked()) {
                    keys += "phone、";
                }
                if (verificationGetIdinfoSwitch.isChecked()) {
                    keys += "idCard、";
                }
                if (verificationGetFaceinfoSwitch.isChecked()) {
                    keys += "phote";
                }
                verificationReq(keys);
            }
        });
    }

    /**
     * 请求核验
     *
     * @param keys 核验key
     */
    private void verificationReq(final String keys) {
        // getDevice runs before deviceId is read into the map; deviceId and token are inherited
        // fields.
        getDevice();
        Map<String, String> params = new HashMap<>();
        params.put("certId", certId);
        params.put("certName", certName);
        params.put("sendUser", "");
        params.put("authCode", deviceId);
        params.put("receiveUser", userId);
        // sendUser is sent empty, userId goes as receiveUser, and type is fixed to "2".
        params.put("type", "2");
        params.put("keys", keys);
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.certificate_sendCheckReq, token, params, new PostUtils.OnPostListener() {

            @Override
            public void Success(String resultJsonStr) {
                Log.e("verificationReq", resultJsonStr);
                // Only keys and certId go on to the progress screen; finish removes this screen so
                // back does not return to it.
                Intent intent = new Intent(VerificationChoseMoreActivity.this, CertificateMoreInfoProgressActivity.class);
                intent.putExtra("keys",keys);
                intent.putExtra("certId",certId);
                startActivity(intent);
                finish();
            }

            @Override
            public void Error(String errorStr) {
                // On failure the screen stays open with the switches unchanged, so the user can
                // send again.
                showToast(errorStr);
            }
        }, "").isShowMsg(false);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_verification_chose_more;
    }

}
