/*
 * Runs the SMS code step of either registration or password reset, chosen by the "types" extra.
 * initView reads the phone and type from the intent, shows the target number, starts a two-minute
 * resend countdown and wires the back, resend and submit controls. A resend calls getsms or
 * getsms_forget, and when the server answers "SUCCESS" the countdown is replaced with a fresh one.
 * A submit first checks the length locally, then calls textcode or textcode2, which on "SUCCESS"
 * pass phone, code and type on to RegisterPwdActivity and close this screen. Every other server
 * result is shown to the user as its resultDetail in a toast.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.SMSCodeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.CountDownTimerUtils1;
import com.vellazo.view.VerifyCodeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 验证码
 */
public class SMSCodeActivity extends BaseActivity {
    /**
     * The view fields are assigned directly by SMSCodeActivity_ViewBinding and set to null by its
     * unbind, so they must not be made private.
     */
    @BindView(R.id.title_back_rl)
    RelativeLayout titleBackRl;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.smscode_to_phone)
    TextView smscodeToPhone;//sms to phone
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.smscode_again)
    TextView smscodeAgain;
    @BindView(R.id.smscode_btn)
    Button smscodeBtn;
    /**
     * Flow selector read from the intent: "register" picks the registration endpoints, "forget"
     * picks the reset endpoints.
     */
    private String types;
    /**
     * The countdown currently attached to smscodeAgain; each successful resend swaps in a new
     * instance.
     */
    private CountDownTimerUtils1 mCountDownTimerUtils;

    @Override
    protected int initLayout() {
        return R.layout.activity_s_m_s_code;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null only if initView never created the timer; otherwise the latest countdown is
        // cancelled before the activity goes away.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        // Declared final because the anonymous resend and submit listeners capture it.
        final String phone = intent.getStringExtra("phone");
        types = intent.getStringExtra("types");
        // Builds the label text, then " +86 ", then the phone, e.g. label + " +86 " + "p" for
        // phone "p".
        smscodeToPhone.setText(getResources().getString(R.string.sms_to_phone) + " +" + "86" + " " + phone);
        titleBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 120000 ms total with a 1000 ms step gives 120 one-second steps, driven on the resend
        // text view.
        mCountDownTimerUtils = new CountDownTimerUtils1(this, smscodeAgain, 120000, 1000);
        mCountDownTimerUtils.start();
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String result = verifyCodeView.getEditContent();
            }

            @Override
            public void invalidContent() {
            }
        });
        smscodeAgain.setOnClickListener(new View.OnClickListener() {//重新获取验证码
            @Override
            public void onClick(View v) {
                // The two checks are independent, but the values exclude each other; any other
                // type, including null, sends no request.
                if ("register".equals(types)) {
                    getsms(phone);
                }
                if ("forget".equals(types)) {
                    getsms_forget(phone);
                }
            }
        });
        smscodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and input shorter than 6 get different toasts; longer input is not
                // rejected here and goes to the server.
                if (TextUtils.isEmpty(verifyCodeView.getEditContent())) {
                    showToast(getResources().getString(R.string.login_et_sms));
                    return;
                }
                if (verifyCodeView.getEditContent().length() < 6) {

                    showToast(getResources().getString(R.string.enter_six_code));
                    return;
                }
                // Anything other than "register", including null, is validated through the
                // reset-password endpoint.
                if ("register".equals(types)) {
                    textcode(phone, verifyCodeView.getEditContent());//注册验证码
                } else {
                    textcode2(phone, verifyCodeView.getEditContent());//忘记密码验证码
                }

            }
        });
    }

    /**
     * Requests a new registration code with GET base URL + phone. NO_CACHE makes every tap go to
     * the network even though a cache key is set.
     */
    private void getsms(String phone) {//重新获取验证码1
        OkGo.<String>get(CommonUrl.getPhoneCode1 + phone)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("registersms", response.body());
                        SMSCodeBean sMSCodeBean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                        if ("SUCCESS".equals(sMSCodeBean.getResult())) {
                            showToast(getResources().getString(R.string.smscode_sent));
                            // A new timer is created for each successful resend; the previous
                            // one is cancelled first.
                            mCountDownTimerUtils.cancel();
                            mCountDownTimerUtils = new CountDownTimerUtils1(SMSCodeActivity.this, smscodeAgain, 120000, 1000);
                            mCountDownTimerUtils.start();
                        } else {
                            showToast(sMSCodeBean.getResultDetail());
                        }
                    }

                    // On a network or HTTP failure only a toast is shown, and the running
                    // countdown is left as it is.
                    @Override
                    public void onError(Response<String> response) {
                        showToast(getResources().getString(R.string.smscode_sent_error));
                    }
                });
    }

    /**
     * Same as getsms but against the reset-password code URL, with the same countdown restart on
     * "SUCCESS".
     */
    private void getsms_forget(String phone) {//忘记密码重新获取验证码
        OkGo.<String>get(CommonUrl.getPhoneCode2 + phone)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("registersms", response.body());
                        SMSCodeBean sMSCodeBean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                        if ("SUCCESS".equals(sMSCodeBean.getResult())) {
                            showToast(getResources().getString(R.string.smscode_sent));
                            mCountDownTimerUtils.cancel();
                            mCountDownTimerUtils = new CountDownTimerUtils1(SMSCodeActivity.this, smscodeAgain, 120000, 1000);
                            mCountDownTimerUtils.start();
                        } else {
                            showToast(sMSCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast(getResources().getString(R.string.smscode_sent_error));
                    }
                });
    }

    /**
     * Validates a registration code with GET base + phone + "/" + code, e.g. phone "p" and code
     * "123456" give base + "p/123456".
     */
    public void textcode(final String phone, final String code) {//校验注册验证码
        OkGo.<String>get(CommonUrl.validateAppRegisterSmsCode + phone + "/" + code)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("registersms", response.body());
                        SMSCodeBean sMSCodeBean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                        if ("SUCCESS".equals(sMSCodeBean.getResult())) {
                            // Phone, code and flow are forwarded so the password screen can submit
                            // the verified code with the right flow. The code forwarded is the
                            // one that was sent for checking.
                            Intent intent = new Intent(SMSCodeActivity.this, RegisterPwdActivity.class);//下一步设置密码
                            intent.putExtra("phone", phone);
                            intent.putExtra("smscode", code);
                            intent.putExtra("types", types);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from the password screen does not return here.
                            finish();
                        } else {
                            //注册失败
                            showToast(sMSCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Logs the failed response and shows a generic error; the user stays here
                        // and can submit again.
                        Log.e("registersms::", response.toString());
                        showToast(getResources().getString(R.string.error));
                    }
                });
    }

    /**
     * Same flow as textcode against the reset-password validation URL; success leads to the same
     * RegisterPwdActivity, told apart there only by the forwarded "types".
     */
    public void textcode2(final String phone, final String code) {//忘记密码
        OkGo.<String>get(CommonUrl.validateResetPwdSmsCode + phone + "/" + code)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("registersms——————", response.body());
                        SMSCodeBean sMSCodeBean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                        if ("SUCCESS".equals(sMSCodeBean.getResult())) {
                            Intent intent = new Intent(SMSCodeActivity.this, RegisterPwdActivity.class);//下一步设置密码
                            intent.putExtra("phone", phone);
                            intent.putExtra("smscode", code);
                            intent.putExtra("types", types);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(sMSCodeBean.getResultDetail());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("registersms————————", response.toString());
                        showToast(getResources().getString(R.string.error));
                    }
                });
    }
}
