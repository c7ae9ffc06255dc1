/*
 * Draws a ripple: circles spawned at a fixed interval grow from the initial radius toward the
 * maximum radius while fading, and each lives for the set duration. start() switches on a
 * self-rescheduling runnable that adds timestamped circles. onDraw computes each circle's radius
 * and alpha from its age, drops expired ones and redraws every 10 ms while any remain. stop() only
 * halts spawning so live circles finish, while stopImmediately() also clears them; when idle and
 * empty, static fading circles are drawn if enabled.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.meldavel.library.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹效果的view
 */
public class SpreadView extends View {
    /**
     * 画笔
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 起始半径
     */
    private float mInitialRadius;
    /**
     * 最大半径
     */
    private float mMaxRadius;
    /**
     * 最大半径比例
     */
    private float mMaxRadiusRate = 0.85f;
    /**
     * 每个圆的动画运行时间
     */
    private long mDuration = 2000;
    /**
     * 创建每个圆的时间间隔
     */
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * 是否正在运行水波纹动画
     */
    private boolean mIsRunning;
    /**
     * 是否设置了最大半径
     */
    private boolean mHasMaxRadiusSet;
    /**
     * 上一次创建圆的时间
     */
    private long mLastCreateTime;
    /**
     * Fraction of the maximum radius reached by the idle circles; only defaultCircles uses it.
     */
    private float mDefMaxRadiusRate = 0.85f;
    private boolean mHasShowForDef = true;
    /**
     * Spacing in pixels that decides how many idle circles are drawn.
     */
    private int mDefCircleBorderWidth;

