/*
 * Draws a line chart of health records onto an off-screen bitmap and then shows that bitmap in the
 * view. Callers first set the size, the axis ranges, the grid spacing, the x-axis labels and the
 * record lists through the setters, then call createGrid. createGrid starts a worker thread that
 * draws the x-axis labels (filling mMap with the x position of each label), then the horizontal
 * grid and the range band, then the record curves, and finally works out point positions for the
 * left and right curves. onDraw only copies the finished bitmap, and postInvalidate asks for that
 * copy once the worker is done. Most coordinates use one linear map between the left-axis range
 * and mViewHeight, offset by mMarginTop.
 */
package com.meldavel.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.meldavel.library.bean.CirclePoint;
import com.meldavel.library.bean.Curve;
import com.meldavel.library.bean.HeartRateDataBean;
import com.meldavel.library.bean.RecordData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 折线图
 */
@SuppressWarnings("all")
public class GridView extends View {
    private Context mContext;
    private Bitmap mBitmap;
    private Paint mPaint, mLinePaint, mCirclePaint;
    private Path mPath1, mPath2, mPath3;
    private RectF mRectF;
    private int mCanvasWidth, mCanvasHeight;
    private final int DRAW_TYPE_LINE = 1;
    private final int DRAW_TYPE_CIRCLE = 2;

    /**
     * Height in px of the plotted grid area. While it is still 0, onSizeChanged sets it to the
     * canvas height minus mMarginBottom. Every y mapping divides this height by the left-axis
     * range.
     */
    private float mViewHeight = 0;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Cleared after the first size change, so later resizes keep the canvas size and margins
     * captured the first time.
     */
    private boolean isMeasure = true;

    private int mRangeColor = Color.parseColor("#6675fad9");  //波动范围背景
    private float mRangeMaxValue;  //波动范围最大值
    private float mRangeMinValue;  //波动范围最小值

    private int mLeftMaxValue;
    private int mLeftMinValue;
    private int mRightMaxValue;
    private int mRightMinValue;

    private int mLeftVertSpace;    //原始数据纵向格子数值
    private int mRightVertSpace;   //后台请求回来的纵向格子数值

    private float mHortSpace; //横向格子间距
    private int mHortQuantity;      // 横向格子个数
    private int mVertQuantity;      //纵向格子个数

    private int mFullLineColor = Color.parseColor("#999999");     //实线格子的颜色
    private int mDashLineColor = Color.parseColor("#eeeeee");     //虚线格子的颜色
    private int mLeftPointColor = Color.GREEN;    //左边轴刻度上原始数据点的颜色
    private int mRightPointColor = Color.YELLOW;	//右边轴刻度上后台数据的颜色
    private int mLineColor = Color.GREEN;         //穿过左边两点连线的颜色
    private float mLineWidth = 1;       //格子线的宽度

    private float mLeftAndRightPointRadiuSize = 5;          //左右两边点的半径大小
    private float mCurvePointRidiuSize = 8;                 //曲线上点的半径大小
    private boolean isDrawLine = true;                      //是否显示左右两边的点穿过一条直线

    /**
     * X-axis labels. The index of a label is its grid column, so column i starts at mMarginLeft +
     * i * mHortSpace.
     */
    private ArrayList<String> mXRawDatas = new ArrayList<String>();
    private Thread mThread;
    private DisplayMetrics mDisplayMetrics;
    private float mMarginLeft;
    /**
     * mMarginTop is added to every computed y, so the grid starts 30 px below the top edge.
     * mMarginBottom leaves room below the grid for the x labels.
     */
    private float mMarginTop = 30, mMarginBottom = 95; //格子到顶部和底部的距离 格子的真实高度 mViewHeight = mCanvasHeight - mMarginBottom

    private int mMonitorType;
    /**
     * Records for every monitor type except 6. The setter only replaces this list when it is given
     * a non-empty one.
     */
    private List<RecordData> mItemData = new ArrayList<RecordData>();
    private List<HeartRateDataBean> mHeartRateData = new ArrayList<HeartRateDataBean>();
    private SimpleDateFormat mDateFormat;
    /**
     * Record whose value labels are drawn. A point gets a text label only when its record time
     * equals this record's time.
     */
    private RecordData mCurrentData;

    //判断是日周月统计，还是某天的24小时图
    private boolean mIsRangeDay;

    /**
     * Curves split by Curve.isLeft() in setData. Left curves are mapped with the left min/max
     * range and right curves with the right one.
     */
    ArrayList<Curve> mLeftCurves = new ArrayList<Curve>();
    ArrayList<ArrayList<CirclePoint>> mLeftPointList = new ArrayList<ArrayList<CirclePoint>>();
    ArrayList<Curve> mRightCurves = new ArrayList<Curve>();
    ArrayList<ArrayList<CirclePoint>> mRightPointList = new ArrayList<ArrayList<CirclePoint>>();

