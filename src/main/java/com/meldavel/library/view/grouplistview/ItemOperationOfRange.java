package com.meldavel.library.view.grouplistview;

import android.graphics.drawable.Drawable;

/**
 * A choice row of a group of choices sharing one key (one of them is checked). Its operation is
 * the group's ResolveItemOperationOfChoice.
 */
public class ItemOperationOfRange extends GroupListItem {
    private final String key;
    private boolean checked;

    public ItemOperationOfRange(String key, String title, Drawable checkedIcon, boolean checked,
                                ResolveItemOperationOfChoice operation) {
        super(title, "");
        this.key = key;
        this.checked = checked;
        setValueDrawable(checkedIcon);
        setItemOperation(operation);
    }

    public String getKey() {
        return key;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
