/*
 * Feeds a pager from the list of fragments passed to the constructor: the page count is the list
 * size, and each page is the fragment at that index.
 */
package com.meldavel.monitor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
