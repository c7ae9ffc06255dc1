/*
 * Stores delegates keyed by view type in a SparseArrayCompat. getItemViewType and the three holder
 * callbacks all scan that array the same way and act on the first delegate whose isForViewType
 * accepts the item and position.
 */
package com.meldavel.framework.baseadapters.base;

import android.os.Bundle;
import android.view.View;

import androidx.collection.SparseArrayCompat;

/**
 * Item view types of a multi-type adapter: each delegate gets a view type (its index unless
 * given), and an item's type is that of the first delegate that accepts it.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Starts at the current count and steps past keys already in use, so it never replaces a
        // delegate; with keys 0 and 2 taken the count is 2, key 2 is taken, and the new delegate
        // gets 3.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public ItemViewDelegateManager<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = "
                    + viewType + ". Already registered ItemViewDelegate is " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        // SparseArrayCompat keeps entries in ascending key order, so when several delegates accept
        // an item the lowest view type wins, not the one added first.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    /**
     * Same scan as getItemViewType, so each callback reaches the delegate that chose the view type
     * as long as the item and position still match.
     */
    private ItemViewDelegate<T> delegateFor(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.valueAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void onViewCreated(CommonViewHolder holder, View itemView, T item, int position) {
        delegateFor(item, position).created(holder, itemView);
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        delegateFor(item, position).convert(holder, item, position);
    }

    public void update(CommonViewHolder holder, T item, Bundle payload, int position) {
        // Only the holder, payload and position reach the delegate; the item itself is not passed
        // on.
        delegateFor(item, position).update(holder, payload, position);
    }
}
