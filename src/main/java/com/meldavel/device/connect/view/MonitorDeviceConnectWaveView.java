/*
 * Draws a ripple of rings that spread out from a central circle. Two parallel lists hold each
 * ring's alpha and spread. Each frame widens and fades every ring below mMaxDistance, adds a ring
 * once the newest passes half that distance, and drops the oldest at six rings. start and stop
 * reset to one fresh ring and toggle spreadFlag. While on, frames repeat every 60 ms; while off,
 * rings draw with alpha 0 and invalidate() redraws at once.
 */
package com.meldavel.device.connect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.device.connect.R;
import com.meldavel.framework.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  蓝牙查找控件，根据需求可以修改透明度和半径
 */
public class MonitorDeviceConnectWaveView extends View {
    // 中心圆半径
    private float mRadius;
    // 渐变距离，可以根据这个值计算出到什么时候改透明度和半径
    private float mMaxDistance;
    // 创建动画的间隔距离
    private int mDistance = 10;
    private Paint mCirclePaint;
    private float mCenterX, mCenterY;
    // 数值越小速度越快
    private int mDelayMilliseconds = 60;
    /**
     * The lists are never empty: setDefArray runs in the constructor and after each clear, and
     * removal happens only at six entries. onDraw relies on this when it reads the last spread.
     */
    private List<Float> mAlphaArray = new ArrayList<>();
    private List<Float> mSpreadArray = new ArrayList<>();

    private boolean spreadFlag = false;

    public MonitorDeviceConnectWaveView(Context context) {
        this(context, null);
    }

    public MonitorDeviceConnectWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDeviceConnectWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MonitorDeviceConnectWaveView, defStyleAttr, 0);
        // spread_radius is read with a default of 100, converted by DisplayUtil.dp2px with the
        // screen density, then reduced by 2.
        mRadius = typedArray.getInt(R.styleable.MonitorDeviceConnectWaveView_spread_radius, 100);
        mRadius = DisplayUtil.dp2px(mRadius, context.getResources().getDisplayMetrics().density) - 2;
        int color = typedArray.getColor(R.styleable.MonitorDeviceConnectWaveView_spread_color, Color.parseColor("#3CFFFFFF"));
        mDistance = typedArray.getInt(R.styleable.MonitorDeviceConnectWaveView_distance, mDistance);
        typedArray.recycle();
        setDefArray();
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // onDraw's setAlpha replaces this color's own alpha.
        mCirclePaint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;
        // The radius is clamped to the smaller half-dimension, and the rest becomes the spread
        // range. For 300x300 with radius 100, mMaxDistance is 50.
        float viewSize = mCenterX < mCenterY ? mCenterX : mCenterY;
        mRadius = mRadius > viewSize ? viewSize : mRadius;
        mMaxDistance = viewSize - mRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mSpreadArray.size(); i++) {
            float itemAlphaArray = mAlphaArray.get(i);
            float itemSpreadArray = mSpreadArray.get(i);
            if (spreadFlag) {
                if (itemAlphaArray < 0.0f) {
                    itemAlphaArray = 0;
                }
                // Alpha starts at 100, so a ring never passes 100 of Paint's 0–255 range, and
                // negatives clamp to 0.
                mCirclePaint.setAlpha((int) itemAlphaArray);
            } else {
                mCirclePaint.setAlpha(0);
            }
            mCirclePaint.setStrokeWidth(itemSpreadArray);
            // Stroke width equals the spread, and the radius adds half of it, so the inner edge
            // stays on mRadius and the outer edge reaches mRadius plus the spread.
            canvas.drawCircle(mCenterX, mCenterY, mRadius + itemSpreadArray / 2.0f, mCirclePaint);
            // 未达到最大扩散距离时继续扩散
            if (itemSpreadArray < mMaxDistance) {
                // 下面两个代表渐变的步长
                // 100.0f，起始透明度
                itemAlphaArray -= 100.0f / (mMaxDistance / mDistance);
                // Alpha falls by 100 / (mMaxDistance / mDistance) each frame, so 50 and 10 give 20
                // per frame, reaching 0 as the spread reaches 50. A finished ring keeps its last
                // values.
                mAlphaArray.set(i, itemAlphaArray);
                mSpreadArray.set(i, itemSpreadArray + mDistance);
            }
        }
        float data = mSpreadArray.get(mSpreadArray.size() - 1);
        // With mMaxDistance 50 the newest ring passes 25 at spread 30, so a new ring starts every
        // third frame.
        if (data > mMaxDistance / 2.0f) {
            setDefArray();
        }
        if (mSpreadArray.size() >= 6) {
            mAlphaArray.remove(0);
            mSpreadArray.remove(0);
        }
        if (spreadFlag) {
            postInvalidateDelayed(mDelayMilliseconds);
        } else {
            invalidate();
        }
    }

    /**
     * 设置默认宽度（radius）和透明度（alpha）
     */
    private void setDefArray() {
        mAlphaArray.add(100.0f);
        mSpreadArray.add(0f);
    }

    /**
     * Acts only when stopped, so repeated calls do not restart the ripple.
     */
    public void start() {
        if (!spreadFlag) {
            mAlphaArray.clear();
            mSpreadArray.clear();
            setDefArray();
            spreadFlag = true;
        }
    }

    /**
     * Resets to one fresh ring, so a later start begins from spread 0.
     */
    public void stop() {
        if (spreadFlag) {
            mAlphaArray.clear();
            mSpreadArray.clear();
            setDefArray();
            spreadFlag = false;
        }
    }
}
