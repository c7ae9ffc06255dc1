/*
 * Maps touches on a drawn track to values in a numeric range, with one or two thumbs. Selection is
 * held as fractions of the range: toNormalized and toValue convert fractions to and from T, and
 * toX and toNormalizedX convert them to and from pixels. ACTION_DOWN picks the thumb, every later
 * event moves it, and up or cancel reports both values. Until setRangeValues runs, touches are
 * ignored and the getters return null.
 */
package com.meldavel.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar over a number range with one thumb (a single value, kept as the selected maximum) or
 * two thumbs (a range). Dragging moves the nearest thumb; the listener hears the values when the
 * finger lifts.
 */
public class MyRangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(MyRangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * One paint serves every shape; onDraw switches it to STROKE for the rings and back to FILL at
     * the end.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T mAbsoluteMin;
    /**
     * Null until setRangeValues; the type of mAbsoluteMin decides the boxed type that toValue
     * returns.
     */
    private T mAbsoluteMax;
    /** Selected values as fractions 0..1 of the range. */
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;
    private boolean mSingleThumb;
    private boolean mDraggingMax;
    private OnRangeSeekBarChangeListener<T> mListener;

    public MyRangeSeekBar(Context context) {
        this(context, null);
    }

    public MyRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The selected fractions stay as they are, so the values they stand for follow the new range,
     * e.g. 0.5 reads 50 over 0..100 and 100 over 0..200.
     */
    public void setRangeValues(T minValue, T maxValue) {
        mAbsoluteMin = minValue;
        mAbsoluteMax = maxValue;
        invalidate();
    }

    public void setSingleThumb(boolean singleThumb) {
        mSingleThumb = singleThumb;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(mNormalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(mNormalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // Capped at the max fraction so the thumbs never cross.
        mNormalizedMin = Math.min(toNormalized(value), mNormalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // With one thumb the floor is 0, so an old min fraction cannot hold the value up; with two
        // thumbs the value stays at or above the min thumb.
        mNormalizedMax = Math.max(toNormalized(value), mSingleThumb ? 0d : mNormalizedMin);
        invalidate();
    }

    private double toNormalized(T value) {
        if (mAbsoluteMin == null || mAbsoluteMax == null) {
            return 0d;
        }
        double min = mAbsoluteMin.doubleValue();
        double max = mAbsoluteMax.doubleValue();
        if (max == min) {
            return 0d;
        }
        // Clamped to 0..1. E.g. over the range 10..50, the value 20 gives 0.25 and 60 gives 1;
        // equal bounds give 0 rather than dividing by zero.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        if (mAbsoluteMin == null || mAbsoluteMax == null) {
            return null;
        }
        double value = mAbsoluteMin.doubleValue() + normalized * (mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue());
        Number result;
        // Integer and Long values are rounded, e.g. 0.37 over 0..10 is 3.7 and returns 4. Any type
        // other than the four checked comes back as Double.
        if (mAbsoluteMin instanceof Integer) {
            result = (int) Math.round(value);
        } else if (mAbsoluteMin instanceof Long) {
            result = Math.round(value);
        } else if (mAbsoluteMin instanceof Float) {
            result = (float) value;
        } else {
            result = value;
        }
        return (T) result;
    }

    private float thumbRadius() {
        return dp(10);
    }

    private float toX(double normalized) {
        float pad = thumbRadius();
        // The thumb radius pads both ends so thumbs at 0 and 1 stay inside the view, e.g. width
        // 300 and pad 30 put 0.5 at 150.
        return (float) (pad + normalized * (getWidth() - 2 * pad));
    }

    private double toNormalizedX(float x) {
        float pad = thumbRadius();
        float width = getWidth() - 2 * pad;
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - pad) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (thumbRadius() * 2 + dp(4)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or before a range is set leaves the gesture to other
        // views.
        if (!isEnabled() || mAbsoluteMin == null) {
            return false;
        }
        double touched = toNormalizedX(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                double toMax = Math.abs(touched - mNormalizedMax);
                double toMin = Math.abs(touched - mNormalizedMin);
                // The nearer thumb wins. On a tie, as when both thumbs sit together, a touch at or
                // right of them takes the max thumb, unless both are at 1; there the min thumb is
                // taken so it can be pulled left. E.g. with both at 0.3, a touch at 0.5 drags max
                // and a touch at 0.1 drags min.
                mDraggingMax = mSingleThumb || toMax < toMin
                        || (toMax == toMin && touched >= mNormalizedMin && mNormalizedMin < 1d);
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(touched);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(touched);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release or cancel position is applied before reporting, and only here does
                // the listener hear the values.
                moveThumb(touched);
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(double normalized) {
        if (mDraggingMax) {
            // Each thumb is clamped against the other, so they can meet but never pass.
            mNormalizedMax = mSingleThumb ? normalized : Math.max(normalized, mNormalizedMin);
        } else {
            mNormalizedMin = Math.min(normalized, mNormalizedMax);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float start = mSingleThumb ? toX(0) : toX(mNormalizedMin);
        mPaint.setStrokeWidth(dp(3));
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(toX(0), cy, toX(1), cy, mPaint);
        mPaint.setColor(Color.parseColor("#FF6B8B"));
        canvas.drawLine(start, cy, toX(mNormalizedMax), cy, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(toX(mNormalizedMax), cy, thumbRadius(), mPaint);
        if (!mSingleThumb) {
            canvas.drawCircle(toX(mNormalizedMin), cy, thumbRadius(), mPaint);
        }
        // The second pass draws a 1dp ring in the highlight colour over each white-filled thumb.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.parseColor("#FF6B8B"));
        canvas.drawCircle(toX(mNormalizedMax), cy, thumbRadius(), mPaint);
        if (!mSingleThumb) {
            canvas.drawCircle(toX(mNormalizedMin), cy, thumbRadius(), mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
