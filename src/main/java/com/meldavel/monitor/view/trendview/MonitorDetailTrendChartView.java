/*
 * Combines the Y label view and the grid view from an inflated layout and keeps their sizes and
 * data in step. Each public setter stores one value and re-runs its matching sync step (size and X
 * labels, Y ticks, or normal range), so setters can be called in any order; a step forwards data
 * only once all of its values pass its checks. Both children get the same height and the same
 * margins, so the labels line up with the grid lines.
 */
package com.meldavel.monitor.view.trendview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.monitor.R;

import java.util.List;

/**
 * @Desc: 趋势图，由纵坐标刻度和表格组成
 */

public class MonitorDetailTrendChartView extends FrameLayout {

    private MonitorDetailTrendChartPointView mPointView;
    private MonitorDetailTrendChartGridView mGridView;

    private int mViewHeight = 0;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Spacing between X labels in dp, turned into pixels with the display density.
     */
    private int mItemSpaceX = 50;   // 单位:dp
    private List<String> mItemListX;

    private float mMarginTop;
    private float mBottomTextHeight;

    private int mItemMaxY;
    private int mItemMinY;
    private int mItemSpaceY;
    private int mMaxValueY;
    private int mMinValueY;
    private int mSpaceY;
    private int mRangeMax;
    private int mRangeMin;


    public MonitorDetailTrendChartView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MonitorDetailTrendChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonitorDetailTrendChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_monitor_device_detail_trend_chart_view, this, true);
        mPointView = view.findViewById(R.id.pv_left_text);
        mGridView = view.findViewById(R.id.gv_main_chart);
        mDisplayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Display density is read once here and used later by dip2px.
        manager.getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    public void setViewHeight(int height) {
        this.mViewHeight = height;
        makeViewSize();
    }

    public void setItemSpaceX(int itemSpaceX) {
        this.mItemSpaceX = itemSpaceX;
        makeViewSize();
    }

    public void setItemListX(List<String> itemList) {
        this.mItemListX = itemList;
        makeViewSize();
    }

    public void setItemMaxY(int itemMaxY) {
        this.mItemMaxY = itemMaxY;
        setDataAxisY();
    }

    public void setItemMinY(int itemMinY) {
        this.mItemMinY = itemMinY;
        setDataAxisY();
    }

    public void setItemSpaceY(int itemSpaceY) {
        this.mItemSpaceY = itemSpaceY;
        setDataAxisY();
    }

    public void setRangeMax(int rangeMax) {
        this.mRangeMax = rangeMax;
        setNormalRange();
    }

    public void setRangeMin(int rangeMin) {
        this.mRangeMin = rangeMin;
        setNormalRange();
    }


    private void makeViewSize() {
        if (mItemListX != null && mItemListX.size() > 0 && mItemSpaceX > 0) {
            int maxWidth = 0;
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            maxWidth = display.getWidth();
            // Without an explicit height the chart uses a third of the display height.
            int height = mViewHeight > 0 ? mViewHeight : (display.getHeight() / 3);
            // Grid width grows with the label count: with density 3, 10 labels at 50 dp give 1500
            // px. When that is narrower than the display, the grid fills the display minus the 80
            // px label column, so 5 labels on a 1080 px display give 1000 px.
            int width = dip2px(mItemListX.size() * mItemSpaceX);
            int pointWidth = 80;
            if (width < maxWidth) {
                width = maxWidth - 80;
            }
            mGridView.setViewSize(width, height);
            // Both children get the same top and bottom margins so their baselines and top lines
            // line up.
            mGridView.setMarginTopBottom(15, 60);
            mGridView.setDataAxisX(mItemListX, dip2px(mItemSpaceX));
            mPointView.setViewSize(pointWidth, height);
            mPointView.setMarginTopBottom(15, 60);
        }
    }

    private void setDataAxisY(){
        // Requiring the step to be smaller than the span makes the tick count at least 1 before
        // the children build their lists; the unset fields default to 0 and fail this check.
        if (mItemMaxY > mItemMinY && mItemSpaceY > 0 && mItemSpaceY < mItemMaxY - mItemMinY) {
            mPointView.setDataAxisY(mItemMaxY, mItemMinY, mItemSpaceY);
            mGridView.setDataAxisY(mItemMaxY, mItemMinY, mItemSpaceY);
        }
    }

    private void setNormalRange(){
        // The grid adds a further condition: it skips the band while either bound is 0.
        if (mRangeMax > mRangeMin) {
            mGridView.setNormalRange(mRangeMax, mRangeMin);
        }
    }



    private int dip2px(float dipValue) {
        final float scale = mDisplayMetrics.density;
        // Rounds half up: 50 dp at density 2.75 is 137.5, and adding 0.5 before truncating gives
        // 138.
        return (int) (dipValue * scale + 0.5f);
    }
}
