/*
 * Wraps another adapter and shows header rows before its items and footer rows after them.
 * Positions run headers first, then the inner adapter's items, then footers. Each callback tests
 * the position against the header count and the inner item count, then either serves a header or
 * footer from its ItemData list or forwards to the inner adapter with the position shifted back by
 * the header count. Header and footer view types are keys into this wrapper's own delegate
 * manager, and any view type that has a delegate there is created here rather than by the inner
 * adapter. Pool limits for these types and full-span sizing are applied when the wrapper is
 * attached.
 */
package com.meldavel.framework.baseadapters.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.ItemViewDelegate;
import com.meldavel.framework.baseadapters.base.ItemViewDelegateManager;
import com.meldavel.framework.baseadapters.util.WrapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持顶部和底部各有多个View
 *
 */
public class HeaderAndFooterRecyclerWrapper extends RecyclerView.Adapter {

    private SparseArrayCompat<OnItemViewDelegateListener> delegateListeners;
    private ItemViewDelegateManager delegateManager;
    /**
     * Maximum pooled holders per view type, applied on attach; header and footer types default to
     * 0.
     */
    private SparseArrayCompat<Integer> recycledViewPoolSizes;
    private RecyclerView.Adapter innerAdapter;
    /**
     * Ordered row data: a header's index equals its position, and a footer's index is its position
     * minus the header and inner counts.
     */
    private List<ItemData> headers;
    private List<ItemData> footers;
    protected Context context;

