/*
 * Row model for the monitor main list: an icon, a title and subtitle, and a button with its own id
 * and text. The constructor fixes its view type to TYPE_ITEM.
 */
package com.meldavel.monitor.model;

public class MonitorMainItemModel extends MonitorMainModel {
    private int mBtnId;
    private int mViewIcon;
    private String mViewText;
    private String mViewSubText;
    private String mBtnText;

    public MonitorMainItemModel() {
        // Setting the type here means every new row reports TYPE_ITEM with no call needed; the
        // button id is a separate field from the parent's view id.
        mViewType = TYPE_ITEM;
    }

    public int getBtnId() {
        return mBtnId;
    }

    public void setBtnId(int btnId) {
        mBtnId = btnId;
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

    public String getViewSubText() {
        return mViewSubText;
    }

    public void setViewSubText(String viewSubText) {
        mViewSubText = viewSubText;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public void setBtnText(String btnText) {
        mBtnText = btnText;
    }
}
