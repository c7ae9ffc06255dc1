/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter whose rows are built by a holder chosen per item. */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> data;

    protected BaseMultiItemFetchLoadAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