    public HeaderAndFooterRecyclerWrapper(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.innerAdapter = adapter;
        delegateManager = new ItemViewDelegateManager();
        headers = new ArrayList<>();
        footers = new ArrayList<>();
        recycledViewPoolSizes = new SparseArrayCompat<>();
        delegateListeners = new SparseArrayCompat<>();
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only header and footer types have a delegate here, so inner view types must not match
        // any of them, or inner rows would be built by this branch.
        ItemViewDelegate delegate = delegateManager.getItemViewDelegate(viewType);
        if (delegate != null) {
            int layoutId = delegate.getItemViewLayoutId();
            CommonViewHolder holder = CommonViewHolder.inflate(context, parent, layoutId);
            delegateCreated(holder, holder.getItemView(), viewType);
            return holder;
        } else {
            // The cast requires the inner adapter to create CommonViewHolder instances.
            return (CommonViewHolder) innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public void delegateCreated(CommonViewHolder holder, View itemView, int itemViewType) {
        delegateManager.getItemViewDelegate(itemViewType).created(holder, itemView);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Example: with 2 headers, 5 inner items and 1 footer, position 1 is headers[1],
            // position 4 is inner position 2, and position 7 is footers[7 - 2 - 5] = footers[0].
            ItemData itemData = headers.get(position);
            // The delegate gets the ItemData wrapper and the wrapper position;
            // ListenerItemViewDelegate unwraps the data before calling the listener.
            delegateManager.getItemViewDelegate(itemData.viewType).convert(holder, itemData, position);
        } else if (isFooterPosition(position)) {
            ItemData itemData = footers.get(position - getHeaderCount() - getInnerItemCount());
            delegateManager.getItemViewDelegate(itemData.viewType).convert(holder, itemData, position);
        } else {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    public HeaderAndFooterRecyclerWrapper setRecycledViewPoolSize(int itemViewType, int size) {
        recycledViewPoolSizes.put(itemViewType, size);
        return this;
    }

    public HeaderAndFooterRecyclerWrapper setRecycledViewPoolSizes(SparseArrayCompat<Integer> sparseArray) {
        // Replaces the whole map and drops the 0 defaults already added by addHeader and addFooter
        // calls; passing null turns off both the defaulting and the limits on attach.
        recycledViewPoolSizes = sparseArray;
        return this;
    }

    private void ensureRecycledViewPoolSize(int itemViewType) {
        if (recycledViewPoolSizes != null) {
            // Only a missing key is filled, so a size set earlier with setRecycledViewPoolSize is
            // kept; a new type defaults to 0, which means its holders are not kept for reuse.
            if (recycledViewPoolSizes.indexOfKey(itemViewType) < 0) {
                recycledViewPoolSizes.put(itemViewType, 0);
            }
        }
    }

    /**
     * Each call adds one header row. Its view type doubles as the layout id to inflate, because
     * ListenerItemViewDelegate returns the type as its layout.
     */
    public <T> HeaderAndFooterRecyclerWrapper addHeader(final int headerViewType, T data, OnItemViewDelegateListener<T> listener) {
        ensureRecycledViewPoolSize(headerViewType);
        headers.add(new ItemData(headerViewType, data));
        delegateListeners.put(headerViewType, listener);

        // A delegate is registered only with the first listener given for a view type; later
        // headers of the same type are bound by that first listener.
        if (delegateManager.getItemViewDelegate(headerViewType) == null) {
            delegateManager.addItemViewDelegate(headerViewType,
                    new ListenerItemViewDelegate(headerViewType, listener));
        }

        return this;
    }

    public <T> HeaderAndFooterRecyclerWrapper addHeaders(final int headerViewType, List<T> data, OnItemViewDelegateListener<T> listener) {
        ensureRecycledViewPoolSize(headerViewType);
        // A null list still adds one row, and that row's data is null.
        if (data != null) {
            for (T h : data) {
                headers.add(new ItemData(headerViewType, h));
            }
        } else {
            headers.add(new ItemData(headerViewType, data));
        }

        if (delegateManager.getItemViewDelegate(headerViewType) == null) {
            delegateManager.addItemViewDelegate(headerViewType,
                    new ListenerItemViewDelegate(headerViewType, listener));
        }

        return this;
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooter(final int footerViewType, T data, OnItemViewDelegateListener<T> listener) {
        ensureRecycledViewPoolSize(footerViewType);
        footers.add(new ItemData(footerViewType, data));
        if (delegateManager.getItemViewDelegate(footerViewType) == null) {
            delegateManager.addItemViewDelegate(footerViewType,
                    new ListenerItemViewDelegate(footerViewType, listener));
        }
        return this;
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooters(final int footerViewType, List<T> data, OnItemViewDelegateListener<T> listener) {
        ensureRecycledViewPoolSize(footerViewType);

        if (data != null) {
            for (T h : data) {
                footers.add(new ItemData(footerViewType, h));
            }
        } else {
            footers.add(new ItemData(footerViewType, data));
        }

        if (delegateManager.getItemViewDelegate(footerViewType) == null) {
            delegateManager.addItemViewDelegate(footerViewType,
                    new ListenerItemViewDelegate(footerViewType, listener));
        }

        return this;
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner items and 1 footer give 8 rows; with an empty inner adapter
        // the headers are followed directly by the footers.
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Pool limits are read only here, so limits or header types added after attaching take
        // effect on the next attach.
        if (recycledViewPoolSizes != null) {
            if (recycledViewPoolSizes != null && recycledViewPoolSizes.size() > 0) {
                int size = recycledViewPoolSizes.size();
                for (int i = 0; i < size; i++) {
                    int viewType = recycledViewPoolSizes.keyAt(i);
                    Integer count = recycledViewPoolSizes.get(viewType);
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, count);
                }
            }
        }

        // handle span size for full span items like header.
        WrapperUtils.onAttachedToRecyclerView(innerAdapter, recyclerView, this::spanSizeFor);
    }

    /**
     * Headers and footers fill a whole grid row; other positions keep the earlier lookup's size,
     * or 1 when there was none.
     */
    private int spanSizeFor(GridLayoutManager layoutManager,
                            GridLayoutManager.SpanSizeLookup oldLookup,
                            int position) {
        if (isHeaderPosition(position)) {
            return layoutManager.getSpanCount();
        }

        if (isFooterPosition(position)) {
            return layoutManager.getSpanCount();
        }

        return (oldLookup != null) ? oldLookup.getSpanSize(position) : 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        handleAttachedViewHolder((CommonViewHolder) holder);
    }

    /**
     * Inner holders still get the attach callback; header and footer rows are also marked full
     * span, tested by layout position.
     */
    public void handleAttachedViewHolder(CommonViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        int layoutPosition = holder.getLayoutPosition();
        if (isHeaderPosition(layoutPosition) || isFooterPosition(layoutPosition)) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past the end of the inner items is a footer; for example, with 2
        // headers and 5 items, that is position 7 and up.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            ItemData item = headers.get(position);
            return item.viewType;
        }

        if (isFooterPosition(position)) {
            ItemData item = footers.get(position - getHeaderCount() - getInnerItemCount());
            return item.viewType;
        }

        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((CommonViewHolder) holder, position, payloads);
    }

    public void bindViewHolderWithPayloads(CommonViewHolder holder, int position, List<Object> payloads) {
        // Header and footer rows ignore payloads and are always rebound in full through convert.
        if (payloads.isEmpty() || isHeaderPosition(position) || isFooterPosition(position)) {
            bindViewHolder(holder, position);

        } else {
            // Non-empty payloads for inner items are forwarded to the inner adapter at the position
            // shifted by the header count.
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
        }
    }

    /**
     * Pairs a header or footer's view type with the caller's data object for that row.
     */
    private static class ItemData {
        int viewType;
        Object data;

        public ItemData(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }
    }

    /**
     * Adapts an OnItemViewDelegateListener to the delegate interface and unwraps ItemData; each
     * callback is skipped when the listener is null.
     */
    private static class ListenerItemViewDelegate<T> implements ItemViewDelegate {

        private int viewType;
        private OnItemViewDelegateListener<T> listener;

        public ListenerItemViewDelegate(int viewType, OnItemViewDelegateListener<T> listener) {
            this.viewType = viewType;
            this.listener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            // The view type is returned as the layout resource id, so headers and footers must be
            // registered with a layout id as their type.
            return viewType;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return matchesViewType((ItemData) item, position);
        }

        public boolean matchesViewType(ItemData item, int position) {
            return viewType == item.viewType;
        }

        @Override
        public void created(CommonViewHolder viewHolder, View itemView) {
            if (listener != null) {
                listener.created(viewHolder, itemView);
            }
        }

        @Override
        public void convert(CommonViewHolder viewHolder, Object item, int position) {
            convertItem(viewHolder, (ItemData) item, position);
        }

        public void convertItem(CommonViewHolder viewHolder, ItemData item, int position) {
            if (listener != null) {
                listener.convert(viewHolder, (T) item.data, position);
            }
        }

        @Override
        public void update(CommonViewHolder viewHolder, Bundle payloads, int position) {
            if (listener != null) {
                listener.update(viewHolder, payloads, position);
            }
        }
    }

    /**
     * Callbacks for a header or footer type: created runs for each holder inflated for the type,
     * and convert runs on every bind with the row's data and wrapper position.
     */
    public interface OnItemViewDelegateListener<E> {
        void created(CommonViewHolder holder, View itemView);

        void convert(CommonViewHolder holder, E data, int position);

        void update(CommonViewHolder holder, Bundle payloads, int position);
    }

    /**
     * A no-op base, so callers override only the callbacks they need.
     */
    public static class SimpleOnItemViewDelegateListener<E> implements OnItemViewDelegateListener<E> {

        @Override
        public void created(CommonViewHolder holder, View itemView) {
        }

        @Override
        public void convert(CommonViewHolder holder, E data, int position) {
        }

        @Override
        public void update(CommonViewHolder holder, Bundle payloads, int position) {
        }
    }
}
