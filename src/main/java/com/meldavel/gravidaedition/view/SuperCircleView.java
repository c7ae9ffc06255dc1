/*
 * Draws a gauge of concentric arcs about the view centre. An inner ring is filled with a sweep
 * gradient and cut by evenly spaced separator ticks. An outer background track carries a green
 * progress arc, and temperature labels from 35 to 42 ℃ run along an arc just outside the inner
 * ring. onLayout computes the centre and both bounding rectangles from the radius, gap and ring
 * width read in the constructor, so drawing depends on layout having run. onDraw paints the layers
 * in a fixed order so later ones sit on top, and setSelect sets the progress arc's sweep in
 * degrees and redraws.
 */
package com.meldavel.gravidaedition.view;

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

import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.gravidaedition.R;

/**
 * 自定义旋转文字的环形view
 */

public class SuperCircleView extends View {
    private RectF mRectF;
    private RectF mMinRectF;
    private Paint mPaint;

    private int mViewCenterX;//控件中心点横坐标
    private int mViewCenterY;//控件中心点纵坐标
    private int mViewWidth;//控件宽
    private int mViewHeight;//控件高

    private int mMinRadio;       //内环半径
    private int mDisTwoCircle;   //内环外环间距
    private float mRingWidth;     //内外环宽度
    private int mMinCircleColor; //内环白色分割圈颜色
    private int[] color = {     //渐变色颜色
            0xffff902f, 0xffff6433, 0xff09f68c,
            0xffb0f44b, 0xffe8dd30, 0xfff1ca2e
    };
    private float mSelectRing = 0;//加载进度 值为圆弧的角度

    private int startDegree = 35;//刻度文字的起始温度
    private int endDegree = 42;//刻度文字的结束温度
    private float startAngle = 137.5f;//画圆弧的起始角度
    private int rotateAngle = 245;//画圆弧的总角度
    private DisplayMetrics mDisplayMetrics;

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SuperCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplayMetrics = getResources().getDisplayMetrics();
        // Attributes are read by raw index into the styleable array; dimension fallbacks are
        // converted from dp with the screen density.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        mMinRadio = typedArray.getInteger(0, DensityUtil2.dp2px(mDisplayMetrics.density, 75f));
        mDisTwoCircle = typedArray.getInteger(1, DensityUtil2.dp2px(mDisplayMetrics.density, 25f));
        mRingWidth = (float) typedArray.getFloat(2, DensityUtil2.dp2px(mDisplayMetrics.density, 5f));
        mMinCircleColor = (int) typedArray.getColor(5, context.getResources().getColor(R.color.white));
        mSelectRing = (float) typedArray.getInt(8, 0);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;

        // The outer rectangle bounds the track and progress arcs at radius mMinRadio + mRingWidth
        // + mDisTwoCircle, e.g. 75 + 5 + 25 = 105 px at density 1.
        float left1 = mViewCenterX - mMinRadio - mRingWidth - mDisTwoCircle;
        float top1 = mViewCenterY - mMinRadio - mRingWidth - mDisTwoCircle;
        float right1 = mViewCenterX + mMinRadio + mRingWidth + mDisTwoCircle;
        float bottom1 = mViewCenterY + mMinRadio + mRingWidth + mDisTwoCircle;
        mRectF = new RectF(left1, top1, right1, bottom1);

