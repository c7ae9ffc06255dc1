/*
 * Feeds a fixed set of fragments and their tab titles to a view pager by index. The titles array
 * must be at least as long as the fragments array, because the page count comes from the fragments
 * alone.
 */
package com.meldavel.module_pay_service.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PagerFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private Fragment[] fragments;
    private String[] titles;

    public PagerFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the instance given at construction and never creates a new one.
        return fragments[i];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
