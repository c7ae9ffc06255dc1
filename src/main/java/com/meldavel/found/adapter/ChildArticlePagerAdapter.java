/*
 * Pager with one page per article class. Each page is a new ChildArticleListFragment whose
 * arguments carry the class's "classId" and "hasHeader" = true, and the tab title is the class
 * name.
 */
package com.meldavel.found.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldavel.found.fragment.ChildArticleListFragment;
import com.meldavel.library.bean.ChildcareArticleClass;

import java.util.List;

public class ChildArticlePagerAdapter extends FragmentPagerAdapter {
    private List<ChildcareArticleClass> classes;

    public ChildArticlePagerAdapter(FragmentManager fm, List<ChildcareArticleClass> classes) {
        super(fm);
        this.classes = classes;
    }

    @Override
    public Fragment getItem(int position) {
        // A null class list, or a position past its end, gives a null fragment instead of an
        // exception.
        if (classes == null || position >= classes.size()) {
            return null;
        }
        Bundle bundle = new Bundle();
        ChildArticleListFragment f = new ChildArticleListFragment();
        bundle.putInt("classId", classes.get(position).getClassId());
        bundle.putBoolean("hasHeader", true);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this reads classes without a null check, so the list must be non-null
        // before the pager asks for the page count.
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classes.get(position).getClassName();
    }


}
