/*
 * Draws expanding, fading concentric rings centred in the view. While running, a self-reposting
 * Runnable adds a Circle every mSpeed ms, and each Circle derives its radius and alpha from its
 * age. onDraw paints the live circles, drops those older than mDuration and keeps redrawing every
 * 10 ms while any remain. stop lets existing rings finish, stopImmediately clears them, and when
 * the view is idle and empty a static set of sample rings is drawn if mHasShowForDef is set. The
 * maximum radius comes from the view size in onSizeChanged unless setMaxRadius fixed it.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.meldavel.gravidaedition.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpreadView extends View {
    private Paint mPaint;
    private List<Circle> mCircleList;
    private boolean mIsRunning;
    private float mMaxRadius;
    private float mInitialRadius;
    private long mDuration;
    private Interpolator mInterpolator;
    private int mSpeed;
    private long mLastCreateTime;
    private float mMaxRadiusRate;
    /**
     * Set by setMaxRadius so onSizeChanged stops deriving the maximum radius from the view size.
     */
    private boolean mHasMaxRadiusSet;
    private boolean mHasShowForDef;
    private int mDefCircleBorderWidth;
    private float mDefMaxRadiusRate;

    /**
     * Holds only its creation time; radius and alpha are computed from elapsed time on each draw,
     * so no per-frame state is stored.
     */
    private class Circle {
        private long createTime;

        Circle() {
            createTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // Alpha falls as the radius grows: with initial 0, max 100 and radius 25, percent is
            // 0.25 and alpha is (int)(255 - 63.75) = 191.
            float percent = 1.0f * (getRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);
            return (int) (255 - mInterpolator.getInterpolation(percent) * 255);
        }

        float getRadius() {
            // Percent is age over duration; with a linear interpolator, duration 2000 and age 500
            // give 0.25, a radius a quarter of the way from initial to max.
            float percent = 1.0f * (System.currentTimeMillis() - createTime) / mDuration;
            return mInitialRadius + (mMaxRadius - mInitialRadius) * mInterpolator.getInterpolation(percent);
        }
    }

    /**
     * 不需要动画的情况下绘制样例圆圈
     */
    private void defaultCircles(Canvas canvas) {
        // The ring count fills up to the default rate of the max radius in border-width steps: max
        // 100, rate 0.85, initial 0 and width 10 give 8 rings. If the count is 0 the loop never
        // runs, so the division at its end is not reached.
        int circleNum = (int) ((mMaxRadius * mDefMaxRadiusRate - mInitialRadius) / mDefCircleBorderWidth);
        float radius = this.mInitialRadius;
        for (int i = 0; i < circleNum; i++) {
            float percent = 1.0f * (radius - mInitialRadius) / (mMaxRadius - mInitialRadius);
            int alpha = (int) (255 - mInterpolator.getInterpolation(percent) * 255);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);
            // The spacing spreads the rings over the full initial-to-max range, so 8 rings step by
            // 12.5 and the last sits at 87.5.
            radius += (mMaxRadius - mInitialRadius) / circleNum;
        }
    }

    /**
     * 添加新的圆圈，便于绘制
     */
    private void newCircle() {
        long time = System.currentTimeMillis();
        // The time gate allows at most one new circle per mSpeed window, even though start runs
        // the Runnable directly as well as through posted calls.
        if (time - mLastCreateTime >= mSpeed) {
            Circle circle = new Circle();
            mCircleList.add(circle);
            mLastCreateTime = time;
        }
    }

    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while running, so stop ends the chain at its next run.
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInterpolator = new LinearInterpolator();
        mMaxRadiusRate = 0.85f;
        mDuration = 2000;
        mSpeed = 500;
        mHasShowForDef = true;
        mDefMaxRadiusRate = 0.85f;
        mCircleList = new ArrayList<Circle>();
        init(context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0));

    }

    private void init(TypedArray ta) {
        // White is the default; setColor replaces it.
        mPaint.setColor(Color.WHITE);
        mDefCircleBorderWidth = getResources().getDimensionPixelSize(R.dimen.spread_def_circle_border_width);
        // Returning here also skips recycle, which runs only for a non-null array.
        if (ta == null) {
            return;
        }
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0: // initial radius
                    mInitialRadius = ta.getDimensionPixelSize(attr, 0);
                    break;
                case 1: // max radius rate
                    mMaxRadiusRate = ta.getFloat(attr, mMaxRadiusRate);
                    break;
                case 2: // duration
                    mDuration = ta.getInteger(attr, (int) mDuration);
                    break;
                case 3: // speed
                    mSpeed = ta.getInteger(attr, mSpeed);
                    break;
                case 4: // show default circles
                    mHasShowForDef = ta.getBoolean(attr, mHasShowForDef);
                    break;
                case 5: // default max radius rate
                    mDefMaxRadiusRate = ta.getFloat(attr, mMaxRadiusRate);
                    break;
                case 6: // default circle border width
                    mDefCircleBorderWidth = ta.getDimensionPixelSize(attr, mDefCircleBorderWidth);
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mHasMaxRadiusSet) {
            // A 400 x 300 view at rate 0.85 gives 300 * 0.85 / 2 = 127.5. mMaxRadiusRate is read
            // only here, so setMaxRadiusRate takes effect at the next size change.
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iter = mCircleList.iterator();
        while (iter.hasNext()) {
            Circle circle = iter.next();
            // Expired circles are removed through the iterator so the list can shrink during the
            // loop.
            if (System.currentTimeMillis() - circle.createTime < mDuration) {
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.getRadius(), mPaint);
            } else {
                iter.remove();
            }
        }

        // Keeps a 10 ms redraw loop alive while rings exist; once the list is empty, redraws stop
        // until something invalidates.
        if (mCircleList.size() > 0) {
            postInvalidateDelayed(10);
        } else if (!mIsRunning && mCircleList.size() == 0 && mHasShowForDef) {//没有动画的情况下绘制样例圈
            defaultCircles(canvas);
        }
    }

    public void start() {
        // Repeated calls while running do nothing; a fresh start clears old rings and creates the
        // first one immediately.
        if (!mIsRunning) {
            mIsRunning = true;
            mCircleList.clear();
            mCreateCircle.run();
            postInvalidate();
        }
    }

    /**
     * Leaves current rings to expand and fade; the default rings appear only in the draw where the
     * last one expires.
     */
    public void stop() {
        mIsRunning = false;
    }

    public void stopImmediately() {
        mIsRunning = false;
        mCircleList.clear();
        // invalidate redraws at once, so the default rings, if enabled, replace the animation.
        invalidate();
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.mMaxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        this.mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.mMaxRadius = maxRadius;
        this.mHasMaxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
        // A null interpolator falls back to linear, so the radius and alpha math never sees null.
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }
}
