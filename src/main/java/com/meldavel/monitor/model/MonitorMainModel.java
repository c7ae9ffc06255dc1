/*
 * Base for monitor main list entries: a view type, so a list can tell grid cells from rows, and a
 * view id shared by both kinds.
 */
package com.meldavel.monitor.model;

public abstract class MonitorMainModel {
    public static final int TYPE_GRID = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * Holds TYPE_GRID or TYPE_ITEM once a subclass constructor runs; before that it is 0, which
     * matches neither.
     */
    protected int mViewType;

    protected int mViewId;

    public int getViewId() {
        return mViewId;
    }

    public void setViewId(int viewId) {
        mViewId = viewId;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
