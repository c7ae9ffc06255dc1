/*
 * Base view for a real-time monitor chart. The constructors load colours, sizes, grid row counts,
 * wave ranges and the sampling rate from resources. initParams then turns a measured width and
 * height into cell heights, a page width in whole centimetres, side margins and the per-page point
 * counts. Portrait sizes only the fhr grid and gives a third of the height to the number display,
 * while landscape shares the height between fhr and toco rows. Speed and time type come from the
 * registered OnRealTimeMonitorListener, with fixed defaults when none is set, so register it
 * before initParams.
 */
package com.meldavel.fetalmonitor.business.realtime.atlas;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.user.MonitorConfig;
import com.meldavel.fetalmonitor.R;
import com.meldavel.framework.util.DisplayUtil;

import java.util.Date;

public class RealTimeMonitorAtlasViewBase extends View {

    public int mGridBgColor;//全局背景色
    /**
     * Size given to initParams, in pixels; every layout figure is derived from it.
     */
    protected int mWidth;
    protected int mHeight;
    // 屏幕参数信息
    protected DisplayMetrics mDisplayMetrics;

    /**
     * Top and bottom margins come from resources; left and right are computed in initParams to
     * centre a whole number of centimetres.
     */
    public int mGridMarginTop;//表格顶部离背景顶部间距
    public int mGridMarginRight;//表格右侧离背景右侧间距
    public int mGridMarginBottom;//表格底部离背景底部间距
    public int mGridMarginLeft;//表格左侧离背景左侧间距

    /**
     * Cell height times rows, so the fhr area always holds whole cells.
     */
    protected int mFhrHeight;//胎心图形区域高度
    /**
     * Usable height divided evenly among the grid rows in initParams; the leftover pixels go to
     * the number display in landscape.
     */
    protected int mCellHeight;//单元格高度
    public int mFhrGridRows;//胎心动图行数
    /**
     * mPageSize centimetres of pixels, plus at most one odd pixel left when the remainder is
     * halved.
     */
    protected int mGridWidth;//绘制区域宽度
    /**
     * Subtracted from the page width only in portrait.
     */
    public int mNumberDisplayWidth;//数字显示区宽度
    /**
     * Set in initParams rather than read straight from resources: a third of the height in
     * portrait, and the resource height plus the row remainder in landscape.
     */
    public int mNumberDisplayHeight;//数字显示区高度
    public int mFmWidth;//胎动曲线宽度
    public int mFmHeight;//胎动曲线高度
    public int mFmColor;
    public int mFmSpacing;

    // 宫缩区域
    protected int mTocoHeight;
    public int mTocoWaveMin;//波形图最小值
    public int mTocoWaveMax;
    // 宫缩动图行数
    public int mTocoGridRows;
    public int mTocoGridVerticalSpaceNumber;

    //横坐标
    public int mGridAbscissaHeight;//横坐标高度
    public int mGridTextSize;
    public int mGridTextColor;
    //正常范围
    public int mNormalRangeBgColor;//正常范围背景色
    public int mNormalRangeAlpha;//正常范围透明度
    //网格线
    public int mGridLineColor;
    public int mGridLineWidth;
    public int mGridLineAlpha;
    public int mFhrGridVerticalSpaceNumber;
    public int mFhrWaveMax;//波形图最大值
    public int mFhrWaveMin;
    //波形图颜色设置
    public int mFhrWavePointColor;
    public int mTocoWavePointColor;

    // 数字显示文字大小
    public int mNumberDisplayTextSize;
    // 数字显示胎心背景色
    public int mNumberDisplayFhrBgColor;
    // 数字显示宫缩背景色
    public int mNumberDisplayTocoBgColor;
    // 数字显示胎动背景色
    public int mNumberDisplayFmBgColor;
    // 数字显示胎心字体色
    public int mNumberDisplayFhrTextColor;
    // 数字显示宫缩字体色
    public int mNumberDisplayTocoTextColor;
    // 数字显示胎动字体色
    public int mNumberDisplayFmTextColor;
    // 数字显示框上离顶部间距
    public int mNumberDisplayMarginTop;

    // 每cm像素数
    protected int mOneCmToPxs;
    // 每页实际绘制点数
    protected int mSinglePageDrawPointSize;

    // 单页原始点数量
    protected int mSinglePageOrigPointSize;

    // 每分钟原始点数量
    protected int mOneMinOrigPoints;
    // 速度，每分钟走过的厘米数
    protected volatile int mSpeed;
    // 时间类型
    protected volatile boolean mTimeType;

