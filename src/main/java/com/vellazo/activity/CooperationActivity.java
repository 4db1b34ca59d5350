/*
 * Shows a cooperation request form with five text fields, checks the required ones when the button
 * is pressed, and posts them to the cooperation endpoint. initView sets up the status bar, the
 * back button and the title, and adds a watcher that removes CJK ideographs from the e-mail field
 * as the user types. initData wires the submit button: its click handler validates the input and
 * then calls Submit. Submit builds the request map and closes the screen once the server answers
 * with success.
 */
package com.vellazo.activity;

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
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.IDCardValidate;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public class CooperationActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.cooperation_business_name)
    EditText cooperationBusinessName;
    @BindView(R.id.cooperation_contacts_name)
    EditText cooperationContactsName;
    @BindView(R.id.cooperation_contacts_tel)
    EditText cooperationContactsTel;
    @BindView(R.id.cooperation_enterprise_E_mail)
    EditText cooperationEnterpriseEMail;
    @BindView(R.id.cooperation_more_info)
    EditText cooperationMoreInfo;
    @BindView(R.id.cooperation_btn)
    Button cooperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        // Every @BindView id above must exist in this layout, or binding fails.
        return R.layout.activity_cooperation;
    }

    @Override
    protected void initView() {
        // Gives a solid gray status bar with light icons; fitsSystemWindows(true) pads the content
        // so it starts below the bar.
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
        titleNameBlue.setText(getResources().getString(R.string.cooperation));
        // Strip CJK characters from the e-mail field
        cooperationEnterpriseEMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Each character is compared against U+4E00..U+9FFF, the CJK Unified
                    // Ideographs block, so Latin letters, digits, '@' and '.' fall outside it and
                    // stay. Deleting from the Editable inside afterTextChanged changes the text in
                    // place, and Android then calls this watcher again with the shortened text.
                    for (int index = 0; index < s.length(); index++) {
                        char c = s.charAt(index);
                        if (c >= 0x4E00 && c <= 0x9FFF) {
                            s.delete(index, index + 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        cooperationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                String BusinessName = cooperationBusinessName.getText().toString().trim();
                String ContactsName = cooperationContactsName.getText().toString().trim();
                String ContactsTel = cooperationContactsTel.getText().toString().trim();
                String EnterpriseEMail = cooperationEnterpriseEMail.getText().toString().trim();
                String MoreInfo = cooperationMoreInfo.getText().toString().trim();
                // Both format results are computed here but only read after the emptiness checks.
                // An empty phone or e-mail therefore gets the "please input" message rather than
                // the format error.
                boolean isMobile = IDCardValidate.isPhoneNo(ContactsTel);
                boolean isemail = IDCardValidate.isEmail1(EnterpriseEMail);
                // The checks run in field order and stop at the first failure, so the user sees
                // one toast at a time. MoreInfo has no check and may be sent as an empty string.
                if (TextUtils.isEmpty(BusinessName)) {
                    showToast(getString(R.string.input_business_name));
                    return;
                }
                if (TextUtils.isEmpty(ContactsName)) {
                    showToast(getString(R.string.input_contacts_name));
                    return;
                }
                if (TextUtils.isEmpty(ContactsTel)) {
                    showToast(getString(R.string.input_contacts_tel));
                    return;
                }
                if (TextUtils.isEmpty(EnterpriseEMail)) {
                    showToast(getString(R.string.input_enterprise_E_mail));
                    return;
                }
                if (!isMobile) {
                    showToast(getString(R.string.contacts_tel_erroe));
                    return;
                }
                if (!isemail) {
                    showToast(getString(R.string.E_mail_error));
                    return;
                }
                Submit(BusinessName, ContactsName, ContactsTel, EnterpriseEMail, MoreInfo);
            }
        });

    }


    /**
     * Maps each value to the request field name the cooperation endpoint receives and posts it
     * with the token. On success it logs the raw response, shows the submitted message and closes
     * the activity. On failure it only shows the error text, so the form stays filled for another
     * try.
     */
    public void Submit(String BusinessName, String ContactsName, String ContactsTel, String EnterpriseEMail, String MoreInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("orgName", BusinessName);
        map.put("name", ContactsName);
        map.put("phoneNumber", ContactsTel);
        map.put("orgEmail", EnterpriseEMail);
        map.put("postscript", MoreInfo);
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.cooperation, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String s) {
                // Any exception thrown while toasting or finishing is caught and dropped, so a
                // failure here shows nothing.
                try {
                    Log.e("cooperation", s);
                    showToast(getString(R.string.submit_ok));
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, getString(R.string.loading)).isShowMsg(false);
    }
}
