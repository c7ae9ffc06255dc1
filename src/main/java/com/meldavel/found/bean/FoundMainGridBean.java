package com.meldavel.found.bean;

/**
 * A tool tile of the Found grid: the view id its click is told apart by, its icon and its name.
 */
public class FoundMainGridBean extends FoundMainBean {
    private final int itemId;
    private final int itemIcon;
    private final String itemName;

    public FoundMainGridBean(int itemId, int itemIcon, String itemName) {
        this.itemId = itemId;
        this.itemIcon = itemIcon;
        this.itemName = itemName;
        this.viewType = VIEW_TYPE_GRID;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public String getItemName() {
        return itemName;
    }
}