    /**
     * Maps each x-axis label, and each label-plus-subdivision key, to its x position written as a
     * String. It is filled by drawAllYLine and read back by getLeftPoints and getRightPoints.
     */
    Map<String, String> mMap = new HashMap<String, String>();               //存放x轴时间对应的x轴的位置

    public GridView(Context context) {
        this(context, null);
    }

    /**
     * Every construction path ends in initView, so the paints, paths and display metrics exist
     * before any setter or draw call.
     */
    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Display metrics are read from the default display here. dip2px depends on them, so it gives
     * correct pixels only after this runs.
     */
    @SuppressLint("SimpleDateFormat")
    private void initView() {
        mPaint = new Paint();

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(5);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setTextSize(34);
        mCirclePaint.setStrokeWidth(5);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mPath1 = new Path();
        mPath2 = new Path();
        mPath3 = new Path();
        mRectF = new RectF();
        mDateFormat = new SimpleDateFormat("MM-dd");
        mDisplayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
    }

    /**
     * Records the real canvas size only on the first call. mMarginLeft is computed here, so it
     * stays 0 until the first layout pass.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isMeasure) {
            mCanvasHeight = getHeight();
            mCanvasWidth = getWidth();
            if (mViewHeight == 0) {
                mViewHeight = (mCanvasHeight - mMarginBottom);
            }
            mMarginLeft = dip2px(25);
            isMeasure = false;
        }
    }

    /**
     * Ignores the parent's measure specs and reports the size given to setWidthHeight. Until that
     * setter is called the view measures as 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mScreenWidth, mScreenHeight);
    }

    /**
     * Copies the bitmap prepared by createGrid. Nothing is drawn before the first createGrid or
     * after destory has recycled the bitmap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null && mPaint != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    /**
     * 画数据曲线
     *
     * @param canvas
     */
    private void drawItems(Canvas canvas) {
        // Type 6 draws heart-rate data as plain lines. All other types need a non-empty mItemData,
        // and the paths are reset so each createGrid starts fresh contours.
        if (mMonitorType == 6) {
            mPath1.reset();
            mPath2.reset();
            drawHeartRateItem(canvas);
        } else {
            if (mItemData != null && mItemData.size() > 0) {
                mPath1.reset();
                mPath2.reset();
                mPath3.reset();
                // Two full passes run over the same records, so every circle is drawn after, and
                // therefore on top of, all the lines.
                onDrawItems(canvas, DRAW_TYPE_LINE);            //画线
                onDrawItems(canvas, DRAW_TYPE_CIRCLE);          //画点
            }
        }
    }

    /**
     * 画心率和呼吸
     *
     * @param canvas
     */
    private void drawHeartRateItem(Canvas canvas) {
        // Both series share one time position per sample and the left-axis scale. Index 0 starts
        // each path with moveTo.
        for (int i = 0; i < mHeartRateData.size(); i++) {
            HeartRateDataBean bean = mHeartRateData.get(i);
            float x = getHeartItemX(bean.getTime());
            float y1 = getHeartItemY(bean.getHeartRate());
            float y2 = getHeartItemY(bean.getBreathRate());
            int color1 = Color.parseColor("#d67fbfff"); //蓝色
            drawHeartLine(canvas, mPath1, x, y1, color1, i);
            int color2 = Color.parseColor("#fd948f"); //红
            drawHeartLine(canvas, mPath2, x, y2, color2, i);
        }
    }

