/*
 * Puts a LoadMoreRecyclerView inside a pull-to-refresh frame and forwards list, adapter, header,
 * footer and styling calls to it. Refresh and load-more events from the two widgets go through two
 * private listeners, which forward to one external OnMyRecyclerViewListener when one is set. Data
 * returns through refresh, resetData or loadMoreData, and stopRefresh or stopLoadMore close each
 * round.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.baseadapters.wrapper.HeaderAndFooterRecyclerWrapper;
import com.meldavel.gravidaedition.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 自定义RecycleView,支持下拉刷新、加载更多功能，支持头部尾部
 *
 */
public class MyRecyclerView<T> extends PtrClassicFrameLayout {
    private LoadMoreRecyclerView mLoadMoreRecyclerView;

    private OnMyRecyclerViewListener mOnMyRecyclerViewListener;//外置监听事件

    /**
     * Read from XML only; it stays 0 for the one-argument constructor and is handed to the list in
     * setAdapter.
     */
    private int mLoadMoreMode;//加载更多方式

    public MyRecyclerView(Context context) {
        super(context);
        initView(context);
        bindEvent();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initView so the mode is known; only index 0 of the LoadMoreRecyclerView
        // styleable is read.
        getAttr(context, attrs);
        initView(context);
        // Both listener fields are instance initializers, which run before this constructor body,
        // so they are never null when bindEvent installs them.
        bindEvent();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecyclerView);
        mLoadMoreMode = ta.getInteger(0, 0);
        ta.recycle();
    }


    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        mLoadMoreRecyclerView = new LoadMoreRecyclerView<>(context);
        mLoadMoreRecyclerView.setHasFixedSize(true);
        // MATCH_PARENT on both sides makes the list fill the whole frame, below the pull-down
        // header.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLoadMoreRecyclerView, params);
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        //绑定下拉刷新事件
        setPtrHandler(mPtrHandlerListener);
        //绑定加载更多事件
        mLoadMoreRecyclerView.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * 下拉刷新监听
     */
    private PtrHandler mPtrHandlerListener = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // With no external listener, refresh is allowed only when the content can be pulled
            // down, per the library's default check.
            if (mOnMyRecyclerViewListener != null) {
                return mOnMyRecyclerViewListener.checkCanDoRefresh(frame, content, header);
            } else {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no external listener nothing reloads; the header stays in refreshing state
            // until stopRefresh calls refreshComplete.
            if (mOnMyRecyclerViewListener != null) {
                mOnMyRecyclerViewListener.onRefreshBegin(frame);
            }
        }
    };

    /**
     * 上拉加载更多监听
     */
    private LoadMoreRecyclerView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // A load-more request with no listener set is dropped.
            if (mOnMyRecyclerViewListener != null) {
                mOnMyRecyclerViewListener.onLoadMoreBegin();
            }
        }
    };


    /**
     * 设置外置监听
     *
     * @param onMyRecyclerViewListener
     */
    public void setOnMyRecyclerViewListener(DefaultMyRecyclerViewListener onMyRecyclerViewListener) {
        // Only DefaultMyRecyclerViewListener or its subclasses fit here, so custom listeners must
        // extend it; null returns both events to their defaults.
        this.mOnMyRecyclerViewListener = onMyRecyclerViewListener;
    }

    /**
     * 配置RecycleView单击事件
     *
     * @param listener 事件监听
     */
    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener listener) {
        mLoadMoreRecyclerView.setOnItemClickListener(listener);
    }

    /**
     * 设置数据适配器
     *
     * @param adapter
     */
    public void setAdapter(PagingAdapter adapter) {
        // The cast throws ClassCastException unless the PagingAdapter is also a
        // RecyclerView.Adapter; the mode passed is the one read from XML.
        mLoadMoreRecyclerView.setAdapter((RecyclerView.Adapter) adapter, mLoadMoreMode);
    }

    /**
     * 获取列表加载更多方式
     */
    public int getLoadMoreMode() {
        if (mLoadMoreRecyclerView != null) {
            return mLoadMoreRecyclerView.getMode();
        } else {
            // -1 is only reachable if the inner list is null, which the constructors never leave
            // it.
            return -1;
        }
    }

    /**
     * 设置列表加载更多方式
     */
    public void setLoadMoreMode(int loadMoreMode) {
        if (mLoadMoreRecyclerView != null) {
            // mLoadMoreMode is not updated here, so a later setAdapter still passes the mode read
            // from XML.
            mLoadMoreRecyclerView.setMode(loadMoreMode);
        }
    }

    /**
     * 刷新数据
     *
     * @param list 列表
     */
    public void refresh(List<T> list) {
        mLoadMoreRecyclerView.refresh(list);
    }

    /**
     * 重置列表数据
     */
    public void resetData(List<T> list) {
        mLoadMoreRecyclerView.resetData(list);
    }

    /**
     * 停止下拉刷新
     *
     * @param scrollTop 列表滚动到顶部
     */
    public void stopRefresh(boolean scrollTop) {
        // refreshComplete runs first so the header closes whether or not the list scrolls to
        // position 0.
        refreshComplete();
        if (scrollTop) {
            mLoadMoreRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 加载更多数据
     *
     * @param list 列表
     */
    public void loadMoreData(List<T> list) {
        mLoadMoreRecyclerView.loadMoreData(list);
    }

    /**
     * 停止加载更多数据
     */
    public void stopLoadMore() {
        // Same as passing no message.
        stopLoadMore(null);
    }

    /**
     * 停止加载更多数据
     *
     * @param error 提示信息
     */
    public void stopLoadMore(String error) {
        if (mLoadMoreRecyclerView != null) {
            // A null list stands for no new items; the message, possibly null, goes along with it.
            mLoadMoreRecyclerView.loadMoreData(null, error);
        }
    }

    /**
     * 获取RecyclerView
     *
     * @return
     */
    public LoadMoreRecyclerView getRecyclerView() {
        return mLoadMoreRecyclerView;
    }


    /**
     * 设置布局管理器
     *
     * @param layout 布局
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mLoadMoreRecyclerView.setLayoutManager(layout);
    }

    /**
     * 设置是否为固定大小
     *
     * @param isFixedSize
     */
    public void setHasFixedSize(boolean isFixedSize) {
        mLoadMoreRecyclerView.setHasFixedSize(isFixedSize);
    }


    /**
     * 构建header，footer缓存池大小
     *
     * @param listHeaderSize 头部缓存池大小
     * @param listFooterSize 尾部缓存池大小
     */
    public HeaderAndFooterRecyclerWrapper setCacheSize(int listHeaderSize, int listFooterSize) {
        return mLoadMoreRecyclerView.setCacheSize(listHeaderSize, listFooterSize);
    }

    /**
     * 构建缓存池大小，可多个
     *
     * @param headersMap   缓存池
     */
    public HeaderAndFooterRecyclerWrapper setCacheSize(SparseArrayCompat<Integer> headersMap) {
        return mLoadMoreRecyclerView.setCacheSize(headersMap);
    }

    /**
     * 构建HeaderView
     *
     * @param viewType     布局displayType
     * @param itemViewData View的数据
     * @param listener     创建View的逻辑监听
     */
    public <T> HeaderAndFooterRecyclerWrapper addHeaderView(int viewType, T itemViewData, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        // The method's own T is independent of the class's T, so header data may be any type the
        // listener accepts.
        return mLoadMoreRecyclerView.addHeaderView(viewType, itemViewData, listener);
    }

    /**
     * 构建HeaderView,可以多个
     *
     * @param viewType      布局displayType
     * @param itemViewDatas View的数据列表
     * @param listener      创建View的逻辑监听
     */
    public <T> HeaderAndFooterRecyclerWrapper addHeaderView(int viewType, List<T> itemViewDatas, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mLoadMoreRecyclerView.addHeaderView(viewType, itemViewDatas, listener);
    }

    /**
     * 构建FooterView
     *
     * @param viewType     布局displayType
     * @param itemViewData View的数据
     * @param listener     创建View的逻辑监听
     */
    public <T> HeaderAndFooterRecyclerWrapper addFooterView(int viewType, T itemViewData, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mLoadMoreRecyclerView.addFooterView(viewType, itemViewData, listener);
    }

    /**
     * 构建FooterView,可以多个
     *
     * @param viewType      布局displayType
     * @param itemViewDatas View的数据列表
     * @param listener      创建View的逻辑监听
     */
    public <T> HeaderAndFooterRecyclerWrapper addFooterView(int viewType, List<T> itemViewDatas, HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<T> listener) {
        return mLoadMoreRecyclerView.addFooterView(viewType, itemViewDatas, listener);
    }

    /**
     * 设置加载更多及头部字体颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        getRecyclerView().setLoadMoreTextColor(textColor);
        // findViewById returns null if the classic header view is not in this hierarchy, and the
        // setter call then throws NullPointerException.
        TextView mTitle = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mTitle.setTextColor(textColor);
        TextView mRefreshUpdateText = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        mRefreshUpdateText.setTextColor(textColor);
    }

    /**
     * 设置加载更多及头部标题字体大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        getRecyclerView().setLoadMoreTextSize(textSize);
        TextView mTitle = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        // The size is in pixels, so 30 gives 30 px whatever the screen density; the last update
        // line keeps its size.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置刷新时间字体大小
     *
     * @param lastUpdateTimeTextSize
     */
    public void setLastUpdateTimeTextSize(int lastUpdateTimeTextSize) {
        TextView mRefreshUpdateText = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        // Pixels as well; this is the only method here that sizes the last update text.
        mRefreshUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastUpdateTimeTextSize);
    }


    /**
     * 外置LoadMoreRecyclerView操作事件,可以自己实现、也可以继承默认的，看需求
     */
    public interface OnMyRecyclerViewListener {
        /**
         * 检测是否能下拉刷新
         *
         * @param frame  PtrFrameLayout
         * @param content  content
         * @param header header
         * @return
         */
        boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

        /**
         * 下拉刷新,外置监听，自己实现
         *
         * @param frame PtrFrameLayout
         */
        void onRefreshBegin(PtrFrameLayout frame);

        /**
         * 底部加载更多事件，外置监听，自己实现
         */
        void onLoadMoreBegin();
    }

    /**
     * 默认下拉刷新监听
     */
    public static class DefaultMyRecyclerViewListener implements OnMyRecyclerViewListener {

        /**
         * 默认检测是否能下拉刷新
         *
         * @param frame
         * @param content
         * @param header
         * @return
         */
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Same rule the frame uses when no external listener is set, so subclasses keep it
            // unless they override.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        /**
         * Empty, so a subclass must override this for a pull-down to reload anything.
         */
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

        }

        /**
         * Empty, so load-more requests do nothing until a subclass overrides it.
         */
        @Override
        public void onLoadMoreBegin() {

        }
    }

}
