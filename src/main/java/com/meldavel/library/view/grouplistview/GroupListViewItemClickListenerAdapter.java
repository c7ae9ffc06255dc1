/*
 * Implements both click callbacks of GroupListView.OnCustomItemClickListener as empty methods, so
 * a subclass overrides only the one it needs.
 */
package com.meldavel.library.view.grouplistview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Empty GroupListView.OnCustomItemClickListener: override the clicks you need.
 */
public class GroupListViewItemClickListenerAdapter implements GroupListView.OnCustomItemClickListener {

    @Override
    public void onItemValueClick(View view, GroupListItem groupListItem, int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, GroupListItem groupListItem, int position, long id) {
    }
}
