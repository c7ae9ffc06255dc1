/*
 * The whole position is held in mOffsetSteps, a fractional count of steps from the minimum. Drags
 * move it by the pixel distance divided by the line spacing. updateValue clamps it to
 * 0..totalSteps, rounds it to a step index and derives mValue, and onDraw lays out the visible
 * lines around the centre from the same number. initViewParam sets the range and the starting
 * value; the defaults, 0 to 100 with factor 1, give 1000 steps.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler for picking a value with a drag. Lines stand one step apart, where a step is
 * factor / 10 (factor 1: steps of 0.1, factor 10: steps of 1); every tenth line is long and
 * labelled, every fifth is middle-sized. The value under the centre mark is reported on every
 * change of step and again when the finger lifts and the ruler snaps to a line.
 */
public class DecimalScaleRulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mItemSpacing = 20;
    private float mMaxLineHeight = 80;
    private float mMiddleLineHeight = 60;
    private float mMinLineHeight = 40;
    private float mLineWidth = 4;
    private float mTextMarginTop = 30;
    private int mStyle;

    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mValue = 0;
    private int mFactor = 1;
    /** Number of steps from the minimum to the value under the centre mark. */
    private float mOffsetSteps;
    private float mLastX;
    /**
     * -1 is no step, so the first updateValue after initViewParam always notifies a listener, if
     * one is set.
     */
    private int mLastReportedStep = -1;
    private OnValueChangeListener mListener;

    public DecimalScaleRulerView(Context context) {
        this(context, null);
    }

    public DecimalScaleRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(Color.parseColor("#C9C9C9"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mMarkPaint.setColor(Color.parseColor("#FF6B8B"));
    }

    /**
     * Sizes in pixels: space between lines, long, middle and short line heights, line width and
     * the gap between a long line and its label.
     */
    public void setParam(int itemSpacing, int maxLineHeight, int middleLineHeight, int minLineHeight,
                         int lineWidth, int textMarginTop) {
        setParam(itemSpacing, maxLineHeight, middleLineHeight, minLineHeight, lineWidth, textMarginTop, 0);
    }

    public void setParam(int itemSpacing, int maxLineHeight, int middleLineHeight, int minLineHeight,
                         int lineWidth, int textMarginTop, int style) {
        mItemSpacing = itemSpacing;
        mMaxLineHeight = maxLineHeight;
        mMiddleLineHeight = middleLineHeight;
        mMinLineHeight = minLineHeight;
        mLineWidth = lineWidth;
        mTextMarginTop = textMarginTop;
        mStyle = style;
        mLinePaint.setStrokeWidth(lineWidth);
        mMarkPaint.setStrokeWidth(lineWidth);
        // The label text size also takes the textMarginTop value.
        mTextPaint.setTextSize(textMarginTop);
        invalidate();
    }

    /**
     * @param selectorValue value shown first
     * @param factor        ten times the value of one step
     */
    public void initViewParam(float selectorValue, float minValue, float maxValue, int factor) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        // A factor of zero or less becomes 1, so step() is never 0 and the divisions in totalSteps
        // and here stay finite.
        mFactor = factor <= 0 ? 1 : factor;
        // Example: selectorValue 36.5, min 35, factor 1 → step 0.1 → (36.5 - 35) / 0.1 = 15 steps.
        mOffsetSteps = Math.round((clamp(selectorValue) - minValue) / step());
        mLastReportedStep = -1;
        updateValue(true);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public float getValue() {
        return mValue;
    }

    private float step() {
        return mFactor / 10f;
    }

    private int totalSteps() {
        // Example: 35 to 42 with step 0.1 gives 70 steps, the last index a line can have.
        return Math.round((mMaxValue - mMinValue) / step());
    }

    private float clamp(float value) {
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    private void updateValue(boolean notify) {
        // Clamping here keeps a drag past either end at the minimum or the maximum.
        mOffsetSteps = Math.max(0, Math.min(totalSteps(), mOffsetSteps));
        int stepIndex = Math.round(mOffsetSteps);
        // Example: min 35, index 15, step 0.1 → 36.5. Multiplying by 10, rounding and dividing
        // again strips float noise such as 36.499998.
        mValue = Math.round((mMinValue + stepIndex * step()) * 10) / 10f;
        // Only a change of index is reported, so small moves within one step stay silent. The snap
        // on lift rounds the same way, so it lands on the index already reported and adds no
        // second call.
        if (notify && stepIndex != mLastReportedStep && mListener != null) {
            mLastReportedStep = stepIndex;
            mListener.onValueChange(mValue);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // This keeps a parent such as a scroll view from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset, and the value grows: with spacing 20,
                // a 30 px move left adds 1.5 steps.
                mOffsetSteps += (mLastX - event.getX()) / mItemSpacing;
                mLastX = event.getX();
                updateValue(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel, the ruler settles on the nearest whole line.
                mOffsetSteps = Math.round(mOffsetSteps);
                updateValue(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int total = totalSteps();
        // Only lines within half the width of the centre, plus one line on each side, are drawn.
        // Example: width 400, spacing 20, offset 15 → first -6, clamped to 0 below, last 36.
        int first = (int) Math.floor(mOffsetSteps - centerX / mItemSpacing) - 1;
        int last = (int) Math.ceil(mOffsetSteps + centerX / mItemSpacing) + 1;
        for (int i = Math.max(0, first); i <= Math.min(total, last); i++) {
            float x = centerX + (i - mOffsetSteps) * mItemSpacing;
            float height;
            if (i % 10 == 0) {
                height = mMaxLineHeight;
                float label = mMinValue + i * step();
                // With factor 10 or more, labels are whole numbers; below that they show one
                // decimal, e.g. min 35 with factor 1 gives 36.0 at i = 10.
                String text = mFactor >= 10 ? String.valueOf(Math.round(label)) : String.valueOf(Math.round(label * 10) / 10f);
                // The label baseline sits below the long line by the margin plus one text height.
                canvas.drawText(text, x, mMaxLineHeight + mTextMarginTop + mTextPaint.getTextSize(), mTextPaint);
            } else if (i % 5 == 0) {
                height = mMiddleLineHeight;
            } else {
                height = mMinLineHeight;
            }
            canvas.drawLine(x, 0, x, height, mLinePaint);
        }
        // The centre mark is drawn last, over the lines, and reaches one line width past the long
        // lines.
        canvas.drawLine(centerX, 0, centerX, mMaxLineHeight + mLineWidth, mMarkPaint);
    }
}
