package com.meldavel.framework.view.emptyview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One loading animation: it draws itself on the target view and drives its animators. The target
 * (the indicator view of EmptyViewForIndicator) calls draw and starts or stops the animation.
 */
public abstract class BaseIndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        mTarget = target;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    /**
     * Draws the current frame.
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Creates the animators that change the values draw() reads.
     */
    public abstract List<Animator> createAnimation();

    public void initAnimation() {
        mAnimators = createAnimation();
    }

    public void setAnimationStatus(AnimStatus animStatus) {
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            boolean isRunning = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    if (animator.isStarted()) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (animator.isStarted()) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }

    /**
     * Helper for subclasses: an infinitely repeating animator with the given start delay.
     */
    protected ValueAnimator repeat(ValueAnimator animator, long duration, long delay) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(delay);
        return animator;
    }
}
