/*
 * Plain holder for one item of an edit view: a view id, an index kept as a String, an icon
 * resource, text, a background resource and a dotted-background flag. It has no notification, so
 * changes show only when the item is bound again.
 */
package com.meldavel.monitor.model;

public class MonitorEditModel {
    private int mViewId;
    private String mItemIndex;
    private int mItemResId;
    private String mItemText;
    private int mBgResId;
    /**
     * False unless set, so items get the normal background by default.
     */
    private boolean mDottedBg = false;

    public int getViewId() {
        return mViewId;
    }

    public void setViewId(int viewId) {
        mViewId = viewId;
    }

    public String getItemIndex() {
        return mItemIndex;
    }

    public void setItemIndex(String itemIndex) {
        mItemIndex = itemIndex;
    }

    public int getItemResId() {
        return mItemResId;
    }

    public void setItemResId(int itemResId) {
        mItemResId = itemResId;
    }

    public String getItemText() {
        return mItemText;
    }

    public void setItemText(String itemText) {
        mItemText = itemText;
    }

    public int getBgResId() {
        return mBgResId;
    }

    public void setBgResId(int bgResId) {
        mBgResId = bgResId;
    }

    public boolean isDottedBg() {
        return mDottedBg;
    }

    public void setDottedBg(boolean dottedBg) {
        mDottedBg = dottedBg;
    }
}
