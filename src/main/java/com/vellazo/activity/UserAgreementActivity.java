/*
 * Shows a screen with a titled header and two rows that open the user agreement and the privacy
 * policy. The views come from the bound fields. initView styles the status bar, makes the back row
 * close the screen and sets the title. initData attaches the row clicks to user_agreement and
 * privacy_Policy, which are inherited from the base class.
 */
package com.vellazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.user_agreement_rl)
    RelativeLayout userAgreementRl;
    @BindView(R.id.privacy_policy_rl)
    RelativeLayout privacyPolicyRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The status bar uses the gray color with light text, and fitsSystemWindows keeps the
        // content below it.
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

        titleNameBlue.setText(getResources().getString(R.string.mine_user_agreement1));

    }

    @Override
    protected void initData() {
        userAgreementRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_agreement();
            }
        });
        privacyPolicyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacy_Policy();
            }
        });

    }

    @Override
    protected int initLayout() {
        // This layout must hold all four bound ids, or binding fails.
        return R.layout.activity_user_agreement;
    }

}
