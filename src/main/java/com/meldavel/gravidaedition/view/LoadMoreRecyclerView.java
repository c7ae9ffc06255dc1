/*
 * A RecyclerView with paging support. It wraps whatever adapter it receives first in a
 * LoadMoreWrapper, which holds the load-more view, mode and state, and then in a
 * HeaderAndFooterRecyclerWrapper, which becomes the adapter it actually displays. Data arrives
 * through refresh, loadMoreData and resetData. These forward to the inner adapter only when it is
 * a PagingAdapter, then post change notifications on the outer adapter, with positions offset by
 * the header count. When the wrapper asks for more data, the footer is put into loading state
 * before the listener runs, and loadMoreData or stopLoadMore put it back. An empty page switches
 * to mode 2 and saves the previous mode, which the next non-empty page restores.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.baseadapters.wrapper.HeaderAndFooterRecyclerWrapper;
import com.meldavel.framework.baseadapters.wrapper.LoadMoreWrapper;
import com.meldavel.framework.view.mylistview.MyListViewFooter;
import com.meldavel.gravidaedition.R;

import java.util.List;

public class LoadMoreRecyclerView<T> extends RecyclerView {
    private MyListViewFooter mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    private HeaderAndFooterRecyclerWrapper mHeaderAndFooterRecyclerWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;
    private Adapter mDataAdapter;
    /**
     * setMode treats 0 as "no load-more row": switching to 0 announces a removal, and leaving 0
     * announces an insertion.
     */
    private int mMode;
    /**
     * The mode that was active before an empty page forced mode 2. A value of 0 means nothing is
     * saved.
     */
    private int mPreMode = 0;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }


    public LoadMoreRecyclerView(Context context) {
        super(context);
        mMode = 0;
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        init();
    }


    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecyclerView);
        // Index 0 of the LoadMoreRecyclerView styleable array, with 0 as the default when the
        // attribute is absent.
        mMode = typedArray.getInteger(0, 0);
        typedArray.recycle();
    }

    private void init() {
        // The footer is only created this early for a non-zero mode. setAdapter creates it later
        // if it is still null.
        if (mMode != 0) {
            mLoadMoreView = new MyListViewFooter(getContext());
        }
        addItemDecoration(new DividerItemDecoration(getContext(), 1));

    }

    /**
     * The mode is assigned first so that the LoadMoreWrapper built inside setAdapter receives it.
     */
    public void setAdapter(Adapter adapter, int mode) {
        mMode = mode;
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // Every call builds new wrappers. Headers, footers and cache sizes registered on the
        // previous outer wrapper are therefore lost, and must be added again after each
        // setAdapter.
        mDataAdapter = adapter;
        if (mLoadMoreView == null)
            mLoadMoreView = new MyListViewFooter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(mDataAdapter);
        mHeaderAndFooterRecyclerWrapper = new HeaderAndFooterRecyclerWrapper(getContext(), mLoadMoreWrapper);
        mLoadMoreView.setLine(4);
        mLoadMoreWrapper.setLoadMoreView(mLoadMoreView);
        mLoadMoreWrapper.setMode(mMode);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no listener registered, the request is dropped and the footer keeps its
                // current state.
                if (mOnLoadMoreListener != null) {
                    // The loading state is set before the callback, so a listener that answers
                    // synchronously through loadMoreData ends with state 0 rather than being
                    // overwritten.
                    setState(1, null);
                    mOnLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
        super.setAdapter(mHeaderAndFooterRecyclerWrapper);

    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != mMode) {
            // The position is read before the wrapper's mode changes. For example, in mode 0 with
            // a count of 13 and one footer, pos is 11, and the new load-more row is announced at
            // 12, just before the footer.
            int pos = mHeaderAndFooterRecyclerWrapper.getItemCount() - mHeaderAndFooterRecyclerWrapper.getFootersCount() - 1;
            if (mode == 0) {
                mHeaderAndFooterRecyclerWrapper.notifyItemRemoved(pos);
            }

            // Moving between two non-zero modes, or from a non-zero mode to 0, falls back to a
            // full dataset change.
            if (mMode == 0) {
                mHeaderAndFooterRecyclerWrapper.notifyItemInserted(pos + 1);
            } else {
                mHeaderAndFooterRecyclerWrapper.notifyDataSetChanged();
            }
            mMode = mode;
            mLoadMoreWrapper.setMode(mode);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }
    public void refresh(List<T> data){
        // A null or empty list is ignored. Otherwise data.size() rows are announced starting right
        // after the headers: for example, with 2 headers and 5 items, positions 2 to 6.
        if (data != null && data.size() > 0 && mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).refreshData(data);
            this.getAdapter().notifyItemRangeInserted(mHeaderAndFooterRecyclerWrapper.getHeadersCount(), data.size());
            mLoadMoreWrapper.setLoadMoreView(mLoadMoreView);
        }
    }
    public void resetData(List<T> resetData){
        // Unlike refresh, this method passes on null or empty lists too, and then redraws
        // everything.
        if (  mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).resetData(resetData);
            this.getAdapter().notifyDataSetChanged();
        }
    }

    public void loadMoreData(List<T> data) {
        loadMoreData(data, null);
    }

    public void loadMoreData(List<T> data, String message) {
        if (data != null && data.size() > 0 && mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).loadData(data);
            // The start is the header count plus the inner count after loading, minus the new
            // rows. For example, 1 header, 30 items after appending 10, gives a start of 21 and a
            // count of 10.
            this.getAdapter().notifyItemRangeInserted(mHeaderAndFooterRecyclerWrapper.getHeadersCount() + mDataAdapter.getItemCount() - data.size(), data.size());
        }
        // && binds tighter than ||. So this branch runs for non-empty data or while already in
        // mode 2. Only non-empty data restores the saved mode; a second empty call in mode 2 keeps
        // it. mPreMode 0 also means nothing is saved.
        if (data != null && data.size() != 0 || mMode == 2) {
            // restore the mode saved before switching to mode 2
            if (mPreMode != 0 && data != null && data.size() != 0){
                setMode(mPreMode);
                mPreMode = 0;
            }
        }else{
            // When the previous mode was 0, mPreMode stays 0. A later non-empty page then leaves
            // the view in mode 2.
            mPreMode = mMode;
            setMode(2);
        }
        // Runs on every path, ending the loading state and passing message to the footer.
        setState(0, message);
    }


    /**
     * State 1 puts the footer into its state 2 and the wrapper into state 1. State 0 puts both
     * into 0. Any other value changes nothing.
     */
    private void setState(int state, String message) {
        if (state == 1) {
            mLoadMoreView.setState(2, message);
            mLoadMoreWrapper.setState(1);
        } else if (state == 0) {
            mLoadMoreView.setState(0, message);
            mLoadMoreWrapper.setState(0);
        }

    }
    /**
     * Requires the adapter given to setAdapter to be a MultiItemTypeAdapter, otherwise the cast
     * throws ClassCastException.
     */
    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
        ((MultiItemTypeAdapter) mDataAdapter).setOnItemClickListener(onItemClickListener);
    }

    /**
     * This method and the header and footer methods below act on the current outer wrapper, so
     * they need setAdapter to have been called first.
     */
    public HeaderAndFooterRecyclerWrapper setCacheSize(int cacheSize, int mCacheSize) {
        return mHeaderAndFooterRecyclerWrapper.setCacheSize(cacheSize, mCacheSize);
    }

    public HeaderAndFooterRecyclerWrapper setCacheSize(SparseArrayCompat<Integer> mCacheSize) {
        return mHeaderAndFooterRecyclerWrapper.setCacheSize(mCacheSize);
    }

    public <T> HeaderAndFooterRecyclerWrapper addHeaderView(int viewType, T data, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mHeaderAndFooterRecyclerWrapper.addHeaderView(viewType, data, listener);
    }

    public <T> HeaderAndFooterRecyclerWrapper addHeaderView(int viewType, List<T> data, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mHeaderAndFooterRecyclerWrapper.addHeaderView(viewType, data, listener);
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooterView(int viewType, T data, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mHeaderAndFooterRecyclerWrapper.addFooterView(viewType, data, listener);
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooterView(int viewType, List<T> data, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mHeaderAndFooterRecyclerWrapper.addFooterView(viewType, data, listener);
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadMoreTextColor(int color) {
        // The exact class comparison excludes subclasses of MyListViewFooter, so those ignore
        // these setters.
        if (mLoadMoreView != null && mLoadMoreView.getClass().equals(MyListViewFooter.class)) {
            mLoadMoreView.setTextColor(color);
        }
    }

    public void setLoadMoreTextSize(int size) {
        if (mLoadMoreView != null && mLoadMoreView.getClass().equals(MyListViewFooter.class)) {
            mLoadMoreView.setTextSize(size);
        }
    }

    public void stopLoadMore() {
        stopLoadMore(null);
    }

    /**
     * Reuses the empty-page path of loadMoreData: this switches to mode 2 (saving the previous
     * mode unless it is already 2) and resets the footer state with message.
     */
    public void stopLoadMore(String message) {
        loadMoreData(null,message);
    }
}
