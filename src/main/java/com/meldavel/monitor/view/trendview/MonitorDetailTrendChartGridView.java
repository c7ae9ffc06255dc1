/*
 * Draws the plot area of a trend chart: horizontal grid lines, one for each Y tick value, an
 * optional shaded band for a normal value range, and X labels along the bottom. The owner sets a
 * fixed size, the top and bottom margins, the X labels, the Y tick range and optionally the normal
 * range before drawing. Each onDraw takes the baseline as height minus the bottom margin, draws
 * the X labels below it, then the grid lines and the band above it. The label pass and the band
 * pass both use mRectF as their shared anchor.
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
 * @Desc: 表格
 */

public class MonitorDetailTrendChartGridView extends View {

    /**
     * Number of grid steps between two Y tick values; nothing here changes it from 1, so one grid
     * line is drawn for each Y item.
     */
    private int mXItemQuantity = 1;
    private int mYItemQuantity = 1;

    private Paint mLinePaint;

    private int mViewWidth;
    private int mViewHeight;

    // X轴
    private List<String> mXItems;
    private int mSpaceX;

    // Y轴
    private List<Integer> mYItems;
    private int mRangeMaxValue;
    private int mRangeMinValue;
    private int mRangeColor;

    private float mMarginTop;
    private float mMarginBottom;

    /**
     * Bottom-left corner of the plot area, recomputed on every draw; mPointY is the baseline that
     * the X labels hang from and that grid lines count up from.
     */
    private float mPointX;
    private float mPointY;

    /**
     * Shared anchor: the X label pass sets it to a point on the baseline for the text helpers, and
     * the band pass then reuses it as the band rectangle.
     */
    private RectF mRectF;
    private Rect mRect;

    public MonitorDetailTrendChartGridView(Context context) {
        this(context, null);
    }

    public MonitorDetailTrendChartGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDetailTrendChartGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mYItems = new ArrayList<>();

        mRect = new Rect();
        mRectF = new RectF();

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setTextSize(34);

        mRangeColor = Color.parseColor("#4d75fad9");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes the size last passed to
        // setViewSize, whatever the parent offers.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPointX = 0;
        mPointY = getHeight() - mMarginBottom;

        // Labels are drawn first because the band step below overwrites mRectF, which the label
        // helpers read.
        drawAxisX(canvas);

