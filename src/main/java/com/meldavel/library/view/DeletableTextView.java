/*
 * A TextView that shows an optional drawable at its right edge and reports a touch released over
 * that drawable to a registered listener. setDrawable installs the drawable, onTouchEvent
 * hit-tests ACTION_UP against it, and setTouchFlag chooses whether touches stop here or reach
 * TextView's own handling.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DeletableTextView extends TextView {
    private Drawable mDrawable;
    private OnMyDeletableTextViewClickListener onMyDeletableTextViewClickListener;
    /**
     * When true, onTouchEvent reports every event as consumed instead of passing it to TextView.
     */
    private boolean mTouchFlag;

    public DeletableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DeletableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setDrawable();
    }

    /**
     * mDrawable is still null during construction, so this clears all four compound drawables,
     * including any set from XML.
     */
    private void setDrawable() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
    }

    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawable != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            // Notify the listener when the touch is released over the right-hand drawable
            int x = (int) event.getX();
            // The band between the total right padding and the plain right padding is where the
            // drawable sits; with width 300, total right padding 60 and padding 10, x must lie
            // strictly within 240 to 290.
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                    && (x < (getWidth() - getPaddingRight()));
            int y = (int) event.getY();
            boolean isInnerHeight = (y > 0) && (y < getHeight());
            if (isInnerWidth && isInnerHeight) {
                if (null != onMyDeletableTextViewClickListener)
                    onMyDeletableTextViewClickListener.onClick(this);
            }
        }
        // The listener has already been called, whatever this flag is; the flag only decides
        // whether the event counts as consumed.
        if (mTouchFlag)
            return true;
        else
            return super.onTouchEvent(event);
    }

    public void setOnMyDeletableTextViewClickListener(OnMyDeletableTextViewClickListener onClickListener) {
        this.onMyDeletableTextViewClickListener = onClickListener;
    }

    public interface OnMyDeletableTextViewClickListener {
        public void onClick(View view);
    }

    public void setTouchFlag(boolean flag) {
        this.mTouchFlag = flag;
    }
}