    /**
     * Live circles in creation order; onDraw removes each once it is older than mDuration.
     */
    private List<Circle> mCircleList = new ArrayList<>();

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        init(typedArray);
    }

    /**
     * 初始化配置
     */
    private void init(TypedArray typedArray) {
        mPaint.setColor(Color.WHITE);
        // Read before the attribute loop so the defCircleBorderWidth attribute can override it.
        mDefCircleBorderWidth = getResources().getDimensionPixelSize(R.dimen.spread_def_circle_border_width);
        // Only indexes actually present are visited, so unset attributes keep the field defaults.
        if (typedArray != null) {
            final int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = typedArray.getIndex(i);
                if (index == R.styleable.SpreadView_initialRadius) {
                    mInitialRadius = typedArray.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.SpreadView_maxRadiusRate) {
                    mMaxRadiusRate = typedArray.getFloat(index, mMaxRadiusRate);
                } else if (index == R.styleable.SpreadView_durations) {
                    mDuration = typedArray.getInteger(index, (int) mDuration);
                } else if (index == R.styleable.SpreadView_speed) {
                    mSpeed = typedArray.getInteger(index, mSpeed);
                } else if (index == R.styleable.SpreadView_hasShowForDef) {
                    mHasShowForDef = typedArray.getBoolean(index, mHasShowForDef);
                } else if (index == R.styleable.SpreadView_defMaxRadiusRate) {
                    mDefMaxRadiusRate = typedArray.getFloat(index, mMaxRadiusRate);
                } else if (index == R.styleable.SpreadView_defCircleBorderWidth) {
                    mDefCircleBorderWidth = typedArray.getDimensionPixelSize(index, mDefCircleBorderWidth);
                }
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An explicit setMaxRadius wins; otherwise the radius follows the smaller side, e.g.
        // 400x300 with rate 0.85 gives 300 * 0.85 / 2 = 127.5.
        if (!mHasMaxRadiusSet) {
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Removing expired circles through the iterator lets the list empty, which ends the 10
            // ms redraw loop.
            if (System.currentTimeMillis() - circle.createTime < mDuration) {
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.getRadius(), mPaint);
            } else {
                iterator.remove();
            }
        }

        // Once the last circle expires and the view is stopped, the idle circles replace the
        // animation.
        if (mCircleList.size() > 0) {
            postInvalidateDelayed(10);
        } else if (!mIsRunning && mCircleList.size() == 0 && mHasShowForDef) {
            defaultCircles(canvas);
        }
    }

    /**
     * 开始当前或开始执行动画
     */
    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Clearing drops circles still fading from an earlier stop(); the immediate run spawns
            // a circle now unless one was made less than mSpeed ms ago.
            mCircleList.clear();
            mCreateCircle.run();
            postInvalidate();
        }
    }

    /**
     * 停止动画，view会逐渐消失
     */
    public void stop() {
        // The spawning runnable stops rescheduling on its next run, and existing circles keep
        // expanding until they expire.
        mIsRunning = false;
    }

    /**
     * 立即停止动画
     */
    public void stopImmediately() {
        mIsRunning = false;
        mCircleList.clear();
        invalidate();
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    /**
     * 设置最大半径比例
     *
     * @param rate float
     */
    public void setMaxRadiusRate(float rate) {
        // Takes effect at the next size change, and never after setMaxRadius has been called.
        mMaxRadiusRate = rate;
    }

    /**
     * 设置颜色
     *
     * @param color int
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * 设置初始半径
     *
     * @param radius float
     */
    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        // Marks the radius as fixed so onSizeChanged stops recomputing it.
        mMaxRadius = maxRadius;
        mHasMaxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        // A null interpolator falls back to a linear one.
        mInterpolator = interpolator;
        if (mInterpolator == null)
            mInterpolator = new LinearInterpolator();
    }

    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            // Each run reschedules itself mSpeed ms later; once the flag is false the chain ends.
            if (mIsRunning) {
                newCircle();
                //循环创建
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    /**
     * 根据速率创建圆
     */
    private void newCircle() {
        long time = System.currentTimeMillis();
        // Keeps creations at least mSpeed ms apart even when more than one scheduled run is
        // pending.
        if (time - mLastCreateTime < mSpeed)
            return;

        Circle circle = new Circle();
        mCircleList.add(circle);

        mLastCreateTime = time;
    }


    private void defaultCircles(Canvas canvas) {
        // Example: max 127.5, rate 0.85, initial 20, spacing 10 gives radius 108.375 and count 8;
        // the step is (127.5 - 20) / 8 = 13.4375, so the last circle sits at 114.0625 with slope
        // 0.875 and alpha 31.
        float radius = (float) (mMaxRadius * mDefMaxRadiusRate);
        float initialRadius = mInitialRadius;
        int count = (int) ((radius - mInitialRadius) / mDefCircleBorderWidth);
        for (int i = 0; i < count; i++) {
            //slope为插值器插值值
            float slope = (initialRadius - mInitialRadius) / (mMaxRadius - mInitialRadius);
            // Alpha falls from 255 at the initial radius toward 0 at the maximum, shaped by the
            // same interpolator as the live circles.
            int alpha = (int) (255.0f - mInterpolator.getInterpolation(slope) * 255.0f);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, initialRadius, mPaint);

            initialRadius += (mMaxRadius - mInitialRadius) / count;
        }
    }

    /**
     * 圆
     */
    private class Circle {
        private Circle() {
            /**
             * 圆创建的时间
             */
            createTime = System.currentTimeMillis();
        }

        /**
         * Age measured from this timestamp drives both radius and alpha.
         */
        private long createTime;

        /**
         * 获取当前半径
         *
         * @return float 半径
         */
        float getRadius() {
            // 通过插值器插值
            float slope = (System.currentTimeMillis() - createTime) * 1.0f / mDuration;
            // With the linear default, 1000 ms into a 2000 ms duration with initial 20 and max
            // 127.5 gives slope 0.5 and radius 20 + 0.5 * 107.5 = 73.75.
            return mInitialRadius + mInterpolator.getInterpolation(slope) * (mMaxRadius - mInitialRadius);
        }

        /**
         * 获取透明度
         *
         * @return int
         */
        int getAlpha() {
            // Maps the radius back to a 0..1 fraction and interpolates again; with the linear
            // default, radius 73.75 above gives 255 - 127.5, truncated to alpha 127.
            float slope = (getRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);

            return (int) (255.0f - mInterpolator.getInterpolation(slope) * 255.0f);
        }
    }

}