    // 采样率,每秒采样点数
    public int mSamplingRate;
    // 当前页码
    protected volatile int mCurrentPage = 0;
    // 每页厘米数
    protected volatile int mPageSize;
    // 分页总页数
    protected volatile int mPageTotal = 1;
    // 最大可绘制索引
    protected int mMaxIndex;

    // 报警上限 报警下限
    protected volatile int mAlarmUpperLimit, mAlarmLowerLimit;

    // 方向 false:横屏 true:竖屏
    protected volatile boolean mOrientationDirection = false;
    /**
     * Null until setOnRealTimeMonitorListener; the private getters then return defaults.
     */
    protected OnRealTimeMonitorListener mOnRealTimeMonitorListener;

    // 1分钟秒数
    public static final int ONEMIN_SECONDS = 60;
    // 胎动间隔时间
    public static final int FM_INTERVAL_TIME = 3;
    public static final int ONEGROUNP_LENGTH = 8;
    // 绘制结束原因
    public static final int DRAW_STOP_REASON_REACH_MAX_TIMELONG = 1;  //达到最大时间长度

    /**
     * Layout-dependent fields stay 0 until initParams runs; clearing the will-not-draw flag makes
     * the framework call onDraw for this view.
     */
    public RealTimeMonitorAtlasViewBase(Context context) {
        super(context);
        setWillNotDraw(false);
        mGridBgColor = getResources().getColor(R.color.realtime_monitor_grid_bgcolor);

        // Points per second; every per-minute and maximum-index figure scales with it.
        mSamplingRate = getResources().getInteger(R.integer.realtime_monitor_sampling_rate);//采样率
        mGridMarginTop = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_top);//数据距离边框高度
        mGridMarginBottom = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_bottom);//数据距离边框低
        //网格线
        mGridLineColor = getResources().getColor(R.color.realtime_monitor_grid_line_color);//网格线颜色
        mGridLineWidth = getResources().getInteger(R.integer.realtime_monitor_grid_line_width);//网格线宽度
        mGridLineAlpha = getResources().getInteger(R.integer.realtime_monitor_grid_line_alpha);//网格线透明度

        mGridAbscissaHeight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_abscissa_height);//横坐标高度
        mGridTextSize = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_text_size);//横坐标字体大小
        mGridTextColor = getResources().getColor(R.color.realtime_monitor_grid_text_color);//横坐标字体颜色

        //正常胎心范围
        mNormalRangeBgColor = getResources().getColor(R.color.realtime_monitor_grid_normalrange_backgroundcolor);

        mNormalRangeAlpha = getResources().getInteger(R.integer.realtime_monitor_grid_normalrange_alpha);//正常范围透明度

        // 胎心线
        mFhrGridRows = getResources().getInteger(R.integer.realtime_monitor_fhr_grid_rows);//胎心的行数
        mFhrGridVerticalSpaceNumber = getResources().getInteger(R.integer.realtime_monitor_fhr_grid_vertical_spacenumber);//胎心每个小格子
        mFhrWavePointColor = getResources().getColor(R.color.realtime_monitor_fhr_wave_pointcolor);//胎心波形点的颜色
        mFhrWaveMin = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_min);//动图最小值
        mFhrWaveMax = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_max);//动图最大值
        // Declared at the end of the class; Java lets the constructor assign it wherever it is
        // declared.
        mFhrIntervalValueIgnore = getResources().getInteger(R.integer.realtime_monitor_fhr_intervalvalue_ignore);//胎心值忽略间隔

        // 宫缩线
        mTocoGridRows = getResources().getInteger(R.integer.realtime_monitor_toco_grid_rows);//宫缩的行数
        mTocoGridVerticalSpaceNumber = getResources().getInteger(R.integer.realtime_monitor_toco_grid_vertical_spacenumber);//宫缩每个小格子
        mTocoWavePointColor = getResources().getColor(R.color.realtime_monitor_toco_wave_pointcolor);//宫缩波形点的颜色
        mTocoWaveMin = getResources().getInteger(R.integer.realtime_monitor_toco_wave_min);//动图最小值
        mTocoWaveMax = getResources().getInteger(R.integer.realtime_monitor_toco_wave_max);//动图最大值

        //胎动
        mFmWidth = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_width);//胎动宽度
        mFmHeight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_height);//胎动高度
        mFmColor = getResources().getColor(R.color.realtime_monitor_fm_color);//胎动颜色
        mFmSpacing = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_spacing);//胎动间隔

        //数据显示框
        mNumberDisplayMarginTop = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_margintop);//数据显示框距离顶部高度
        mNumberDisplayWidth = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_width);//数据显示框显示宽度
        mNumberDisplayTextSize = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_textsize);//数据框显示字体大小
        mNumberDisplayFhrBgColor = getResources().getColor(R.color.realtime_monitor_number_display_fhr_bgcolor);//数据框胎心背景
        mNumberDisplayFhrTextColor = getResources().getColor(R.color.realtime_monitor_number_display_fhr_textcolor);//数据框胎心字体颜色
        mNumberDisplayTocoBgColor = getResources().getColor(R.color.realtime_monitor_number_display_toco_bgcolor);//数据框宫缩背景
        mNumberDisplayTocoTextColor = getResources().getColor(R.color.realtime_monitor_number_display_toco_textcolor);//数据框宫缩字体颜色
        mNumberDisplayFmBgColor = getResources().getColor(R.color.realtime_monitor_number_display_fm_bgcolor);//数据框胎动背景
        mNumberDisplayFmTextColor = getResources().getColor(R.color.realtime_monitor_number_display_fm_textcolor);//数据框胎动字体颜色

    }


    /**
     * The constructor used when inflating from layout XML; attrs only reaches the View
     * constructor. It repeats the resource loading of the one-argument constructor, so a change to
     * either must be mirrored in the other.
     */
    public RealTimeMonitorAtlasViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mGridBgColor = getResources().getColor(R.color.realtime_monitor_grid_bgcolor);

        mSamplingRate = getResources().getInteger(R.integer.realtime_monitor_sampling_rate);//采样率
        mGridMarginTop = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_top);//数据距离边框高度
        mGridMarginBottom = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_bottom);//数据距离边框低
        //网格线
        mGridLineColor = getResources().getColor(R.color.realtime_monitor_grid_line_color);//网格线颜色
        mGridLineWidth = getResources().getInteger(R.integer.realtime_monitor_grid_line_width);//网格线宽度
        mGridLineAlpha = getResources().getInteger(R.integer.realtime_monitor_grid_line_alpha);//网格线透明度

        mGridAbscissaHeight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_abscissa_height);//横坐标高度
        mGridTextSize = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_text_size);//横坐标字体大小
        mGridTextColor = getResources().getColor(R.color.realtime_monitor_grid_text_color);//横坐标字体颜色

        //正常胎心范围
        mNormalRangeBgColor = getResources().getColor(R.color.realtime_monitor_grid_normalrange_backgroundcolor);

        mNormalRangeAlpha = getResources().getInteger(R.integer.realtime_monitor_grid_normalrange_alpha);//正常范围透明度

        // 胎心线
        mFhrGridRows = getResources().getInteger(R.integer.realtime_monitor_fhr_grid_rows);//胎心的行数
        mFhrGridVerticalSpaceNumber = getResources().getInteger(R.integer.realtime_monitor_fhr_grid_vertical_spacenumber);//胎心每个小格子
        mFhrWavePointColor = getResources().getColor(R.color.realtime_monitor_fhr_wave_pointcolor);//胎心波形点的颜色
        mFhrWaveMin = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_min);//动图最小值
        mFhrWaveMax = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_max);//动图最大值
        mFhrIntervalValueIgnore = getResources().getInteger(R.integer.realtime_monitor_fhr_intervalvalue_ignore);//胎心值忽略间隔

        // 宫缩线
        mTocoGridRows = getResources().getInteger(R.integer.realtime_monitor_toco_grid_rows);//宫缩的行数
        mTocoGridVerticalSpaceNumber = getResources().getInteger(R.integer.realtime_monitor_toco_grid_vertical_spacenumber);//宫缩每个小格子
        mTocoWavePointColor = getResources().getColor(R.color.realtime_monitor_toco_wave_pointcolor);//宫缩波形点的颜色
        mTocoWaveMin = getResources().getInteger(R.integer.realtime_monitor_toco_wave_min);//动图最小值
        mTocoWaveMax = getResources().getInteger(R.integer.realtime_monitor_toco_wave_max);//动图最大值

        //胎动
        mFmWidth = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_width);//胎动宽度
        mFmHeight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_height);//胎动高度
        mFmColor = getResources().getColor(R.color.realtime_monitor_fm_color);//胎动颜色
        mFmSpacing = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_spacing);//胎动间隔

        //数据显示框
        mNumberDisplayMarginTop = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_margintop);//数据显示框距离顶部高度
        mNumberDisplayWidth = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_width);//数据显示框显示宽度
        mNumberDisplayTextSize = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_textsize);//数据框显示字体大小
        mNumberDisplayFhrBgColor = getResources().getColor(R.color.realtime_monitor_number_display_fhr_bgcolor);//数据框胎心背景
        mNumberDisplayFhrTextColor = getResources().getColor(R.color.realtime_monitor_number_display_fhr_textcolor);//数据框胎心字体颜色
        mNumberDisplayTocoBgColor = getResources().getColor(R.color.realtime_monitor_number_display_toco_bgcolor);//数据框宫缩背景
        mNumberDisplayTocoTextColor = getResources().getColor(R.color.realtime_monitor_number_display_toco_textcolor);//数据框宫缩字体颜色
        mNumberDisplayFmBgColor = getResources().getColor(R.color.realtime_monitor_number_display_fm_bgcolor);//数据框胎动背景
        mNumberDisplayFmTextColor = getResources().getColor(R.color.realtime_monitor_number_display_fm_textcolor);//数据框胎动字体颜色
    }


    /**
     * Call once the view size is known; speed and time type are read from the listener here, and
     * the alarm limits from MonitorConfig.
     */
    public void initParams(int width, int height, Activity context) {
        this.mWidth = width;
        this.mHeight = height;
        // 获取每厘米像素值
        mOneCmToPxs = (int) DisplayUtil.getPixelsPerCm(context);
        // 获取背景距离边框宽度
        int defaultGridMarginLeft = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_left);
        // getDimensionPixelOffset truncates instead of rounding, and a result of 0 or less is
        // raised to 1 so the retry margin below is positive.
        int gridMarginLeftFactor = getResources().getDimensionPixelOffset(R.dimen.realtime_monitor_grid_margin_left_factor);
        if (gridMarginLeftFactor <= 0) gridMarginLeftFactor = 1;
        //  数字显示区-绘制区域间距值
        int gridMarginRight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_right);
        //数字显示框高度
        int numberDisplayHeight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_number_display_height);
        // In portrait the number display shares the width with the grid, so its width is removed
        // before counting centimetres.
        if (mOrientationDirection) {          //方向竖屏
            //单个大网格中小胎心动图格子的高度
            mCellHeight = (mHeight - mGridMarginTop - mGridMarginBottom - mGridAbscissaHeight) / mFhrGridRows;
            //数字显示框高度为总高度的三分之一
            mNumberDisplayHeight = mHeight / 3;
            //胎心空间高度
            mFhrHeight = mCellHeight * mFhrGridRows;
            // Runs at most twice. Only when the left margin is not above factor / 2 and the
            // remainder added nothing do both side margins restart from the factor, and on that
            // pass the left margin is at least the factor, which is above factor / 2.
            int margin = 0;
            //余数为0且左边距不够时，用边距因子作为左右边距重新计算
            while (margin == 0) {
                //减去边距和数字显示框后的宽度可容纳的厘米数
                mPageSize = (mWidth - defaultGridMarginLeft - gridMarginRight - mNumberDisplayWidth) / mOneCmToPxs;
                //减去大网格后的余数
                int spacing = (mWidth - defaultGridMarginLeft - gridMarginRight - mNumberDisplayWidth) % mOneCmToPxs;
                //余数的一半，可能为0
                margin = spacing / 2;
                //在默认宽度的基础上加上余数的一半
                mGridMarginLeft = defaultGridMarginLeft + margin;
                //在默认宽度的基础上加上余数的一半
                mGridMarginRight = gridMarginRight + margin;
                // Break as soon as the left margin is wider than half the factor; otherwise retry
                // with the factor as both default margins.
                if (mGridMarginLeft > gridMarginLeftFactor / 2) break;
                defaultGridMarginLeft = gridMarginRight = gridMarginLeftFactor;
            }
            // 绘制区域宽度，减去左右边距和数字显示宽度
            mGridWidth = mWidth - mGridMarginLeft - mGridMarginRight - mNumberDisplayWidth;
        } else {               //方向横屏
            //可用高度按胎心和宫缩行数均分，得到单元格高度
            mCellHeight = (mHeight - mGridMarginTop - mGridMarginBottom - mGridAbscissaHeight - numberDisplayHeight) / (mFhrGridRows + mTocoGridRows);

            //余数补到数字显示框高度上
            int spacing = (mHeight - mGridMarginTop - mGridMarginBottom - mGridAbscissaHeight - numberDisplayHeight) % (mFhrGridRows + mTocoGridRows);
            // e.g. 605 available pixels over 10 rows give cells of 60 and add 5 pixels to the
            // number display, so rows and display fill the height exactly.
            mNumberDisplayHeight = numberDisplayHeight + spacing;
            //胎心领域高度
            mFhrHeight = mCellHeight * mFhrGridRows;
            //宫缩领域高度
            mTocoHeight = mCellHeight * mTocoGridRows;
            // Same loop as portrait but without the number display width, since in landscape the
            // display takes height instead.
            int margin = 0;
            //余数为0且左边距不够时，用边距因子作为左右边距重新计算
            while (margin == 0) {
                //横屏方向一页显示宽度，网格除以大网格宽度，部分像素被忽略了
                mPageSize = (mWidth - defaultGridMarginLeft - gridMarginRight) / mOneCmToPxs;
                //横屏方向，不能被整除的部分
                spacing = (mWidth - defaultGridMarginLeft - gridMarginRight) % mOneCmToPxs;
                //余数的一半，向下取整
                margin = spacing / 2;
                //在默认宽度的基础上加上余数的一半
                mGridMarginLeft = defaultGridMarginLeft + margin;
                //在默认宽度的基础上加上余数的一半
                mGridMarginRight = gridMarginRight + margin;
                if (mGridMarginLeft > gridMarginLeftFactor / 2) break;
                defaultGridMarginLeft = gridMarginRight = gridMarginLeftFactor;
            }
            //宽度减去上一步调整的左右两边距，不再额外减去对应宽度格子
            mGridWidth = mWidth - mGridMarginLeft - mGridMarginRight;
        }

        //一分钟的点数
        mOneMinOrigPoints = mSamplingRate * ONEMIN_SECONDS;
        //单页绘制点数
        mSinglePageDrawPointSize = mPageSize * mOneCmToPxs;

        // Input points in the longest session MonitorConfig allows, at mSamplingRate per second.
        mMaxIndex = mSamplingRate * ONEMIN_SECONDS * MonitorConfig.getMaxMonitorMinutes();

        // Without a listener this is 1 and the time type is true; the listener's speed and time
        // type are read only here.
        mSpeed = getSpeed();

        mTimeType = getTimeType();

        // Must stay after mPageSize and mSpeed are set, since it divides one by the other.
        updateSinglePagePoint();
        //报警上下限
        mAlarmUpperLimit = MonitorConfig.getAlarmUpperLimit();
        mAlarmLowerLimit = MonitorConfig.getAlarmLowerLimit();
    }


    /**
     * A page spans mPageSize / mSpeed minutes, since speed is centimetres per minute; float
     * division keeps the fraction, e.g. 13 cm at speed 3 with 240 points per minute gives 1040
     * points instead of 960 from integer division.
     */
    public void updateSinglePagePoint() {
        //计算新的单页原始点数量
        mSinglePageOrigPointSize = (int) ((float) mPageSize / (float) mSpeed * mOneMinOrigPoints);
    }


    /**
     * A later call replaces the listener; passing null brings back the defaults for speed, time
     * type and start time at the next read.
     */
    public void setOnRealTimeMonitorListener(OnRealTimeMonitorListener listener) {
        this.mOnRealTimeMonitorListener = listener;
    }

    /**
     * Callbacks to the host, plus three getters the view reads for its settings.
     */
    public interface OnRealTimeMonitorListener {

        // 时间变化
        void onTimeChanged(int index);

        // 图谱缺失
        void onAtlasMissing(int start, int length);

        // 暂停
        void onStop(int reason, int total);

        //页数改变时候回调一下
        void onPageInfoChanged();


        /**
         * Returned by the view's getStartMonitorTime.
         */
        Date getStartMonitorTime();

        /**
         * Copied into mSpeed by initParams, where it divides the page width in centimetres.
         */
        int getSpeed();

        /**
         * Copied into mTimeType by initParams.
         */
        boolean getTimeType();
    }

    /**
     * Null when no listener is registered.
     */
    public Date getStartMonitorTime() {
        return this.mOnRealTimeMonitorListener != null ? this.mOnRealTimeMonitorListener.getStartMonitorTime() : null;
    }

    /**
     * Defaults to 1, which makes a page span mPageSize minutes.
     */
    private int getSpeed() {
        return this.mOnRealTimeMonitorListener != null ? this.mOnRealTimeMonitorListener.getSpeed() : 1;
    }

    /**
     * Defaults to true when no listener is registered.
     */
    private boolean getTimeType() {
        return this.mOnRealTimeMonitorListener != null ? this.mOnRealTimeMonitorListener.getTimeType() : true;
    }

    //胎心忽略数据的间隔
    public int mFhrIntervalValueIgnore;


}
