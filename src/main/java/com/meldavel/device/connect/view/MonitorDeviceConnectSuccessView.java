/*
 * Draws a connection success badge: a green circle, three scaled star bitmaps, a white check mark
 * that grows frame by frame, and the text 连接成功 centered in the band below the circle. Drawing
 * relies on onSizeChanged having computed every point, rectangle and both Line segments from the
 * view size. onDraw extends the mark by 10 px of x every 50 ms through postInvalidateDelayed,
 * first along the short leg, then the long one. Once both legs are full it notifies the registered
 * IMonitorDeviceConnectFinishedListener and schedules no more frames.
 */
package com.meldavel.device.connect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.device.connect.R;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectFinishedListener;
import com.meldavel.framework.util.DisplayUtil;

/**
 * 监测设备连接成功控件
 */
public class MonitorDeviceConnectSuccessView extends View {

    /**
     * Set in onSizeChanged. The radius is half the smaller half-dimension, so 400x300 gives center
     * (200,150) and radius 75.
     */
    private float mCenterX, mCenterY, mRadius;

    private Paint mCirclePaint, mTextPaint, mHookPaint;
    // 每帧绘制距离的增量
    private float mLineOffset = 10;
    // 绘制的距离
    private float mCurrentLineDis;
    // 重绘间隔（毫秒）
    private int mDelayMilliseconds = 50;
    /**
     * x distances from the mark's first point to its corner and to its far tip. onDraw compares
     * the growing distance with them to choose which leg to draw.
     */
    private float xDis2to1;
    private float xDis3to1;
    private Bitmap mStar;
    /**
     * mRectSrc covers the whole star bitmap, and the three destination squares scale it to
     * different sizes around the circle.
     */
    private Rect mRectSrc, mRectDst1, mRectDst2, mRectDst3;

    /**
     * Text band under the circle: it runs from the circle's bottom edge to the view bottom and
     * spans the full width. For 400x300 it runs from y 225 to 300.
     */
    private RectF mRectF;

    private Line mLine1;
    private Line mLine2;

    private IMonitorDeviceConnectFinishedListener mFinishedListener;

    public MonitorDeviceConnectSuccessView(Context context) {
        this(context, null);
    }

