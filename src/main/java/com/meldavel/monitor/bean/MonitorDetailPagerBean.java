package com.meldavel.monitor.bean;

import android.view.View;

/**
 * One page of the detail pager: its tab title and its prebuilt view.
 */
public class MonitorDetailPagerBean {
    private String pagerTitle;
    private View pagerView;

    public MonitorDetailPagerBean(String pagerTitle, View pagerView) {
        this.pagerTitle = pagerTitle;
        this.pagerView = pagerView;
    }

    public String getPagerTitle() {
        return pagerTitle;
    }

    public View getPagerView() {
        return pagerView;
    }
}
