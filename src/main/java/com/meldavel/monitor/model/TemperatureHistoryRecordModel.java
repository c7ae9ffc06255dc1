/*
 * Stores two SafeConsumer callbacks for the temperature history record, one taking a View and one
 * taking an ItemClickInfo, behind plain getters and setters. Nothing here invokes them, and each
 * reads back null until its setter runs.
 */
package com.meldavel.monitor.model;

import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;

/**
 * 体温检测历史记录model
 */
public class TemperatureHistoryRecordModel {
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
