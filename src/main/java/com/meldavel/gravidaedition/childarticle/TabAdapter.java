/*
 * Creates one ChildCareArticleListFragment per article category, passing the category's classId
 * and hasHeader=true as arguments, with the category name as the tab title.
 */
package com.meldavel.gravidaedition.childarticle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.gravidaedition.entity.ChildcareArticleClass;

import java.util.List;

/**
 * Tab文章分类适配器
 */

public class TabAdapter extends FragmentStatePagerAdapter {
    private List<ChildcareArticleClass> mTitles;

    public TabAdapter(FragmentManager fm, List<ChildcareArticleClass> titleList) {
        super(fm);
        this.mTitles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when there is no category list or the position is past its end.
        ChildCareArticleListFragment fragment = null;
        if (mTitles != null && position < mTitles.size()) {
            Bundle bundle = new Bundle();
            fragment = new ChildCareArticleListFragment();
            bundle.putInt("classId", mTitles.get(position).getClassId());
            // Every tab gets hasHeader true; the fragment adds the carousel header only for
            // classId 0.
            bundle.putBoolean("hasHeader", true);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getClassName();
    }
}
