/*
 * Login screen with two modes, password and SMS code, shown as two pager pages under a tab bar.
 * The selected tab sets logintype. On a tap of the login button, onClick reads and checks the
 * matching fragment's fields, then login posts them. A successful reply stores the returned token
 * and replaces this screen with MainActivity. Register and forgot-password both open
 * RegisterActivity with different titles.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.LoginPwdBean;
import com.vellazo.fragment.LoginPwdFragment;
import com.vellazo.fragment.LoginSMSFragment;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.vellazo.util.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CustomAdapt {

    @BindView(R.id.eid_login)
    Button eidLogin;

    @BindView(R.id.login_tab_layout)
    TabLayout loginTabLayout;

    @BindView(R.id.login_viewPager)
    ViewPager loginViewPager;

    @BindView(R.id.login_btn)
    Button loginBtn;

    @BindView(R.id.login_forget_pwd)
    public TextView loginForgetPwd;

    @BindView(R.id.login_register)
    TextView loginRegister;


    /**
     * Order must match strings and MyAdapter.getCount: position 0 holds the password fragment and
     * position 1 holds the SMS fragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private String[] strings;

    private LoginPwdFragment loginPwdFragment;
    private LoginSMSFragment loginSMSFragment;

    /**
     * 1 selects password login and 2 selects SMS login. It starts at 1 to match the first page,
     * the tab listener rewrites it on each selection, and onClick reads it to choose which
     * fragment's fields to check.
     */
    public int logintype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // After recreation the pager restores its old fragments, so reuse those if present.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginPwdFragment) {
                loginPwdFragment = (LoginPwdFragment) f;
            } else if (f instanceof LoginSMSFragment) {
                loginSMSFragment = (LoginSMSFragment) f;
            }
        }
        // New instances are made only when none were restored. FragmentPagerAdapter reattaches
        // restored fragments by tag without calling getItem, so fresh copies would never be shown,
        // and onClick would read fields of fragments with no views.
        if (loginPwdFragment == null) {
            loginPwdFragment = new LoginPwdFragment();
        }
        if (loginSMSFragment == null) {
            loginSMSFragment = new LoginSMSFragment();
        }
        //viewpager添加内容
        fragmentList.add(loginPwdFragment);
        fragmentList.add(loginSMSFragment);

        strings = new String[]{
                getResources().getString(R.string.login_pwd),
                getResources().getString(R.string.login_sms)};

        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        loginViewPager.setAdapter(myAdapter);

        //指定加载tabLayout +viewPager
        loginTabLayout.setupWithViewPager(loginViewPager);


        //监听登陆方式
        loginTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //监听选中状态
                if (tab.getText().equals(getResources().getString(R.string.login_sms))) {
                    loginForgetPwd.setVisibility(View.GONE);
                    logintype = 2;
                } else {
                    logintype = 1;
                    loginForgetPwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
    }

    @Override
    protected void initData() {
        eidLogin.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginForgetPwd.setOnClickListener(this);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // timer is inherited and may be null here. If one exists, it is cancelled each time the
        // screen starts again.
        if (timer != null) {
            timer.cancel();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eid_login:
                base_eID.choose_eid("ese", "");
                break;
            case R.id.login_btn://登录
                try {
                    //登录
                    if (logintype == 1) {

                        // Fields come straight from the fragments' views. Any exception while
                        // reading or validating is caught below and shown to the user as a toast.
                        String loginpwd_et_phone = loginPwdFragment.loginpwdEtPhone.getText().toString().trim();
                        String loginpwd_et_pin = loginPwdFragment.loginpwdEtPin.getText().toString().trim();
                        boolean s = IDCardValidate.isPhoneNo(loginpwd_et_phone);

                        if (TextUtils.isEmpty(loginpwd_et_phone)) {
                            showToast(getResources().getString(R.string.login_et_phone));

                        } else if (s) {
                            if (TextUtils.isEmpty(loginpwd_et_pin)) {
                               showToast(getResources().getString(R.string.login_et_pwd));
                            } else {
                                login(loginpwd_et_phone, loginpwd_et_pin, "");
                            }
                        } else {
                            showToast(getResources().getString(R.string.phone_error));
                        }
                    }
                    // A separate if, not an else. This class only ever assigns 1 or 2 to
                    // logintype, so at most one branch runs per tap.
                    if (logintype == 2) {
                        String loginsms_et_phone = loginSMSFragment.loginsmsEtPhone.getText().toString().trim();
                        String login_et_sms = loginSMSFragment.loginEtSms.getText().toString().trim();
                        boolean s2 = IDCardValidate.isPhoneNo(loginsms_et_phone);
                        if (TextUtils.isEmpty(loginsms_et_phone)) {
                            showToast(getResources().getString(R.string.login_et_phone));
                        } else if (s2) {

                            if (TextUtils.isEmpty(login_et_sms)) {
                                showToast(getResources().getString(R.string.login_et_sms));
                            } else {
                                // Only the length is checked. "12345" gets the six-digit prompt,
                                // while "123456" or anything longer is sent to login.
                                if (login_et_sms.length() < 6) {
                                    showToast(getResources().getString(R.string.enter_six_code));
                                } else {
                                    login(loginsms_et_phone, "", login_et_sms);
                                }
                            }
                        } else {
                            showToast(getResources().getString(R.string.phone_error));
                        }
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.error));
                }
                break;
            case R.id.login_register:

                // Register and forgot-password open the same RegisterActivity. Only the Titlename
                // extra tells them apart.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("Titlename", getResources().getString(R.string.register_tv));
                startActivity(intent);
                break;

            case R.id.login_forget_pwd:
                Intent intent1 = new Intent(LoginActivity.this, RegisterActivity.class);
                intent1.putExtra("Titlename", getResources().getString(R.string.login_forget_password));
                startActivity(intent1);
                break;
        }
    }

    //login

    private void login(String loginpwd_et_phone, String loginpwd_et_pin, String login_et_sms) {
        // The password and smsCode keys are always both sent. onClick passes an empty string for
        // the one the current mode does not use.
        Map<String, String> map = new HashMap<String, String>(2);

        map.put("phone", loginpwd_et_phone);
        map.put("smsCode", login_et_sms);
        map.put("password", loginpwd_et_pin);
        map.put("app_name", "eidledger_and");


        PostUtils.getInstance().doPost(this, CommonUrl.loginUrl, "", map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String s) {
                LoginPwdBean loginPwdBean = GsonUtil.GsonToBean(s, LoginPwdBean.class);
                // Only an exact "SUCCESS" result counts. The data field is then taken as the
                // token.
                if ("SUCCESS".equals(loginPwdBean.getResult())) {
                    String token = loginPwdBean.getData();
                    SharedPreferencesUtil sp = new SharedPreferencesUtil(LoginActivity.this);
                    // Saved under the key "token" so later screens can read it from shared
                    // preferences.
                    sp.put("token", token);

                    //跳转首页
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    LoginActivity.this.finish();
                } else {
                    // Any other result shows the server's detail text and leaves the user on this
                    // screen.
                    showToast(loginPwdBean.getResultDetail());
                }
            }

            @Override
            public void Error(String s) {
                // Network or request failures show the message passed in by PostUtils.
                showToast(s);
            }
        }, "登录中").isShowMsg(false);

    }

    /**
     * Serves pages and tab titles by position from the activity's fragmentList and strings.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public int getCount() {
            // Fixed at two. fragmentList and strings must each hold at least two entries, or
            // getItem and getPageTitle throw.
            return 2;
        }
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, AndroidAutoSize scales this screen against a design
        // height of 640 dp rather than a width.
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
