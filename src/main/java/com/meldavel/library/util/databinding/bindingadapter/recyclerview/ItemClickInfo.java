package com.meldavel.library.util.databinding.bindingadapter.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Records one RecyclerView item click: the clicked view, its holder and its position; only the
 * position can be read back.
 */
public class ItemClickInfo {
    private View view;
    private RecyclerView.ViewHolder holder;
    private int position;

    public ItemClickInfo(View view, RecyclerView.ViewHolder holder, int position) {
        super();
        this.view = view;
        this.holder = holder;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
