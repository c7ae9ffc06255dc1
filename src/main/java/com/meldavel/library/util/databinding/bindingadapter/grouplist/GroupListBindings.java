/*
 * Turns GroupListView item clicks into ItemClickEvent objects for an optional bound command.
 */
package com.meldavel.library.util.databinding.bindingadapter.grouplist;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;

/**
 * @describe GroupListView的绑定
 */

public class GroupListBindings {

    @BindingAdapter(value = "onItemClickCommand", requireAll = false)
    public static void bindOnItemClickCommand(GroupListView groupListView, SafeConsumer<ItemClickEvent> itemClickCommand){
        groupListView.setItemClickListenerAdapter(new GroupListViewItemClickListenerAdapter(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem item,
                                    int position, long id) {
                // The base adapter's handling runs first, whether or not a command is bound.
                super.onItemClick(parent, view, item, position, id);
                if (null != itemClickCommand){
                    // The event is only built when a command exists; it carries the clicked view,
                    // the item, its position and its id.
                    ItemClickEvent itemClickEvent = new ItemClickEvent(view, item, position, id);
                    itemClickCommand.accept(itemClickEvent);
                }
            }
        });
    }

}
