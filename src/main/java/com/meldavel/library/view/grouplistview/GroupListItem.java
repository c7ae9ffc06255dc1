/*
 * Holds the data of one list row: its kind (plain row, group title or divider), texts, drawables,
 * an optional id and click listener, and the ItemOperation that draws it and reacts to taps. The
 * adapter reads the type to choose the row's view, then hands the row to its operation, which
 * reads these fields back while binding. Setters change only the stored values; the row on screen
 * changes once its operation redraws the list.
 */
package com.meldavel.library.view.grouplistview;

import android.graphics.drawable.Drawable;

/**
 * One row of a GroupListView. Type 0 is a plain row (title, value text or value icon, right
 * icon), type 1 a group title, type 2 a divider between groups. How the row looks and reacts is
 * up to its operation (ResolveItemOperationOfCommon unless set).
 */
public class GroupListItem {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GROUP_TITLE = 1;
    public static final int TYPE_DIVIDER = 2;

    /**
     * Rows built without the id constructor keep -1, so a search for -1 finds the first of them.
     */
    private int id = -1;
    private int type = TYPE_NORMAL;
    private String title;
    private String valueText;
    private Drawable valueDrawable;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private GroupListView.OnCustomItemClickListener onCustomItemClickListener;
    private ItemOperation itemOperation;

    /**
     * Used for group titles and dividers; value text, icons and listener stay null.
     */
    public GroupListItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public GroupListItem(String title, String valueText) {
        this(title, valueText, null, null);
    }

    /**
     * The value text is "", which the default binding treats as no text and hides.
     */
    public GroupListItem(String title, Drawable rightIcon) {
        this(title, "", rightIcon, null);
    }

    public GroupListItem(String title, String valueText, Drawable rightIcon) {
        this(title, valueText, rightIcon, null);
    }

    public GroupListItem(String title, String valueText, Drawable rightIcon,
                         GroupListView.OnCustomItemClickListener listener) {
        this.title = title;
        this.valueText = valueText;
        this.rightIcon = rightIcon;
        this.onCustomItemClickListener = listener;
    }

    /**
     * @param id id to find the row again (GroupListItemFactory.findItemById)
     */
    public GroupListItem(int id, String title, String valueText, Drawable rightIcon,
                         GroupListView.OnCustomItemClickListener listener) {
        this(title, valueText, rightIcon, listener);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public Drawable getValueDrawable() {
        return valueDrawable;
    }

    public void setValueDrawable(Drawable valueDrawable) {
        this.valueDrawable = valueDrawable;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public GroupListView.OnCustomItemClickListener getOnCustomItemClickListener() {
        return onCustomItemClickListener;
    }

    public void setItemOperation(ItemOperation itemOperation) {
        this.itemOperation = itemOperation;
    }

    /**
     * The row's operation; a plain ResolveItemOperationOfCommon is made on first use.
     */
    public ItemOperation getItemOperation() {
        // Created lazily and kept, so each row gets its own instance; that matters because an
        // operation remembers the holder, item and position of its last bind.
        if (itemOperation == null) {
            itemOperation = new ResolveItemOperationOfCommon();
        }
        return itemOperation;
    }

    /**
     * Same as getItemOperation, including the lazy creation.
     */
    public ItemOperation getOperation() {
        return getItemOperation();
    }

    /**
     * Another name for getItemOperation; it returns the operation, not a factory.
     */
    public ItemOperation getItemFactory() {
        return getItemOperation();
    }
}
