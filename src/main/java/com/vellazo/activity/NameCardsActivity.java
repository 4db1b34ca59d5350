/*
 * Shows a two-page tab screen for name cards. The project's FragmentPagerAdapter supplies the
 * pages, the TabLayout is linked to the ViewPager, and the "Id" extra chooses which page opens
 * first.
 */
package com.vellazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.FragmentPagerAdapter;
import com.vellazo.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 个人名片
 */
public class NameCardsActivity extends BaseActivity {
    /**
     * These fields are filled by NameCardsActivity_ViewBinding from the layout ids on their
     * annotations, and they are null again after unbind.
     */
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.namecards_tab)
    TabLayout namecardsTab;
    @BindView(R.id.namecards_tab_vp)
    ViewPager namecardsTabVp;

    private TabLayout.Tab nameholder;
    private TabLayout.Tab cretifi;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Starting-page selector read from the "Id" extra; a missing extra reads as 0.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_name_cards;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        id = getIntent().getIntExtra("Id", 0);
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.name_card));
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set on the pager before that call.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        namecardsTabVp.setAdapter(fragmentPagerAdapter);
        namecardsTab.setupWithViewPager(namecardsTabVp);
        // A value of 0 opens the first page; any other value, for example 2 or -1, opens the
        // second.
        if (id == 0) {
            namecardsTabVp.setCurrentItem(0);
        } else {
            namecardsTabVp.setCurrentItem(1);
        }

    }

    @Override
    protected void initData() {
        // Page switching on tab clicks comes from setupWithViewPager, not from this listener.
        namecardsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