    /**
     * 按监测类型画线或画点
     *
     * @param canvas
     * @param type
     */
    private void onDrawItems(Canvas canvas, int type) {
        // The monitor type picks which fields become y values. Types other than 0, 1, 2 and 3 draw
        // nothing. Each series keeps its own path across the loop, so the same index i joins
        // consecutive records.
        for (int i = 0; i < mItemData.size(); i++) {
            RecordData itemData = mItemData.get(i);
            float x = getItemX(itemData.getRecordTime());
            // Two series come from value1 and value2. Only the first gets a text label, with "kg"
            // appended to value1.
            if (mMonitorType == 2) {
                float y1 = getItemY(itemData.getValue1());
                float y2 = getItemY(itemData.getValue2());
                int color1 = Color.parseColor("#d67fbfff"); //蓝色
                drawCircleLine(canvas, mPath1, x, y1, type, color1, color1, itemData, i, itemData.getValue1() + "kg");
                int color2 = Color.parseColor("#d65af9d2"); //绿水
                drawCircleLine(canvas, mPath2, x, y2, type, color2, color2, itemData, i, "");
            } else if (mMonitorType == 3) {
                float y1 = getItemY(itemData.getValue1());
                int color1 = Color.parseColor("#d67fbfff"); //蓝色
                drawCircleLine(canvas, mPath1, x, y1, type, color1, color1, itemData, i, itemData.getValue1() + "C");
            } else if (mMonitorType == 0) {
                // value1 must contain a "/". The parts before and after the first "/" become two
                // series, and value2 becomes a third, each labelled with its raw text. Without a
                // "/", index [1] throws ArrayIndexOutOfBoundsException.
                String diastolic = itemData.getValue1().split("/")[0];
                String shrink = itemData.getValue1().split("/")[1];
                String heartRate = itemData.getValue2();
                float y1 = getItemY(diastolic);
                float y2 = getItemY(shrink);
                float y3 = getItemY(heartRate);
                int color1 = Color.parseColor("#fd7c7c");//红
                drawCircleLine(canvas, mPath1, x, y1, type, color1, color1, itemData, i, diastolic);
                int color2 = Color.parseColor("#fdd467"); //黄
                drawCircleLine(canvas, mPath2, x, y2, type, color2, color2, itemData, i, shrink);
                int color3 = Color.parseColor("#d67fbfff"); //蓝
                drawCircleLine(canvas, mPath3, x, y3, type, color3, color3, itemData, i, heartRate);
            } else if (mMonitorType == 1) {
                // y comes from value2. value1 only picks the circle colour: "1" to "6" each get a
                // colour, and anything else, null included, gets the last one. The line colour
                // stays fixed.
                float y1 = getItemY(itemData.getValue2());
                String rank = itemData.getValue1();
                int pathColor = Color.parseColor("#d67fbfff"); //蓝
                int color1;
                if ("1".equals(rank)) {
                    color1 = Color.parseColor("#fd7c7c");
                } else if ("2".equals(rank)) {
                    color1 = Color.parseColor("#ff7da9");
                } else if ("3".equals(rank)) {
                    color1 = Color.parseColor("#fdd467");
                } else if ("4".equals(rank)) {
                    color1 = Color.parseColor("#fcad25");
                } else if ("5".equals(rank)) {
                    color1 = Color.parseColor("#9affa0");
                } else if ("6".equals(rank)) {
                    color1 = Color.parseColor("#7fbfff");
                } else {
                    color1 = Color.parseColor("#ac7fff");
                }
                drawCircleLine(canvas, mPath1, x, y1, type, pathColor, color1, itemData, i, itemData.getValue2() + "mmHg");
            }
        }
    }

