/*
 * Holds the details of one GroupListView item click; only the position can be read back.
 */
package com.meldavel.library.util.databinding.bindingadapter.grouplist;

import android.view.View;

import com.meldavel.library.view.grouplistview.GroupListItem;

/**
 * @describe GroupListView的ItemClick事件
 */

public class ItemClickEvent {

    private View view;
    private GroupListItem item;
    private int position;
    private long id;

    public ItemClickEvent(View view, GroupListItem item, int position, long id) {
        this.view = view;
        this.item = item;
        this.position = position;
        this.id = id;
    }

    /**
     * This is the position supplied by GroupListView's click callback.
     */
    public int getPosition() {
        return position;
    }
}
