/*
 * Loads the url extra in a WebView and holds two static helpers shared by the other web screens.
 * setUp configures settings and clients, and goBack walks page history or finishes the screen.
 * Here the title always follows the page, and the bar button and the back key both go through
 * goBack.
 */
package com.vellazo.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * An in-app web page from the "url" extra (agreements, links in texts), titled by the page.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.myWebView)
    WebView myWebView;
    @BindView(R.id.progress_view)
    ProgressBar progressBar;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;

    @Override
    protected int initLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(v -> goBack(myWebView, this));
        setUp(myWebView, progressBar, titleNameBlue, true);
    }

    @Override
    protected void initData() {
        myWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(myWebView, this);
            // Returning true consumes the back key, so the activity is not finished while history
            // remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Pages open inside the view; the bar shows loading progress, and the page title fills title when pageTitle. */
    static void setUp(WebView web, ProgressBar bar, TextView title, boolean pageTitle) {
        WebSettings settings = web.getSettings();
        // JavaScript and DOM storage are on, and a wide viewport with overview mode scales pages
        // to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // an external browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // bar may be null, as ChainWebViewActivity passes.
                if (bar != null) {
                    bar.setProgress(newProgress);
                    // The bar is visible below 100 and hidden at 100, so 40 shows it and 100 hides
                    // it.
                    bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                // title is written only when pageTitle is true, so callers that keep a fixed title
                // pass false.
                if (pageTitle) {
                    title.setText(t);
                }
            }
        });
    }

    /** The page before, else closes the screen. */
    static void goBack(WebView web, BaseActivity activity) {
        // canGoBack reflects only this view's own history, so on the first page the screen closes.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            activity.finish();
        }
    }
}
