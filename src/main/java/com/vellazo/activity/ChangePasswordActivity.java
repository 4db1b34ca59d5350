/*
 * First step of a password reset. It shows a masked phone number and requests an SMS code for the
 * real number. It then checks the entered code with the server and, on success, opens
 * ChangePassword2Activity with the code and number. Both calls are GETs that append path segments
 * to CommonUrl constants. The issms flag turns on once a code request returns, and it gates a text
 * watcher that enables submit only at exactly six characters. A two-minute countdown starts after
 * a successful send and is cancelled in onDestroy.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.SMSCodeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.CountDownTimerUtils2;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.changePassword_et_phone)
    TextView changePasswordEtPhone;
    @BindView(R.id.changePassword_et_sms)
    EditText changePasswordEtSms;
    @BindView(R.id.changePassword_sms_tv)
    Button changePasswordSmsTv;
    @BindView(R.id.changePassword_btn)
    Button changePasswordBtn;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    /**
     * Becomes true when any response to a code request arrives; until then typing never changes
     * the submit button's enabled state.
     */
    private boolean issms;
    /**
     * user_phoneNum is the number sent to the server; phonehide is only displayed.
     */
    private String user_phoneNum,phonehide;
    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    private CountDownTimerUtils2 countDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the running countdown when the activity is destroyed.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)       //状态栏颜色
                .statusBarDarkFont(false)       //状态栏字体颜色
                .fitsSystemWindows(true)
                .init();

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.mine_resetpwd));

        Intent intent=getIntent();
        user_phoneNum=intent.getStringExtra("user_phoneNum");
        phonehide=intent.getStringExtra("phonehide");

        // Only the masked form is shown; the full number is used only in request URLs and extras.
        changePasswordEtPhone.setText(phonehide);
        changePasswordSmsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsms(user_phoneNum);
            }
        });

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sms_code=changePasswordEtSms.getText().toString().trim();

                // Empty input shows login_et_sms, and fewer than six characters shows
                // enter_six_code. Anything else goes to the server. E.g. "12345" has 5 < 6 and
                // only toasts, while "1234567" passes because only a minimum length is checked.
                if(TextUtils.isEmpty(sms_code)){
                    showToast(getResources().getString(R.string.login_et_sms));
                }else{
                    if(sms_code.length()<6){
                        showToast(getResources().getString(R.string.enter_six_code));
                    }else{
                        UpdateSmsCode(user_phoneNum,sms_code);
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {
        changePasswordEtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a code request, typing "123456" enables the button, and a seventh digit
                // disables it again.
                String sms_code=changePasswordEtSms.getText().toString().trim();

                if(issms){
                    if(sms_code.length()==6){
                        changePasswordBtn.setEnabled(true);
                    }else{
                        changePasswordBtn.setEnabled(false);
                    }
                }

            }
        });
    }

    /**
     * The phone number is appended directly to getPhoneCode3; the parameter map is empty and the
     * loading text is an empty string.
     */
    public void getsms(String phone) {
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance()
                .doget(this, CommonUrl.getPhoneCode3 + phone, token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        Log.e("ChangePassword", result);
                        // Set before the result is checked, so the flag is true whether or not the
                        // server reports success.
                        issms = true;
                        SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                        if (smsCodeBean.getResult().equals("SUCCESS")) {
                            showToast(getResources().getString(R.string.smscode_sent));
                            // 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms on
                            // changePasswordSmsTv.
                            countDownTimerUtils = new CountDownTimerUtils2(ChangePasswordActivity.this, changePasswordSmsTv, 2 * 60 * 1000, 1000);
                            countDownTimerUtils.start();
                        } else {
                            showToast(smsCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String error) {
                        showToast(error);
                    }
                },"").isShowMsg(false);
    }

    /**
     * The URL is UpdateSmsCode followed by the phone, a slash and the code, e.g.
     * "…<phone>/123456".
     */
    public void UpdateSmsCode(String phone,String code) {
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance()
                .doget(this, CommonUrl.UpdateSmsCode + phone + "/"+code, token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        Log.e("ChangePassword", result);
                        SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                        if (smsCodeBean.getResult().equals("SUCCESS")) {
                            // Passes the code the user typed, which the next screen sends again
                            // with the new password. No finish call follows, so this screen stays
                            // on the back stack.
                            Intent intent=new Intent(ChangePasswordActivity.this,ChangePassword2Activity.class);
                            intent.putExtra("smscode",code);
                            intent.putExtra("user_phoneNum",user_phoneNum);
                            startActivity(intent);

                        } else {
                            showToast(smsCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String error) {
                        showToast(error);
                    }
                },"").isShowMsg(false);
    }
}
