/*
 * Shows a prize web page in a WebView and reuses WebViewActivity's setup and back handling.
 * initView sets the status bar, binds the views and picks the title. A my_prize type gets the
 * fixed my-prizes title, while any other type lets the page's title fill the bar. initData then
 * builds the final URL from the extras and loads it.
 */
package com.vellazo.activity;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * A prize web page from the "url" extra; "type" my_prize titles it "my prizes", else the page does.
 * The extras realnameStatus, user_name and user_idNum, where the caller sends them, go to the page
 * as query parameters.
 */
public class Activity_BullcoinPrizepool extends BaseActivity {
    private WebView webView;

    @Override
    protected int initLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        webView = findViewById(R.id.myWebView);
        TextView title = findViewById(R.id.title_name_blue);
        boolean myPrize = "my_prize".equals(getIntent().getStringExtra("type"));
        if (myPrize) {
            title.setText(getString(R.string.base_my_prize));
        }
        findViewById(R.id.title_back_rl_blue).setOnClickListener(v -> WebViewActivity.goBack(webView, this));
        // Passing !myPrize keeps a page title from overwriting the fixed my-prizes title.
        WebViewActivity.setUp(webView, (ProgressBar) findViewById(R.id.progress_view), title, !myPrize);
    }

    @Override
    protected void initData() {
        Uri.Builder url = Uri.parse(getIntent().getStringExtra("url")).buildUpon();
        // Only extras that are present are appended, and the builder encodes them. For example,
        // realnameStatus "1" alone turns url into url?realnameStatus=1, or into
        // url&realnameStatus=1 when url already has a query.
        for (String key : new String[]{"realnameStatus", "user_name", "user_idNum"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) url.appendQueryParameter(key, value);
        }
        webView.loadUrl(url.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history before closing the screen, and returning true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewActivity.goBack(webView, this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