    public MonitorDeviceConnectSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDeviceConnectSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#333333"));
        float scaleDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(DisplayUtil.sp2px(getContext(), 18));
        mHookPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHookPaint.setColor(Color.WHITE);
        mHookPaint.setStrokeWidth(16);
        mHookPaint.setStrokeCap(Paint.Cap.ROUND);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.parseColor("#0fe889"));
        mStar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_monitor_device_connect_star);
        mRectDst1 = new Rect();
        mRectDst2 = new Rect();
        mRectDst3 = new Rect();
        mRectSrc = new Rect(0, 0, mStar.getWidth(), mStar.getHeight());
        mRectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;
        mRadius = mCenterX < mCenterY ? mCenterX / 2 : mCenterY / 2;
        mRectF.left = 0;
        mRectF.top = mCenterY + mRadius;
        mRectF.right = w;
        mRectF.bottom = h;
        // 计算连接成功钩Path
        // 1. 找到点
        float x1 = mCenterX - 0.6f * mRadius;
        float y1 = mCenterY;
        float x2 = mCenterX - 0.1f * mRadius;
        float y2 = mCenterY + 0.5f * mRadius;
        float x3 = mCenterX + 0.6f * mRadius;
        float y3 = mCenterY - 0.4f * mRadius;
        // 2. 算直线
        mLine1 = new Line(new PointF(x1, y1), new PointF(x2, y2));
        mLine2 = new Line(new PointF(x2, y2), new PointF(x3, y3));
        // 算x的差值，绘制达到该数值，则说明该绘制切换绘制该点先
        xDis2to1 = x2 - x1;
        xDis3to1 = x3 - x1;

        // Star centers, drawn as squares 0.4, 0.6 and 0.8 radius wide through the half-sides k1,
        // k2 and k3. The int casts truncate the edges.
        float x = mCenterX - 1.4f * mRadius;
        float y = mCenterY + 0.8f * mRadius;
        float x4 = mCenterX - 1.8f * mRadius;
        float y4 = mCenterY - 0.4f * mRadius;
        float x5 = mCenterX + 1.6f * mRadius;
        float y5 = mCenterY - 1.2f * mRadius;

        float k1 = 0.2f * mRadius;
        mRectDst1.left = (int) (x - k1);
        mRectDst1.top = (int) (y - k1);
        mRectDst1.right = (int) (x + k1);
        mRectDst1.bottom = (int) (y + k1);
        float k2 = 0.3f * mRadius;
        mRectDst2.left = (int) (x4 - k2);
        mRectDst2.top = (int) (y4 - k2);
        mRectDst2.right = (int) (x4 + k2);
        mRectDst2.bottom = (int) (y4 + k2);
        float k3 = 0.4f * mRadius;
        mRectDst3.left = (int) (x5 - k3);
        mRectDst3.top = (int) (y5 - k3);
        mRectDst3.right = (int) (x5 + k3);
        mRectDst3.bottom = (int) (y5 + k3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
        canvas.drawBitmap(mStar, mRectSrc, mRectDst1, null);
        canvas.drawBitmap(mStar, mRectSrc, mRectDst2, null);
        canvas.drawBitmap(mStar, mRectSrc, mRectDst3, null);

        // Incremented before drawing, so the first frame already shows 10 px, and nothing resets
        // it, so the mark animates once per view. With center (200,200) and radius 100, xDis2to1
        // is 50 and xDis3to1 is 120. Frames 10–40 draw part of the first leg, 50–110 add the
        // second, and 120 onward draw both in full.
        mCurrentLineDis += mLineOffset;
        if (mCurrentLineDis < xDis2to1) {
            // The offset counts x distance, not length along the leg, so the steeper second leg
            // gains more length per frame. yAt keeps the end point on the leg.
            canvas.drawLine(mLine1.start.x, mLine1.start.y, mLine1.start.x + mCurrentLineDis, mLine1.yAt(mLine1.start.x + mCurrentLineDis), mHookPaint);
            postInvalidateDelayed(mDelayMilliseconds);
        } else if (mCurrentLineDis < xDis3to1) {
            canvas.drawLine(mLine1.start.x, mLine1.start.y, mLine1.end.x, mLine1.end.y, mHookPaint);
            // Subtracting xDis2to1 makes the second leg start at the corner.
            canvas.drawLine(mLine2.start.x, mLine2.start.y, mLine2.start.x + mCurrentLineDis - xDis2to1, mLine2.yAt(mLine2.start.x + mCurrentLineDis - xDis2to1), mHookPaint);
            postInvalidateDelayed(mDelayMilliseconds);
        } else {
            // This branch posts no further frame. Any later redraw lands here again and calls
            // hookFinished again.
            canvas.drawLine(mLine1.start.x, mLine1.start.y, mLine1.end.x, mLine1.end.y, mHookPaint);
            canvas.drawLine(mLine2.start.x, mLine2.start.y, mLine2.end.x, mLine2.end.y, mHookPaint);
            if (mFinishedListener != null) {
                mFinishedListener.hookFinished();
            }
        }
        drawCenterText(canvas, mRectF, mTextPaint, "连接成功");
    }

    /**
     * 绘制水平垂直居中文
     *
     * @param canvas     画布
     * @param targetRect 矩形区域
     * @param paint      画笔
     * @param text       字符串文本
     */
    private void drawCenterText(Canvas canvas, RectF targetRect, Paint paint, String text) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the box from fm.top to fm.bottom in the rect. Rect 225..300 with top -50 and
        // bottom 13 gives baseline 281, so the text spans 231..294 around 262.5.
        int baseline = (int) ((targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, targetRect.centerX(), baseline, paint);
    }

    /**
     * A segment with the slope and intercept of its line. yAt gives y for an x, and here it is
     * only used between the end points' x values.
     */
    class Line {
        PointF start; //线段起始点
        PointF end; //线段终点
        float slope;  // k
        float intercept; // b

        Line(PointF start, PointF end) {
            this.start = start;
            this.end = end;
            slope = (end.y - start.y) / (end.x - start.x);
            intercept = end.y - slope * end.x;
        }

        float yAt(float x) {
            return slope * x + intercept;
        }
    }

    /**
     * The listener is called from onDraw, so it runs during drawing on the UI thread.
     */
    public void setFinishedListener(IMonitorDeviceConnectFinishedListener listener) {
        this.mFinishedListener = listener;
    }
}
