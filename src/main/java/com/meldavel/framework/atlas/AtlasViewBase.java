/*
 * Base view for a two-band strip chart: field initialisers read grid, colour, size and range
 * settings from resources, then initParams turns the dip and sp values into pixels, splits the
 * usable height into equal cells shared by the FHR band (top rows) and the TOCO band, and sizes
 * the page width from a fixed number of centimetres. An optional listener supplies the wave speed,
 * and updateSamlingRate derives how many raw points make up one minute. Subclasses draw from these
 * shared fields, so initParams must run before drawing, and setOnAtlasListener must run before
 * initParams for the speed to come from the listener.
 */
package com.meldavel.framework.atlas;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.framework.R;
import com.meldavel.framework.entity.FileData;
import com.meldavel.framework.util.DisplayUtil;

import java.util.Date;

public class AtlasViewBase extends View {

    /**
     * Pixel heights of the two bands, each set in initParams as mCellHeight times that band's row
     * count.
     */
    protected int mFhrHeight;
    protected int mTocoHeight;

    /** 1厘米=10毫米 */
    private static final int ONECM_MMS = 10;
    /** 每一组共4个 */
    public static final int ONEGROUNP_LENGTH = 4;
    /** 一分钟=60秒 */
    public static final int ONEMIN_SECONDS = 60;

    /** 输入属性值 */

    /** 胎心率/宫缩纵坐标高度 */
    protected int mHeight;

    /** Display对象参数 */
    protected DisplayMetrics mDisplayMetrics;

    /** 网格背景颜色 */
    public int mGridBgColor = getResources().getColor(R.color.grid_bgcolor);
    /** 网格线上下左右4条边留白，用于y纵坐标刻度尺，单位dip */
    public int mGridMarginTopDip = getResources().getInteger(
            R.integer.grid_margin_top_dip);
    public int mGridMarginBottomDip = getResources().getInteger(
            R.integer.grid_margin_bottom_dip);
    public int mGridMarginLeftDip = getResources().getInteger(
            R.integer.grid_margin_left_dip);
    public int mGridMarginRightDip = getResources().getInteger(
            R.integer.grid_margin_right_dip);
    /** 小方格线色 */
    public int mGridLineColor = getResources().getColor(R.color.grid_line_color);
    /** 网格线宽像素 */
    public int mGridLineWidth = getResources()
            .getInteger(R.integer.grid_line_width);
    /** 网格线不透明度 */
    public int mGridLineAlpha = getResources()
            .getInteger(R.integer.grid_line_alpha);
    /** 横坐标显示的时间刻度尺文字高度 */
    public int mGridAbscissaHeightDip = getResources().getInteger(
            R.integer.grid_abscissa_height_dip);
    /** 网格内文字大小,单位为sp */
    public int mGridTextSizeSp = getResources()
            .getInteger(R.integer.grid_text_size_sp);
    /** 网格内文字颜色 */
    public int mGridTextColor = getResources().getColor(R.color.grid_text_color);
    /** Y轴数字到横向网格线方向右偏离的距离 */
    public int mGridTextOrdinateMarginRightDip = getResources()
            .getDimensionPixelSize(R.dimen.grid_text_ordinate_margin_right);

    /** 正常范围背景颜色 */
    public int mNormalRangeBgColor = getResources()
            .getColor(R.color.grid_normalrange_backgroundcolor);
    /** 正常范围不透性(范围：0~255，0表示全透明，255 表示不透明) */
    public int mNormalRangeAlpha = getResources()
            .getInteger(R.integer.grid_normalrange_alpha);
    /** 正常范围值上限（FHR：span单位:bpm，TOCO即IUP：单位:mmHg) */
    public int mNormalRangeUpLimit = getResources()
            .getInteger(R.integer.grid_normalrange_uplimit);
    /**
     * 正常范围值下限(FHR：span单位:bpm，TOCO即IUP：单位:mmHg)
     */
    public int mNormalRangeDownLimit = getResources()
            .getInteger(R.integer.grid_normalrange_downlimit);

