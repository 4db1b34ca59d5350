/*
 * Hosts a two-tab pager whose pages come from IntegralFragmentPagerAdapter, and keeps the "more"
 * row visible only while the first tab is selected. It also requests the user's point account once
 * the activity exists. Views are bound and the tabs set up in onCreateView. The request waits for
 * onActivityCreated because it needs the MainActivity's token. The status bar is styled through
 * ImmersionBar.
 */
package com.vellazo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellazo.R;
import com.vellazo.activity.MainActivity;
import com.vellazo.adapter.IntegralFragmentPagerAdapter;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class IntegralFragment extends ImmersionFragment {
    @BindView(R.id.integral_tab)
    TabLayout namecardsTab;
    @BindView(R.id.integral_tab_vp)
    ViewPager namecardsTabVp;
    private Unbinder unbinder;
    private IntegralFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Chooses the starting tab: 0 opens the first page with the "more" row shown, and any other
     * value opens the second page with the row hidden.
     */
    int id = 0;
    private MainActivity activity;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, since it uses the bound tab strip, pager and row.
        initTab();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        // Called after activity is assigned, as the request reads activity.token.
        getPointAccount();
    }

    private void initData() {
        // On a switch, TabLayout reports the old tab as unselected before the new one as selected,
        // so the selected call sets the final visibility. Positions other than 0 and 1 leave the
        // row unchanged.
        namecardsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    rlMore.setVisibility(View.VISIBLE);
                }else if (tab.getPosition() == 1){
                    // INVISIBLE keeps the row's space, so the layout does not shift between tabs.
                    rlMore.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    rlMore.setVisibility(View.VISIBLE);
                }else if (tab.getPosition() == 1){
                    rlMore.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTab() {
        // The pages are held by this fragment's child fragment manager.
        fragmentPagerAdapter = new IntegralFragmentPagerAdapter(getChildFragmentManager());
        namecardsTabVp.setAdapter(fragmentPagerAdapter);
        // Tab selection now follows pager swipes, so swiping also fires the listener added in
        // initData.
        namecardsTab.setupWithViewPager(namecardsTabVp);

        if (id == 0) {
            rlMore.setVisibility(View.VISIBLE);
            namecardsTabVp.setCurrentItem(0);
        } else {
            rlMore.setVisibility(View.INVISIBLE);
            namecardsTabVp.setCurrentItem(1);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
    }


    /**
     * 获取积分账户
     */
    public void getPointAccount() {
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(getActivity(), CommonUrl.getPointAccount,activity.token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String msg) {
                // The response is only logged; nothing on screen changes.
                Log.e("msg",msg);
            }

            @Override
            public void Error(String msg) {
                activity.showToast(msg);
            }

        }, "").isShowMsg(false);
    }

    }
