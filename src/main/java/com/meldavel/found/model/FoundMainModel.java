/*
 * Holds a RecyclerView layout manager and adapter with plain getters and setters; both are null
 * until set, and each getter returns the instance last stored.
 */
package com.meldavel.found.model;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding model of the Found grid: its layout manager and adapter.
 */
public class FoundMainModel {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
