/*
 * Draws a square donut chart off the UI thread: onMeasure fixes the square size, centre, hole
 * radius and default text size, setPieChartItems stores the items and their sum, and createBitmap
 * renders the slices and two centre lines into a bitmap on a worker thread that onDraw merely
 * copies. Items and the count must be set before createBitmap, which needs a laid-out, non-zero
 * width. destroy waits for any running render and recycles the old bitmap.
 */
package com.meldavel.monitor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

/**
 * 饼形图
 */
public class MonitorDetailPieChartView extends View {

    private Paint mArcPaint, mCirclePaint, mTextPaint;
    private List<MonitorDetailChartItemBean> mItems;
    /**
     * The sum of item values; each slice's sweep is its value divided by this total, times 360.
     */
    private int mTotalValue;
    private float mCenterX, mCenterY;
    private float mRadius;
    private float mCenterTextSize;

    private RectF mPieOval;
    private RectF mTextRectF;

    private String mCenterText = "测量次数";

    private volatile Bitmap mBitmap;

    private Thread mThread;
    private int mTestCount;

    public MonitorDetailPieChartView(Context context) {
        super(context);
        init();
    }

    public MonitorDetailPieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonitorDetailPieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPieOval = new RectF();
        mTextRectF = new RectF();

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.WHITE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is subtracted and the result is used for both sides; e.g. a width of 400 gives
        // centre 200, hole radius 100, text size 40 and stroke 3.2.
        int size = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mCenterY = mCenterX = size / 2;
        mRadius = size / 4;

        mPieOval.left = 0;
        mPieOval.top = 0;
        mPieOval.right = size;
        mPieOval.bottom = size;

        mTextRectF.left = mCenterX;
        mTextRectF.top = mCenterY;
        // A zero-size rect at the centre: text aligned to its top lands below the centre, and text
        // aligned to its bottom lands above it.
        mTextRectF.right = mTextRectF.left;
        mTextRectF.bottom = mTextRectF.top;

        // The 10% default applies only while no explicit size has been set through
        // setCenterTextSize.
        if (mCenterTextSize<=0){
            mTextPaint.setTextSize(0.1f * size);
        }

        mCirclePaint.setStrokeWidth(size * 0.008f);

        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap!=null) {
            canvas.drawBitmap(mBitmap, 0, 0, mTextPaint);
        }
    }

    // 圆心文字的字体大小
    public void setCenterTextSize(float spSize){
        mCenterTextSize = sp2px(getContext(), spSize);
        mTextPaint.setTextSize(mCenterTextSize);
        invalidate();
    }

    // 文字内容
    public void setCenterText(String text){
        // Like setCenterTextSize, this reaches the chart only after the next createBitmap, because
        // onDraw just copies the stored bitmap.
        mCenterText = text;
        invalidate();
    }

    public void setPieChartItems(List<MonitorDetailChartItemBean> items) {
        mItems = items;
        mTotalValue = 0;
        for (MonitorDetailChartItemBean itemBean : items) {
            mTotalValue += itemBean.getItemValue();
        }
    }

    // 圆心测量次数
    public void setTestCount(int count) {
        this.mTestCount = count;
    }

    private void drawChart(Canvas canvas) {
        if (mItems != null && mItems.size() > 0) {
            // Starts at -90 degrees, the 12 o'clock position, and goes clockwise; values 1 and 3
            // sweep 90 and 270 degrees.
            float startValue = -90;
            for (MonitorDetailChartItemBean itemBean : mItems) {
                mArcPaint.setColor(ContextCompat.getColor(getContext(), itemBean.getItemColor()));
                float sweepValue = itemBean.getItemValue() / ((float) mTotalValue) * 360f;
                canvas.drawArc(mPieOval, startValue, sweepValue, true, mArcPaint);
                mCirclePaint.setStyle(Paint.Style.STROKE);
                // A white stroke outlines each wedge, separating adjacent slices.
                canvas.drawArc(mPieOval, startValue, sweepValue, true, mCirclePaint);
                mCirclePaint.setStyle(Paint.Style.FILL);
                // The white fill re-covers the centre after each wedge, leaving a hole half the
                // pie's diameter.
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint); // 中心空白区域
                startValue += sweepValue;
            }

            // The label goes just below the centre and the measurement count just above it.
            drawTextTop(canvas, mTextPaint, mCenterText, 0);
            drawTextBottom(canvas, mTextPaint, String.valueOf(mTestCount), 0);
        }
    }

    public void createBitmap() {
        final int size = getWidth();
        if (size > 0) {
            destroy();
            // Width is captured up front; the worker publishes the bitmap only when it is fully
            // drawn, then asks the UI thread to redraw.
            mThread = new Thread(() -> {
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawChart(canvas);
                mBitmap = bitmap;
                postInvalidate();
            });
            mThread.start();
        }
    }

    public void destroy() {
        if (mThread != null) {

            try {
                // Blocks the caller until the running render finishes, so its bitmap is never
                // recycled mid-draw.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    // 文字顶部与圆心对齐
    private void drawTextTop(Canvas canvas, Paint textPaint, String text, float space) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        float y = mTextRectF.top - fontMetricsInt.top + space;
        canvas.drawText(text, mTextRectF.centerX(), y, textPaint);
    }

    // 文字底部与圆心对齐
    private void drawTextBottom(Canvas canvas, Paint textPaint, String text, float space) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        float y = mTextRectF.bottom - fontMetricsInt.bottom - space;
        canvas.drawText(text, mTextRectF.centerX(), y, textPaint);
    }

    private int sp2px(Context context, float spVal) {
        // Scales by the font scale density and rounds to the nearest pixel: 14sp at scaledDensity
        // 2 gives 28px.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
