/*
 * Last step of registration or password reset. It reads the phone, smscode and types extras, lets
 * the user type and reveal a password, and checks it with IDCardValidate.passW. It then posts to
 * the register or forget endpoint through PostUtils. A successful register stores the returned
 * data under "token" and opens MainActivity. A successful reset opens LoginActivity, and both then
 * close this screen. A types value other than "register" or "forget" does nothing after
 * validation.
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
import com.vellazo.bean.RegisterBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.vellazo.util.SharedPreferencesUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterPwdActivity extends BaseActivity {

    @BindView(R.id.title_back_rl)
    RelativeLayout titleBackRl;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.registerpwd_et)
    EditText registerpwdEt;
    @BindView(R.id.registerpwd_checkBox)
    CheckBox registerpwdCheckBox;
    @BindView(R.id.registerpwd_btn)
    Button registerpwdBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_register_pwd;
    }

    /**
     * Phone, code and mode arrive as extras from the code-entry step and are passed straight into
     * the request body.
     */
    private String phone;
    private String smscode;
    private String types;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        smscode = intent.getStringExtra("smscode");
        types = intent.getStringExtra("types");
        titleBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerpwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the characters in plain text, while
                    // PasswordTransformationMethod masks them.
                    registerpwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerpwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the transformation method is swapped.
                registerpwdEt.setSelection(registerpwdEt.getText().length());
            }
        });

        registerpwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the pwd field, then passed explicitly to register or reset.
                pwd = registerpwdEt.getText().toString().trim();
                // Closes the keyboard first, so the toast or the next screen isn't covered.
                hideSoftInput();
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getResources().getString(R.string.please_setpwd));
                } else {
                    boolean iscorrectpwd = IDCardValidate.passW(pwd);
                    if (iscorrectpwd) {
                        if ("register".equals(types)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("phone", phone);
                            // The "register" analytics event with the phone fires here on each
                            // valid tap, and again in register's success callback.
                            MobclickAgent.onEvent(RegisterPwdActivity.this, "register", map);
                            register(phone, pwd, smscode);
                        }
                        // The two checks are separate ifs; types can match at most one of them.
                        if ("forget".equals(types)) {
                            reset(phone, pwd, smscode);
                        }
                    } else {
                        showToast(getResources().getString(R.string.password_error));
                    }
                }
            }
        });
    }

    private String pwd;

    /**
     * Posts phone, code, password and a fixed app_name. On "SUCCESS", the data field is stored
     * under the "token" key before MainActivity is opened. Otherwise the server's detail is
     * toasted.
     */
    private void register(final String phone, String pwd, String sms) {
        String url = CommonUrl.rigestUrl;
        Map<String, String> map = new HashMap<>(2);
        map.put("phone", phone);
        map.put("smscode", sms);
        map.put("password", pwd);
        map.put("app_name", "eidledger_and");
        PostUtils.getInstance().doPost(RegisterPwdActivity.this,
                url, "", map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String text) {
                        RegisterBean bean = GsonUtil.GsonToBean(text, RegisterBean.class);
                        if ("SUCCESS".equals(bean.getResult())) {
                            Map<String, String> map = new HashMap<>();
                            map.put("phone", phone);
                            MobclickAgent.onEvent(RegisterPwdActivity.this, "register", map);
                            String token = bean.getData();
                            new SharedPreferencesUtil(RegisterPwdActivity.this).put("token", token);
                            startActivity(new Intent(RegisterPwdActivity.this, MainActivity.class));
                            finish();
                        } else {
                            showToast(bean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String error) {
                        // Transport failures show only the generic error string.
                        showToast(getResources().getString(R.string.error));
                    }
                }, "").isShowMsg(false);
    }

    /**
     * Posts the same fields as register, without app_name, to the forget endpoint. On success it
     * toasts, discards the data value and returns to LoginActivity.
     */
    private void reset(String phone, String pwd, String smscode) {
        String url = CommonUrl.forgetPW;
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smscode", smscode);
        map.put("password", pwd);
        PostUtils.getInstance().doPost(RegisterPwdActivity.this,
                url, "", map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String text) {
                        Log.e("logina", text);
                        RegisterBean bean = GsonUtil.GsonToBean(text, RegisterBean.class);
                        if ("SUCCESS".equals(bean.getResult())) {
                            showToast(getResources().getString(R.string.password_reset_success));
                            bean.getData();
                            startActivity(new Intent(RegisterPwdActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            showToast(bean.getResultDetail());
                        }
                    }

                    @Override
                    public void Error(String error) {
                        showToast(getResources().getString(R.string.error));
                    }
                }, "").isShowMsg(false);
    }

    @Override
    protected void initData() {
    }


}
