/*
 * Binding comes first, then the title bar is set up, the WebView is configured and the refresh
 * listener is wired; loading CommonUrl.BASE_WEB is the last step. onDestroyView unbinds the views,
 * and initImmersionBar gives a blue status bar with light icons.
 */
package com.vellazo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vellazo.R;
import com.vellazo.http.CommonUrl;

/**
 * The discover tab: the service's web site in a WebView; pulling down reloads it.
 */
public class DiscoverFragment extends ImmersionFragment {
    @BindView(R.id.discover_WebView)
    WebView discoverWebView;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.discover_refreshLayout)
    SmartRefreshLayout discoverRefreshLayout;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Must run before any bound field is touched; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        titleBackRlBlue.setVisibility(View.GONE);
        titleNameBlue.setText(R.string.discover);
        discoverWebView.getSettings().setJavaScriptEnabled(true);
        // With no client set, a WebView hands clicked links to another app; a plain WebViewClient
        // keeps them in this view.
        discoverWebView.setWebViewClient(new WebViewClient());
        discoverRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        discoverRefreshLayout.setEnableLoadMore(false);
        discoverRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads whatever page is current, which may no longer be BASE_WEB after the user
                // follows links.
                discoverWebView.reload();
                // The header closes 1000 ms after the pull, whether or not the page has finished
                // loading.
                refreshLayout.finishRefresh(1000);
            }
        });
        discoverWebView.loadUrl(CommonUrl.BASE_WEB);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields are null after this, so nothing may use them once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
    }
}
