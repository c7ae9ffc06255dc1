/*
 * Supplies a fixed set of tabs from page beans. Each position's fragment and title come from the
 * bean at that index, and the count is the list size. It keeps the list reference passed in, so
 * the list must not change without the pager being notified.
 */
package com.meldavel.fetalmonitor.data.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldavel.fetalmonitor.data.bean.MonitorDataPageBean;

import java.util.List;

public class MonitorDataPagerAdapter extends FragmentPagerAdapter {

    private List<MonitorDataPageBean> pageBeans;

    public MonitorDataPagerAdapter(FragmentManager fm, List<MonitorDataPageBean> pageBeans) {
        super(fm);
        this.pageBeans = pageBeans;
    }

    @Override
    public Fragment getItem(int position) {
        return pageBeans.get(position).getPageFragment();
    }

    @Override
    public int getCount() {
        return pageBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageBeans.get(position).getPageTitle();
    }

}
