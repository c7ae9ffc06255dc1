/*
 * Draws the vertical-axis value labels for two stacked charts, fhr and toco, right-aligned to the
 * view's right edge. The label ranges, the number of grid cells between labels and the right
 * margin come from resources read as fields are initialised. init then supplies each axis's top y,
 * the cell height and the display metrics, builds the paint and calls invalidate. Each axis method
 * walks from the maximum value down to the minimum, placing one label every few cells.
 */
package com.meldavel.framework.atlas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.framework.R;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.framework.util.FontUtil;

public class AtlasOrdinateView extends View {
    public DisplayMetrics mDisplayMetrics;
    //格子中两个横线的间隔的高度
    public int mCellHeight;

    public int mFhrOrdinateY;
    public int mTocoOrdinateY;

    //fhr波形显示的最大值
    public int mFhrWaveMax = getResources().getInteger(R.integer.fhr_wave_max);

    //fhr波形显示的最小值
    public int mFhrWaveMin = getResources().getInteger(R.integer.fhr_wave_min);

    //toco波形显示的最大值
    public int mTocoWaveMax = getResources().getInteger(R.integer.toco_wave_max);

    //toco波形显示的最小值
    public int mTocoWaveMin = getResources().getInteger(R.integer.toco_wave_min);

    //fhr相邻两个刻度之间的格子数
    public int mFhrGridVerticalSpaceNumber = getResources().getInteger(R.integer.fhr_grid_vertical_spacenumber);

    //toco相邻两个刻度之间的格子数
    public int mTocoGridVerticalSpaceNumber = getResources().getInteger(R.integer.toco_grid_vertical_spacenumber);

    //字体绘制的右侧间距
    public int mTextMarginRight = getResources().getDimensionPixelSize(R.dimen.atlas_ordinate_text_margin_right);

    private Paint mPaint;

    public AtlasOrdinateView(Context context) {
        super(context);
    }

    public AtlasOrdinateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasOrdinateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int fhrOrdinateY, int tocoOrdinateY, int cellHeight, DisplayMetrics displayMetrics) {
        this.mFhrOrdinateY = fhrOrdinateY;
        this.mTocoOrdinateY = tocoOrdinateY;
        this.mCellHeight = cellHeight;
        this.mDisplayMetrics = displayMetrics;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int textSize = getResources().getInteger(R.integer.grid_text_size_sp);
        // The text-size resource is in sp, so it is scaled by the display's scaledDensity before
        // being set on the paint.
        mPaint.setTextSize(DisplayUtil.spToPx(textSize, mDisplayMetrics.scaledDensity));
        mPaint.setColor(getResources().getColor(R.color.grid_text_color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startX = 0;
        // Until init sets a positive cell height, mPaint is still null, so skipping drawing here
        // avoids using it.
        if (mCellHeight > 0) {
            drawFhrOrdinate(canvas, startX, mFhrOrdinateY);
            drawTocoOrdinate(canvas, startX, mTocoOrdinateY);
        }
    }

    //绘制fhr纵坐标系统
    void drawFhrOrdinate(Canvas canvas, int startX, int startY) {
        int startOrdinateLabel = mFhrWaveMax;
        int endOrdinateLabel = mFhrWaveMin;
        int acceleratedSpacenumber = 30;
        //获取文字的高度
        float fontHeight = FontUtil.getFontHeight(mPaint);
        // drawText positions text by its baseline, so shifting the first label down by a quarter
        // of the font height lowers it to sit about centred on its grid line rather than above it.
        int drawY = (int) (startY + fontHeight / 4f);
        // The pixel gap between labels is the cell height times the number of cells per label.
        int cellHeight = mCellHeight * mFhrGridVerticalSpaceNumber;
        int textWidth;
        int drawX;
        // The value step of 30 and the cell gap per label must agree, or labels drift off their
        // lines. With a max of 210 and a min of 50, the loop draws 210, 180, 150, 120, 90 and 60,
        // then stops because 30 is below 50.
        while (startOrdinateLabel >= endOrdinateLabel) {
            textWidth = (int) mPaint.measureText(startOrdinateLabel + "");
            // Right-align: drawX is the view width minus the text's measured width minus the
            // margin, so labels of different lengths end at the same x.
            drawX = getWidth() - textWidth - mTextMarginRight;
            canvas.drawText(String.valueOf(startOrdinateLabel), drawX, drawY, mPaint);
            drawY = drawY + cellHeight;
            startOrdinateLabel = startOrdinateLabel - acceleratedSpacenumber;
        }
    }

    //绘制toco纵坐标系统
    void drawTocoOrdinate(Canvas canvas, int startX, int startY) {
        int startOrdinateLabel = mTocoWaveMax;
        int endOrdinateLabel = mTocoWaveMin;
        // The toco axis steps by 20. With a max of 100 and a min of 0 it draws six labels, 100
        // down to 0, and includes 0 because the loop test is >=.
        int acceleratedSpacenumber = 20;
        //获取文字的高度
        float fontHeight = FontUtil.getFontHeight(mPaint);
        int drawY = (int) (startY + fontHeight / 4f);
        int cellHeight = mCellHeight * mTocoGridVerticalSpaceNumber;
        int textWidth;
        int drawX;
        while (startOrdinateLabel >= endOrdinateLabel) {
            textWidth = (int) mPaint.measureText(startOrdinateLabel + "");
            drawX = getWidth() - textWidth - mTextMarginRight;
            canvas.drawText(String.valueOf(startOrdinateLabel), drawX, drawY, mPaint);
            drawY = drawY + cellHeight;
            startOrdinateLabel = startOrdinateLabel - acceleratedSpacenumber;
        }
    }
}
