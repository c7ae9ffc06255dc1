/*
 * A TextView that shows or hides one right-side compound drawable. setDrawable stores the
 * drawable, and setDrawableVisibility stores the hidden flag and reapplies it on a posted
 * Runnable. The drawable starts hidden.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

/**
 * 可显示或隐藏右侧Drawable的TextView
 *
 */
public class MyTextViewWithExpand extends TextView {

    /**
     * Hidden by default, so a drawable passed to setDrawable is not shown until
     * setDrawableVisibility(false).
     */
    private boolean mHasDrawableHiddenState = true;
    private Drawable mDrawable;

    public MyTextViewWithExpand(Context context) {
        super(context);
        init();
    }

    public MyTextViewWithExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextViewWithExpand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*初始化*/
    private void init() {
        setDrawable();
    }


    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        setDrawable();
    }

    /*根据显示状态设置右侧Drawable*/
    private void setDrawable() {
        // With no drawable stored, the compound drawables are left untouched and only the padding
        // is set.
        if (mDrawable != null) {
            if (!mHasDrawableHiddenState) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.dp_16));
    }

    /**
     * 设置显示隐藏的Drawable
     */
    public void setDrawableVisibility(boolean hasHidden) {
        mHasDrawableHiddenState = hasHidden;
        // Posting defers the update to the view's message queue, so it runs on the UI thread after
        // the current work.
        post(new Runnable() {
            @Override
            public void run() {
                setDrawable();
            }
        });
    }
}
