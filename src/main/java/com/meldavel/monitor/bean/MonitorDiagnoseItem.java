/*
 * Row model for the diagnose list, extending MonitorDiagnoseBean with an icon resource, a name, a
 * state text and two flags. Both constructors pass the same constant to the base constructor, mark
 * the row as normal and forward the view index to the base class. They differ only in whether the
 * row is flagged as the last one.
 */
package com.meldavel.monitor.bean;

/**
 * 诊断列表中的item实体类
 */
public class MonitorDiagnoseItem extends MonitorDiagnoseBean {

    private int itemIcon;
    private String itemName;
    private String stateText;
    private boolean itemNormal;

    /**
     * Only the five-argument constructor can set this at creation; BluetoothCheck uses that form
     * with true, while the four-argument form always leaves it false.
     */
    private boolean lastItem;

    public MonitorDiagnoseItem(int itemIcon, String itemName, String stateText, int viewIndex) {
        super(2);
        this.itemIcon = itemIcon;
        this.itemName = itemName;
        this.stateText = stateText;
        this.itemNormal = true;
        this.lastItem = false;
        setViewIndex(viewIndex);
    }

    public MonitorDiagnoseItem(int itemIcon, String itemName, String stateText, int viewIndex, boolean isLastItem) {
        super(2);
        this.itemIcon = itemIcon;
        this.itemName = itemName;
        this.stateText = stateText;
        this.itemNormal = true;
        this.lastItem = isLastItem;
        setViewIndex(viewIndex);
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public boolean isItemNormal() {
        return itemNormal;
    }

    public void setItemNormal(boolean itemNormal) {
        this.itemNormal = itemNormal;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
