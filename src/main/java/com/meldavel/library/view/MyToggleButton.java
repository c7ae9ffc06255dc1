/*
 * Custom switch view whose whole state is the boolean mToggleOn. A click listener installed in the
 * constructor calls toggle, which flips the state, redraws and then tells the OnToggleChanged
 * listener. setToggle and its On/Off shortcuts change and redraw without telling the listener.
 * onDraw paints the track colour and knob position from the state, at a default size of 50 by
 * 30dp.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state to its OnToggleChanged; setToggleOn/Off change it without reporting.
 */
public class MyToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#DADBDA");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // View keeps a single click listener, so a caller's later setOnClickListener replaces this
        // one and taps then stop toggling.
        super.setOnClickListener(v -> toggle());
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public boolean isToggleOn() {
        return mToggleOn;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    /**
     * Only stores and redraws; the listener is not called from here.
     */
    public void setToggle(boolean on) {
        mToggleOn = on;
        invalidate();
    }

    /**
     * Flips the state and tells the listener.
     */
    public void toggle() {
        // The state is flipped before the listener runs, so onToggle and isToggleOn both see the
        // new value.
        setToggle(!mToggleOn);
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // resolveSize keeps an exact spec size, caps the 50x30dp default at an at-most limit and
        // uses the default when unspecified.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height as corner radius makes both track ends semicircles, e.g. a 90px tall
        // view gives r 45.
        float r = h / 2f;
        mPaint.setColor(mToggleOn ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The same Paint draws the track and then the knob, so its colour is reset here.
        mPaint.setColor(Color.WHITE);
        // For w 150 and h 90 the knob centre is at 45 when off and 105 when on; radius r - 2
        // leaves a 2px rim of track colour.
        float cx = mToggleOn ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, mPaint);
    }
}
