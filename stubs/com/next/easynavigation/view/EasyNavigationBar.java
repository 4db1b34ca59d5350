// Stands in for EasyNavigation's EasyNavigationBar: a content area showing one fragment per tab, above a row of tabs.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Adds one tab per title when build() is called, each with an icon and a title. Tapping a tab
 * shows its fragment in the content area, adding it on first show and hiding the others. Before
 * build(), the titles, both icon arrays, the fragments and fragmentManager must be set, and the
 * arrays and list must be at least as long as titles.
 */
public class EasyNavigationBar extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout tabs;
    private String[] titles;
    private int[] normalIcons, selectIcons;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private int iconSize = 24, tabTextSize = 12, tabTextTop = 2, navigationHeight = 60;
    private int normalTextColor = 0xFF666666, selectTextColor = 0xFF333333;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(generateViewId());
        tabs = new LinearLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar iconSize(int dp) {
        iconSize = dp;
        return this;
    }

    /** In sp. */
    public EasyNavigationBar tabTextSize(int sp) {
        tabTextSize = sp;
        return this;
    }

    /** Space between icon and title, in dp. */
    public EasyNavigationBar tabTextTop(int dp) {
        tabTextTop = dp;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public EasyNavigationBar navigationBackground(int color) {
        tabs.setBackgroundColor(color);
        return this;
    }

    /** Swiping between tabs: this bar changes tabs by tapping only. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    /** Height of the tab row, in dp. */
    public EasyNavigationBar navigationHeight(int dp) {
        navigationHeight = dp;
        return this;
    }

    public EasyNavigationBar build() {
        tabs.removeAllViews();
        tabs.getLayoutParams().height = dp(navigationHeight);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(scaleType);
            tab.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(tabTextTop);
            tab.addView(title, params);
            tab.setOnClickListener(v -> select(index));
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
        return this;
    }

    /** Marks the tab and shows its fragment, hiding the others. */
    private void select(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            boolean selected = i == index;
            LinearLayout tab = (LinearLayout) tabs.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? selectIcons[i] : normalIcons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? selectTextColor : normalTextColor);
            Fragment fragment = fragments.get(i);
            if (selected && !fragment.isAdded()) {
                transaction.add(content.getId(), fragment);
            } else if (selected) {
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commitNow runs the transaction at once, so build() or a tap throws IllegalStateException
        // once the fragment manager has saved its state.
        transaction.commitNow();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
