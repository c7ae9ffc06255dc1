/*
 * Mutable value object describing one chart entry as a type label, a float value and an int color,
 * all set by the constructor and replaceable through setters.
 */
package com.meldavel.monitor.bean;

public class MonitorDetailChartItemBean {
    private String mItemType;
    private float mItemValue;
    /**
     * Kept as a plain int, so it holds whatever color integer the caller passes; nothing here
     * checks its range.
     */
    private int mItemColor;

    public MonitorDetailChartItemBean(String itemType, float itemValue, int itemColor) {
        mItemType = itemType;
        mItemValue = itemValue;
        mItemColor = itemColor;
    }

    public String getItemType() {
        return mItemType;
    }

    public void setItemType(String itemType) {
        this.mItemType = itemType;
    }

    public float getItemValue() {
        return mItemValue;
    }

    public void setItemValue(float itemValue) {
        this.mItemValue = itemValue;
    }

    public int getItemColor() {
        return mItemColor;
    }

    public void setItemColor(int itemColor) {
        this.mItemColor = itemColor;
    }
}