    /** FHR网格总高等于几个格子高 */
    public int mFhrGridRows = getResources().getInteger(R.integer.fhr_grid_rows);
    /**
     * 纵轴刻度值,每n个网络划一值刻度(设定表格上的间隔数值)
     */
    public int mFhrGridVerticalSpaceNumber = getResources()
            .getInteger(R.integer.fhr_grid_vertical_spacenumber);
    /** 胎心率波形曲线最高值(波形上的bpm) */
    public int mFhrWaveMax = getResources().getInteger(R.integer.fhr_wave_max);
    /** 胎心率波形曲线最低值(波形上的bpm) */
    public int mFhrWaveMin = getResources().getInteger(R.integer.fhr_wave_min);
    /** 胎心率波形曲线点颜色 */
    public int mFhrWavePointColor = getResources()
            .getColor(R.color.fhr_wave_pointcolor);
    /** 胎心率间隔值,在此之下的点位忽略，不画于表格 */
    public int mFhrIntervalValueIgnore = getResources()
            .getInteger(R.integer.fhr_intervalvalue_ignore);

    /** TOCO网格总高是几个格子高 */
    public int mTocoGridRows = getResources().getInteger(
            R.integer.toco_grid_rows);
    /**
     * TOCO 纵轴刻度值,每n个网络划一值刻度(设定表格上的间隔数值)
     */
    public int mTocoGridVerticalSpaceNumber = getResources()
            .getInteger(R.integer.toco_grid_vertical_spacenumber);
    /** TOCO曲线最高值 */
    public int mTocoWaveMax = getResources().getInteger(R.integer.toco_wave_max);
    /** TOCO曲线最低值 */
    public int mTocoWaveMin = getResources().getInteger(R.integer.toco_wave_min);
    /** TOCO曲线点颜色 */
    public int mTocoWavePointColor = getResources()
            .getColor(R.color.toco_wave_pointcolor);

    /** FM符号宽 */
    public int mFmWidthDip = getResources().getInteger(R.integer.fm_width_dip);
    /** FM符号高 */
    public int mFmHeightDip = getResources().getInteger(R.integer.fm_height_dip);
    /** FM符号颜色 */
    public int mFmColor = getResources().getColor(R.color.fm_color);
    /** FM符号间距 */
    public int mFmSpacingDip = getResources()
            .getInteger(R.integer.fm_spacing_dip);

    /** 其他数据 */

    /** 波形移动速度(默认为1) */
    protected int mSpeed;

    /** 每厘米像素数 */
    protected int mOneCmToPxs;
    /** 1页的宽度,单位为cm */
    protected int PAGE_SIZE = 18;
    protected int mTimeLong;
    /** 分钟总数 */
    protected int mMinTotal;
    /** 当前页 */
    protected int mCurrentPage = 0;
    /** 总页数 */
    protected int mPageTotal = 0;

    /** Views size */

    protected int mWidth;

    /** 采样率 */
    protected volatile int mSamplingRate;
    /** 1分钟原始点数 */
    protected volatile int mOneMinOrigPoints;

    protected FileData mFileData;

    /** 每个小格子大小 */
    protected int mCellHeight;

    /**
     * Optional; this class only reads it once, inside initParams, to take the speed.
     */
    protected OnAtlasListener mAtlasListener;

    /** true: the abscissa shows clock time; false: minutes since the start. */
    protected boolean mTimeType;

