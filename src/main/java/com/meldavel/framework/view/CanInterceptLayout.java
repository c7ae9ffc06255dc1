/*
 * A RelativeLayout whose onInterceptTouchEvent returns a flag set by callers. While the flag is
 * true it intercepts touch events, so they go to its own onTouchEvent instead of its children.
 * While false, the default, children get touches as usual.
 */
package com.meldavel.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CanInterceptLayout extends RelativeLayout {

    private boolean mInterceptTouchState = false;
    
    public CanInterceptLayout(Context context) {
        super(context);
    }


    public CanInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getInterceptTouchState();
    }

    public boolean getInterceptTouchState() {
        return mInterceptTouchState;
    }

    /**
     * A change takes effect on the next event passed through onInterceptTouchEvent.
     */
    public void setInterceptTouchState(boolean intercept) {
        this.mInterceptTouchState = intercept;
    }
}
