/*
 * Binding model for the vaccine list screen. It holds the days-since-birth text and its visibility
 * flag as observables, plus plain fields for the RecyclerView adapter, layout manager and
 * empty-view click command. The plain fields do not notify bound layouts when they change, unlike
 * the observables.
 */
package com.meldavel.vaccine.model;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.binding.command.SafeConsumer;

public class BabyVaccineListModel {

    public final ObservableField<String> offsetDay = new ObservableField<>();// 距出生天数
    /**
     * Holds null until set, so a binding reading it gets null rather than false.
     */
    public final ObservableField<Boolean> offsetDayVisible = new ObservableField<>();// 距出生天数显示隐藏

    private SafeConsumer<View> onEmptyViewClickCommand;

    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;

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