        // Adding and subtracting mDisTwoCircle cancels, so the inner rectangle's radius is
        // mMinRadio + mRingWidth, e.g. 80 px at density 1, leaving a gap of mDisTwoCircle to the
        // outer arcs.
        float left2 = mViewCenterX - mMinRadio - mRingWidth - mDisTwoCircle + mDisTwoCircle;
        float top2 = mViewCenterY - mMinRadio - mRingWidth - mDisTwoCircle + mDisTwoCircle;
        float right2 = mViewCenterX + mMinRadio + mRingWidth + mDisTwoCircle - mDisTwoCircle;
        float bottom2 = mViewCenterY + mMinRadio + mRingWidth + mDisTwoCircle - mDisTwoCircle;
        mMinRectF = new RectF(left2, top2, right2, bottom2);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order sets the layering: inner ring and ticks first, then the track, the progress
        // arc and the labels over them.
        drawMinRing(canvas);
        drawDarkRing(canvas);
        drawLoadingRing(canvas);
        drawText(canvas);

    }

    /**
     * 绘制环形上的文字
     */
    private void drawText(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setTextSize(DensityUtil2.sp2px(mDisplayMetrics.density, 12f));
        textPaint.setAntiAlias(true);

        // Labels follow a circle 7 dp outside the inner rectangle's radius, between the inner ring
        // and the outer track.
        RectF rectFNum = new RectF(
                mViewCenterX - mMinRadio - mRingWidth - DensityUtil2.dp2px(mDisplayMetrics.density, 7f),
                mViewCenterY - mMinRadio - mRingWidth - DensityUtil2.dp2px(mDisplayMetrics.density, 7f),
                mViewCenterX + mMinRadio + mRingWidth + DensityUtil2.dp2px(mDisplayMetrics.density, 7f),
                mViewCenterY + mMinRadio + mRingWidth + DensityUtil2.dp2px(mDisplayMetrics.density, 7f)
        );
        for (int i = startDegree; i <= endDegree; i++) {
            Path arc = new Path();
            // Integer division gives 245 / 7 = 35 degrees per label, so 35℃ starts at 137.5 and
            // 42℃ at 137.5 + 7 * 35 = 382.5; each label path sweeps 35 degrees.
            float drawStartAngle = startAngle + rotateAngle / (endDegree - startDegree) * (i - startDegree);
            float drawSweepAngle = startAngle + rotateAngle / (endDegree - startDegree) * (i - startDegree + 1) - drawStartAngle;
            arc.addArc(rectFNum, drawStartAngle, drawSweepAngle);
            //i 是度数，圆弧路径，主要就是初始点，然后水平垂直偏移量
            canvas.drawTextOnPath(i + "℃", arc, 0, 0, textPaint);
        }

    }


    /**
     * 绘制暗圈
     */
    private void drawDarkRing(Canvas canvas) {
        Paint darkPaint = new Paint(mPaint);
        darkPaint.setStyle(Paint.Style.STROKE);  //空心效果
        darkPaint.setStrokeWidth(mRingWidth / 2);
        darkPaint.setStrokeCap(Paint.Cap.ROUND);
        darkPaint.setColor(Color.parseColor("#f0f0f0"));
        // The track spans 300 degrees clockwise from 120 and ends at 60 degrees.
        canvas.drawArc(mRectF, 120, 300, false, darkPaint);
    }


    /**
     * 绘制加载进度圈
     */
    private void drawLoadingRing(Canvas canvas) {
        final Paint mArcPaint = new Paint(mPaint);//创建画笔
        mArcPaint.setStyle(Paint.Style.STROKE);  //空心效果
        mArcPaint.setStrokeWidth(mRingWidth / 2);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);  //圆弧会有圆头
        mArcPaint.setColor(Color.GREEN);

        //mSelectRing为0时不绘制，避免露出圆头
        if (mSelectRing != 0) {
            // Progress shares the track's start angle, so setSelect(150) covers half of the 300
            // degree track.
            canvas.drawArc(mRectF, 120, mSelectRing, false, mArcPaint);
        }
    }


    private void drawMinRing(Canvas canvas) {
        Paint circlePaint = new Paint(mPaint);
        circlePaint.setStyle(Paint.Style.STROKE);  //空心效果
        circlePaint.setStrokeWidth(mRingWidth);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        //从x向右旋转
        circlePaint.setShader(new SweepGradient(mViewCenterX, mViewCenterY, color, null));
        //角度从左下角的角度渐变到左上角
        canvas.drawArc(mMinRectF, 120, 300, false, circlePaint);


        Paint whiteCirclePaint = new Paint(mPaint);
        whiteCirclePaint.setStyle(Paint.Style.STROKE);  //空心效果
        whiteCirclePaint.setStrokeWidth(mRingWidth);
        whiteCirclePaint.setColor(mMinCircleColor);

        for (int i = 1; i <= 36; i++) {
            // Draws 36 one-degree gaps every 7 degrees, from 147.5 to 392.5, in mMinCircleColor
            // over the gradient ring to split it into segments.
            float start = (i - 1) * 7 + 147.5f;
            float sweep = 1;
            canvas.drawArc(mMinRectF, start, sweep, false, whiteCirclePaint);
        }
    }

    public void setSelect(float selevt) {
        this.mSelectRing = selevt;
        // The value is a sweep angle in degrees, not a percentage.
        invalidate();
    }

    public void setColor(int[] color) {
        // Read only when the inner ring is drawn; the new colours show after the next redraw,
        // which this call does not request.
        this.color = color;
    }

}
