package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * When expanded, a GridView that grows to the full height of its content and never scrolls on
 * drag.
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * False by default, so it measures like a plain GridView until setExpanded(true).
     */
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Measure with the largest allowed height as an upper bound, so the grid fits all its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // For example, rows totalling 500 with 10px top and bottom padding give a height of 520.
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Swallow move events so the grid itself does not scroll.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only MOVE is consumed, so DOWN and UP still reach the items and taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
