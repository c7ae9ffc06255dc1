/*
 * Holds the two click handlers a blood pressure history layout binds to: one for the empty-data
 * view and one for list item clicks that carry an ItemClickInfo. Both stay null until set.
 */
package com.meldavel.monitor.model;

import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;

public class BloodPressureHistoryModel {
    private SafeConsumer<View> onEmptyViewClickCommand;
    private SafeConsumer<ItemClickInfo> itemClick;

    public SafeConsumer<View> getOnEmptyViewClickCommand() {
        return onEmptyViewClickCommand;
    }

    public void setOnEmptyViewClickCommand(SafeConsumer<View> onEmptyViewClickCommand) {
        this.onEmptyViewClickCommand = onEmptyViewClickCommand;
    }

    public SafeConsumer<ItemClickInfo> getItemClick() {
        return itemClick;
    }

    public void setItemClick(SafeConsumer<ItemClickInfo> itemClick) {
        this.itemClick = itemClick;
    }
}
