/*
 * Second step of a password reset. It takes the phone number and verified SMS code passed in the
 * launching intent, lets the user type and confirm a new password, and posts all four values to
 * the password-update endpoint. Each password field has a checkbox that switches it between masked
 * and plain text. On a "SUCCESS" result it shows a toast and sends an "exit_app" broadcast. On any
 * other result it shows the server's detail text.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.vellazo.util.IDCardValidate;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword2Activity extends BaseActivity {

    @BindView(R.id.changePassword_et_pin)
    EditText changePasswordEtPin;
    @BindView(R.id.changePassword_et_againpin)
    EditText changePasswordEtAgainpin;
    @BindView(R.id.changePassword2_btn)
    Button changePassword2Btn;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.changePassword_checkBox)
    CheckBox changePasswordCheckBox;
    @BindView(R.id.changePassword_checkBox_again)
    CheckBox changePasswordCheckBoxAgain;

    /**
     * Both come from intent extras in initView and are only read when updatePW builds the request;
     * a missing extra leaves null, which is then put into the map.
     */
    private String smscode, user_phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_change_password2;
    }

    @Override
    protected void initView() {
        // Gray status bar with light text; fitsSystemWindows keeps the content below the bar.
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
        titleNameBlue.setText(getResources().getString(R.string.setpwd));

        // ChangePasswordActivity sets these two extras once the server has accepted the SMS code.
        Intent intent = getIntent();
        smscode = intent.getStringExtra("smscode");
        user_phoneNum = intent.getStringExtra("user_phoneNum");

    }

    @Override
    protected void initData() {
        changePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it again.
                if (isChecked) {
                    changePasswordEtPin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    changePasswordEtPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Places the cursor after the last character so typing continues at the end after
                // the toggle.
                changePasswordEtPin.setSelection(changePasswordEtPin.getText().length());
            }
        });

        changePasswordCheckBoxAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changePasswordEtAgainpin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    changePasswordEtAgainpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                changePasswordEtAgainpin.setSelection(changePasswordEtAgainpin.getText().length());
            }
        });

        changePassword2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Both values are trimmed, so leading or trailing spaces are neither checked nor
                // sent.
                String pin = changePasswordEtPin.getText().toString().trim();
                String againpin = changePasswordEtAgainpin.getText().toString().trim();

                // Checks run in order: empty first field, IDCardValidate.passW format, empty
                // confirmation, then equality. Only the first failing check shows a toast, and
                // nothing is sent unless all pass. E.g. "abc12345" and "abc12346" pass passW if it
                // accepts them, then fail equality and show two_inputs_pwd_different.
                if (TextUtils.isEmpty(pin)) {
                    showToast(getResources().getString(R.string.please_setpwd));
                } else {
                    if (IDCardValidate.passW(pin)) {
                        if (TextUtils.isEmpty(againpin)) {
                            showToast(getResources().getString(R.string.login_et_againpwd));
                        } else {
                            if (pin.equals(againpin)) {
                                // The two equal values are both passed and go to the server as
                                // password and confirmPassword.
                                updatePW(pin, againpin);
                            } else {
                                showToast(getResources().getString(R.string.two_inputs_pwd_different));
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.password_error));
                    }
                }
            }
        });

    }

    /**
     * Sends phone, SMS code and the new password twice to CommonUrl.updatePW with the base class
     * token. The response is parsed as SMSCodeBean.
     */
    private void updatePW(String pin, String againpin) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", user_phoneNum);
        map.put("smscode", smscode);
        map.put("password", pin);
        map.put("confirmPassword", againpin);

        PostUtils.getInstance()
                .sign_in_Post(this, CommonUrl.updatePW, token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        Log.e("updatePW", result);
                        SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                        // Any result other than the exact string "SUCCESS" counts as failure and
                        // shows resultDetail.
                        if (smsCodeBean.getResult().equals("SUCCESS")) {
                            showToast(getResources().getString(R.string.password_update_success));

                            // No finish call follows here; the screen stays open unless a handler
                            // of the "exit_app" action closes it.
                            Intent intent = new Intent();
                            intent.setAction("exit_app");
                            sendBroadcast(intent);

                        } else {
                            showToast(smsCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String error) {
                        // Request errors are shown to the user as received.
                        showToast(error);
                    }
                }, getString(R.string.loading)).isShowMsg(false);
    }

}
