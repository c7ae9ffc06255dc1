/*
 * Pairs a tab title with the MonitorDataChildFragment shown for that tab. Both values come from
 * the constructor, can be replaced later and are not checked for null.
 */
package com.meldavel.fetalmonitor.data.bean;

import com.meldavel.fetalmonitor.data.monitor.MonitorDataChildFragment;

public class MonitorDataPageBean {

    private String mPageTitle;
    /**
     * Holds the fragment instance itself, so the fragment stays referenced for as long as this
     * bean is kept.
     */
    private MonitorDataChildFragment mPageFragment;

    public MonitorDataPageBean(String pageTitle, MonitorDataChildFragment pageFragment) {
        this.mPageTitle = pageTitle;
        this.mPageFragment = pageFragment;
    }

    public String getPageTitle() {
        return mPageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
    }

    public MonitorDataChildFragment getPageFragment() {
        return mPageFragment;
    }

    public void setPageFragment(MonitorDataChildFragment pageFragment) {
        this.mPageFragment = pageFragment;
    }
}
