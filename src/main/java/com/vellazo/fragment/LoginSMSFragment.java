/*
 * Lets the user request an SMS code for a phone number on the login screen. The button checks the
 * number, then getsms sends a GET tagged with this fragment. On a SUCCESS result, the button is
 * handed to a 120-second countdown. The two EditText fields are public, so code outside the
 * fragment can read them. onDestroyView cancels tagged requests and the countdown before unbinding
 * the views.
 */
package com.vellazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellazo.R;
import com.vellazo.activity.LoginActivity;
import com.vellazo.bean.SMSCodeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.vellazo.view.CountDownTimerUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class LoginSMSFragment extends Fragment {
    @BindView(R.id.loginsms_et_phone)
    public EditText loginsmsEtPhone;
    @BindView(R.id.loginsms_btn)
    TextView loginsmsBtn;
    private Unbinder unbinder;
    /**
     * Set in onActivityCreated and used for every toast, so the click handler and the callbacks
     * rely on it.
     */
    private LoginActivity activity;
    @BindView(R.id.login_et_sms)
    public EditText loginEtSms;
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loginsms, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (LoginActivity) getActivity();
        loginsmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getResources needs the fragment attached, so a late click does nothing.
                if (isAdded()) {
                    String phone = loginsmsEtPhone.getText().toString().trim();
                    //校验手机号码
                    boolean flag = IDCardValidate.isPhoneNo(phone);
                    // An empty number gets its own prompt, ahead of the format check.
                    if (TextUtils.isEmpty(phone)) {
                        activity.showToast(getResources().getString(R.string.login_et_phone));
                    } else if (flag) {
                        //获取验证码
                        getsms(phone);
                    } else {
                        activity.showToast(getResources().getString(R.string.phone_error));
                    }
                }
            }
        });
    }

    private void getsms(String phone) {

        // The number is appended straight to the base URL. The tag lets onDestroyView cancel this
        // request through cancelTag.
        OkGo.<String>get(CommonUrl.getPhoneCode + phone)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The view may be gone by the time an answer already on its way arrives.
                        if (!isAdded() || loginsmsBtn == null) {
                            return;
                        }
                        String s = response.body();
                        Log.e("smsfragment", response.toString());
                        SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                        // Only the exact string SUCCESS counts; any other result shows the
                        // server's detail text.
                        if (smsCodeBean.getResult().equals("SUCCESS")) {
                            activity.showToast(getResources().getString(R.string.smscode_sent));
                            // Counts down 120 000 ms in 1 000 ms ticks on loginsmsBtn. The timer
                            // is kept in the field so onDestroyView can cancel it.
                            countDownTimerUtils = new CountDownTimerUtils(getActivity(), loginsmsBtn, 120 * 1000, 1000);
                            countDownTimerUtils.start();
                        } else {
                            activity.showToast(smsCodeBean.getResultDetail());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Same attachment check as the click handler, since getResources fails on
                        // a detached fragment.
                        if (isAdded()) {
                            activity.showToast(getResources().getString(R.string.smscode_sent_error));
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any SMS request still tagged with this fragment before the views are unbound.
        OkGo.getInstance().cancelTag(this);
        // The timer exists only after a successful request.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        unbinder.unbind();
    }
}
