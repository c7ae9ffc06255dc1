/*
 * Record-item drawer that stacks an outer chart layer over an inner description layer inside a
 * container. It slides between closed and open by changing the inner layer's top margin and the
 * container height. Callers inflate content with setOuterLayer and setInnerLayer, then call
 * resetLayout, which waits for the next pre-draw to capture measured heights before change can
 * run. The open state is not stored here; it is read and written through an IStateListener, so
 * without one the drawer always acts as closed.
 */
package com.meldavel.fetalmonitor.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.LayoutRes;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.framework.util.ClickUtil;

/**
 * 记录项,抽屉布局
 */
public class MonitorDrawerView extends LinearLayout {

    /**
     * Zero stands for an unknown SDK level in change(float), where it skips applying the container
     * params.
     */
    private int mSdkVersionNumber = ClickUtil.getSdkVersion();

    private FrameLayout mContainer;
    /**
     * 图表布局
     */
    private RelativeLayout mOuterLayer;
    /**
     * 描述文件布局
     */
    private ScrollView mInnerLayer;
    /**
     * 图表布局,高度
     */
    private int mOuterHeight = 0;
    /**
     * 描述文件布局,高度
     */
    private int mInnerHeight = 0;
    /**
     * 描述文件布局,margin;最小
     */
    private int mMinMargin = 0;

    /**
     * 描述文件布局,容器
     */
    private LinearLayout mInnerContainerLayer;

    /**
     * 描述文件布局参数
     */
    private FrameLayout.LayoutParams mInnerParam;
    /**
     * 图表布局参数
     */
    private LinearLayout.LayoutParams mContainerParam;

    /**
     * 父视图状态;父方法接口,供子孙使用
     */
    private IStateListener mStateListener;

    public MonitorDrawerView(Context context) {
        super(context);
        init(context);
    }

    public MonitorDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_monitor_item_drawer, this, true);
        mContainer = view.findViewById(R.id.rlyt_monitor_item_drawer_container);
        mOuterLayer = view.findViewById(R.id.rlyt_monitor_item_drawer_outer);
        mInnerLayer = view.findViewById(R.id.rlyt_monitor_item_drawer_inner);
        mInnerContainerLayer = view.findViewById(R.id.rlyt_monitor_item_drawer_inner_container);
    }

    public void setInnerLayer(LayoutInflater inflater, @LayoutRes int layoutResId) {
        // Adds a view only while the container is empty, so repeated calls keep the first inflated
        // view.
        if (mInnerContainerLayer.getChildCount() == 0) {
            View view = inflater.inflate(layoutResId, mInnerContainerLayer, false);
            mInnerContainerLayer.addView(view);
        }
    }

    public void setOuterLayer(LayoutInflater inflater, @LayoutRes int layoutResId) {
        // Inserts only while the outer layer has exactly one child, at index 0 so the new view
        // draws beneath that child; afterwards the count is two and later calls do nothing.
        if (mOuterLayer.getChildCount() == 1) {
            View view = inflater.inflate(layoutResId, mOuterLayer, false);
            mOuterLayer.addView(view, 0);
        }
    }


    /**
     * 重新设置,布局参数
     */
    public void resetLayout() {
        // Heights are read in a pre-draw callback because they are valid only after layout; the
        // param fields used by change stay null until this callback has run.
        mOuterLayer
                .getViewTreeObserver()
                .addOnPreDrawListener(
                        //加载就绪监听
                        new ViewTreeObserver.OnPreDrawListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public boolean onPreDraw() {
                                // Removing the listener first makes the setup run once per
                                // resetLayout call.
                                mOuterLayer
                                        .getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                mContainerParam = (LinearLayout.LayoutParams) mContainer
                                        .getLayoutParams();
                                mInnerParam = (FrameLayout.LayoutParams) mInnerLayer
                                        .getLayoutParams();
                                mOuterHeight = mOuterLayer.getHeight();
                                mInnerHeight = mInnerContainerLayer.getHeight();
                                // The margin is the negative overlap: outer 200 and inner 500 give
                                // -300.
                                mMinMargin = 0 - (mInnerHeight - mOuterHeight);
                                change(0);
                                setShadow();
                                setSwitch();
                                // Returning false cancels this draw pass so that the next pass
                                // uses the updated params.
                                return false;
                            }
                        }
                );
    }

    public void change(boolean state) {
        if (state) {
            // True toggles the state through the listener before the full-position layout is
            // applied.
            setState(!getState());
        }
        change(0);
    }

    /**
     * 设置;高度
     *
     * @param percent 百分比
     */
    public void change(float percent) {
        if (!getState()) {//状态;关闭(虚开边)
            // Closed state: with inner 500, outer 200 and margin -300, percent 0 gives margin -300
            // and height 200, and percent 1 gives margin 200 and height 700.
            mInnerParam.topMargin = (int) ((float) mInnerHeight * percent + mMinMargin);
            mContainerParam.height = (int) ((float) mInnerHeight * percent + mOuterHeight);
        }
        else {//状态;开启(虚关边)
            // The open state mirrors the closed one with 1 - percent, so percent 0 gives margin
            // 200 and height 700.
            mInnerParam.topMargin = (int) ((float) mInnerHeight * (1 - percent) + mMinMargin);
            mContainerParam.height = (int) ((float) mInnerHeight * (1 - percent) + mOuterHeight);
        }
        //缩;虚边高度
        mInnerLayer.setLayoutParams(mInnerParam);
        //兼容,scrollView3.0
        if (mSdkVersionNumber != 0) {
            // The container height is reapplied only on a known SDK level below 11; otherwise only
            // the inner layer's margin is set.
            if (mSdkVersionNumber < 11) {
                mContainer.setLayoutParams(mContainerParam);
            }
        }
    }

    public void setShadow() {
        // The shadow is shown only while the drawer is open.
        if (getState()) {
            setShadow(VISIBLE);
        }
        else {
            setShadow(GONE);
        }
    }

    public void setShadow(int visibility) {
        mContainer.findViewById(R.id.v_monitor_item_drawer_shadow).setVisibility(visibility);
    }

    /**
     * 设置;转向(箭头)
     */
    public void setSwitch() {
        ((ImageButton) mContainer.findViewById(R.id.imgbtn_monitor_item_drawer_switch)).setImageResource(getState() ?
                R.drawable.ic_record_up_arrow
                : R.drawable.ic_record_down_arrow);
    }

    private void setState(boolean state) {
        // Without a listener the new state is discarded.
        if (mStateListener != null)
            mStateListener.setState(state);
    }

    private boolean getState() {
        // No listener means the drawer reads as closed.
        if (mStateListener != null)
            return mStateListener.getState();
        else
            return false;
    }

    public void setListener(IStateListener listener) {
        // A null argument leaves any earlier listener in place.
        if (listener != null)
            mStateListener = listener;
    }

    /**
     * Implemented by whoever owns the open state, which outlives the resetLayout and change calls
     * made here.
     */
    public interface IStateListener {
        /*父类;设置状态*/
        void setState(boolean state);

        /*父类;获取状态*/
        boolean getState();
    }
}
