/*
 * Holds the click handler a heart rate history layout binds to its empty-data view; it stays null
 * until set.
 */
package com.meldavel.monitor.model;

import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;

public class HeartRateHistoryRecordModel {
    private SafeConsumer<View> onEmptyViewClickCommand;

    public SafeConsumer<View> getOnEmptyViewClickCommand() {
        return onEmptyViewClickCommand;
    }

    public void setOnEmptyViewClickCommand(SafeConsumer<View> onEmptyViewClickCommand) {
        this.onEmptyViewClickCommand = onEmptyViewClickCommand;
    }
}
