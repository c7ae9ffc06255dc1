/*
 * Draws a temperature-style gauge: a gradient ring split by 36 ticks, an outer light track, a
 * green arc for the selection and labels 35℃ to 42℃ placed along a circle. onLayout derives the
 * center and two bounding squares from the radius settings. onDraw then paints the four layers in
 * order, each with its own copy of the shared anti-aliased paint, so mPaint itself stays
 * unchanged. Every arc starts at 120 degrees, the full sweep is 300, and setSelect gives the green
 * sweep in degrees from that start.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.R;

public class SuperCircleView extends View {
    private Paint mPaint;
    private int mViewWidth;
    private int mViewHeight;
    private RectF mRectF;
    private RectF mMinRectF;
    private int mViewCenterX;
    private int mViewCenterY;
    private int mMinRadio;
    private int mDisTwoCircle;
    private int mMinCircleColor;
    private float mRingWidth;
    /**
     * Gradient stops for the inner ring, spread evenly around the center because no positions are
     * passed.
     */
    private int[] color = {0xffFF902F, 0xffFF6433, 0xff09F68C, 0xffB0F44B, 0xffE8DD30, 0xffF1CA2E};
    private float mSelectRing = 0.0f;

    /**
     * Labels are the whole numbers startDegree to endDegree; the first starts at startAngle and
     * together they span rotateAngle degrees.
     */
    private int startDegree = 35;
    private int endDegree = 42;
    private float startAngle = 137.5f;
    private int rotateAngle = 245;
    private DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are read with getInteger/getFloat, so XML values are raw numbers; the defaults
        // come from DisplayUtil.dpToPx with the screen density.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        //最小的圆半径
        mMinRadio = typedArray.getInteger(R.styleable.SuperCircleView_min_circle_radio, DisplayUtil.dpToPx(mDisplayMetrics.density, 75));
        //暗色圆环和最小圆的距离
        mDisTwoCircle = typedArray.getInteger(R.styleable.SuperCircleView_two_circle_distance, DisplayUtil.dpToPx(mDisplayMetrics.density, 25));
        //圆环的宽度
        mRingWidth = typedArray.getFloat(R.styleable.SuperCircleView_ring_width, DisplayUtil.dpToPx(mDisplayMetrics.density, 5));
        //最小圆的颜色
        mMinCircleColor = typedArray.getColor(R.styleable.SuperCircleView_circle_color, context.getResources().getColor(android.R.color.white));
        //选中环的角度
        mSelectRing = typedArray.getInt(R.styleable.SuperCircleView_ring_color_select, 0);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;
        // Outer track square of radius mMinRadio + mRingWidth + mDisTwoCircle; onDraw uses both
        // squares, so layout must run before the first draw.
        mRectF = new RectF(
                mViewCenterX - mMinRadio - mRingWidth - mDisTwoCircle,
                mViewCenterY - mMinRadio - mRingWidth - mDisTwoCircle,
                mViewCenterX + mMinRadio + mRingWidth + mDisTwoCircle,
                mViewCenterY + mMinRadio + mRingWidth + mDisTwoCircle);

        // Inner ring square, without the gap to the track.
        mMinRectF = new RectF(
                mViewCenterX - mMinRadio - mRingWidth,
                mViewCenterY - mMinRadio - mRingWidth,
                mViewCenterX + mMinRadio + mRingWidth,
                mViewCenterY + mMinRadio + mRingWidth);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画环
        drawMinRing(canvas);
        //画暗色圆环
        drawDarkRing(canvas);
        //画彩色圆环
        drawLoadingRing(canvas);
        //画文字
        drawText(canvas);

    }

    private void drawText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setTextSize((float) (DisplayUtil.spToPx(mDisplayMetrics.density, 12)));
        paint.setAntiAlias(true);
        // Labels follow a circle DisplayUtil.dpToPx(density, 7) outside the inner ring square.
        RectF text = new RectF(
                mViewCenterX - mMinRadio - mRingWidth - DisplayUtil.dpToPx(mDisplayMetrics.density, 7),
                mViewCenterY - mMinRadio - mRingWidth - DisplayUtil.dpToPx(mDisplayMetrics.density, 7),
                mViewCenterX + mMinRadio + mRingWidth + DisplayUtil.dpToPx(mDisplayMetrics.density, 7),
                mViewCenterY + mMinRadio + mRingWidth + DisplayUtil.dpToPx(mDisplayMetrics.density, 7));
        for (int i = startDegree; i <= endDegree; i++) {
            Path path = new Path();
            // rotateAngle / (endDegree - startDegree) is integer division, 245 / 7 = 35, so label
            // i starts at 137.5 + 35 * (i - 35): 35℃ at 137.5, 42℃ at 382.5.
            float start = startAngle + rotateAngle / (endDegree - startDegree) * (i - startDegree);
            // Despite its name this is the sweep length, 35 degrees for every label.
            float end = startAngle + rotateAngle / (endDegree - startDegree) * (i - startDegree + 1) - start;
            path.addArc(text, start, end);
            canvas.drawTextOnPath(i + "℃", path, 0, 0, paint);
        }
    }

    private void drawDarkRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        // Half the ring width, so the track is thinner than the gradient ring.
        paint.setStrokeWidth(mRingWidth / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#f0f0f0"));
        canvas.drawArc(mRectF, 120, 300, false, paint);
    }

    private void drawLoadingRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GREEN);
        // Nothing is drawn for a zero selection.
        if (mSelectRing != 0) {
            canvas.drawArc(mRectF, 120, mSelectRing, false, paint);
        }
    }

    private void drawMinRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        //环宽
        paint.setStrokeWidth(mRingWidth);
        //[注]绘制圆角线条
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Colors change with angle around the view center.
        SweepGradient sweepGradient = new SweepGradient(mViewCenterX, mViewCenterY, color, null);
        paint.setShader(sweepGradient);
        canvas.drawArc(mMinRectF, 120, 300, false, paint);
        // Ticks use a separate paint with no shader and the default cap, so each 1-degree arc in
        // mMinCircleColor cuts a gap in the gradient.
        Paint minCircle = new Paint(mPaint);
        minCircle.setStyle(Paint.Style.STROKE);
        minCircle.setStrokeWidth(mRingWidth);
        minCircle.setColor(mMinCircleColor);
        //画36条分隔
        for (int i = 1; i <= 36; i++) {
            // Gaps every 7 degrees from 147.5 (i = 1) to 392.5 (i = 36), inside the ring's 120 to
            // 420 span.
            canvas.drawArc(mMinRectF, (i - 1) * 7 + 147.5f, 1, false, minCircle);
        }
    }

    /**
     * 设定进度
     */
    public void setSelect(float select) {
        // Redraws at once; setColor below does not invalidate, so new colors show at the next
        // draw.
        mSelectRing = select;
        invalidate();
    }

    public void setColor(int[] color) {
        this.color = color;
    }

}
