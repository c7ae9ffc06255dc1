/*
 * Draws HeartRateValue slices as a ring around the view's center and shows a count with the label
 * "测量次数" in the middle. onSizeChanged builds a square centered on the origin, and onDraw
 * translates the canvas to the padded center before drawing the slices. Two filled circles then
 * cover the center, leaving a ring, and the text goes on top. init supplies six equal placeholder
 * slices, and setData either replaces them or falls back to init.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.HeartRateValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图
 */

public class PieChartView extends View {

    private List<HeartRateValue> mDataList; //饼状图数据
    private Paint mPaint;
    /**
     * The denominator for slice angles; each slice gets value / mTotalValue of 360 degrees.
     */
    private int mTotalValue;//数据总和
    private int mTotalWidth;//宽度
    private int mTotalHeight;//高度
    private int mMonitorCount; //测量次数
    private RectF mRectF; //扇形区域

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /*饼状图区域确定*/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w - getPaddingLeft() - getPaddingRight();
        mTotalHeight = h - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller padded side, truncated to an int before conversion, for
        // example 301 gives 150.
        float radius = Math.min(mTotalWidth, mTotalHeight) / 2;
        mRectF = new RectF();
        mRectF.left = -radius;
        mRectF.top = -radius;
        mRectF.right = radius;
        mRectF.bottom = radius;
    }

    /**
     * Six slices of 20 with a total of 120 give six equal 60-degree placeholders and a count of 0.
     * The single-argument constructor does not call init, so onDraw draws nothing until setData is
     * called.
     */
    public void init() {
        mDataList = new ArrayList<>();
        mDataList.add(new HeartRateValue(getResources().getColor(R.color.text_reminder_bg_color), 20));
        mDataList.add(new HeartRateValue(getResources().getColor(R.color.text_reminder_bg_color), 20));
        mDataList.add(new HeartRateValue(getResources().getColor(R.color.text_reminder_bg_color), 20));
        mDataList.add(new HeartRateValue(getResources().getColor(R.color.text_reminder_bg_color), 20));
        mDataList.add(new HeartRateValue(getResources().getColor(R.color.text_reminder_bg_color), 20));
        mDataList.add(new HeartRateValue(getResources().getColor(R.color.text_reminder_bg_color), 20));
        mMonitorCount = 0;
        mTotalValue = 120;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (null == mDataList) {
            return;
        }
        canvas.translate(getPaddingLeft() + mTotalWidth / 2, getPaddingTop() + mTotalHeight / 2);
        drawPiePath(canvas);
    }

    public void setData(List<HeartRateValue> list, int monitorCount, int totalValue) {
        // A positive count copies the given list and total; otherwise the placeholders are
        // restored.
        if (monitorCount > 0) {
            mDataList = new ArrayList<>(list);
            mTotalValue = totalValue;
            mMonitorCount = monitorCount;
        } else {
            init();
        }
        invalidate();
    }

    /*绘制圆环*/
    private void drawPiePath(Canvas canvas) {
        Path path = new Path();
        float lastSaved = 0; //上一个点
        float currentSaved = 0; //当前点
        for (int i = 0; i < mDataList.size(); i++) {
            // With six values of 20 and a total of 120, each slice is 60 degrees, drawn as a
            // 58-degree arc. The arcs start at 0, 60, 120 and so on, because each start adds back
            // the 2-degree gap.
            currentSaved = (float) mDataList.get(i).getValue() / mTotalValue * 360;
            currentSaved = currentSaved - 2;//留出2度间隙
            // arcTo joins the center to the arc start with a line, so each filled path is a wedge
            // from the center.
            path.moveTo(0, 0);
            path.arcTo(mRectF, lastSaved, currentSaved);
            mPaint.setColor(mDataList.get(i).getColor());
            canvas.drawPath(path, mPaint);
            path.reset();
            lastSaved = lastSaved + currentSaved + 2;
        }
        // The translucent circle and the smaller white circle cover the wedges' centers, so only
        // an outer ring of each slice shows.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#80ffffff"));
        canvas.drawCircle(0, 0, getResources().getDimensionPixelSize(R.dimen.heart_rate_pie_chart_alpha_radius), mPaint);
        mPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(0, 0, getResources().getDimensionPixelSize(R.dimen.heart_rate_pie_chart_white_radius), mPaint);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heart_rate_bar_chart_text_size));
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.LEFT);
        float textWidth = mPaint.measureText(String.valueOf(mMonitorCount));
        // Left-aligned text shifted by half its measured width ends up horizontally centered on
        // the origin.
        canvas.drawText(String.valueOf(mMonitorCount), 0 - textWidth / 2, -10, mPaint);
        textWidth = mPaint.measureText("测量次数");
        canvas.drawText("测量次数", 0 - textWidth / 2, getResources().getDimensionPixelSize(R.dimen.heart_rate_pie_chart_text_y), mPaint);
    }

}
