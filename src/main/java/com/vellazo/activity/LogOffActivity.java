/*
 * Lets a user delete their account after confirming an SMS code sent to their real phone number.
 * The caller supplies both the real number, which goes into the requests, and a masked number that
 * is only displayed. getsms asks for a code and starts a two-minute countdown on the send button;
 * once a request has succeeded, the text watcher enables the delete button only while exactly six
 * characters are entered. UpdateSmsCode puts the number and the code in the URL path and, when the
 * server reports SUCCESS, broadcasts the "exit_app" action instead of finishing this screen
 * itself.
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

//注销页
public class LogOffActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    private String user_phoneNum;//用户真实手机号
    /**
     * Masked number from the "phonehide" extra; it is only shown in logoffEtPhone and never sent.
     */
    private String phonehide;
    @BindView(R.id.logoff_et_phone)
    TextView logoffEtPhone;
    @BindView(R.id.logoff_et_sms)
    EditText logoffEtSms;
    @BindView(R.id.logoff_sms_tv)
    Button logoffSmsTv;
    @BindView(R.id.logoff_sms_rl)
    RelativeLayout logoffSmsRl;
    @BindView(R.id.logoff_btn)
    Button logoffBtn;
    /**
     * Becomes true after the first code request that reaches the server, even when the server
     * reports failure; until then the watcher leaves the delete button's enabled state alone.
     */
    private boolean issms;
    /**
     * Kept so onDestroy can cancel it; each successful code request assigns a new timer.
     */
    private CountDownTimerUtils2 countDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The timer was given this activity and logoffSmsTv, so it is cancelled before the
        // activity is torn down.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_log_off;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText("" + getResources().getString(R.string.mine_logoff));
        Intent intent = getIntent();
        user_phoneNum = intent.getStringExtra("user_phoneNum");
        phonehide = intent.getStringExtra("phonehide");
        logoffEtPhone.setText(phonehide);//手机号
        //验证码
        logoffSmsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsms(user_phoneNum);
            }
        });
        //注销
        logoffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String logoff_code = logoffEtSms.getText().toString().trim();
                // Checks the trimmed code before sending: an empty code and one shorter than 6
                // show different toasts. Example: "12345" shows enter_six_code, while "123456"
                // calls UpdateSmsCode. The click accepts six or more characters; the watcher
                // enables the button at exactly six.
                if (TextUtils.isEmpty(logoff_code)) {
                    showToast("" + getResources().getString(R.string.login_et_sms));
                } else if (logoff_code.length() < 6) {
                    showToast("" + getResources().getString(R.string.enter_six_code));
                } else {
                    UpdateSmsCode(user_phoneNum, logoff_code);
                }
            }
        });
    }

    @Override
    protected void initData() {
        logoffEtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String sms = logoffEtSms.getText().toString().trim();
                // Applies only after a code has been requested; any length other than 6, such as 5
                // or 7 characters, disables the button.
                if (issms) {
                    if (sms.length() == 6) {
                        logoffBtn.setEnabled(true);
                    } else {
                        logoffBtn.setEnabled(false);
                    }
                }

            }
        });
    }

    //获取短信
    public void getsms(String phone) {
        // GET with the real phone number appended to the logoff code URL. On Result "SUCCESS" a
        // countdown of 2 * 60 * 1000 = 120000 ms, ticking every 1000 ms, starts on logoffSmsTv;
        // any other result shows the server's resultDetail.
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(LogOffActivity.this, CommonUrl.getPhoneCode_logoff + phone,
                token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        Log.e("ChangePassword", result);
                        issms = true;
                        SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                        if (smsCodeBean.getResult().equals("SUCCESS")) {
                            showToast("" + getResources().getString(R.string.smscode_sent));
                            countDownTimerUtils = new CountDownTimerUtils2(LogOffActivity.this,
                                    logoffSmsTv, 2 * 60 * 1000L, 1000L);
                            countDownTimerUtils.start();
                        } else {
                            showToast(smsCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String errormsg) {
                        showToast(errormsg);
                    }
                }, "").isShowMsg(false);
    }

    //注销  verifyCode
    public void UpdateSmsCode(String phone, String verifyCode) {
        HashMap<String, String> map = new HashMap<>();
        // The number and the code travel as two path segments, the phone followed by "/" and the
        // code. Success only sends the "exit_app" broadcast and leaves it to its receivers to
        // close the app; any other result shows resultDetail.
        PostUtils.getInstance().doget(LogOffActivity.this, CommonUrl.user_logoff + phone + "/" + verifyCode,
                token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        Log.e("ChangePassword", result);
                        SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                        if (smsCodeBean.getResult().equals("SUCCESS")) {
                            Intent intent = new Intent();
                            intent.setAction("exit_app");
                            sendBroadcast(intent);
                        } else {
                            showToast(smsCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String errormsg) {
                        showToast(errormsg);
                    }
                }, "").isShowMsg(false);
    }

}
