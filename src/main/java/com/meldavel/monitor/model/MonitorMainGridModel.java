/*
 * Grid cell model for the monitor main list: an icon resource, text and badge text. The
 * constructor fixes its view type to TYPE_GRID.
 */
package com.meldavel.monitor.model;

public class MonitorMainGridModel extends MonitorMainModel {
    private int mViewIcon;
    private String mViewText;
    private String mViewBadge;

    public MonitorMainGridModel() {
        // Set in the constructor so the type always matches the subclass. setViewType in the
        // parent can still change it afterwards.
        mViewType = TYPE_GRID;
    }

    public int getViewIcon() {
        return mViewIcon;
    }

    public void setViewIcon(int viewIcon) {
        mViewIcon = viewIcon;
    }

    public String getViewText() {
        return mViewText;
    }

    public void setViewText(String viewText) {
        mViewText = viewText;
    }

    public String getViewBadge() {
        return mViewBadge;
    }

    public void setViewBadge(String viewBadge) {
        mViewBadge = viewBadge;
    }
}
