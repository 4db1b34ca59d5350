/*
 * Shows a web page in a WebView inside the app, with a title bar whose text follows the page
 * title. The URL comes from the "disurl" intent extra and is loaded once, after the settings, both
 * clients and a script bridge are in place. The title-bar back button and the hardware back key
 * both step back through the WebView history and close the activity only when there is no earlier
 * page. The bridge lets page script launch a WeChat mini program.
 */
package com.vellazo.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class DiscaversActivity extends BaseActivity {


    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_right_imv_more)
    ImageView titleRightImvMore;
    @BindView(R.id.title_right_imv_del)
    ImageView titleRightImvDel;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    @BindView(R.id.blue_title_rl)
    RelativeLayout blueTitleRl;
    @BindView(R.id.discover_WebView)
    WebView discoverWebView;
    @BindView(R.id.discover_refreshLayout)
    RelativeLayout discoverRefreshLayout;
    /**
     * Read from the intent in initView and loaded at the end of initData.
     */
    private String disurl;
    private WebSettings webSettings;


    @Override
    protected int initLayout() {
        return R.layout.activity_discaver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {

        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        disurl = getIntent().getStringExtra("disurl");

        // Steps back through the page history first; the activity closes only on the first page.
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //监听用户点击返回按钮之后的操作
                if (discoverWebView.canGoBack()) {
                    onWebViewGoBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        webSettings = discoverWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDomStorageEnabled(true);//DOM Storage
        // Pages start without cache; onWebViewGoBack switches to cache-first mode when going back.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        //是否可访问本地文件
        webSettings.setAllowFileAccess(true);

        // 注册供网页调用的JS接口
        JavaScriptInterface jsi = new JavaScriptInterface(DiscaversActivity.this);
        // Registered under the name "android", so page script calls android.wechatApplet().
        discoverWebView.addJavascriptInterface(jsi, "android");

        webSettings.setDefaultTextEncodingName("utf-8");

        //添加http和https混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so http resources load inside https
            // pages.
            webSettings.setMixedContentMode(0);
        }

        discoverWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldurl", url);
                //重定向处理
                if (url.startsWith("https") ||
                        url.startsWith("http")) {
                    // http and https links load in this same WebView and return true. Any other
                    // scheme returns false, which leaves it to the WebView's default handling.
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });


        discoverWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The bar title is refreshed each time a page reports its title, not only after
                // going back.
                getWebTitle();

            }
        });
        //WebView背景透明
        discoverWebView.setBackgroundColor(0);

        // Loaded last, so the first page already has the clients and the bridge.
        discoverWebView.loadUrl(disurl);

    }


    /**
     * 根据当前页面的title设置标题，过长时截断
     */
    private void getWebTitle() {
        // Works on a copy of the history, whose current item is the page on show.
        WebBackForwardList mWebBackForwardList = discoverWebView.copyBackForwardList();
        WebHistoryItem mWebHistoryItem = mWebBackForwardList.getCurrentItem();//当前WebView加载的页面

        if (mWebHistoryItem != null) {//有可能为空，空指针
            String title = mWebHistoryItem.getTitle();
            // Example: a 15-character title shows as its first 11 characters plus "...", 14 in
            // all; titles of 10 or fewer characters show whole.
            if (title.length() > 10) {
                title = title.substring(0,11) + "...";
            }
            titleNameBlue.setText(title);


        }

    }

    private void onWebViewGoBack() {
        // The cache mode is never set back to no-cache, so after the first back step later loads
        // also prefer the cache.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        discoverWebView.goBack();
        getWebTitle();

    }

    /**
     * The back key is always consumed here; other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
            if (discoverWebView.canGoBack()) {
                onWebViewGoBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }


        @JavascriptInterface
        public void wechatApplet() { //微信路由

            // Nothing happens when WeChat is not installed; the page gets no reply either way.
            if (isWxAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; //小程序原始ID
                req.path = "pages/transfer-out-integral/index";                  //拉起小程序页面的路径
                req.miniprogramType = 0;// 正式版
                wxAPI.sendReq(req);
            }

        }


    }

}
