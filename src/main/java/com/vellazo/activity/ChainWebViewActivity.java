/*
 * Shows a certificate's chain information page in a WebView. The title is fixed to the chain-info
 * string, and the back button finishes the screen rather than walking page history.
 */
package com.vellazo.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.http.CommonUrl;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The on-chain evidence of the certificate "certId": the backend's chain-info page.
 */
public class ChainWebViewActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    @BindView(R.id.chainWebView)
    WebView chainWebView;

    @Override
    protected int initLayout() {
        return R.layout.activity_chain_web_view;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(v -> finish());
        titleNameBlue.setText(getString(R.string.base_chain_info));
        // There is no progress bar, and false keeps the page title from replacing the fixed one;
        // setUp checks the bar for null.
        WebViewActivity.setUp(chainWebView, null, titleNameBlue, false);
    }

    @Override
    protected void initData() {
        Map<String, String> headers = new HashMap<>();
        // The token goes as an Authorization header on this load request only.
        headers.put("Authorization", token);
        String certId = getIntent().getStringExtra("certId");
        // Uri.encode percent-escapes certId, so characters such as & or spaces cannot break the
        // query string.
        chainWebView.loadUrl(CommonUrl.certificate_ChainInfo + "?certId=" + Uri.encode(certId), headers);
    }
}
