/*
 * Lets the user edit a nickname, starting from the "nickname" extra when it is non-empty. Every
 * text change runs the trimmed text through IDCardValidate.stringFilter and rewrites the field
 * only if filtering changed it. Submitting a non-blank name sends it as nickName through doget. On
 * a parsed success the name is put back on the launching intent, returned with RESULT_OK, and the
 * page closes.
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

import androidx.annotation.Nullable;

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

/**
 * 设置昵称
 */
public class NicknameActivity extends BaseActivity {
    /**
     * Bound by NicknameActivity_ViewBinding; these fields are valid between binding and unbind.
     */
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.Nickname_et)
    EditText NicknameEt;
    @BindView(R.id.nickname_del_rl)
    RelativeLayout nicknameDelRl;
    @BindView(R.id.nickname_btn)
    Button nicknameBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.set_nickname));
        // A null or empty extra leaves the field at its layout default.
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)){
            NicknameEt.setText(nickname);
        }
        NicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field, trimmed, rather than the changed range. So when a rewrite
                // happens, leading and trailing spaces are dropped as well.
                String s = NicknameEt.getText().toString().trim();
                String szFormat = IDCardValidate.stringFilter(s);
                //只有过滤后内容变化时才重设文本，避免循环触发
                if (!s.equals(szFormat)) {
                    NicknameEt.setText(szFormat);
                    // setSelection用来设置光标位置
                    int length = szFormat.length();
                    // Moves the cursor to the end of the filtered text so typing continues after
                    // it.
                    NicknameEt.setSelection(length);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        nicknameDelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field also passes through the text watcher above.
                NicknameEt.setText("");
            }
        });
        nicknameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickname = NicknameEt.getText().toString().trim();
                // A blank or whitespace-only entry only shows a hint toast, and no request is
                // sent.
                if (TextUtils.isEmpty(nickname)) {
                    showToast(getString(R.string.input_nickname1));
                } else {
                    updateNickName(nickname);
                }
            }

        });
    }

    /**
     * 设置昵称
     */
    public void updateNickName(String nickname) {

        Map<String, String> param = new HashMap<>();
        param.put("nickName", nickname);
        PostUtils.getInstance().doget(this, CommonUrl.updateUserNickName, token, param, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                //请求成功处理
                Log.e("updateNickName", result);
                try {
                    Log.e("updateNickName", result);
                    // Any exception while parsing or returning the result is caught and logged, so
                    // the page stays open and no result is set.
                    SMSCodeBean bean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                    showToast(bean.getResultDetail());
                    // Reuses the launching intent, overwriting its "nickname" extra with the
                    // submitted value for the caller to read.
                    Intent intent = NicknameActivity.this.getIntent();
                    intent.putExtra("nickname", nickname);
                    NicknameActivity.this.setResult(RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    Log.e("updateNickName", e.toString());
                }

            }

            // On failure the message is toasted and the page stays open for another try.
            @Override
            public void Error(String result) {
                //请求失败处理
                showToast(result);

            }
        }, "").isShowMsg(false);
    }


}
