package com.vellazo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vellazo.fragment.BusinessCardFragment;
import com.vellazo.fragment.NameCardHolderFragment;

/**
 * NameCardsActivity's tabs: 0 my business cards, 1 the card holder.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final String[] titles = {"我的名片", "名片夹"};

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new BusinessCardFragment() : new NameCardHolderFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
