/*
 * Draws one vertical bar whose height is the value's share of a fixed maximum of 300, with the
 * value centred above the bar and the title centred along the bottom. The value, title and color
 * come from XML attributes at construction and can be changed through the setters. The height is
 * split into one text line at the top, the bar area, and one text line at the bottom.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.framework.util.GridRenderer;
import com.meldavel.gravidaedition.R;

public class BarChartView extends View {
    private Paint mPaint;
    private int mValue;
    private String mTitle;
    private int mChartColor;
    /**
     * Full scale: a value of 300 fills the whole bar area, and larger values make the bar taller
     * than that area.
     */
    private int mMaxValue = 300;
    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Reads the styleable by index: 0 is the value (default 0), 1 the title, and 2 the bar color
     * (default blue). The TypedArray must be recycled after reading.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
        mValue = typedArray.getInteger(0, 0);
        mTitle = typedArray.getString(1);
        mChartColor = typedArray.getColor(2, Color.BLUE);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    private void drawChart(Canvas canvas) {
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heart_rate_bar_chart_text_size));

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = GridRenderer.getFontHeight(mPaint);
        // mTitle must be set, from the attribute or setTitle, before the first draw, because it is
        // measured here and drawn below.
        float titleWidth = mPaint.measureText(mTitle);
        float valueWidth = mPaint.measureText(String.valueOf(mValue));

        // Reserves one text line above and one below the bar. Example: a measured height of 400
        // and a font height of 20 give a bar area of 360, and a value of 150 then gives 150 / 300
        // * 360 = 180. The float cast matters, because integer division would turn 150 / 300 into
        // 0.
        float viewHeight = getMeasuredHeight() - fontHeight * 2;
        float DrawingBarHeight = (float) mValue / mMaxValue * viewHeight;
        //小约束：如果高度为零则定为最小值
        DrawingBarHeight = DrawingBarHeight > 0 ? DrawingBarHeight : getResources().getDimensionPixelSize(R.dimen.heart_rate_bar_chart_default_height);

        canvas.save();
        //绘制底部文字
        float titleY = getMeasuredHeight() - fontMetrics.bottom;
        mPaint.setColor(Color.parseColor("#666666"));
        canvas.drawText(mTitle, (getMeasuredWidth() - titleWidth) /2, titleY, mPaint);
        canvas.restore();

        canvas.save();
        //绘制矩形
        mPaint.setColor(mChartColor);
        float left = 0;
        // The bar's bottom edge sits at viewHeight plus fontHeight, where the title line begins.
        // Continuing the example, top is 360 - 180 + 20 = 200 and bottom is 380.
        float top = (viewHeight - DrawingBarHeight) + fontHeight;
        float right = getMeasuredWidth();
        float bottom = top + DrawingBarHeight;
        canvas.drawRect(left, top, right, bottom, mPaint);
        canvas.restore();

        canvas.save();
        //绘制上方文字
        mPaint.setColor(Color.parseColor("#999999"));
        // The value's baseline sits just above the top of the bar, using the same descent offset
        // as the title.
        canvas.drawText(String.valueOf(mValue), (getMeasuredWidth() - valueWidth)/2, (viewHeight - DrawingBarHeight) + fontHeight - fontMetrics.bottom, mPaint);
        canvas.restore();
    }

    /**
     * Takes effect only on the next redraw, because this method and setTitle do not call
     * invalidate, unlike setData.
     */
    public void setColor(int aColor) {
        mChartColor = aColor;
    }

    public void setTitle(String aTitle) {
        mTitle = aTitle;
    }

    public void setData(int aData) {
        mValue = aData;
        invalidate();
    }
}
