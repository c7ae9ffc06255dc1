/*
 * Holds what the guardian list binds to its RecyclerView: the adapter, the layout manager and the
 * command for a click on the empty view. Each is a plain field with a getter and setter, set by
 * its owner and read by the layout.
 */
package com.meldavel.my.user.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.binding.command.SafeConsumer;

/**
 * Binding model of the guardian list: adapter, layout manager and the empty-view click.
 */
public class MonitorUserListModel {
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager manager;
    /**
     * Stays null until setOnEmptyViewClickCommand is called, so the getter can return null before
     * then.
     */
    private SafeConsumer<View> onEmptyViewClickCommand;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.LayoutManager getManager() {
        return manager;
    }

    public void setManager(RecyclerView.LayoutManager manager) {
        this.manager = manager;
    }

    public SafeConsumer<View> getOnEmptyViewClickCommand() {
        return onEmptyViewClickCommand;
    }

    public void setOnEmptyViewClickCommand(SafeConsumer<View> onEmptyViewClickCommand) {
        this.onEmptyViewClickCommand = onEmptyViewClickCommand;
    }
}
