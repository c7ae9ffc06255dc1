/*
 * Combines a pull-to-refresh frame with a LoadMoreRecyclerView child. Pulling down the custom
 * header triggers refresh, and the list's load-more request triggers onLoadMoreBegin; both are
 * forwarded to one optional listener. Adapter, data, layout, cache and header/footer calls are
 * delegated to the inner list. Each cycle is ended by the caller through stopRefresh or
 * stopLoadMore. Header text styling and the status reset reach into the pull-to-refresh library's
 * views and private fields.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.baseadapters.wrapper.HeaderAndFooterRecyclerWrapper;
import com.meldavel.library.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.List;

public class MyRecyclerView<T> extends PtrClassicFrameLayout {

    private MyRecyclerViewHeader mRecyclerViewHeader;

    private LoadMoreRecyclerView mLoadMoreRecyclerView;

    private OnMyRecyclerViewListener mOnMyRecyclerViewListener;

    /**
     * Read from the loadMode attribute and applied only when setAdapter runs.
     */
    private int mLoadMoreMode;

    /**
     * Without a listener, pulling is allowed only when the content can be pulled down per the
     * library default, and starting a refresh does nothing.
     */
    private PtrHandler mPtrHandlerListener = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            if (mOnMyRecyclerViewListener != null) {
                return mOnMyRecyclerViewListener.checkCanDoRefresh(frame, content, header);
            }
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (mOnMyRecyclerViewListener != null) {
                mOnMyRecyclerViewListener.onRefreshBegin(frame);
            }
        }
    };

    /**
     * The listener is read at call time, so a listener set later still receives load-more
     * requests.
     */
    private LoadMoreRecyclerView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (mOnMyRecyclerViewListener != null) {
                mOnMyRecyclerViewListener.onLoadMoreBegin();
            }
        }
    };

    /**
     * Skips getAttr, so the load mode stays 0 unless setLoadMoreMode is called.
     */
    public MyRecyclerView(Context context) {
        super(context);

        initView(context);

        bindEvent();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttr(context, attrs);

        initView(context);

        bindEvent();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecyclerView);

        mLoadMoreMode = typedArray.getInteger(R.styleable.LoadMoreRecyclerView_loadMode, 0);

        typedArray.recycle();
    }

    private void initView(Context context) {
        mRecyclerViewHeader = new MyRecyclerViewHeader(context);
        // The header is registered as a UI handler to follow pull progress and is also installed
        // as the visible header.
        this.addPtrUIHandler(mRecyclerViewHeader);
        this.setHeaderView(mRecyclerViewHeader);

        mLoadMoreRecyclerView = new LoadMoreRecyclerView<>(context);
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list is added to fill the frame in both directions.
        this.addView(mLoadMoreRecyclerView, layoutParams);
    }

    private void bindEvent() {
        this.setPtrHandler(mPtrHandlerListener);

        mLoadMoreRecyclerView.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * Takes the default implementation class, so callers subclass it and override only the
     * callbacks they need.
     */
    public void setOnMyRecyclerViewListener(DefaultOnMyRecyclerViewListener onMyRecyclerViewListener) {
        this.mOnMyRecyclerViewListener = onMyRecyclerViewListener;
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.SimpleOnItemClickListener onItemClickListener) {
        mLoadMoreRecyclerView.setOnItemClickListener(onItemClickListener);
    }

    public void setAdapter(PagingAdapter adapter) {
        // The paging adapter is cast to a RecyclerView adapter and passed with the load mode read
        // from XML.
        mLoadMoreRecyclerView.setAdapter((RecyclerView.Adapter) adapter, mLoadMoreMode);
    }

    public void setLoadMoreMode(int mode) {
        if (mLoadMoreRecyclerView != null) {
            // Changes the mode on the inner list directly, without going through setAdapter.
            mLoadMoreRecyclerView.setMode(mode);
        }
    }

    public void refresh(List<T> totalDatas) {
        mLoadMoreRecyclerView.refresh(totalDatas);
    }

    public void resetData(List<T> totalDatas) {
        mLoadMoreRecyclerView.resetData(totalDatas);
    }

    public void loadData(List<T> totalDatas) {
        mLoadMoreRecyclerView.loadData(totalDatas);
    }

    public void scrollToBottom() {
        mLoadMoreRecyclerView.scrollToBottom();
    }

    /**
     * Ends the refresh first; when the flag is true, the list also jumps back to its first item.
     */
    public void stopRefresh(boolean isSmoothScroll) {
        this.refreshComplete();

        if (isSmoothScroll) {
            mLoadMoreRecyclerView.scrollToPosition(0);
        }
    }

    public void loadMoreData(List<T> totalDatas) {
        mLoadMoreRecyclerView.loadMoreData(totalDatas);
    }

    public void stopLoadMore() {
        stopLoadMore(null);
    }

    public void stopLoadMore(String message) {
        if (mLoadMoreRecyclerView != null) {
            // The no-argument form arrives here with a null message; both forms pass null data to
            // the inner list.
            mLoadMoreRecyclerView.loadMoreData(null, message);
        }
    }

    public LoadMoreRecyclerView getRecyclerView() {
        return mLoadMoreRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mLoadMoreRecyclerView.setLayoutManager(layout);
    }

    public void setHasFixedSize(boolean has) {
        mLoadMoreRecyclerView.setHasFixedSize(has);
    }

    public HeaderAndFooterRecyclerWrapper setCacheSize(final int minCapacity, final int maxCapacity) {
        return mLoadMoreRecyclerView.setCacheSize(minCapacity, maxCapacity);
    }

    public HeaderAndFooterRecyclerWrapper setCacheSize(SparseArrayCompat<Integer> sizeSupplier) {
        return mLoadMoreRecyclerView.setCacheSize(sizeSupplier);
    }

    /**
     * The method's own type parameter T hides the class's T, so header data need not match the
     * list's item type.
     */
    public <T> HeaderAndFooterRecyclerWrapper addHeaderView(final int position, final T data,
                                                            HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> onItemViewDelegateListener) {

        return mLoadMoreRecyclerView.addHeaderView(position, data, onItemViewDelegateListener);
    }

    public <T> HeaderAndFooterRecyclerWrapper addHeaderViews(final int position, final List<T> datas,
                                          HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> onItemViewDelegateListener) {

        return mLoadMoreRecyclerView.addHeaderViews(position, datas, onItemViewDelegateListener);
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooterView(final int position, final T data,
                                                            HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> onItemViewDelegateListener) {
        return mLoadMoreRecyclerView.addFooterView(position, data, onItemViewDelegateListener);
    }

    public <T> HeaderAndFooterRecyclerWrapper addFooterViews(final int position, final List<T> datas,
                                          HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> onItemViewDelegateListener) {
        return mLoadMoreRecyclerView.addFooterViews(position, datas, onItemViewDelegateListener);
    }

    public void setTextColor(int textColor) {
        // Also recolours the header's title and last-update TextViews, found by their ids in this
        // view's tree.
        getRecyclerView().setLoadMoreTextColor(textColor);
        TextView titleView = findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        titleView.setTextColor(textColor);
        TextView lastUpdateTextView = findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        lastUpdateTextView.setTextColor(textColor);
    }

    /**
     * Sizes are in pixels; the last-update text keeps its size and has its own setter below.
     */
    public void setTextSize(int textSize) {
        getRecyclerView().setLoadMoreTextSize(textSize);
        TextView titleView = findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setLastUpdateTimeTextSize(int textSize) {
        TextView lastUpdateTextView = findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        lastUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void resetPtrStatus() {
        try {
            // Writes the library's private mStatus field by reflection; a missing field or denied
            // access is only printed, and the status stays unchanged.
            Field field = PtrFrameLayout.class.getDeclaredField("mStatus");

            if (field != null) {
                field.setAccessible(true);
                try {
                    // 恢复为初始状态
                    field.set(this, (byte) 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                field.setAccessible(false);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies no-op callbacks plus the same pull check the frame uses when no listener is set.
     */
    public static class DefaultOnMyRecyclerViewListener implements OnMyRecyclerViewListener {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onLoadMoreBegin() {

        }
    }

    /**
     * setOnMyRecyclerViewListener accepts only DefaultOnMyRecyclerViewListener, so implementations
     * extend that class.
     */
    public static interface OnMyRecyclerViewListener {
        public void onRefreshBegin(PtrFrameLayout frame);

        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

        public void onLoadMoreBegin();
    }
}
