/*
 * Shows the failure reason for a verification under a gray status bar;
 * VerificationInProgressActivity starts this screen with the result in the checkResult extra. The
 * message is chosen from that value, and the back button only closes the screen.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class VerificationResultsErrorActivity extends BaseActivity {

  /**
   * Taken from the "checkResult" extra in initView; it is null when the launcher omits it.
   */
  private String checkResult;

  @BindView(R.id.title_back_rl_blue)
  RelativeLayout titleBackRlBlue;
  @BindView(R.id.title_name_blue)
  TextView titleNameBlue;
  @BindView(R.id.error_certificate_result_tv)
  TextView errorCertificateResultTv;
  @BindView(R.id.error_certificate_tv)
  TextView errorCertificateTv;

  @Override
  protected int initLayout() {
    return R.layout.activity_verification_results_error;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initView() {
    //沉浸式状态栏
    ImmersionBar.with(this).statusBarColor(R.color.gray_bar)
        .statusBarDarkFont(false)
        .fitsSystemWindows(true)
        .init();

    titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VerificationResultsErrorActivity.this.finish();
      }
    });

    titleNameBlue.setText(getResources().getString(R.string.verification_result));


    Intent intent = getIntent();
    checkResult = intent.getStringExtra("checkResult");
    // Each value matches at most one check. "refuse" changes only the message and keeps
    // errorCertificateTv shown, while "expire" and "false" also hide it. Unmatched values, such as
    // null, leave the layout's defaults.
    if ("refuse".equals(checkResult)){
      errorCertificateResultTv.setText(getString(R.string.verification_user_refuse));
    }
    if ("expire".equals(checkResult)){
      errorCertificateResultTv.setText(getString(R.string.verification_user_expire));
      errorCertificateTv.setVisibility(View.GONE);
    }
    if ("false".equals(checkResult)){
      errorCertificateResultTv.setText(getString(R.string.verification_user_false));
      errorCertificateTv.setVisibility(View.GONE);
    }

  }

  @Override
  protected void initData() {

  }
}
