/*
 * Static helpers that build rows already paired with the right operation (divider, switch, seek
 * bar, single-choice group) and that change a row's value afterwards. Value changes store the new
 * value on the row and ask its operation to redraw, which only takes effect once that operation
 * has been bound to a list; before that, the new value is simply shown on the first bind.
 */
package com.meldavel.library.view.grouplistview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the usual GroupListView rows and changes their values.
 */
public final class GroupListItemFactory {

    /**
     * Only static methods; no instances.
     */
    private GroupListItemFactory() {
    }

    /**
     * Grey gap between two groups.
     */
    public static GroupListItem createDivider() {
        // Dividers have an empty title and no operation of their own, so they get the default one
        // on first use.
        return new GroupListItem(GroupListItem.TYPE_DIVIDER, "");
    }

    /**
     * This and the next two methods are other names for createDivider.
     */
    public static GroupListItem createDividerItem() {
        return createDivider();
    }

    public static GroupListItem createSeparator() {
        return createDivider();
    }

    public static GroupListItem createBlankItem() {
        return createDivider();
    }

    /**
     * Row with a switch.
     */
    public static GroupListItem createToggleItem(String title, boolean on, ResolveItemOperationOfToggle.OnToggleListener listener) {
        GroupListItem item = new GroupListItem(title, "");
        item.setItemOperation(new ResolveItemOperationOfToggle(on, listener));
        return item;
    }

    public static GroupListItem createSwitchItem(String title, boolean on, ResolveItemOperationOfToggle.OnToggleListener listener) {
        return createToggleItem(title, on, listener);
    }

    /**
     * Row with a one-thumb seek bar over [min, max].
     */
    public static GroupListItem createRangeItem(int max, int min, int value, ResolveItemOperationOfRange.OnRangeSeekBarListener listener) {
        GroupListItem item = new GroupListItem("", "");
        // For one thumb the lower selected value is set to min and only value moves the thumb; for
        // example max 100, min 0, value 40 gives a bar over 0..100 with its thumb at 40. Note the
        // argument order, max before min.
        item.setItemOperation(new ResolveItemOperationOfRange(max, min, value, min, true, listener));
        return item;
    }

    /**
     * Row with a two-thumb seek bar over [min, max], selecting [selectedMin, selectedMax].
     */
    public static GroupListItem createRangeItem(int max, int min, int selectedMax, int selectedMin,
                                                ResolveItemOperationOfRange.OnRangeSeekBarListener listener) {
        GroupListItem item = new GroupListItem("", "");
        item.setItemOperation(new ResolveItemOperationOfRange(max, min, selectedMax, selectedMin, false, listener));
        return item;
    }

    /**
     * A group title (empty title: a plain gap) followed by one choice row per entry, in the map's
     * order; an entry's value says whether it starts checked.
     */
    public static List<GroupListItem> createChoiceItems(String key, Map<String, Boolean> choices, Drawable checkedIcon, String groupTitle) {
        List<GroupListItem> items = new ArrayList<>();
        items.add(TextUtils.isEmpty(groupTitle) ? createDivider() : new GroupListItem(GroupListItem.TYPE_GROUP_TITLE, groupTitle));
        // One operation is shared by every choice row of the group, so a tap on any of them can
        // uncheck all the others.
        ResolveItemOperationOfChoice operation = new ResolveItemOperationOfChoice();
        for (Map.Entry<String, Boolean> entry : choices.entrySet()) {
            // A null map value counts as unchecked; the check icon is stored as each row's value
            // picture and shown only while that row is checked.
            ItemOperationOfRange choice = new ItemOperationOfRange(key, entry.getKey(), checkedIcon,
                    Boolean.TRUE.equals(entry.getValue()), operation);
            operation.addChoice(choice);
            items.add(choice);
        }
        return items;
    }

    public static List<GroupListItem> createItems(String key, Map<String, Boolean> choices, Drawable checkedIcon, String groupTitle) {
        return createChoiceItems(key, choices, checkedIcon, groupTitle);
    }

    /**
     * Returns the first row with this id, or null when none matches.
     */
    public static GroupListItem findItemById(List<GroupListItem> items, int id) {
        for (GroupListItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public static void setValue(GroupListItem item, String value) {
        item.setValueText(value);
        // Cleared because a value picture is shown in place of the text whenever one is set.
        item.setValueDrawable(null);
        item.getItemOperation().refresh();
    }

    public static void setItemValue(GroupListItem item, String value) {
        setValue(item, value);
    }

    public static void setValueIcon(GroupListItem item, Drawable icon) {
        item.setValueDrawable(icon);
        item.getItemOperation().refresh();
    }

    /**
     * New value of a range row made by createRangeItem.
     */
    public static void setRangeValue(GroupListItem item, int value) {
        // Rows with any other operation are left unchanged.
        if (item.getItemOperation() instanceof ResolveItemOperationOfRange) {
            ((ResolveItemOperationOfRange) item.getItemOperation()).setValue(value);
        }
    }

    /**
     * Picture set through a row's image proxy (GroupListImageViewProxy).
     */
    public static void applyDrawable(GroupListItem item, Drawable drawable) {
        setValueIcon(item, drawable);
    }
}
