/*
 * Loads the myUrl extra in a WebView set up by WebViewActivity. The title bar shows the title
 * extra, or the page's own title when that extra is empty or missing. The back button and the back
 * key both step through page history before closing the screen.
 */
package com.vellazo.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * A web page from a scanned code or a prize ("myUrl"), titled by "title" or else by the page.
 */
public class CapWebViewActivity extends BaseActivity {
    @BindView(R.id.myWebView)
    WebView myWebView;
    @BindView(R.id.progress_view)
    ProgressBar progressBar;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRl;
    @BindView(R.id.title_name_blue)
    TextView titleName;

    @Override
    protected int initLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        // The bar button and onKeyDown share goBack, so both behave the same way.
        titleBackRl.setOnClickListener(v -> WebViewActivity.goBack(myWebView, this));
        String title = getIntent().getStringExtra("title");
        titleName.setText(title);
        // An empty or missing title makes the last argument true, so onReceivedTitle fills the
        // bar; a title that was given is never replaced.
        WebViewActivity.setUp(myWebView, progressBar, titleName, TextUtils.isEmpty(title));
    }

    @Override
    protected void initData() {
        myWebView.loadUrl(getIntent().getStringExtra("myUrl"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewActivity.goBack(myWebView, this);
            // Returning true consumes the back key, so the screen is not finished while history
            // remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
