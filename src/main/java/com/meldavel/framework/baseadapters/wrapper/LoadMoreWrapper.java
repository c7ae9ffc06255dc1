/*
 * Wraps another adapter and appends one load-more row after its items once a load state is set.
 * Rows at positions below the inner count are forwarded unchanged. The position equal to that
 * count gets a reserved view type, and its holder shows either a caller-supplied view, moved
 * between holders as needed, or an inflated layout. Binding that row in state 0 asks the
 * OnLoadMoreListener for more data right away, state 1 waits for a tap, and a loadingState of 1
 * suppresses both kinds of request.
 */
package com.meldavel.framework.baseadapters.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.util.WrapperUtils;

import java.util.List;

/**
 * Load更多的Adapter
 *
 */

public class LoadMoreWrapper extends RecyclerView.Adapter {

    /**
     * -1 hides the load-more row, 0 requests on bind, and 1 requests on tap; any other value keeps
     * the row but leaves its view as it was.
     */
    private int loadState = -1;
    /**
     * While this is 1, neither bind nor tap sends a request, so repeated binds of the row do not
     * fire duplicate requests.
     */
    private int loadingState = 0;

    private int loadMoreLayoutId;
    private View loadMoreView;
    private RecyclerView.Adapter innerAdapter;
    private OnLoadMoreListener listener;


    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        // The row needs content and a load state other than -1; with the default -1 the wrapper
        // only passes calls through.
        if ((loadMoreView != null || loadMoreLayoutId != 0) && loadState != -1) {
            return true;
        }
        return false;
    }

    private boolean isLoadMorePosition(int position) {
        if (hasLoadMore()) {
            // Example: with 10 inner items, position 10 is the load-more row and getItemCount
            // returns 11.
            return position >= innerAdapter.getItemCount();
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            // Reserved view type: the inner adapter must not use it, or its rows would be created
            // here as load-more rows.
            return Integer.MAX_VALUE - 2;
        }
        return innerAdapter.getItemViewType(position);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int loadMoreType) {
        if (loadMoreType == Integer.MAX_VALUE - 2 && hasLoadMore()) {
            if (loadMoreView != null) {
                // A View can have only one parent, so each holder gets its own container and the
                // single instance moves into whichever holder is bound. The pool limit set on
                // attach keeps at most one spare.
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                moveLoadMoreViewInto(container);
                return CommonViewHolder.wrap(parent.getContext(), container);
            }
            // Without a supplied view, each holder inflates its own copy of loadMoreLayoutId.
            CommonViewHolder holder = CommonViewHolder.inflate(parent.getContext(), parent, loadMoreLayoutId);
            return holder;
        } else {
            return (CommonViewHolder) innerAdapter.onCreateViewHolder(parent, loadMoreType);
        }
    }

    private void moveLoadMoreViewInto(ViewGroup container) {
        // The view is already in place; re-adding it would throw, because addView rejects a view
        // that already has a parent.
        if (loadMoreView.getParent() == container) {
            return;
        }
        if (loadMoreView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
        }
        container.addView(loadMoreView);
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
        if (payloads.isEmpty() || isLoadMorePosition(position)) {
            bindViewHolder(holder, position);

        } else {
            // Inner rows keep the same position, since the load-more row comes after all of them.
            innerAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    public void bindViewHolder(final CommonViewHolder holder, final int position) {
        // load more
        if (isLoadMorePosition(position)) {
            if (loadMoreView != null && holder.itemView instanceof ViewGroup) {
                // The view is moved on every bind because the single instance may still sit in
                // another holder's container.
                moveLoadMoreViewInto((ViewGroup) holder.itemView);
            }
            if (loadState == 0) {
                // Clears any tap listener left over from state 1, since the same holder may be
                // reused across states.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setVisibility(View.VISIBLE);
                if (listener != null && loadingState != 1) {
                    listener.onLoadMoreRequested();
                }
            } else if (loadState == 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(view -> onLoadMoreClicked(view));
            }
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    private void onLoadMoreClicked(View view) {
        if (loadingState != 1 && listener != null) {
            listener.onLoadMoreRequested();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.getRecycledViewPool().setMaxRecycledViews(Integer.MAX_VALUE - 2, 1);

        // handle span size for the full span load more item.
        WrapperUtils.onAttachedToRecyclerView(innerAdapter, recyclerView, this::spanSizeFor);
    }

    private int spanSizeFor(GridLayoutManager layoutManager,
                            GridLayoutManager.SpanSizeLookup oldLookup,
                            int position) {
        // The load-more row fills a whole grid row.
        if (isLoadMorePosition(position)) {
            return layoutManager.getSpanCount();
        }

        return (oldLookup != null) ? oldLookup.getSpanSize(position) : 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        handleAttachedViewHolder((CommonViewHolder) holder);
    }

    public void handleAttachedViewHolder(CommonViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        int layoutPosition = holder.getLayoutPosition();
        if (isLoadMorePosition(layoutPosition)) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        handleDetachedViewHolder((CommonViewHolder) holder);
    }

    public void handleDetachedViewHolder(CommonViewHolder holder) {
        innerAdapter.onViewDetachedFromWindow(holder);
        int position = holder.getLayoutPosition();
        isLoadMorePosition(position);
    }

    @Override
    public int getItemCount() {
        // Changing the load state changes this count by one; setLoadState and setLoadMoreView do
        // not notify RecyclerView, so callers must notify the change themselves.
        return innerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    public LoadMoreWrapper setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
        return this;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
