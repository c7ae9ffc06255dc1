/*
 * Holds the drawing settings and page geometry for a real-time monitoring chart made of an fhr
 * grid and a toco grid. Colours, sizes, row counts and limits come from resources as the fields
 * are initialised. initParams then turns the view size and the screen's pixels per centimetre into
 * cell height, grid margins, page width in centimetres and points per page. Speed, time-axis type
 * and start time are asked from the registered OnRealTimeMonitorListener, with defaults when none
 * is set, so setOnRealTimeMonitorListener has to run before initParams for the listener's speed to
 * be used. Alarm limits come from the application settings and can be reread with
 * updateAlarmLimit.
 */
package com.meldavel.gravidaedition.realtime.atlas;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;

import java.util.Date;

/**
 * 实时监护图谱(曲线图)的view基类
 */
public class RealTimeMonitorAtlasViewBase extends View {

    /**
     * The field initialisers, which call getResources, run after super() and before the rest of
     * this body, so every resource-backed field is set by the time the constructor returns.
     */
    public RealTimeMonitorAtlasViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 表示onDraw方法都会被调用
        setWillNotDraw(false);
    }

    public RealTimeMonitorAtlasViewBase(Context context) {
        super(context);

        // 表示onDraw方法都会被调用
        setWillNotDraw(false);
    }

    /**
     * 网格背景色
     */
    public int mGridBgColor = getResources().getColor(R.color.realtime_monitor_grid_bgcolor);
    /**
     * 网格边距-左
     */
    public int mGridMarginLeft;
    /**
     * 网格边距-右
     */
    public int mGridMarginRight;
    /**
     * 网格边距-顶
     */
    public int mGridMarginTop = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_top);
    /**
     * 网格边距-底
     */
    public int mGridMarginBottom = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_bottom);
    /**
     * 网格线颜色
     */
    public int mGridLineColor = getResources().getColor(R.color.realtime_monitor_grid_line_color);
    /**
     * 网格大线粗细
     */
    public int mGridLineWidth = getResources().getInteger(R.integer.realtime_monitor_grid_line_width);
    /**
     * 网格大线透明度
     */
    public int mGridLineAlpha = getResources().getInteger(R.integer.realtime_monitor_grid_line_alpha);
    /**
     * 网格横坐标所占高度值
     */
    public int mGridAbscissaHeight = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_grid_abscissa_height);
    /**
     * 网格文字大小和颜色
     */
    public int mGridTextSize = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_grid_text_size);
    public int mGridTextColor = getResources()
            .getColor(R.color.realtime_monitor_grid_text_color);
    /**
     * 正常范围背景色和透明度(为0表示透明)
     */
    public int mNormalRangeBgColor = getResources()
            .getColor(R.color.realtime_monitor_grid_normalrange_backgroundcolor);
    public int mNormalRangeAlpha = getResources()
            .getInteger(R.integer.realtime_monitor_grid_normalrange_alpha);
    /**
     * fhr网格行数
     */
    public int mFhrGridRows = getResources().getInteger(R.integer.realtime_monitor_fhr_grid_rows);
    /**
     * fhr网格在每行网格纵间隔线之间分的格子数(可以当作secondrows来看待)
     */
    public int mFhrGridVerticalSpaceNumber = getResources()
            .getInteger(R.integer.realtime_monitor_fhr_grid_vertical_spacenumber);
    /**
     * fhr网格波浪线上下限值
     */
    public int mFhrWaveMax = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_max);
    public int mFhrWaveMin = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_min);
    /**
     * fhr点颜色
     */
    public int mFhrWavePointColor = getResources()
            .getColor(R.color.realtime_monitor_fhr_wave_pointcolor);
    /**
     * fhr在监护开始时间或翻页后无法判断fhr值的间隔数
     */
    public int mFhrIntervalValueIgnore = getResources()
            .getInteger(R.integer.realtime_monitor_fhr_intervalvalue_ignore);
    /**
     * fhr网格区域的高度值
     */
    protected volatile int mFhrHeight;
    /**
     * fm高度值(形状大小)
     */
    public int mFmWidth = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_width);
    public int mFmHeight = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_height);
    public int mFmColor = getResources().getColor(R.color.realtime_monitor_fm_color);
    /**
     * 如果在某毫米位置画fm，则点在Y轴上下波动的最大值
     */
    public int mFmSpacing = getResources().getDimensionPixelSize(R.dimen.realtime_monitor_fm_spacing);
    /**
     * 每行网格纵向间隔线数(每行网格纵向间隔线数是等间隔的)
     */
    public static final int ONEGROUNP_LENGTH = 8;
    /**
     * 时间是每多少秒钟
     */
    public static final int ONEMIN_SECONDS = 60;
    /**
     * 每个计数之间的时间(为3秒)
     */
    public static final int FM_INTERVAL_TIME = 3;
    /**
     * 宫缩网格行数
     */
    public int mTocoGridRows = getResources().getInteger(R.integer.realtime_monitor_toco_grid_rows);
    /**
     * toco网格在每行网格纵间隔线之间分的格子数(可以当作secondrows来看待)
     */
    public int mTocoGridVerticalSpaceNumber = getResources()
            .getInteger(R.integer.realtime_monitor_toco_grid_vertical_spacenumber);
    /**
     * toco网格波浪线上下限值
     */
    public int mTocoWaveMax = getResources().getInteger(R.integer.realtime_monitor_toco_wave_max);
    public int mTocoWaveMin = getResources().getInteger(R.integer.realtime_monitor_toco_wave_min);
    /**
     * toco点颜色
     */
    public int mTocoWavePointColor = getResources()
            .getColor(R.color.realtime_monitor_toco_wave_pointcolor);
    /**
     * toco网格区域的高度值
     */
    protected volatile int mTocoHeight;
    /**
     * 数字显示-顶边距
     */
    public int mNumberDisplayMarginTop = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_number_display_margintop);
    /**
     * 数字显示-宽、高
     */
    public int mNumberDisplayWidth = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_number_display_width);
    /**
     * Set only in initParams. It is a third of the view height when mOrientationDirection is true;
     * otherwise it is the number-display dimension plus the pixels left over after the grid height
     * is divided into whole cells.
     */
    public int mNumberDisplayHeight;
    /**
     * 数字显示-字体大小
     */
    public int mNumberDisplayTextSize = getResources()
            .getDimensionPixelSize(R.dimen.realtime_monitor_number_display_textsize);
    public int mNumberDisplayFhrBgColor = getResources()
            .getColor(R.color.realtime_monitor_number_display_fhr_bgcolor);
    public int mNumberDisplayFhrTextColor = getResources()
            .getColor(R.color.realtime_monitor_number_display_fhr_textcolor);
    public int mNumberDisplayTocoBgColor = getResources()
            .getColor(R.color.realtime_monitor_number_display_toco_bgcolor);
    public int mNumberDisplayTocoTextColor = getResources()
            .getColor(R.color.realtime_monitor_number_display_toco_textcolor);
    public int mNumberDisplayFmBgColor = getResources()
            .getColor(R.color.realtime_monitor_number_display_fm_bgcolor);
    public int mNumberDisplayFmTextColor = getResources()
            .getColor(R.color.realtime_monitor_number_display_fm_textcolor);
    /**
     * 屏幕属性
     */
    protected DisplayMetrics mDisplayMetrics;
    /**
     * view尺寸-宽高
     */
    protected volatile int mWidth;
    /**
     * Width, height and the other volatile fields are written in initParams; being volatile, their
     * latest values are visible to any thread that reads them.
     */
    protected volatile int mHeight;
    /**
     * 实时监护一厘米像素值
     */
    protected volatile int mOneCmToPxs;
    /**
     * 每个cell(cell指每小格)的高度
     */
    protected volatile int mCellHeight;
    /**
     * 网格总宽度
     */
    protected volatile int mGridWidth;
    /**
     * 速度
     */
    protected volatile int mSpeed;
    protected volatile boolean mTimeType;// 标示横坐标时间轴（true：相对监护开始的时间点为时间0点；false：以北京时间为时间轴）
    /**
     * 实时监护频率
     */
    public int mSamplingRate = getResources().getInteger(R.integer.realtime_monitor_sampling_rate);
    /**
     * 每页的纸张
     */
    protected volatile int mPageSize;
    /**
     * 一分钟的点数
     */
    protected volatile int mOneMinOrigPoints;
    /**
     * 一页的数据所包含的点数（原始数据点非绘制点）
     */
    protected volatile int mSinglePageOrigPointSize;
    /**
     * 一页的数据所包含的绘制点数
     */
    protected volatile int mSinglePageDrawPointSize;
    /**
     * 总点数
     */
    protected volatile int mMaxIndex;
    /**
     * 当前所在页数(翻到第几页)
     */
    protected volatile int mCurrentPage = 0;
    /**
     * 总页面数
     */
    protected volatile int mPageTotal = 1;
    /**
     * 报警上下限值
     */
    protected volatile int mAlarmUpperLimit;
    /**
     * Both limits are loaded from the application settings by initParams and reloaded by
     * updateAlarmLimit.
     */
    protected volatile int mAlarmLowerLimit;

    /**
     * Null until setOnRealTimeMonitorListener is called; while it is null, getSpeed, getTimeType
     * and getStartMonitorTime return their defaults.
     */
    protected OnRealTimeMonitorListener mOnRealTimeMonitorListener;

    /**
     * 实时监护view监听接口
     */
    public interface OnRealTimeMonitorListener {
        public void onPageInfoChanged();

        public void onStop(int stopPage, int timelong);

        public void onTimeChanged(int timelong);

        /**
         * @return 速度
         */
        public int getSpeed();

        /**
         * @return 标示横坐标时间轴（true：相对监护开始的时间点为时间0点；false：以北京时间为时间轴）
         */
        public boolean getTimeType();

        /**
         * @return 监护开始时间
         */
        public Date getStartMonitorTime();
    }

    /**
     * 到达最大监护时长
     */
    public static final int DRAW_STOP_REASON_REACH_MAX_TIMELONG = 1;
    /**
     * 数据为空
     */
    public static final int DRAW_STOP_REASON_NULL_DATA = 0;

    /**
     * 为true时只绘制fhr网格，数字显示占用横向宽度
     */
    protected boolean mOrientationDirection = false;

    /**
     * Takes the view size. The grid height (view height minus top and bottom margins and the
     * abscissa band) is split into whole cells. The width minus the side margins is cut into whole
     * centimetres, and the leftover pixels are shared between the two margins. For example, a 1000
     * px width with 20 px side margins and 63 px per cm gives 960 / 63 = 15 cm with 15 px left
     * over. Each margin then becomes 27 and mGridWidth is 946, one pixel more than 15 * 63,
     * because the odd remainder is halved by integer division.
     */
    public void initParams(int width, int height, Activity activity) {
        mWidth = width;
        mHeight = height;

        // The int cast drops fractional pixels, so page and grid sizes are built on a whole-pixel
        // centimetre.
        mOneCmToPxs = (int) DensityUtil2.getOneCmPixels(activity);
        int gridMarginLeft = getResources()
                .getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_left);
        int gridMarginRight = getResources()
                .getDimensionPixelSize(R.dimen.realtime_monitor_grid_margin_right);
        int numberDisplayHeight = getResources()
                .getDimensionPixelSize(R.dimen.realtime_monitor_number_display_height);
        // In this mode only the fhr rows share the height, and the number display takes
        // mNumberDisplayWidth out of the grid width instead of taking height.
        if (mOrientationDirection) {
            mCellHeight = ((mHeight - mGridMarginTop - mGridMarginBottom - mGridAbscissaHeight) / mFhrGridRows);
            mNumberDisplayHeight = mHeight / 3;
            mFhrHeight = mCellHeight * mFhrGridRows;
            mPageSize = (mWidth - gridMarginLeft - gridMarginRight - mNumberDisplayWidth) / mOneCmToPxs;
            int remainPxs = (mWidth - gridMarginLeft - gridMarginRight - mNumberDisplayWidth) % mOneCmToPxs;
            mGridMarginLeft = gridMarginLeft + remainPxs / 2;
            mGridMarginRight = gridMarginRight + remainPxs / 2;
            mGridWidth = mWidth - mGridMarginLeft - mGridMarginRight - mNumberDisplayWidth;
        } else {
            // fhr and toco rows share the height left after the number display. With, say, 7 + 4
            // rows and 480 px available, cells are 43 px (473 px in all), and the 7 px remainder
            // is added to mNumberDisplayHeight on the next line, so cells plus display fill the
            // height exactly.
            mCellHeight = ((mHeight - mGridMarginTop - mGridMarginBottom - mGridAbscissaHeight - numberDisplayHeight) / (mFhrGridRows + mTocoGridRows));
            mNumberDisplayHeight = (numberDisplayHeight + ((mHeight - mGridMarginTop - mGridMarginBottom - mGridAbscissaHeight - numberDisplayHeight) % (mFhrGridRows + mTocoGridRows)));
            mFhrHeight = mCellHeight * mFhrGridRows;
            mTocoHeight = mCellHeight * mTocoGridRows;
            mPageSize = (mWidth - gridMarginLeft - gridMarginRight) / mOneCmToPxs;
            int remainPxs = (mWidth - gridMarginLeft - gridMarginRight) % mOneCmToPxs;
            mGridMarginLeft = gridMarginLeft + remainPxs / 2;
            mGridMarginRight = gridMarginRight + remainPxs / 2;
            mGridWidth = mWidth - mGridMarginLeft - mGridMarginRight;
        }
        // Raw points per minute; for example, a sampling rate of 4 gives 240.
        mOneMinOrigPoints = mSamplingRate * ONEMIN_SECONDS;
        // One drawn point per horizontal pixel of the page: 15 cm at 63 px per cm gives 945.
        mSinglePageDrawPointSize = mPageSize * mOneCmToPxs;
        int monitorTime = MyApplication.getInstance().getRealTimeMonitorMaxTimeLong();
        // Total raw points allowed for a session, treating the configured maximum time as minutes:
        // a rate of 4 and a maximum of 40 gives 9600.
        mMaxIndex = mSamplingRate * ONEMIN_SECONDS * monitorTime;
        // Speed and time type are read before updateSinglePagePoint, which depends on mSpeed;
        // without a listener they are 1 and true.
        mSpeed = getSpeed();// 默认为1
        mTimeType = getTimeType();
        updateSinglePagePoint();

        // 读取设置中的报警值
        mAlarmUpperLimit = MyApplication.getInstance().getRealTimeMonitorAlarmUpperLimit();
        mAlarmLowerLimit = MyApplication.getInstance().getRealTimeMonitorAlarmLowerLimit();
    }

    public void updateSinglePagePoint() {

        // Page centimetres divided by speed gives minutes per page, which is multiplied by raw
        // points per minute. 15 cm at speed 1 with 240 points per minute is 3600, and at speed 2
        // it is 1800, since the float division keeps half minutes. A speed of 0 makes the quotient
        // infinite, and the cast yields Integer.MAX_VALUE.
        mSinglePageOrigPointSize = (int) ((float) mPageSize / mSpeed * mOneMinOrigPoints);
    }

    /**
     * Rereads both limits from the application settings without touching the page geometry.
     */
    public void updateAlarmLimit() {

        mAlarmUpperLimit = MyApplication.getInstance().getRealTimeMonitorAlarmUpperLimit();
        mAlarmLowerLimit = MyApplication.getInstance().getRealTimeMonitorAlarmLowerLimit();
    }

    /**
     * Replaces any earlier listener; passing null brings back the defaults in the getters below.
     */
    public void setOnRealTimeMonitorListener(OnRealTimeMonitorListener listener) {
        mOnRealTimeMonitorListener = listener;
    }

    /**
     * @return 速度；默认为1
     */
    private int getSpeed() {
        if (mOnRealTimeMonitorListener != null) {
            return mOnRealTimeMonitorListener.getSpeed();
        }
        return 1;
    }

    /**
     * @return 标示横坐标时间轴（true：相对监护开始的时间点为时间0点；false：以北京时间为时间轴）；默认为true
     */
    private boolean getTimeType() {
        if (mOnRealTimeMonitorListener != null) {
            return mOnRealTimeMonitorListener.getTimeType();
        }
        return true;
    }

    /**
     * @return 监护开始时间
     */
    public Date getStartMonitorTime() {
        // Null when no listener is set, so callers have to handle a missing start time.
        if (mOnRealTimeMonitorListener != null) {
            return mOnRealTimeMonitorListener.getStartMonitorTime();
        }
        return null;
    }
}
