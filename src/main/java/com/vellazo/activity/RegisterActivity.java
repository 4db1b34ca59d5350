/*
 * Collects a phone number and requests an SMS verification code, then opens SMSCodeActivity with
 * the phone and a "types" extra of "register" or "forget", closing this screen. The "Titlename"
 * extra picks the mode. When it equals the register string, the agreement sentence with two
 * clickable links is shown, and the consent checkbox must be ticked before a code is requested.
 * Any other title uses the forgot-password endpoint. The forgot-password title also hides the
 * agreement row. The button handler set up in initData reads titlename, which initView fills in.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.SMSCodeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.title_back_rl)
    RelativeLayout titleBackRl;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.register_checkBox)
    CheckBox registerCheckBox;
    @BindView(R.id.register_et_phone)
    EditText registerEtPhone;
    @BindView(R.id.register_ll)
    LinearLayout registerLl;
    @BindView(R.id.register_tv_titlename)
    TextView registerTvTitlename;
    @BindView(R.id.register_tv_xy)
    TextView registerTvXy;
    /**
     * Holds the "Titlename" extra, which is shown as the heading and also chooses between the
     * register and forgot-password paths.
     */
    private String titlename;
    /**
     * Mirrors the consent checkbox state; only the register path reads it.
     */
    public boolean ischeck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Uses dark status bar icons, and fitsSystemWindows keeps the layout below the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        titlename = intent.getStringExtra("Titlename");
        registerTvTitlename.setText(titlename);
        titleBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The comparison is against the localized resource text, so the caller must pass exactly
        // that string. A title matching neither resource leaves the agreement row visible but
        // without its span text.
        if (getResources().getString(R.string.register_tv).equals(titlename)) {
            showPrivacy();
        }
        if (getResources().getString(R.string.login_forget_password).equals(titlename)) {
            registerLl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        registerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Cached here so the button handler can check consent without querying the
                // checkbox.
                ischeck = isChecked;
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so leading or trailing spaces don't make a valid number fail the format
                // check.
                String phone = registerEtPhone.getText().toString().trim();
                boolean iscorrectphone = IDCardValidate.isPhoneNo(phone);
                // Empty input is tested first, so it gets the "enter phone" prompt rather than the
                // format-error toast.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.login_et_phone));
                } else if (iscorrectphone) {
                    // Every title other than the register string, including the forgot-password
                    // one, takes the getsms_forget branch.
                    if (titlename.equals(getResources().getString(R.string.register_tv))) {
                        if (ischeck) {
                            getsms(phone);
                        } else {
                            showToast(getResources().getString(R.string.consent_agreement));
                        }
                    } else {
                        getsms_forget(phone);
                    }
                } else {
                    showToast(getResources().getString(R.string.phone_error));
                }
            }
        });
    }

    /**
     * Sends a GET to getPhoneCode1 with the phone appended. It is tagged with this activity, and
     * NO_CACHE means each tap goes to the network.
     */
    private void getsms(final String phone) {
        OkGo.<String>get(CommonUrl.getPhoneCode1 + phone)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Log.e("registersms", response.body());
                            SMSCodeBean bean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                            // The constant comes first, so a missing result falls into the else
                            // branch instead of throwing.
                            if ("SUCCESS".equals(bean.getResult())) {
                                showToast(getResources().getString(R.string.smscode_sent));
                                Intent intent = new Intent(RegisterActivity.this,
                                        SMSCodeActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("types", "register");
                                startActivity(intent);
                                finish();
                            } else {
                                // This error code leads to the code-entry screen just as success
                                // does, and the server's detail message is also toasted below.
                                if ("0201050017".equals(bean.getErrorCode())) {
                                    Intent intent = new Intent(RegisterActivity.this,
                                            SMSCodeActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("types", "register");
                                    startActivity(intent);
                                    finish();
                                }
                                // The detail is only toasted when non-empty, so a bare failure
                                // shows nothing.
                                if (!TextUtils.isEmpty(bean.getResultDetail())) {
                                    showToast(bean.getResultDetail());
                                }

                            }
                        } catch (Exception e) {
                            // Any exception while parsing the body or acting on it ends in the
                            // generic send-error toast.
                            showToast(getResources().getString(R.string.smscode_sent_error));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures show the same generic send-error toast.
                        showToast(getResources().getString(R.string.smscode_sent_error));
                    }
                });
    }

    /**
     * Same flow as getsms, but against getPhoneCode2 and passing "forget". Here the result is
     * compared with bean.getResult().equals, so a null result throws and lands in the catch. The
     * detail is toasted without an emptiness check.
     */
    private void getsms_forget(final String phone) {
        OkGo.<String>get(CommonUrl.getPhoneCode2 + phone)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("registersms", response.body());
                        try {
                            SMSCodeBean bean = GsonUtil.GsonToBean(response.body(), SMSCodeBean.class);
                            if (bean.getResult().equals("SUCCESS")) {
                                showToast(getResources().getString(R.string.smscode_sent));
                                Intent intent = new Intent(RegisterActivity.this,
                                        SMSCodeActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("types", "forget");
                                startActivity(intent);
                                finish();
                            } else {
                                if ("0201050017".equals(bean.getErrorCode())) {
                                    Intent intent = new Intent(RegisterActivity.this,
                                            SMSCodeActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("types", "forget");
                                    startActivity(intent);
                                    finish();
                                }
                                showToast(bean.getResultDetail());
                            }
                        } catch (Exception e) {
                            showToast(getResources().getString(R.string.smscode_sent_error));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast(getResources().getString(R.string.smscode_sent_error));
                    }
                });
    }


    /**
     * Styles two substrings of privacy_tips1, located with indexOf. Each gets the link colour, a
     * 12sp size and an underline-free clickable span; the first opens user_agreement and the
     * second privacy_Policy. For contents "Read A and B" with keys "A" and "B", start1=5 and
     * start2=11, so the spans cover [5,6) and [11,12).
     */
    private void showPrivacy() {
        String contents = getResources().getString(R.string.privacy_tips1);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        int start1 = contents.indexOf(key1);
        int start2 = contents.indexOf(key2);
        SpannableString spanableInfo = new SpannableString(contents);
        // Each span ends at start plus key length, because setSpan takes an exclusive end index.
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_forgetpwd)), start1, start1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_forgetpwd)), start2, start2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), start1, start1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置字体大小 true表示按照sp为单位
        spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), start2, start2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // One ClickableSpan is registered per key, so each key opens its own page.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                user_agreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, start1, start1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                privacy_Policy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight removes the coloured box that would otherwise flash over a
        // tapped link.
        registerTvXy.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // Without LinkMovementMethod, the TextView does not deliver taps to ClickableSpan.onClick.
        registerTvXy.setMovementMethod(LinkMovementMethod.getInstance());
        registerTvXy.setText(spanableInfo);
    }

}
