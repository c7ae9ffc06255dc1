/*
 * Pages a list of beans, each carrying a prebuilt view and a title. The pager adds a bean's view
 * when it creates a page and removes it when it destroys the page. instantiateItem returns the
 * view itself, so isViewFromObject can compare by identity.
 */
package com.meldavel.monitor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.meldavel.monitor.bean.MonitorDetailPagerBean;

import java.util.List;

public class MonitorDetailPagerAdapter extends PagerAdapter {

    private List<MonitorDetailPagerBean> pages;

    public MonitorDetailPagerAdapter(List<MonitorDetailPagerBean> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages != null ? this.pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view of the bean now at this position, so the list must keep its order
        // between instantiate and destroy.
        container.removeView(this.pages.get(position).getPagerView());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(this.pages.get(position).getPagerView());
        return this.pages.get(position).getPagerView();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount there is no null check, so titles require a non-null list.
        return pages.get(position).getPagerTitle();
    }
}