    /**
     * Extends the path by one point and strokes the whole path again. After n calls the earliest
     * segment has been stroked n times on the same pixels.
     */
    private void drawHeartLine(Canvas canvas, Path path, float x, float y, int color, int index) {
        if (index == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        mLinePaint.setColor(color);
        canvas.drawPath(path, mLinePaint);
    }

    /**
     * Appends the point to the path in both passes. The LINE pass strokes the accumulated path.
     * The CIRCLE pass draws the optional label and the point marker instead.
     */
    private void drawCircleLine(Canvas canvas, Path path, float x, float y,
                                int type, int pathColor, int circleColor, RecordData itemData, int index, String text) {
        if (index == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        mLinePaint.setColor(pathColor);  //路径的颜色,同线的颜色
        mCirclePaint.setColor(circleColor); //圆的颜色
        if (type == DRAW_TYPE_LINE) {
            canvas.drawPath(path, mLinePaint);
        } else {
            // The rect is collapsed to the point itself, so drawTextBottom places the text
            // relative to y. Empty text, as used for the second series of type 2, never gets a
            // label.
            if (!TextUtils.isEmpty(text) && mCurrentData != null && mCurrentData.getRecordTime().equals(itemData.getRecordTime())) {
                mRectF.left = mRectF.right = x;
                mRectF.top = mRectF.bottom = y;
                drawTextBottom(canvas, mCirclePaint, mRectF, text);
            }
            // A filled circle of radius 10 followed by a white one of radius 5 leaves a coloured
            // ring. The paint is left white, which is harmless because every call sets the colour
            // first.
            canvas.drawCircle(x, y, 10, mCirclePaint);  //画外层圈
            mCirclePaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 5, mCirclePaint);   //画内层圈
        }
    }

    /**
     * 把文字画在RectF的正下方
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param rectF  矩阵
     * @param text   文字
     */
    private void drawTextBottom(Canvas canvas, Paint paint, RectF rectF, String text) {
        // The baseline is the rect bottom minus the font's bottom metric, so the lowest pixel of
        // the text lands on rectF.bottom. With the zero-height rect from drawCircleLine, the text
        // sits directly above the point, centred on x.
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float baseline = rectF.bottom - fontMetrics.bottom;
        canvas.drawText(text, rectF.centerX(), baseline, paint);
    }

    /**
     * 获取 Y 坐标
     *
     * @param data
     * @return
     */
    private float getHeartItemY(float data) {
        // Values above mLeftMaxValue are clamped to the top of the grid, but values below
        // mLeftMinValue are not, so they fall below the grid. Example: max 200, min 0, mViewHeight
        // 400, data 150 gives 400/200*(200-150)+30 = 130.
        float tDate = data > mLeftMaxValue ? mLeftMaxValue : data;
        return mViewHeight / (mLeftMaxValue - mLeftMinValue) * (mLeftMaxValue - tDate) + mMarginTop;
    }

    /**
     * 获取 X 坐标
     *
     * @param recordTtime
     * @return
     */
    private float getHeartItemX(String recordTtime) {
        // The last character of the time is read as a digit and the rest as a key that must equal
        // a label with its own last character removed. Example: time "0512" and label "0510" at
        // index i both give key "051", so x = dip2px(5) + mMarginLeft + i*mHortSpace +
        // (2-0)*mHortSpace/10.
        String dayNet = recordTtime.substring(0, recordTtime.length() - 1);
        String hourNet = recordTtime.substring(recordTtime.length() - 1, recordTtime.length());
        int hourInt = str2Int(hourNet);
        float x = 0;
        if (mXRawDatas != null) {
            for (int i = 0; i < mXRawDatas.size(); i++) {
                x = 0;
                String dc = mXRawDatas.get(i);
                String net = dc.substring(0, dc.length() - 1);

                String hour = dc.substring(dc.length() - 1, dc.length());
                int hourN = str2Int(hour);
                if (dayNet.equals(net)) {
                    // Each unit of difference in the final digit moves the point one tenth of a
                    // column, measured from that label's column start plus a 5 dp inset.
                    x = dip2px(5) + (mMarginLeft + i * mHortSpace + (hourInt - hourN) * (mHortSpace / 10.0f));
                    break;
                }
            }
        } else {
            return -1;
        }
        // When no label matches, x is still 0, and the point is pinned to the left edge of the
        // grid plus the 5 dp inset.
        return (x == 0) ? (mMarginLeft + dip2px(5)) : x;
    }

    /**
     * 计算出与之相对应的Y坐标
     *
     * @param data
     * @return
     */
    private float getItemY(String data) {
        // Same clamped mapping as getHeartItemY, but it starts from text. Text that does not parse
        // becomes 0, which maps to mLeftMinValue's level when the minimum is 0.
        float tData = str2Float(data) > mLeftMaxValue ? mLeftMaxValue : str2Float(data);
        return mViewHeight / (mLeftMaxValue - mLeftMinValue) * (mLeftMaxValue - tData) + mMarginTop;
    }

    /**
     * 获取 X 坐标
     *
     * @param recordTtime
     * @return
     */
    public float getItemX(String recordTtime) {
        // The time must contain a space, split into a day part and a clock part, or -1 is
        // returned. mLeftMaxValue and mLeftMinValue are not used here; only the label list and
        // mHortSpace matter.
        if (mXRawDatas != null && recordTtime.contains(" ")) {
            String dayNet = recordTtime.split(" ")[0];
            String hourNet = recordTtime.split(" ")[1];
            String key;           //x轴上对应的格子
            int offset;           //格子内的偏移
            int hourOrMin = 0;
            float x = 0;
            // For a single-day chart the hour picks the column and the minutes split it into 60
            // parts. For example "x-1 08:30" with label "08" at index i gives mMarginLeft +
            // i*mHortSpace + mHortSpace/60*30. Otherwise the text after the first "-" in the day
            // part picks the column and the hour splits it into 24.
            if (mIsRangeDay) {
                key = hourNet.split(":")[0];
                offset = str2Int(hourNet.split(":")[1]);
                hourOrMin = 60;
            } else {
                key = dayNet.substring(dayNet.indexOf("-") + 1, (dayNet.length()));
                offset = str2Int(hourNet.split(":")[0]);
                hourOrMin = 24;
            }
            // If no label matches, x stays 0, so the result is only the in-column offset, measured
            // from the view's left edge.
            for (int i = 0; i < mXRawDatas.size(); i++) {
                String dc = mXRawDatas.get(i);
                if ((dc).equals(key)) {
                    x = mMarginLeft + i * mHortSpace;
                    break;
                }
            }
            // mHortSpace is a float, so the division keeps fractions even though hourOrMin is an
            // int.
            return x + (mHortSpace / hourOrMin) * offset;
        } else {
            return -1;
        }

    }

    /**
     * 画X轴方向的线
     *
     * @param canvas
     */
    private void drawAllXLine(Canvas canvas) {

        /**
         * 绘制范围背景
         */
        if (mRangeMinValue < mLeftMinValue) {
            // The clamp writes back into the fields, so after one draw the range band stays
            // limited to the left-axis range even if the axis is widened later.
            mRangeMinValue = mLeftMinValue;
        }
        if (mRangeMaxValue > mLeftMaxValue) {
            mRangeMaxValue = mLeftMaxValue;
        }
        // Pixels per unit of value on the left axis. mLeftMaxValue must differ from mLeftMinValue,
        // or the range band and all y mappings become infinite or NaN.
        float perVert = mViewHeight / (mLeftMaxValue - mLeftMinValue);
        mRectF.left = mMarginLeft + dip2px(5);
        mRectF.right = getWidth();
        mRectF.top = perVert * (mLeftMaxValue - mRangeMaxValue) + mMarginTop;
        mRectF.bottom = perVert * (mLeftMaxValue - mRangeMinValue) + mMarginTop;
        mPaint.setColor(mRangeColor);
        canvas.drawRect(mRectF, mPaint);

        /**
         * 绘制纵向坐标轴
         */

        float vertSpace = (mViewHeight / ((mLeftMaxValue - mLeftMinValue) / mLeftVertSpace));
        // The number of intervals uses integer division, and mLeftVertSpace must be non-zero.
        // Example: max 200, min 0, step 50 and mViewHeight 400 give 4 intervals, vertSpace 100,
        // and five solid lines from the bottom (j=0, full-line colour) up to the top, each
        // spanning mScreenWidth.
        for (int j = 0; j < (mLeftMaxValue - mLeftMinValue) / mLeftVertSpace + 1; j++) {
            if (j == 0) {
                mPaint.setColor(mFullLineColor);
            } else {
                mPaint.setColor(Color.parseColor("#e5e4e4"));
            }
            canvas.drawLine(0, mViewHeight - vertSpace * j + mMarginTop, mScreenWidth, mViewHeight - vertSpace * j + mMarginTop, mPaint);
            // Each interval gets mHortQuantity-1 lighter lines spaced vertSpace/mHortQuantity
            // apart. The j check skips the band above the topmost solid line, which lies outside
            // the grid.
            for (int i = 1; i < mHortQuantity; i++) {
                if (j < (mLeftMaxValue - mLeftMinValue) / mLeftVertSpace) {
                    drawDashLine(canvas, 0, mViewHeight - (vertSpace * j + vertSpace / mHortQuantity * i) + mMarginTop, mScreenWidth,
                            mViewHeight - (vertSpace * j + vertSpace / mHortQuantity * i) + mMarginTop);
                }
            }
        }
    }

    /**
     * 画Y轴方向的线
     *
     * @param canvas
     */
    private void drawAllYLine(Canvas canvas) {
        // Must run before getLeftPoints and getRightPoints, since they read x positions from mMap.
        // Labels already in the map are overwritten, not duplicated.
        for (int j = 0; j < mXRawDatas.size(); j++) {
            // Labels of at most two characters also get keys label+k for k = 1..mVertQuantity-1,
            // placed at k/mVertQuantity of the column. Example: label "08" with mVertQuantity 4
            // adds "081", "082" and "083".
            if (mXRawDatas.get(j).length() == 2 || mXRawDatas.get(j).length() < 2) {
                for (int k = 1; k < mVertQuantity; k++) {
                    String dat = String.valueOf(mXRawDatas.get(j) + k);
                    String dask = String.valueOf((mMarginLeft + j * mHortSpace) + (mHortSpace / mVertQuantity) * k);
                    mMap.put(dat, dask);            //存储格子内细分刻度的位置
                }
            }

            String day = mXRawDatas.get(j);
            String dask = String.valueOf(mMarginLeft + j * mHortSpace);
            mMap.put(day, dask);            //存储x轴刻度的位置

            // Text starts 10 dp left of the column line. Its y is measured from mViewHeight
            // without adding mMarginTop, so the labels sit under the grid inside mMarginBottom.
            drawText(mXRawDatas.get(j), (mMarginLeft + j * mHortSpace) - dip2px(10), (mViewHeight) + dip2px(27), canvas);
        }
    }

    /**
     * 将String转换成float类型
     *
     * @param str
     * @return
     */
    private float str2Float(String str) {
        // Null or unparsable input gives 0f instead of an exception, so bad values are plotted at
        // the level of zero.
        float i = 0f;
        try {
            i = Float.valueOf(str);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * 将String转换成int类型
     *
     * @param str
     * @return
     */
    public int str2Int(String str) {
        // Null or unparsable input gives 0. Callers use this for hour and minute offsets, so a bad
        // offset places the point at the start of its column.
        int i = 0;
        try {
            i = Integer.valueOf(str);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * 绘制虚线
     *
     * @param canvas
     * @param StartX
     * @param StartY
     * @param StopX
     * @param StopY
     */
    private void drawDashLine(Canvas canvas, float StartX, float StartY,
                              float StopX, float StopY) {
        // Draws a straight line in the dash colour and grid line width. A new anti-aliased Paint
        // is made for every call.
        Paint mPaintX = new Paint();
        mPaintX.setStrokeWidth(mLineWidth);
        mPaintX.setAntiAlias(true);
        mPaintX.setColor(mDashLineColor);
        canvas.drawLine(StartX, StartY, StopX, StopY, mPaintX);
    }

    /**
     * 绘制圆
     *
     * @param canvas
     * @param x
     * @param y
     * @param r
     */
    private void drawCircle(Canvas canvas, float x, float y, float r, int color) {
        Paint mPaintX = new Paint();
        mPaintX.setStrokeWidth(mLineWidth);
        mPaintX.setAntiAlias(true);
        mPaintX.setColor(color);
        canvas.drawCircle(x, y, r, mPaintX);
    }

    /**
     * 绘制线条
     *
     * @param points
     * @param canvas
     */
    private void drawLine(Canvas canvas, ArrayList<CirclePoint> points) {
        CirclePoint point = new CirclePoint();
        CirclePoint point1 = new CirclePoint();
        for (int i = 0; i < points.size() - 1; i++) {
            point = points.get(i);
            point1 = points.get(i + 1);
            canvas.drawLine(point.getX(), point.getY(), point1.getX(), point1.getY(), mPaint);
        }
    }

    /**
     * 绘制文字
     *
     * @param text
     * @param x
     * @param y
     * @param canvas
     */
    private void drawText(String text, float x, float y, Canvas canvas) {
        // A new Paint per label, 12 dp grey text, left-aligned so x is where the text starts.
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(dip2px(12));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, y, mTextPaint);
    }

    /**
     * 获取左侧点的坐标
     */
    private void getLeftPoints() {
        //左侧的点
        if (mLeftCurves.size() > 0) {
            // Rebuilds the point lists only when left curves exist. Otherwise the lists from the
            // previous run stay as they were.
            mLeftPointList.clear();

            for (int i = 0; i < mLeftCurves.size(); i++) {  //曲线的个数
                ArrayList<CirclePoint> list = new ArrayList<CirclePoint>();
                list.clear();
                if (mLeftCurves.get(i).getCoords().size() > 0) {       //每条曲线上点的个数
                    for (int j = 0; j < mLeftCurves.get(i).getCoords().size(); j++) {
                        float pointY = getY(mLeftCurves.get(i).getCoords().get(j).getValue(), mViewHeight, mLeftMinValue, mLeftMaxValue);
                        CirclePoint p = new CirclePoint();
                        String date = mLeftCurves.get(i).getCoords().get(j).getLabel();
                        //点与点之间的间隔赋值
                        String day;
                        String hour;
                        String min;
                        // A label with both ":" and "-" needs a fixed layout: characters 0-5 form
                        // a key that must be in mMap, 5-8 hold the hour (trimmed), and 9-11 the
                        // minutes. For "ab-cd 02:30" the key is "ab-cd", minutes are 150, and x is
                        // mMap["ab-cd"] + 150/1440*mHortSpace.
                        if (date.contains(":") && date.contains("-")) {        //这里是一天内几个点
                            day = date.substring(0, 5);
                            hour = date.substring(5, 8).trim();
                            if ("0".equals(String.valueOf(hour.charAt(0)))) {
                                hour = String.valueOf(hour.charAt(1));
                            }
                            min = date.substring(9, 11);
                            if ("0".equals(String.valueOf(min.charAt(0)))) {
                                min = String.valueOf(min.charAt(1));
                            }

                            float hours = Integer.parseInt(hour) * 60 + Integer.parseInt(min);    //2:00转换为分钟
                            float h2 = hours / 24 / 60;
                            // A missing key makes mMap.get return null, and Float.parseFloat then
                            // throws, which ends the worker thread before the listener and
                            // postInvalidate run.
                            p.setX(Float.parseFloat(mMap.get(day)) + h2 * mHortSpace);
                            p.setY(pointY + mMarginTop);
                            list.add(p);
                        } else if (date.contains(":")) {                    //这是周以上统计
                            hour = date.substring(0, 2);
                            if ("0".equals(String.valueOf(hour.charAt(0)))) {
                                hour = String.valueOf(hour.charAt(1));
                            }
                            min = date.substring(3, 5);
                            if ("0".equals(String.valueOf(min.charAt(0)))) {
                                min = String.valueOf(min.charAt(1));
                            }
                            int mins = Integer.parseInt(hour) * 60 + Integer.parseInt(min);    //2:00转换为分钟
                            // The y value comes from getY, which measures from the grid top
                            // without the margin, so mMarginTop is added separately.
                            p.setX(mins / 1440f * ((mXRawDatas.size() - 2) * mHortSpace) + mMarginLeft);
                            p.setY(pointY + mMarginTop);
                            list.add(p);
                        }
                    }
                }
                // A list is added for every curve, even an empty one, so index i in mLeftPointList
                // always matches curve i in mLeftCurves.
                mLeftPointList.add(list);
            }
        }
    }

    /**
     * 获取右侧点的坐标
     */
    private void getRightPoints() {
        // Each label must exactly equal an mMap key, that is an x label or label-plus-subdivision
        // key, or parseFloat fails on null. Point lists are appended to mRightPointList.
        if (mRightCurves.size() > 0) {

            for (int i = 0; i < mRightCurves.size(); i++) {  //曲线的个数
                ArrayList<CirclePoint> list = new ArrayList<CirclePoint>();
                if (mRightCurves.get(i).getCoords().size() > 0) {       //每条曲线上点的个数
                    for (int j = 0; j < mRightCurves.get(i).getCoords().size(); j++) {
                        float pointY = getY(mRightCurves.get(i).getCoords().get(j).getValue(), mViewHeight, mRightMinValue, mRightMaxValue);
                        CirclePoint p = new CirclePoint();
                        String date = mRightCurves.get(i).getCoords().get(j).getLabel();
                        p.setX(Float.parseFloat(mMap.get(date)));
                        p.setY(pointY + mMarginTop);
                        list.add(p);
                    }
                }
                mRightPointList.add(list);
            }
        }
    }

    /**
     * 给曲线图赋值
     *
     * @param itemData 血压体重数据
     */
    public void setItemData(List<RecordData> itemData) {
        // Null or empty input is ignored and the previous records stay. The list is copied into
        // the view's own list.
        if ((itemData != null) && (itemData.size() > 0)) {
            mItemData.clear();
            mItemData.addAll(itemData);
        }
    }

    /**
     * 给心率曲线图赋值
     *
     * @param heartRateData 心率数据
     */
    public void setHeartRateData(List<HeartRateDataBean> heartRateData) {
        if ((heartRateData != null) && (heartRateData.size() > 0)) {
            mHeartRateData.clear();
            mHeartRateData.addAll(heartRateData);
        }
    }

    /**
     * Sorts curves into left and right lists by isLeft. An empty list keeps the previous curves,
     * while a null list throws.
     */
    public void setData(ArrayList<Curve> curves, ArrayList<String> xRawData) {
        if (curves.size() > 0) {
            mLeftCurves.clear();
            mRightCurves.clear();

            for (int i = 0; i < curves.size(); i++) {
                Curve curve = curves.get(i);
                if (curve.isLeft()) {
                    mLeftCurves.add(curve);
                } else {
                    mRightCurves.add(curve);
                }
            }
        }
        // The x labels are replaced on every call, even when curves were empty. xRawData must not
        // be null.
        mXRawDatas.clear();
        mXRawDatas.addAll(xRawData);
    }

    public void setIsRangeDay(boolean isRangeDay) {
        mIsRangeDay = isRangeDay;
    }

    public void setMonitorType(int monitorType) {
        this.mMonitorType = monitorType;
    }

    public void setCurrentData(RecordData currentData) {
        this.mCurrentData = currentData;
    }

    /**
     * 设置波动范围的背景颜色
     */
    public void setRangeColor(int rangeColor) {
        this.mRangeColor = rangeColor;
    }

    /**
     * 设置左侧的范围的最大值
     */
    public void setRangeMaxValue(float rangeMaxValue) {
        this.mRangeMaxValue = rangeMaxValue;
    }

    /**
     * 设置左侧的范围的最小值
     */
    public void setRangeMinValue(float rangeMinValue) {
        this.mRangeMinValue = rangeMinValue;
    }

    /**
     * 设置左侧的最大值
     */
    public void setLeftMaxValue(int leftMaxValue) {
        this.mLeftMaxValue = leftMaxValue;
    }

    /**
     * 设置左侧的最小值
     */
    public void setLeftMinValue(int leftMinValue) {
        this.mLeftMinValue = leftMinValue;
    }

    /**
     * 设置右侧的最大值
     */
    public void setRightMaxValue(int rightMaxValue) {
        this.mRightMaxValue = rightMaxValue;
    }

    /**
     * 设置右侧的最小值
     */
    public void setRightMinValue(int rightMinValue) {
        this.mRightMinValue = rightMinValue;
    }

    /**
     * 设置左侧纵向格子的数值
     */
    public void setLeftVertSpace(int leftVertSpace) {
        this.mLeftVertSpace = leftVertSpace;
    }

    /**
     * 设置右侧侧纵向格子的数值
     */
    public void setRightVertSpace(int rightVertSpace) {
        this.mRightVertSpace = rightVertSpace;
    }

    /**
     * 设置横向格子间距
     */
    public void setHortSpace(int hortSpace) {
        this.mHortSpace = hortSpace;
    }

    /**
     * 设置横向格子个数
     */
    public void setHortQuantity(int hortQuantity) {
        this.mHortQuantity = hortQuantity;
    }

    /**
     * 设置纵向格子个数
     *
     * @param vertQuantity
     */
    public void setVertQuantity(int vertQuantity) {
        this.mVertQuantity = vertQuantity;
    }

    /**
     * 设置虚线颜色
     */
    public void setDashLineColor(int dashLineColor) {
        this.mDashLineColor = dashLineColor;
    }

    /**
     * 设置实线颜色
     */
    public void setFullLineColor(int fullLineColor) {
        this.mFullLineColor = fullLineColor;
    }

    /**
     * 设置左侧轴点的颜色
     *
     * @param leftPointColor 左侧点的颜色
     */
    public void setLeftPointColor(int leftPointColor) {
        this.mLeftPointColor = leftPointColor;
    }

    /**
     * 设置右侧轴点的颜色
     *
     * @param rightPointColor 右侧点的颜色
     */
    public void setRightPointColor(int rightPointColor) {
        this.mRightPointColor = rightPointColor;
    }

    /**
     * 设置格子线的宽度
     */
    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    /**
     * 曲线上点的半径设置
     *
     * @param curvePointRidiuSize
     */
    public void setCurvePointRidiuSize(float curvePointRidiuSize) {
        this.mCurvePointRidiuSize = curvePointRidiuSize;
    }

    /**
     * 设置左侧或右侧点的半径
     *
     * @param leftAndRightPointRadiuSize
     */
    public void setLeftAndRightPointRadiuSize(float leftAndRightPointRadiuSize) {
        this.mLeftAndRightPointRadiuSize = leftAndRightPointRadiuSize;
    }

    /**
     * 设置屏幕宽和高
     */
    public void setWidthHeight(int screenWidth, int screenHeight) {
        // Both values must be positive, or the call is ignored. They size both the measured view
        // and the bitmap, so this must run before layout and before createGrid.
        if (screenWidth > 0 && screenHeight > 0) {
            this.mScreenHeight = screenHeight;
            this.mScreenWidth = screenWidth;
        }
    }

    /**
     * 设置是否显示连接左右两边的线
     *
     * @param isDrawLine true 连接左右两边点  false 不连接左右两边的点
     */
    public void setIsDrawLine(boolean isDrawLine) {
        this.isDrawLine = isDrawLine;
    }

    /**
     * 为实现全屏幕适配，将dp单位转换成px
     *
     * @param dip 需要转换的dp值
     * @return 转换后的px值
     */
    private int dip2px(float dip) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. Example: 25 dp at
        // density 3 gives 75.5, so 75 px.
        return (int) (dip * mDisplayMetrics.density + 0.5F);
    }

    /**
     * 创建格子
     */
    public void createGrid() {
        // Waits for any earlier drawing thread and frees its bitmap before starting again, so at
        // most one worker draws at a time.
        destory();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The drawing order matters: x labels first fill mMap, then the grid, then the
                // records, and last the point lists that read mMap. Bitmap.createBitmap needs the
                // positive size from setWidthHeight.
                mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mBitmap);
                mPaint.setColor(mFullLineColor);
                mPaint.setStrokeWidth(mLineWidth);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                /**
                 * 画Y轴方向的线
                 */
                drawAllYLine(canvas);
                /**
                 * 画X轴方向的线
                 */
                drawAllXLine(canvas);
                /**
                 * 画标示图
                 */
                drawItems(canvas);
                /***
                 * 计算左侧点的坐标
                 */
                getLeftPoints();
                /**
                 * 计算右侧点的坐标
                 */
                getRightPoints();
                // The listener is called on this worker thread, not the UI thread. It is skipped
                // when an exception ends the run earlier.
                if (mOnDrawFinishClickListener != null) {
                    mOnDrawFinishClickListener.OnDrawFinishClick(true);
                }
                // Posts a redraw to the UI thread so onDraw copies the finished bitmap.
                postInvalidate();
            }
        });
        // Returns right away. The bitmap and the point lists fill in on the worker thread.
        mThread.start();
    }

    /**
     * 销毁加载
     */
    private void destory() {
        // join blocks the caller until the earlier run ends. An interrupt while waiting is only
        // logged, and the reference is then cleared.
        if (mThread != null) {
            mThread.interrupt();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }

        // Recycling and clearing the field makes onDraw skip drawing until the new run creates a
        // bitmap.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * 绘制完成的回调
     */
    private OnDrawFinishClickListener mOnDrawFinishClickListener;

    /**
     * 设置绘制完成的回调
     */
    public void setOnDrawFinishClickListener(OnDrawFinishClickListener listener) {
        // A null listener is ignored, so once a listener is set this setter cannot remove it.
        if (listener != null) {
            this.mOnDrawFinishClickListener = listener;
        }
    }

    /**
     * 绘制完成的回调接口
     */
    public interface OnDrawFinishClickListener {
        /**
         * 绘制完成时回调
         *
         * @param b 是否绘制完成
         */
        public void OnDrawFinishClick(boolean b);
    }

    /**
     * 右侧曲线为空时的回调接口
     */
    public interface OnRightCurveNullListener {
        public void rightCurveNull();
    }

    /**
     * 通过曲线上点的数值确定曲线的高度位置
     *
     * @param foreignY  曲线上点从服务器返回值
     * @param viewHeigh 整个曲线图的高度
     * @param minY      曲线上的最小值
     * @param maxY      曲线上的最大值
     * @return 点的Y的坐标（像素）
     */
    private float getY(float foreignY, float viewHeigh, float minY, float maxY) {
        // Linear map from a value in [minY, maxY] to a y measured down from the grid top, with no
        // clamping. Example: value 150, range 0..200, height 400 gives 400 - 150*2 = 100, which is
        // getItemY's 130 minus mMarginTop.
        float curveY = viewHeigh - ((foreignY - minY) * (viewHeigh / (maxY - minY)));
        return curveY;
    }

}
