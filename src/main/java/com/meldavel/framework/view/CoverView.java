package com.meldavel.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Cover over a page: a dimmed background with a panel of items at the bottom (the photo source
 * picker). A tap on the dimmed part asks to close it (ViewChangeListener.onReadyClose).
 */
public class CoverView extends FrameLayout {

    public interface ViewChangeListener {
        void onReadyClose();
    }

    private View mItems;
    private ViewChangeListener mListener;

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#80000000"));
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReadyClose();
            }
        });
    }

    /**
     * The panel shown at the bottom; it replaces any earlier one.
     */
    public void setItems(View items) {
        if (mItems != null) {
            removeView(mItems);
        }
        mItems = items;
        items.setClickable(true);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnViewChangeListener(ViewChangeListener listener) {
        mListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean getVisible() {
        return getVisibility() == VISIBLE;
    }
}
