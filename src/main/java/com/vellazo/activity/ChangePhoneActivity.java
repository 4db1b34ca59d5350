/*
 * First step of a phone-number change: proves that the user controls the current number before a
 * new one can be set. The masked number from the "phonehide" extra is only displayed. The full
 * number from "user_phoneNum" is what gets sent, first to request an SMS code and then, with the
 * entered code, to CommonUrl.validateOldPhone. When the server accepts, the screen starts
 * ChangePhone2Activity with the number and code as extras and finishes itself.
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
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    /**
     * Declared as a TextView, and bound as one, because it only shows the masked number and takes
     * no input.
     */
    @BindView(R.id.changePhpne_et_phone)
    TextView changePhpneEtPhone;
    @BindView(R.id.changePhone_et_sms)
    EditText changePhoneEtSms;
    @BindView(R.id.changePhone_sms_tv)
    Button changePhoneSmsTv;
    @BindView(R.id.changePhone_btn)
    Button changePhoneBtn;
    private String user_phoneNum;
    /**
     * Becomes true when any reply to the code request arrives. Before that, the code watcher does
     * not change the submit button.
     */
    private boolean issms =false;
    private String phonehide;
    private CountDownTimerUtils2 countDownTimerUtils;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.mine_updatephone));
        Intent intent =getIntent();
        user_phoneNum =intent.getStringExtra("user_phoneNum");
        phonehide = intent.getStringExtra("phonehide");
        // Only the masked form reaches the UI; the request methods use user_phoneNum.
        changePhpneEtPhone.setText(phonehide);

        changePhoneSmsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No checks here, because the number comes from the intent rather than from
                // typing.
                getsms(user_phoneNum);
            }
        });

        changePhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same code rules as the second step: an empty code and one shorter than 6
                // characters each get their own toast. For example, "1234" is refused and "123456"
                // goes on to validateOldPhone.
                String smscode = changePhoneEtSms.getText().toString().trim();
                if (TextUtils.isEmpty(smscode)) {
                    showToast(getResources().getString(R.string.login_et_sms));
                } else {
                    if (smscode.length() < 6) {
                        showToast(getResources().getString(R.string.enter_six_code));
                    } else {
                        validateOldPhone(smscode);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        changePhoneEtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String smscode = changePhoneEtSms.getText().toString().trim();
                if (issms) {
                    // Exactly 6 characters enables submit, and any other length disables it, but
                    // only after issms is set.
                    if (smscode.length() == 6) {
                        changePhoneBtn.setEnabled(true);
                    } else {
                        changePhoneBtn.setEnabled(false);
                    }
                }

            }
        });
    }

    public void getsms(String phone) {
        HashMap<String, Object> map = new HashMap<>();

        // Uses CommonUrl.getPhoneCode, not the second step's getPhoneCode1, with the current
        // number appended to the path and an empty map.
        PostUtils.getInstance().doget(this, CommonUrl.getPhoneCode + phone, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String response) {
                Log.e("ChangePhone", response);
                issms = true;
                SMSCodeBean bean = GsonUtil.GsonToBean(response, SMSCodeBean.class);
                if (bean.getResult().equals("SUCCESS")){

                    // Counts down 120000 ms in 1000 ms ticks on the send-code button. onDestroy
                    // cancels it and then drops the reference.
                    countDownTimerUtils = new CountDownTimerUtils2(ChangePhoneActivity.this, changePhoneSmsTv, 1000 * 120, 1000);
                    countDownTimerUtils.start();
                    showToast(getResources().getString(R.string.smscode_sent));
                }else {
                    showToast(bean.getResultDetail());
                }
            }


            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, getString(R.string.loading)).isShowMsg(false);
    }

    /**
     * Posts the current number and the entered code as "phoneNo" and "smsCode" with the token.
     * Moving to the next step depends on a "SUCCESS" result.
     */
    private void validateOldPhone(String smscode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", user_phoneNum);
        map.put("smsCode", smscode);

        PostUtils.getInstance().sign_in_Post(this, CommonUrl.validateOldPhone, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String response) {
                Log.e("updatePW", response);
                SMSCodeBean bean = GsonUtil.GsonToBean(response, SMSCodeBean.class);
                if (bean.getResult().equals("SUCCESS")){
                    Intent intent = new Intent(ChangePhoneActivity.this,ChangePhone2Activity.class);
                    // Hands on the code and the current number; ChangePhone2Activity reads
                    // "user_phoneNum" for its same-number check.
                    intent.putExtra("smscode",smscode);
                    intent.putExtra("user_phoneNum",user_phoneNum);
                    startActivity(intent);
                    // Finishing after startActivity takes this step off the back stack, so back
                    // from the new-number screen does not return here.
                    finish();
                }else {
                    showToast(bean.getResultDetail());
                }
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, getString(R.string.loading)).isShowMsg(false);
    }
}
