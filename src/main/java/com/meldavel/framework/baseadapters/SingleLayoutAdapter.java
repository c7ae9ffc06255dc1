/*
 * Narrows the multi-type adapter to one layout: the constructor registers one delegate that claims
 * every item, returns the given layoutId, and forwards created and convert to the two abstract
 * methods that subclasses implement.
 */
package com.meldavel.framework.baseadapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;

import java.util.List;

public abstract class SingleLayoutAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * These context and items fields hide the superclass fields of the same names; the constructor
     * sets both copies to the same objects.
     */
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> items;

    public SingleLayoutAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        addItemViewDelegate(new SimpleItemViewDelegate<T>() {

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(CommonViewHolder holder, T item, int position) {
                convertItem(holder, item, position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Claiming every item keeps all rows on this one delegate's view type.
                return true;
            }

            @Override
            public void created(CommonViewHolder viewHolder, View itemView) {
                onItemViewCreated(viewHolder, itemView);
            }

            // Left empty, so a bind that carries a Bundle payload changes nothing in the row.
            @Override
            public void update(CommonViewHolder holder, Bundle payloads, int position) {
            }
        });
    }

    protected abstract void onItemViewCreated(CommonViewHolder viewHolder, View itemView);

    protected abstract void convertItem(CommonViewHolder holder, T item, int position);


}
