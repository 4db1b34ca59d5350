/*
 * Shows a static privacy layout under a blue title bar that carries the privacy-policy string.
 * Tapping the back button finishes the screen.
 */
package com.vellazo.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * The privacy summary under a title bar.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;

    @Override
    protected int initLayout() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(v -> finish());
        titleNameBlue.setText(getString(R.string.base_privacy_policy));
    }

    /**
     * Nothing is loaded here; all content comes from the layout.
     */
    @Override
    protected void initData() {
    }
}
