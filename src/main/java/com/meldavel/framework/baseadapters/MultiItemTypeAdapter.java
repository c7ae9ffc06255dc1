/*
 * Adapts a list of items to RecyclerView rows, with each row's layout and binding chosen by
 * delegates registered in an ItemViewDelegateManager. RecyclerView asks for a view type per
 * position, the manager maps that type to a delegate, and the delegate's layout is inflated into a
 * CommonViewHolder. Binding passes the item to the manager's convert, or to update when a Bundle
 * payload is given. The delegates' created hook is run on a holder's first bind, tracked in a weak
 * set that both bind paths share. Unless isItemClickable refuses the view type, click and
 * long-click listeners forward the holder's current position to one OnItemClickListener.
 */
package com.meldavel.framework.baseadapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.ItemViewDelegate;
import com.meldavel.framework.baseadapters.base.ItemViewDelegateManager;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 支持多种ViewType的Adapter
 *
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {

    protected ItemViewDelegateManager delegateManager;
    protected OnItemClickListener itemClickListener;

    protected Context context;
    /**
     * The list is stored as given and read on every call, so changes made to it show up only after
     * the caller notifies the adapter.
     */
    protected List<T> items;

    // Holders whose delegate created hook has already run; it runs on the first bind, when the
    // item and position are known.
    private final Set<CommonViewHolder> createdHolders =
            Collections.newSetFromMap(new WeakHashMap<CommonViewHolder, Boolean>());

    public MultiItemTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        delegateManager = new ItemViewDelegateManager();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, every position falls back to RecyclerView's default view
        // type 0.
        if (!hasItemDelegates()) {
            return super.getItemViewType(position);
        }
        return delegateManager.getItemViewType(items.get(position), position);
    }

    protected boolean hasItemDelegates() {
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = delegateManager.getItemViewDelegate(viewType).getItemViewLayoutId();
        CommonViewHolder holder = CommonViewHolder.inflate(context, parent, layoutId);
        // A freshly inflated holder is not yet bound, so getAdapterPosition returns -1 here and
        // the created hook is normally left to dispatchViewCreated on the first bind.
        onViewHolderCreated(holder, holder.getItemView(), viewType);
        setupItemListeners(parent, holder, viewType);
        return holder;
    }

    public void onViewHolderCreated(CommonViewHolder holder, View itemView, int viewType) {
        int position = holder.getAdapterPosition();
        if (position > -1) {
            delegateManager.onViewCreated(holder, itemView, items.get(position), position);
        }
    }

    protected void setupItemListeners(ViewGroup parent, final CommonViewHolder viewHolder, int viewType) {
        if (!isItemClickable(viewType)) {
            return;
        }

        // The listeners capture the holder, not a position, and read getAdapterPosition at click
        // time, so they stay right after the holder is rebound to another row.
        viewHolder.getItemView().setOnClickListener(view
                -> onItemClicked(viewHolder, view));

        viewHolder.getItemView().setOnLongClickListener(view
                -> onItemLongClicked(viewHolder, view));
    }

    private void onItemClicked(CommonViewHolder viewHolder, View view) {
        if (itemClickListener != null) {
            int position = viewHolder.getAdapterPosition();
            itemClickListener.onItemClick(view, viewHolder, position);
        }
    }

    private boolean onItemLongClicked(CommonViewHolder viewHolder, View view) {
        if (itemClickListener != null) {
            int position = viewHolder.getAdapterPosition();
            return itemClickListener.onItemLongClick(view, viewHolder, position);
        }
        // With no listener this returns false, so the long press is not consumed.
        return false;
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    public void bindViewHolderWithPayloads(CommonViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindViewHolder(holder, position);

        } else {
            // Only the first payload is used, and it must be a Bundle; a payload of any other type
            // throws ClassCastException here.
            Bundle payload = (Bundle) payloads.get(0);
            bindItemWithPayload(holder, items.get(position), payload);
        }
    }

    public void bindItem(CommonViewHolder holder, T item) {
        // The delegate receives the holder's adapter position read at bind time, not the position
        // RecyclerView passed to onBindViewHolder.
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    public void bindItemWithPayload(CommonViewHolder holder, T item, Bundle payload) {
        delegateManager.update(holder, item, payload, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The created hook runs first so that a delegate's one-time setup is in place before the
        // first convert fills the views.
        dispatchViewCreated((CommonViewHolder) holder, position);
        bindViewHolder((CommonViewHolder) holder, position);
    }

    private void dispatchViewCreated(CommonViewHolder holder, int position) {
        // Set.add returns true only for a holder not yet in the set, so the hook runs once per
        // holder instance; the weak keys let discarded holders drop out without manual removal.
        if (createdHolders.add(holder)) {
            delegateManager.onViewCreated(holder, holder.getItemView(), items.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // if you want to refresh some items, override payloads and pass a bundle so that instead
        // of rebinding anew, just use the bundle to refresh only parts of the list item
        dispatchViewCreated((CommonViewHolder) holder, position);
        bindViewHolderWithPayloads((CommonViewHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Returns this so registrations can be chained after construction.
     */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Subclasses can return false for a view type to leave its rows without item click handlers.
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A no-op base, so callers override only the callback they need; long-click returns false and
     * leaves the event unconsumed.
     */
    public static class SimpleOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }
}