        drawAxisY(canvas);

    }

    /**
     * 绘制X轴
     *
     * @param canvas
     */
    private void drawAxisX(Canvas canvas) {
        if (mXItems != null && mXItems.size() > 0) {
            mLinePaint.setColor(Color.parseColor("#999999"));
            // getWidth() / (size - 1) is integer division before widening to float: a width of
            // 1000 with 4 labels gives 333, so the labels sit at x 0, 333, 666 and 999.
            float space = mXItems.size() > 1 ? getWidth() / (mXItems.size() - 1) : 0;
            mRectF.bottom = mRectF.top = mPointY;
            for (int i = 0; i < mXItems.size(); i++) {
                mRectF.left = mRectF.right = i * space;
                String text = mXItems.get(i);
                // The first label is left-aligned and the last right-aligned so neither is cut off
                // at a view edge; the others are centred on their x.
                if (i == 0) {
                    drawTextLeftTop(canvas, mLinePaint, text, 5f);
                } else if (i == mXItems.size() - 1) {
                    drawTextRightTop(canvas, mLinePaint, text, 5f);
                } else {
                    drawTextTop(canvas, mLinePaint, text, 5f);
                }
            }
        }
    }

    /**
     * 绘制表格
     */
    private void drawAxisY(Canvas canvas) {
        if (mYItems != null && mYItems.size() > 0) {
            // With mYItemQuantity at 1 this equals the Y item count; for items 0, 30, 60, 100 it
            // gives 4 lines.
            int size = (mYItems.size() - 1) * mYItemQuantity + 1;
            // Lines are spaced evenly by index, not by value: with a baseline at 540 and a top
            // margin of 15, the 4 lines fall 175 px apart at 540, 365, 190 and 15.
            float space = (mPointY - mMarginTop) / (size - 1);
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    mLinePaint.setColor(Color.parseColor("#999999"));
                } else if (i % mYItemQuantity == 0) {
                    mLinePaint.setColor(Color.parseColor("#cdcdcd"));
                } else {
                    mLinePaint.setColor(Color.parseColor("#eeeeee"));
                }
                canvas.drawLine(0, mPointY - i * space, getWidth(), mPointY - i * space, mLinePaint);
            }
            // 判断正常范围值设置是否有效
            if (mRangeMinValue != 0 && mRangeMaxValue != 0) {
                if (mRangeMinValue < mYItems.get(0)) {
                    mRangeMinValue = mYItems.get(0);
                }
                if (mRangeMaxValue > mYItems.get(mYItems.size() - 1)) {
                    mRangeMaxValue = mYItems.get(mYItems.size() - 1);
                }
                // Pixels per value unit, spread linearly between the first and last tick: 525 px
                // over ticks 0 to 100 gives 5.25, so a range of 60 to 80 yields top 540 - 80 *
                // 5.25 = 120 and bottom 540 - 60 * 5.25 = 225.
                float offset = (mPointY - mMarginTop) / (mYItems.get(mYItems.size() - 1) - mYItems.get(0));
                mRectF.left = 0f;
                mRectF.right = getWidth();
                mRectF.top = mPointY - (mRangeMaxValue - mYItems.get(0)) * offset;
                mRectF.bottom = mPointY - (mRangeMinValue - mYItems.get(0)) * offset;
                mLinePaint.setColor(mRangeColor);
                canvas.drawRect(mRectF, mLinePaint);
            }
        }
    }

    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    public void setMarginTopBottom(float top, float bottom) {
        mMarginTop = top;
        mMarginBottom = bottom;
    }

    public void setDataAxisX(List<String> data, int space) {
        this.mXItems = data;
        this.mSpaceX = space;
    }

    /**
     * Builds ticks from min in steps of space, then adds max. For max 100, min 0, space 30:
     * quantity 3 gives 0, 30, 60, and since the last value added is at most max - space, max is
     * appended to give 0, 30, 60, 100.
     */
    public void setDataAxisY(int max, int min, int space) {
        if (max > min && space > 0) {
            int quantity = (max - min) / space;
            if (mYItems == null) {
                mYItems = new ArrayList<>();
            }
            mYItems.clear();
            for (int i = 0; i < quantity; i++) {
                mYItems.add(min + i * space);
            }
            if (max != mYItems.get(mYItems.size() - 1)) {
                mYItems.add(max);
            }
        }
    }

    public void setNormalRange(int max, int min) {
        this.mRangeMaxValue = max;
        this.mRangeMinValue = min;
    }

    private void drawTextTop(Canvas canvas, Paint paint, String text, float offsetY) {
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // fontMetrics.top is negative, so this baseline places the top of the text offsetY pixels
        // below the anchor line.
        float baseLine = mRectF.top - fontMetrics.top + offsetY;
        canvas.drawText(text, mRectF.centerX(), baseLine, paint);
    }

    private void drawTextLeftTop(Canvas canvas, Paint paint, String text, float offsetY){
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float baseLine = mRectF.top - fontMetrics.top + offsetY;
        canvas.drawText(text, mRectF.left, baseLine, paint);
    }

    private void drawTextRightTop(Canvas canvas, Paint paint, String text, float offsetY){
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), mRect);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float baseLine = mRectF.top - fontMetrics.top + offsetY;
        // Subtracting the text's right bound from the anchor x makes the text end exactly at the
        // anchor while the paint stays left-aligned.
        canvas.drawText(text, mRectF.right - mRect.right, baseLine, paint);
    }
}
