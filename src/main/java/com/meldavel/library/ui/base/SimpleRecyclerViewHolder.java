/*
 * Plain ViewHolder that only wraps an item view, for adapters that need no extra fields.
 */
package com.meldavel.library.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder {

    public SimpleRecyclerViewHolder(View itemView) {
        super(itemView);
    }

}
