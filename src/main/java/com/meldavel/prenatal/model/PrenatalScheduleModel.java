/*
 * Holds the data-binding state of the checkup schedule screen: an offset-day text, its visibility
 * flag, the list's adapter and layout manager, and a click handler for the empty view. The view
 * objects are plain fields set through setters, so the observable fields are the only parts whose
 * changes a layout is notified of.
 */
package com.meldavel.prenatal.model;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.binding.command.SafeConsumer;

public class PrenatalScheduleModel {

    public final ObservableField<String> offsetDay = new ObservableField<>();

    /**
     * A new ObservableField<Boolean> holds null, not false, until something sets it.
     */
    public final ObservableField<Boolean> offsetDayVisible = new ObservableField<>();

    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Handler for taps on the empty view; it stays null until setOnEmptyViewClickCommand is
     * called.
     */
    private SafeConsumer<View> onEmptyViewClickCommand;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public SafeConsumer<View> getOnEmptyViewClickCommand() {
        return onEmptyViewClickCommand;
    }

    public void setOnEmptyViewClickCommand(SafeConsumer<View> onEmptyViewClickCommand) {
        this.onEmptyViewClickCommand = onEmptyViewClickCommand;
    }

}
