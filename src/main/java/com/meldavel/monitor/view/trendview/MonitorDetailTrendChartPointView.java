/*
 * Draws the Y axis beside the grid: a vertical line at the right edge and one right-aligned number
 * for each tick value. It builds its own tick list with the same rule as the grid view and uses
 * the same margins, so each label lines up with its grid line when both views are given one
 * height.
 */
package com.meldavel.monitor.view.trendview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 纵坐标刻度
 */

public class MonitorDetailTrendChartPointView extends View {

    private int mViewWidth;
    private int mViewHeight;

    private List<Integer> mItems;
    private Paint mPaint;
    private RectF mRectF;
    private Rect mRect;

    private float mMarginTop;
    private float mMarginBottom;

    public MonitorDetailTrendChartPointView(Context context) {
        this(context, null);
    }

    public MonitorDetailTrendChartPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDetailTrendChartPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mItems = new ArrayList<>();
        mRect = new Rect();
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(34);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes only from setViewSize; the measure specs are not consulted.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight() - mMarginBottom, mPaint);
        if (mItems != null && mItems.size() > 0) {
            float pointY = getHeight() - mMarginBottom;
            // Matches the grid's spacing: a height of 600 with margins 15 and 60 and 4 ticks gives
            // 525 / 3 = 175 px between labels.
            float space = (getHeight() - mMarginTop - mMarginBottom) / (mItems.size() - 1);
            // Every label is anchored at the right edge; only the vertical position changes from
            // one tick to the next.
            mRectF.left = mRectF.right = getWidth();
            for (int i = 0; i < mItems.size(); i++) {
                mRectF.top = mRectF.bottom = pointY - i * space;
                String text = String.valueOf(mItems.get(i));
                // The lowest label sits on its line, the highest hangs below its line and the rest
                // are centred, so the end labels stay within the margins.
                float baseLine = i == 0 ? baseLineRightBottom() : (i == mItems.size() - 1 ? baseLineRightTop() : baseLineRight());
                drawText(canvas, text, baseLine, 10f);
            }
        }
    }

    public void setViewSize(int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
    }

    public void setMarginTopBottom(float top, float bottom) {
        this.mMarginTop = top;
        this.mMarginBottom = bottom;
    }

    /**
     * Same tick rule as the grid view, so both views produce the same list for the same arguments.
     */
    public void setDataAxisY(int max, int min, int space) {
        if (max > min && space > 0) {
            int quantity = (max - min) / space;
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            mItems.clear();
            for (int i = 0; i < quantity; i++) {
                mItems.add(min + i * space);
            }
            if (max != mItems.get(mItems.size() - 1)) {
                mItems.add(max);
            }
        }
    }

    private void drawText(Canvas canvas, String text, float baseLine, float offsetX) {
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        // Ends the text offsetX pixels to the left of the right edge by subtracting its measured
        // right bound.
        canvas.drawText(text, mRectF.right - mRect.right - offsetX, baseLine, mPaint);
    }

    private float baseLineRight() {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centres the text vertically on the anchor line by averaging the line with the font's top
        // and bottom extents.
        return (mRectF.bottom + mRectF.top - fontMetrics.bottom - fontMetrics.top) / 2;
    }

    private float baseLineRightTop() {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Puts the top of the text 15 px above the line; with the top margin of 15 this is y 0,
        // the top of the view.
        return mRectF.top - fontMetrics.top - 15;
    }

    private float baseLineRightBottom() {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Puts the bottom of the text 15 px below the line, which is inside the 60 px bottom
        // margin.
        return mRectF.bottom - fontMetrics.bottom + 15;
    }
}
