/*
 * Second step of a phone-number change: the user enters a new number, asks for an SMS code for it,
 * then submits the number and the code to the server. The current number arrives in the
 * "user_phoneNum" intent extra, and both buttons compare the new number against it. initView wires
 * the back, send-code and submit buttons, and initData adds the text watchers. getsms and
 * resetPhoneNo make the network calls through PostUtils, using the token this class inherits. A
 * successful reset stores "SUCCESS" under "resetPhoneNo" in Label.label and closes the screen;
 * other outcomes show a toast.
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
import com.vellazo.util.IDCardValidate;
import com.vellazo.view.CountDownTimerUtils2;
import com.vellazo.view.Label;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public class ChangePhone2Activity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.changePhpne_et_phone)
    EditText changePhpneEtPhone;
    @BindView(R.id.changePhone_et_sms)
    EditText changePhoneEtSms;
    @BindView(R.id.changePhone_sms_tv)
    Button changePhoneSmsTv;
    @BindView(R.id.changePhone_btn)
    Button changePhoneBtn;
    private String user_phoneNum;
    /**
     * Set true as soon as any reply to the code request arrives. Until then, the SMS text watcher
     * leaves the submit button's enabled state as it is.
     */
    private boolean issms =false;
    private boolean etphone=false;
    private boolean etsms=false;
    /**
     * Created on each successful code request with 1000 * 120 = 120000 ms in total and 1000 ms
     * ticks, so it runs for 120 one-second ticks on the send-code button.
     */
    private CountDownTimerUtils2 countDownTimerUtils;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_phone2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Still null if no code request has succeeded. Cancelling stops the timer's ticks from
        // touching the button after the activity is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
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
        titleNameBlue.setText(getResources().getString(R.string.set_new_phone));

        Intent intent = getIntent();
        // Read once here and used by both click handlers for the same-number check.
        user_phoneNum = intent.getStringExtra("user_phoneNum");

        // The checks run in order: empty, then format via IDCardValidate.isPhoneNo, then equal to
        // the current number. Each failure shows its own toast, and only a number that passes all
        // three reaches getsms.
        changePhoneSmsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newphone = changePhpneEtPhone.getText().toString().trim();
                boolean isphone = IDCardValidate.isPhoneNo(newphone);

                if (TextUtils.isEmpty(newphone)) {
                    showToast(getResources().getString(R.string.login_et_new_phone));
                } else {
                    if (!isphone) {
                        showToast(getResources().getString(R.string.phone_error));
                    } else {
                        if (user_phoneNum.equals(newphone)) {
                            showToast(getResources().getString(R.string.phone_identical));
                        } else {
                            getsms(newphone);
                        }
                    }
                }
            }
        });

        // Repeats the three phone checks of the send-code button, so a number edited after the
        // code was sent is checked again. The code must then be non-empty and at least 6
        // characters: "12345" gets the six-digit toast, while "123456" goes on to resetPhoneNo.
        changePhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newphone = changePhpneEtPhone.getText().toString().trim();
                String smscode = changePhoneEtSms.getText().toString().trim();
                boolean isphone = IDCardValidate.isPhoneNo(newphone);

                if (TextUtils.isEmpty(newphone)) {
                    showToast(getResources().getString(R.string.login_et_new_phone));
                } else {
                    if (!isphone) {
                        showToast(getResources().getString(R.string.phone_error));
                    } else {
                        if (user_phoneNum.equals(newphone)) {
                            showToast(getResources().getString(R.string.phone_identical));
                        } else {
                            if (TextUtils.isEmpty(smscode)) {
                                showToast(getResources().getString(R.string.login_et_sms));
                            } else {
                                if (smscode.length() < 6) {
                                    showToast(getResources().getString(R.string.enter_six_code));
                                } else {
                                    resetPhoneNo(newphone, smscode);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        changePhpneEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newphone = changePhpneEtPhone.getText().toString().trim();
            }
        });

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
                // Once issms is set, the button follows the code length: exactly 6 characters
                // enables it, and any other length, such as 5 or 7, disables it.
                if (issms) {
                    if (smscode.length() == 6) {
                        changePhoneBtn.setEnabled(true);
                    } else {
                        changePhoneBtn.setEnabled(false);
                    }
                }

            }
        });
    }

    /**
     * Sends a GET to CommonUrl.getPhoneCode1 with the number appended to the path. The map stays
     * empty, so the URL carries all the data.
     */
    public void getsms(String phone) {
        HashMap<String, Object> map = new HashMap<>();

        PostUtils.getInstance().doget(this, CommonUrl.getPhoneCode1 + phone, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String response) {
                Log.e("ChangePhone", response);
                issms = true;
                SMSCodeBean bean = GsonUtil.GsonToBean(response, SMSCodeBean.class);
                // With the constant first, a null result goes to the else branch instead of
                // throwing.
                if ("SUCCESS".equals(bean.getResult())){
                    showToast(getResources().getString(R.string.smscode_sent));

                    countDownTimerUtils = new CountDownTimerUtils2(ChangePhone2Activity.this, changePhoneSmsTv, 1000 * 120, 1000);
                    countDownTimerUtils.start();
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
     * Posts the new number and the code as "newPhoneNo" and "smsCode" to CommonUrl.resetPhoneNo
     * with the token. The reply is parsed into the same SMSCodeBean shape as the code request.
     */
    private void resetPhoneNo(String newphone,String smscode) {
        Map<String, Object> map = new HashMap<>();
        map.put("newPhoneNo", newphone);
        map.put("smsCode", smscode);

        PostUtils.getInstance().sign_in_Post(this, CommonUrl.resetPhoneNo, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String response) {
                Log.e("resetPhoneNo", response);
                SMSCodeBean bean = GsonUtil.GsonToBean(response, SMSCodeBean.class);
                if ("SUCCESS".equals(bean.getResult())){
                    showToast(getResources().getString(R.string.mine_updatephone_ok));

                    // Leaves a marker in the static Label.label map, which outlives this activity
                    // after finish.
                    Label.label.put("resetPhoneNo", "SUCCESS");

                    finish();
                }else {
                    showToast(bean.getResultDetail());
                }
            }


            @Override
            public void Error(String error) {
                // Transport failures show the raw error text, and the screen stays open for
                // another try.
                showToast(error);
            }
        }, getString(R.string.loading)).isShowMsg(false);
    }
}
