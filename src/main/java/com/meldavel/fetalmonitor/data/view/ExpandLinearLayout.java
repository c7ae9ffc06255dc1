/*
 * Animates a vertical linear layout open and shut by rewriting its layout-param height on each
 * frame of a custom Animation. expand first measures the full content height, grows from zero to
 * it and ends on WRAP_CONTENT. collapse shrinks from the current measured height and ends with the
 * view GONE. The expanded flag changes only when an animation reaches its last frame, so
 * getExpandFlag reports the previous state while a run is in progress.
 */
package com.meldavel.fetalmonitor.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ExpandLinearLayout extends LinearLayout {

    /**
     * Duration in milliseconds for both directions; it is static and not final, so changing it
     * affects the next animation of every instance.
     */
    public static int ANIMATION_TIME = 500;

    private boolean mExpandFlag = false;

    public ExpandLinearLayout(Context context) {
        super(context);
    }

    public ExpandLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void expand() {
        // Measuring at the parent's exact width with unspecified height gives the full content
        // height even while the view is GONE; the view must already have a parent for this cast
        // and call.
        this.measure(View.MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = this.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Starting at zero height makes the first frames grow from nothing once the view turns
        // visible.
        lp.height = 0;
        setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame WRAP_CONTENT replaces the fixed height, so later content
                // changes can still resize the view.
                if (interpolatedTime == 1f) {
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mExpandFlag = true;
                }
                else {
                    // Height scales linearly with progress, e.g. a measured 300 at 0.5 gives 150.
                    getLayoutParams().height = (int) (measuredHeight * interpolatedTime);

                }
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(ANIMATION_TIME);
        startAnimation(animation);
    }

    public void collapse() {
        final int measuredHeight = this.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    setVisibility(View.GONE);
                    mExpandFlag = false;
                }
                else {
                    // Reverse of expand: a measured 300 at 0.25 gives 300 - 75 = 225.
                    getLayoutParams().height = measuredHeight - (int) (measuredHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(ANIMATION_TIME);
        startAnimation(animation);
    }

    public boolean getExpandFlag() {
        return mExpandFlag;
    }
}
