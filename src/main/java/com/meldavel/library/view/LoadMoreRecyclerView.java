/*
 * Wraps the caller's adapter in a LoadMoreWrapper and then a HeaderAndFooterRecyclerWrapper, and
 * hands the outer wrapper to the RecyclerView, so getAdapter() and every notify call use positions
 * that count headers first. Pages come in through refresh, resetData, loadData and loadMoreData,
 * which act only when the adapter is a PagingAdapter. When the footer triggers, it is put into its
 * loading state before the listener runs. loadMoreData or stopLoadMore then return it to idle, and
 * they switch to mode 1 on an empty page. setAdapter must run before setMode and before the
 * header, footer and cache methods, because they use the wrapper it creates.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.baseadapters.wrapper.HeaderAndFooterRecyclerWrapper;
import com.meldavel.framework.baseadapters.wrapper.LoadMoreWrapper;
import com.meldavel.framework.view.mylistview.MyListViewFooter;
import com.meldavel.library.R;

import java.util.List;

/**
 * RecyclerView 使用 加载更多
 */
public class LoadMoreRecyclerView<T> extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;
    private MyListViewFooter mLoadMoreView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private HeaderAndFooterRecyclerWrapper mHeaderAndFooterRecyclerWrapper;
    private RecyclerView.Adapter mDataAdapter;
    /**
     * Holds the mode that was active before an empty page switched the view to mode 1. -1 means
     * nothing is saved; the next non-empty page restores the saved mode and clears this field.
     */
    private int mPreMode = -1;
    /**
     * 加载状态
     */
    private int mMode = -1;

    private DividerItemDecoration mItemDecoration;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        init();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecyclerView);
        // Only the two-argument constructor reads attributes, so a view built in code keeps mMode
        // at -1 until setAdapter(adapter, mode) or setMode sets it.
        mMode = array.getInteger(R.styleable.LoadMoreRecyclerView_loadMode, -1);
        array.recycle();
    }

    private void init() {
       // The footer is created here only when a mode came from XML; otherwise setAdapter creates
       // it.
       if (mMode != -1){
           mLoadMoreView = (MyListViewFooter) new MyListViewFooter(getContext());
       }
        // init runs only from the constructors, so this is always null here and a new decoration
        // using the bg_line drawable is always added.
        if (mItemDecoration == null){
            mItemDecoration = new DividerItemDecoration(getContext(), 1);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_line);
            mItemDecoration.setDivider(drawable);
        }
        addItemDecoration(mItemDecoration);
    }



    /**
     * 获取默认分割线
     *
     * @return DividerItemDecoration ItemDecoration
     */
    public DividerItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    /**
     * 设置其他分割线
     *
     * @param mItemDecoration ItemDecoration
     */
    public void setItemDecoration(DividerItemDecoration mItemDecoration) {
        // The decoration added in init (or set before) is replaced by the new one.
        removeItemDecoration(this.mItemDecoration);
        this.mItemDecoration = mItemDecoration;
        addItemDecoration(mItemDecoration);
    }

    /**
     * The mode is stored before delegating so that the new LoadMoreWrapper starts in it.
     */
    public void setAdapter(RecyclerView.Adapter adapter, int mode) {
        this.mMode = mode;
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call builds new wrappers, so headers and footers added to an earlier wrapper are
        // not carried over; add them after this call.
        mDataAdapter = adapter;
        if (mLoadMoreView == null){
            mLoadMoreView = new MyListViewFooter(getContext());
        }
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mHeaderAndFooterRecyclerWrapper = new HeaderAndFooterRecyclerWrapper(getContext(),mLoadMoreWrapper);
         mLoadMoreView.setLine(4);
        mLoadMoreWrapper.setLoadMoreView(mLoadMoreView);
        mLoadMoreWrapper.setLoadState(mMode);
        // The footer is moved to loading only when a listener is set, so the next loadMoreData or
        // stopLoadMore call must return it to idle.
        mLoadMoreWrapper.setOnLoadMoreListener(() -> {
            if (mOnLoadMoreListener != null) {
                setState(1, null);
                mOnLoadMoreListener.onLoadMoreRequested();
            }
        });
        super.setAdapter(mHeaderAndFooterRecyclerWrapper);
    }

    /**
     * 设置加载状态
     *
     * @param mode int
     */
    public void setMode(int mode) {
        // 如果两种状态相同则不用刷新
        if (mode == mMode) {
            return;
        }
        // Index of the last row before the footers; for example, 13 items with 2 footers gives 10.
        int position = mHeaderAndFooterRecyclerWrapper.getItemCount() - mHeaderAndFooterRecyclerWrapper.getFooterCount() - 1;
        // Switching to -1 removes that row. Switching from -1 inserts a row after it, and any
        // other change redraws the whole list; the wrapper gets the new state only after these
        // notifications.
        if (mode == -1) {
            mHeaderAndFooterRecyclerWrapper.notifyItemRemoved(position);
        }
        if (mMode == -1) {
            mHeaderAndFooterRecyclerWrapper.notifyItemInserted(position + 1);
        } else {
            mHeaderAndFooterRecyclerWrapper.notifyDataSetChanged();
        }
        mMode = mode;
        mLoadMoreWrapper.setLoadState(mMode);
    }

    /**
     * 设置荷载需要回调
     * mOnLoadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * 刷新数据
     *
     * @param datas List<T>
     */
    public void refresh(List<T> datas) {
        // Null or empty lists are ignored and the current data stays as it is.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        if (mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).refreshData(datas);
            // The inserted range starts after the headers, because getAdapter() positions count
            // headers first.
            getAdapter().notifyItemRangeInserted(mHeaderAndFooterRecyclerWrapper.getHeaderCount(),datas.size());
            mLoadMoreWrapper.setLoadMoreView(mLoadMoreView);
        }
    }

    public void resetData(List<T> datas) {
        // Unlike refresh, a null or empty list is passed on to the adapter and the whole list is
        // redrawn.
        if (mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).resetData(datas);
            getAdapter().notifyDataSetChanged();
        }
    }

    public void loadData(List<T> datas) {
        if (mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).loadData(datas);
            // Redraws the whole list and leaves the mode and the loading state unchanged, unlike
            // loadMoreData.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 跳到底部
     */
    public void scrollToBottom() {
        if (mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            scrollToPosition(mDataAdapter.getItemCount() - 1);
        }
    }


    public void loadMoreData(List<T> datas) {
        loadMoreData(datas, null);
    }

    /**
     * 数据加载结束  数据为 null 或者size 0 表示数据结束
     *
     * @param datas List<T>
     */
    public void loadMoreData(List<T> datas, String s) {
        // 加载更多数据
        if (datas != null && datas.size() > 0 && mDataAdapter != null && mDataAdapter instanceof PagingAdapter) {
            ((PagingAdapter) mDataAdapter).loadData(datas);
            // The new rows are taken to be the last datas.size() items. With 2 headers and 12
            // items after adding 5, it inserts 5 rows at position 2 + 12 - 5 = 9.
            getAdapter().notifyItemRangeInserted(mHeaderAndFooterRecyclerWrapper.getHeaderCount() + mDataAdapter.getItemCount() - datas.size(), datas.size());
        }
        // 没有更多数据时切换加载状态
        if ((datas == null || datas.size() == 0) && mMode != 1) {
            // An empty or null page switches to mode 1 and saves the old mode. When mMode is
            // already 1 nothing changes here, so mPreMode is never overwritten with 1.
            mPreMode = mMode;
            setMode(1);
        } else if (datas != null && datas.size() > 0) {
            // A later non-empty page restores the saved mode; when nothing is saved, the mode
            // stays as it is.
            if (mPreMode != -1) {
                // 恢复之前的加载状态
                setMode(mPreMode);
                mPreMode = -1;
            }
        }
        // Every call, stopLoadMore included, ends the loading state and passes s to the footer.
        setState(0, s);
    }

    /**
     * State 1 puts the footer in its state 2 and the wrapper into loading; state 0 sets both back
     * to 0; any other value does nothing.
     */
    private void setState(int state, String s) {
        if (state == 1) {
            mLoadMoreView.setState(2, s);
            mLoadMoreWrapper.setLoadingState(1);
        } else if (state == 0) {
            mLoadMoreView.setState(0, s);
            mLoadMoreWrapper.setLoadingState(0);
        }
    }


    /**
     * This casts the data adapter, so it must be a MultiItemTypeAdapter and setAdapter must
     * already have run.
     */
    public void setOnItemClickListener(MultiItemTypeAdapter.SimpleOnItemClickListener mListener) {
        ((MultiItemTypeAdapter) mDataAdapter).setOnItemClickListener(mListener);
    }

    //-------------------------------------------------------------------------------

    /**
     * 设置缓存的大小 默认ViewHolder
     *
     * @param key  int
     * @param size int
     * @return HeaderAndFooterRecyclerWrapper HeaderAndFooterRecyclerWrapper
     */
    public HeaderAndFooterRecyclerWrapper setCacheSize(int key, int size) {
        return mHeaderAndFooterRecyclerWrapper.setRecycledViewPoolSize(key, size);
    }

    /**
     * 设置缓存的大小 可以设置头部
     *
     * @return HeaderAndFooterRecyclerWrapper HeaderAndFooterRecyclerWrapper
     */
    public HeaderAndFooterRecyclerWrapper setCacheSize(androidx.collection.SparseArrayCompat<Integer> sparseArray) {
        return mHeaderAndFooterRecyclerWrapper.setRecycledViewPoolSizes(sparseArray);
    }


    /**
     * 添加header
     */
    public <T> HeaderAndFooterRecyclerWrapper addHeaderView(int layoutId, T t, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> mOnItemViewDelegate) {
        // The method's T is its own type parameter, separate from the class's T. The header goes
        // on the current wrapper, so a later setAdapter call leaves it behind.
        return mHeaderAndFooterRecyclerWrapper.addHeader(layoutId, t, mOnItemViewDelegate);
    }

    /**
     * 添加header
     */
    public <T> HeaderAndFooterRecyclerWrapper addHeaderViews(int key, List<T> datas, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> mItemViewDelegates) {
        return mHeaderAndFooterRecyclerWrapper.addHeaders(key, datas, mItemViewDelegates);
    }

    /**
     * 添加footer
     */
    public <T> HeaderAndFooterRecyclerWrapper addFooterView(int layoutId, T t, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> mOnItemViewDelegate) {
        return mHeaderAndFooterRecyclerWrapper.addFooter(layoutId, t, mOnItemViewDelegate);
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooterViews(int key, List<T> datas, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> mItemViewDelegates) {
        return mHeaderAndFooterRecyclerWrapper.addFooters(key, datas, mItemViewDelegates);
    }


    /**
     * 获取默认加载更多的view 可更改内容
     *
     * @return View
     */
    public View getLoadMoreView() {
        // Returns null before setAdapter when no mode came from XML.
        return mLoadMoreView;
    }

    /**
     * 设置点击加载更多的字体颜色
     *
     * @param color int
     */
    public void setLoadMoreTextColor(int color) {
        // A null footer is ignored, and the exact-class check also skips subclasses of
        // MyListViewFooter.
        if (mLoadMoreView != null && mLoadMoreView.getClass().equals(MyListViewFooter.class)) {
            ((MyListViewFooter) mLoadMoreView).setTextColor(color);
        }
    }

    /**
     * 设置点击加载更多的字体大小
     *
     * @param size int
     */
    public void setLoadMoreTextSize(int size) {
        if (mLoadMoreView != null && mLoadMoreView.getClass().equals(MyListViewFooter.class)) {
            ((MyListViewFooter) mLoadMoreView).setTextSize(size);
        }
    }

    /**
     * 停止加载
     */
    public void stopLoadMore() {
        stopLoadMore(null);
    }

    /**
     * 停止加载
     *
     * @param s 在结束的提示文本
     */
    public void stopLoadMore(String s) {
        // Passing no data makes loadMoreData switch to mode 1, save the previous mode and end
        // loading with s.
        loadMoreData(null, s);
    }

    /**
     * 荷载需要回调
     */
    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
