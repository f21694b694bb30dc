/*
 * Serves a caller-supplied list of fragments to a ViewPager by position, with the page count equal
 * to the list size.
 */
package com.dorromex.weather.module.weather.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the news channels, one fragment per title.
 */
public class NewsViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public NewsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behaviour only the page on screen reaches RESUMED while its neighbours stay
        // STARTED; the state adapter may also destroy off-screen fragments and keep only their
        // saved state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
