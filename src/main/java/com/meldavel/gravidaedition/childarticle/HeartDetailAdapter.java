/*
 * Backs a pager with a caller-supplied list of fragments and a parallel list of titles, returning
 * the fragment and the title at the same position.
 */
package com.meldavel.gravidaedition.childarticle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 心率详情页面的适配器
 */

public class HeartDetailAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitles;
    private List<Fragment> fragmentList;

    public HeartDetailAdapter(FragmentManager fm, List<String> titleList, List<Fragment> list) {
        super(fm);
        this.mTitles = titleList;
        this.fragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so fragmentList needs at least as many
        // entries, or getItem throws for the extra positions.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
