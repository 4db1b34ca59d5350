package com.vellazo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vellazo.R;
import com.vellazo.app.YiZhengApplication;

/**
 * The two pages of IntegralFragment: points detail and points exchange.
 */
public class IntegralFragmentPagerAdapter extends FragmentPagerAdapter {
    private final int[] titles = {R.string.start_points_detail, R.string.start_points_exchange};

    public IntegralFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return YiZhengApplication.getinstance().getString(titles[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
