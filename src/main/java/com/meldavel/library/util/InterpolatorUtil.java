/*
 * Wraps a single ValueAnimator that runs from 0 to 1 over the given duration and forwards its
 * start, each animated value and its end to one listener. The listener field is read inside every
 * callback, so it can be set or replaced at any time, even after start. While it is null, the
 * callbacks are dropped. setInterpolator changes how the value moves between 0 and 1, not the
 * range.
 */
package com.meldavel.library.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * 动画进度: runs a value from 0 to 1 over the duration and reports start, each value and end.
 */
public class InterpolatorUtil {

    public interface AnimationListener {
        void animationStart();

        void animationChange(float value);

        void animationEnd();
    }

    private final ValueAnimator animator;
    private AnimationListener listener;

    /**
     * The duration is in milliseconds, as ValueAnimator.setDuration takes it.
     */
    public InterpolatorUtil(int duration) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            if (listener != null) {
                listener.animationChange((float) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.animationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.animationEnd();
                }
            }
        });
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        animator.start();
    }
}
