/*
 * Settings screen reached with the user's phone number and a masked form of it as extras, which
 * initData stores. initView styles the status bar, sets the title and version text, and sends
 * clicks on every settings row to onClick. The password, phone-change and account-deletion rows
 * open their screens with both extras, but only when user_phoneNum is non-empty; otherwise they
 * show a toast. Logout opens a bottom dialog whose confirm sends an "exit_app" broadcast and whose
 * cancel dismisses it.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.util.AppUtil;
import com.vellazo.view.ButtomDialogView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * setactivity
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed on unchanged to the password, phone and account-deletion screens; this class never
     * reads it.
     */
    private String phonehide;
    /**
     * Its emptiness gates three of the rows in onClick.
     */
    private String user_phoneNum;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.mine_resetpwd_rl)
    RelativeLayout mineResetpwdRl;
    @BindView(R.id.mine_updatephone_rl)
    RelativeLayout mineUpdatephoneRl;
    @BindView(R.id.mine_version_tv)
    TextView mineVersionTv;
    @BindView(R.id.mine_version_rl)
    RelativeLayout mineVersionRl;
    @BindView(R.id.mine_user_agreement_rl)
    RelativeLayout mineUserAgreementRl;
    @BindView(R.id.mine_logout)
    RelativeLayout mineLogout;
    @BindView(R.id.mine_logoff_rl)
    RelativeLayout mineLogoff;
    /**
     * Re-inflated on each logout tap, so each dialog gets fresh views and listeners.
     */
    private View dialog_layout;
    /**
     * Kept as a field because the cancel listener reads it at click time, after it has been
     * assigned below.
     */
    private ButtomDialogView bottom_dialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        user_phoneNum = intent.getStringExtra("user_phoneNum");
        phonehide = intent.getStringExtra("phonehide");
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
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.mine_set));
        mineResetpwdRl.setOnClickListener(this);
        mineUpdatephoneRl.setOnClickListener(this);
        mineVersionRl.setOnClickListener(this);
        mineUserAgreementRl.setOnClickListener(this);
        mineLogout.setOnClickListener(this);
        mineLogoff.setOnClickListener(this);
        // appVersionName is not declared in this class.
        mineVersionTv.setText(appVersionName);
    }

    @Override
    public void onClick(View v) {
        // Clicks from ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.mine_resetpwd_rl://修改密码
                // TextUtils.isEmpty is true for both null and "", so a missing extra also leads to
                // the toast.
                if (!TextUtils.isEmpty(user_phoneNum)) {
                    Intent intent = new Intent(SetActivity.this, ChangePasswordActivity.class);
                    intent.putExtra("user_phoneNum", user_phoneNum);
                    intent.putExtra("phonehide", phonehide);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.real_phone_error));
                }
                break;
            case R.id.mine_updatephone_rl://更改手机号
                if (!TextUtils.isEmpty(user_phoneNum)) {
                    Intent intent = new Intent(SetActivity.this, ChangePhoneActivity.class);
                    intent.putExtra("user_phoneNum", user_phoneNum);
                    intent.putExtra("phonehide", phonehide);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.real_phone_error));
                }
                break;
            case R.id.mine_version_rl:
                ckeckupdate(AppUtil.apkpath(), "real");//检查更新
                break;
            case R.id.mine_user_agreement_rl://用户协议
                startActivity(new Intent(SetActivity.this, UserAgreementActivity.class));
                break;
            case R.id.mine_logout://退出当前账户
                dialog_layout = LayoutInflater.from(SetActivity.this).inflate(R.layout.logout_dialog_layout, null);
                TextView logout_dialog_out_tv = dialog_layout.findViewById(R.id.logout_dialog_out_tv);
                TextView logout_dialog_cancle_tv = dialog_layout.findViewById(R.id.logout_dialog_cancle_tv);
                logout_dialog_out_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("exit_app");
                        // An implicit broadcast carrying only the action; this listener does not
                        // dismiss the dialog.
                        sendBroadcast(intent);
                    }
                });
                logout_dialog_cancle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottom_dialog.dismiss();
                    }
                });
                // Must be assigned before the cancel button can be tapped; show() follows, so the
                // listener never sees a stale or null dialog.
                bottom_dialog = new ButtomDialogView(SetActivity.this, dialog_layout, true, true, 350, 135);
                bottom_dialog.show();
                break;
            case R.id.mine_logoff_rl://注销账号
                if (!TextUtils.isEmpty(user_phoneNum)) {
                    Intent intent = new Intent(SetActivity.this, LogOffActivity.class);
                    intent.putExtra("user_phoneNum", user_phoneNum);
                    intent.putExtra("phonehide", phonehide);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.real_phone_error));
                }

                break;
        }
    }
}
