/*
 * Draws a square bar chart off the UI thread: setBarChartItems stores the items and their largest
 * value, createBitmap renders each bar, with a type label below and a two-decimal value above,
 * into a bitmap on a worker thread, and onDraw only copies that bitmap. Items must be set before
 * createBitmap, which does nothing until layout gives a non-zero width. createBitmap first calls
 * destroy, which interrupts and waits for the previous worker and recycles the old bitmap.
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

import java.text.DecimalFormat;
import java.util.List;

/**
 * 柱形图
 */
public class MonitorDetailBarChartView extends View {

    private Paint mBarPaint, mTextPaint;
    private List<MonitorDetailChartItemBean> mItems;
    /**
     * The largest item value; each bar's height is its value divided by this, so the tallest bar
     * fills the available height.
     */
    private float mMaxValue;
    private float mTypeTextSize, mValueTextSize;
    private float mTextHeight;
    private String mTypeColor = "#666666";
    private String mValueColor = "#999999";

    private RectF mTextRectf;
    private DecimalFormat mDecimalFormat ;

    /**
     * Written by the worker and read by onDraw on the UI thread; volatile makes the finished
     * bitmap visible there.
     */
    private volatile Bitmap mBitmap;
    private Thread mThread;

    public MonitorDetailBarChartView(Context context) {
        super(context);
        init();
    }

    public MonitorDetailBarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonitorDetailBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextRectf = new RectF();

        mDecimalFormat = new DecimalFormat("0.00");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Height always equals width, matching the size-by-size bitmap that drawChart fills.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap!=null) {
            canvas.drawBitmap(mBitmap, 0, 0, mTextPaint);
        }
    }

    private void drawChart(Canvas canvas){
        if (mItems!=null&&mItems.size()>0){
            int size = getWidth();
            mTextHeight = 0.15f * size;
            int count = mItems.size(); // 项目总数（柱形图总数）

            // Integer division, then widened: width 600 with 3 items gives chartSize 100, space
            // 50, totalWidth 400 and a left margin of 100.
            float chartSize = size / (count * 2); // 柱1宽度，柱2宽度，柱间间距，所以总宽度 / 2*count 得到柱1宽度
            mTypeTextSize = 0.4f * chartSize;
            mValueTextSize = 0.34f * chartSize;

            float space = chartSize / 2; // 柱间距离为一半柱宽
            float totalWidth = count * chartSize + (count - 1) * space; // 图形总宽度
            float left = (size - totalWidth) / 2; // 空白标尺
            // Continuing the example, mTextHeight is 90 and bottom is 420: labels take the last
            // 90px, the tallest bar rises from y 510 to 90, and the 90px above it hold its value.
            float bottom = getHeight() - (2*mTextHeight); // 除去底部2个文字区域的柱形图最大高度

            for (int i = 0; i < mItems.size(); i++){
                MonitorDetailChartItemBean itemBean = mItems.get(i);

                mTextRectf.left = left+ i * (chartSize+space);
                // The label band starts at the bars' baseline; drawTextTop hangs the type text
                // below it.
                mTextRectf.top = mTextRectf.bottom = getHeight() - mTextHeight;

                mTextRectf.right = mTextRectf.left+chartSize;

                // 柱形图下方标签type
                mTextPaint.setColor(Color.parseColor(mTypeColor));
                mTextPaint.setTextSize(mTypeTextSize);
                drawTextTop(canvas, mTextRectf, mTextPaint, itemBean.getItemType(), 0);
                // 绘制彩色柱形图
                mTextRectf.top = mTextRectf.bottom - (itemBean.getItemValue() / mMaxValue * bottom); // 根据测量的数值大小，须要绘制的柱形图高度
                mBarPaint.setColor(ContextCompat.getColor(getContext(), itemBean.getItemColor()));
                canvas.drawRoundRect(mTextRectf, 6, 6, mBarPaint);

                // 代表项底部
                mTextRectf.bottom = mTextRectf.top;
                // 测量值
                mTextPaint.setColor(Color.parseColor(mValueColor));
                mTextPaint.setTextSize(mValueTextSize);
                // With bottom moved to the bar top, the value text ends just above the bar; the
                // 0.00 pattern prints e.g. 72 as 72.00.
                drawTextBottom(canvas, mTextRectf, mTextPaint, mDecimalFormat.format(itemBean.getItemValue()), 0);
            }
        }
    }

    public void createBitmap(){
        final int size = getWidth();
        if (size>0){
            destroy();
            // Width is captured before the thread starts; the worker publishes its bitmap only
            // once it is complete, then postInvalidate asks the UI thread to redraw.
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

    public void destroy(){
        if (mThread!=null){
            mThread.interrupt();
            try {
                // Waits for the worker so its bitmap is never recycled while a render is still
                // running.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        if (mBitmap!=null&&!mBitmap.isRecycled()){
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setBarChartItems(List<MonitorDetailChartItemBean> items) {
        mItems = items;
        mMaxValue = 0;

        for (MonitorDetailChartItemBean itemBean : items) {
            if (mMaxValue < itemBean.getItemValue()) {
                mMaxValue = itemBean.getItemValue();
            }
        }
    }

    // 文字顶部与pos的top对齐
    private void drawTextTop(Canvas canvas, RectF pos, Paint textPaint, String text, float space){
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Subtracting the negative font-metrics top moves the baseline down so the tallest glyphs
        // start at pos.top.
        float y = pos.top - fontMetricsInt.top + space;
        canvas.drawText(text, pos.centerX(), y, textPaint);
    }

    // 文字底部与pos的bottom对齐
    private void drawTextBottom(Canvas canvas, RectF pos, Paint textPaint, String text, float space){
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Subtracting the descent bottom lifts the baseline so descenders end at pos.bottom.
        float y = pos.bottom - fontMetricsInt.bottom - space;
        canvas.drawText(text, pos.centerX(), y, textPaint);
    }
}