    /**
     * Clears the will-not-draw flag so onDraw in subclasses is called.
     */
    public AtlasViewBase(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public AtlasViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** As initParams(width, height, context), with the abscissa's time mode (mTimeType). */
    public void initParams(int width, int height, boolean timeType, Activity context) {
        mTimeType = timeType;
        initParams(width, height, context);
    }

    /**
     * Needs an Activity because the display metrics come from its window manager.
     */
    public void initParams(int width, int height, Activity context) {
        mHeight = height;

        mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);

        // Converts the margin fields in place, so a second call would scale already-converted
        // pixel values again.
        mGridMarginTopDip = DisplayUtil.dipToPx(mGridMarginTopDip,
                mDisplayMetrics.density);
        mGridMarginBottomDip = DisplayUtil.dipToPx(mGridMarginBottomDip,
                mDisplayMetrics.density);
        mGridMarginLeftDip = DisplayUtil.dipToPx(mGridMarginLeftDip,
                mDisplayMetrics.density);
        mGridMarginRightDip = DisplayUtil.dipToPx(mGridMarginRightDip,
                mDisplayMetrics.density);
        mGridAbscissaHeightDip = DisplayUtil.dipToPx(mGridAbscissaHeightDip,
                mDisplayMetrics.density);
        
        // spToPx takes the scaled density first and the value second, the reverse of dipToPx.
        mGridTextSizeSp = DisplayUtil.spToPx(mDisplayMetrics.scaledDensity, mGridTextSizeSp);
        // Re-read rather than converted, because getDimensionPixelSize already returns pixels.
        mGridTextOrdinateMarginRightDip = getResources()
                .getDimensionPixelSize(R.dimen.grid_text_ordinate_margin_right);
        mFmWidthDip = DisplayUtil.dipToPx(mFmWidthDip, mDisplayMetrics.density);
        mFmHeightDip = DisplayUtil.dipToPx(mFmHeightDip, mDisplayMetrics.density);
        mFmSpacingDip = DisplayUtil.dipToPx(mFmSpacingDip, mDisplayMetrics.density);

        // With a height of 600, top and bottom margins of 20 and an abscissa of 40, 520 pixels
        // remain; with 10 FHR and 6 TOCO rows the cell height is 520 / 16 = 32, leaving a
        // remainder of 8, so the abscissa becomes 48. Both row counts at zero would divide by
        // zero.
        mCellHeight = (mHeight - mGridMarginTopDip - mGridMarginBottomDip - mGridAbscissaHeightDip)/ (mFhrGridRows + mTocoGridRows);
        // 除不尽的余数补到横坐标文字高度上
        mGridAbscissaHeightDip += (mHeight - mGridMarginTopDip
                - mGridMarginBottomDip - mGridAbscissaHeightDip)
                % (mFhrGridRows + mTocoGridRows);

        // Truncated to whole pixels, so each page centimetre may be slightly short.
        mOneCmToPxs = (int) DisplayUtil.getPixelsPerCm(context);
        mFhrHeight = mCellHeight * mFhrGridRows;
        mTocoHeight = mCellHeight * mTocoGridRows;

        // For example, at 63 px/cm, 18 cm gives 1134 pixels plus the left and right margins.
        mWidth = PAGE_SIZE * mOneCmToPxs + mGridMarginLeftDip
                + mGridMarginRightDip;
        // getSpeed returns an Integer, so a null result would throw when unboxed here.
        if(mAtlasListener!=null){
            mSpeed = mAtlasListener.getSpeed();
        }else {
            mSpeed = 1;
        }
    }

    /**
     * A rate of 0 falls back to 4 samples per second, giving 4 × 60 = 240 raw points per minute.
     * Both fields are volatile, so readers on other threads see the new pair.
     */
    public void updateSamlingRate(int samlingrate){
        mSamplingRate = samlingrate == 0 ? 4 : samlingrate;
        mOneMinOrigPoints = mSamplingRate * ONEMIN_SECONDS;
    }

    public void setOnAtlasListener(OnAtlasListener mAtlasListener) {
        this.mAtlasListener = mAtlasListener;
    }
    /**
     * getSpeed is read in initParams; getStartMonitorTime is not called in this class.
     */
    public interface OnAtlasListener {
        Integer getSpeed();

        Date getStartMonitorTime();
    }
}
