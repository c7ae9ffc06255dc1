/*
 * Compound chart widget that inflates a layout holding a scrollable GridView between a left and a
 * right PointView, and keeps the chart settings in its own fields. Callers set data and settings,
 * then call initView. initView copies the stored values into the grid and both point views, and
 * scrolls to the current record if one is set. The data setters, setWidthHeight and setIsDrawLine
 * forward to the children at once; the other setters only store values, which take effect at the
 * next initView. The grid's draw-finished event is passed on to the registered
 * OnDrawFinishClickListener.
 */
package com.meldavel.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meldavel.framework.view.MyHorizontalScrollView;
import com.meldavel.library.R;
import com.meldavel.library.bean.Curve;
import com.meldavel.library.bean.HeartRateDataBean;
import com.meldavel.library.bean.RecordData;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends RelativeLayout {
    private Context mContext;
    private GridView mGridView;
    private PointView mLeftPointView;
    private PointView mRightPointView;
    private MyHorizontalScrollView mScrollView;
    private ArrayList<Curve> mCurves;                        //曲线数据集合
    private ArrayList<String> mRawData;                     //原始数据字符串
    private List<RecordData> mItemData;
    private List<HeartRateDataBean> mHeartRateData;         //心率曲线集合
    private int mDashLineColor = Color.parseColor("#eeeeee");     //虚线颜色
    private int mFullLineColor = Color.parseColor("#999999");     //实线颜色
    private int mLeftPointColor = Color.GREEN;              //集合数据左边点颜色
    private int mRightPointColor = Color.YELLOW;            //集合数据右边点颜色
    private int mDefultPointAndLineColor = Color.GREEN;     //集合曲线颜色
    private int mRangeColor;                                //最大最小范围内曲线区域背景色
    private float mLeftAndRightPointRadiuSize = 5;          //左右点半径大小
    private float mCurvePointRidiuSize = 8;                 //Curve点半径大小

    /**
     * Record to centre in the scroll view during initView; null skips the scroll.
     */
    private RecordData mCurrentData;
    private int mMonitorType;                               //监测类型
    private boolean mIsRangeDay;                            //数据范围是否为天
    private int mLeftMaxValue;                              //左点最大值
    private int mLeftMinValue;                              //左点最小值
    private int mRightMaxValue;                             //右点最大值
    private int mRightMinValue;                             //右点最小值
    private float mRangeMaxValue;                           //范围最大值
    private float mRangeMinValue;                           //范围最小值
    private int mLeftVertSpace;                             //垂直坐标左边距离点
    private int mRightVertSpace;                            //垂直坐标右边距离点
    private int mHortSpace;                                 //水平坐标距离点
    private int mHortQuantity;                              //水平格子数量
    private int mVertQuantity;                              //垂直格子数量
    private int mViewHeight;                                //容器高度
    private int mViewWidth;                                 //容器宽度
    private int mLineWidth;                                 //曲线宽度
    /**
     * Width given to both point views; a change takes effect at the next setWidthHeight or
     * initView.
     */
    private int mPointViewWidth = 70;                            //左右点容器宽度
    private boolean isDrawLine = true;                      //是否画曲线 true 画  false 不画


    private OnDrawFinishClickListener mOnDrawFinishClickListener;

    public ChartView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_chart, null);
        addView(view);
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        mLeftPointView = (PointView) view.findViewById(R.id.pv_left_point);
        mRightPointView = (PointView) view.findViewById(R.id.pv_right_point);
        mScrollView = (MyHorizontalScrollView) view.findViewById(R.id.hsv_scroll_view);
        mScrollView.setScrollBarSize(0);
        // The listener field is checked when the event fires, not at registration, so a listener
        // set after construction still receives events.
        mGridView.setOnDrawFinishClickListener(mIsFinished -> {
            if (mOnDrawFinishClickListener != null) {
                mOnDrawFinishClickListener.OnDrawFinishClick(mIsFinished);
            }
        });
    }

    /**
     * Call this after the setters. It copies the stored fields into the children, so values set
     * later through store-only setters show only after it is called again.
     */
    public void initView() {
        initGridView();
        initLeftPointView();
        initRightPointView();
        if (mCurrentData != null) {
            float toX = mGridView.getItemX(mCurrentData.getRecordTime());
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int windowWidth = wm.getDefaultDisplay().getWidth();
            // Centres the record on the screen: a record at x = 1500 on a 1080 px wide display
            // scrolls to 960. It uses the display width, not this view's width.
            mScrollView.smoothScrollTo((int) toX - windowWidth / 2, 0);
        }
    }

    /**
     * GridView数据处理
     */
    private void initGridView() {
        mGridView.setData(mCurves, mRawData);
        mGridView.setItemData(mItemData);
        mGridView.setHeartRateData(mHeartRateData);
        mGridView.setCurrentData(mCurrentData);
        mGridView.setMonitorType(mMonitorType);
        mGridView.setIsRangeDay(mIsRangeDay);
        mGridView.setRangeMaxValue(mRangeMaxValue);
        mGridView.setRangeMinValue(mRangeMinValue);
        mGridView.setRangeColor(mRangeColor);
        mGridView.setLeftMaxValue(mLeftMaxValue);
        mGridView.setLeftMinValue(mLeftMinValue);
        mGridView.setLeftVertSpace(mLeftVertSpace);
        mGridView.setRightMaxValue(mRightMaxValue);
        mGridView.setRightMinValue(mRightMinValue);
        mGridView.setRightVertSpace(mRightVertSpace);
        mGridView.setHortQuantity(mHortQuantity);
        mGridView.setVertQuantity(mVertQuantity);
        mGridView.setHortSpace(mHortSpace);
        mGridView.setLineWidth(mLineWidth);
        mGridView.setLeftPointColor(mLeftPointColor);
        mGridView.setRightPointColor(mRightPointColor);
        // The grid receives the full container size, while the point views get mPointViewWidth
        // with the same height.
        mGridView.setWidthHeight(mViewWidth, mViewHeight);
        mGridView.setCurvePointRidiuSize(mCurvePointRidiuSize);
        mGridView.setLeftAndRightPointRadiuSize(mLeftAndRightPointRadiuSize);
        mGridView.setIsDrawLine(isDrawLine);
    }

    /**
     * 设置左边点容器
     */
    private void initLeftPointView() {
        mLeftPointView.setMaxValue(mLeftMaxValue);
        mLeftPointView.setMinValue(mLeftMinValue);
        mLeftPointView.setVertSpace(mLeftVertSpace);
        mLeftPointView.setPointColor(mLeftPointColor);
        mLeftPointView.setPointRadiuSize(mLeftAndRightPointRadiuSize);
        mLeftPointView.setWidthHeight(mPointViewWidth, mViewHeight);
        // createPoint is deferred with post, so it runs on the UI thread after the current work
        // finishes rather than inside this call.
        mLeftPointView.post(new Runnable() {
            @Override
            public void run() {
                mLeftPointView.createPoint();
            }
        });
    }

    /**
     * 设置右边点容器
     */
    private void initRightPointView() {
        mRightPointView.setMaxValue(mRightMaxValue);
        mRightPointView.setMinValue(mRightMinValue);
        mRightPointView.setVertSpace(mRightVertSpace);
        mRightPointView.setPointColor(mRightPointColor);
        mRightPointView.setPointRadiuSize(mLeftAndRightPointRadiuSize);
        // Only the right view is flagged; the left view never calls setIsLeft.
        mRightPointView.setIsLeft(false);
        mRightPointView.setWidthHeight(mPointViewWidth, mViewHeight);
        mRightPointView.post(new Runnable() {
            @Override
            public void run() {
                mRightPointView.createPoint();
            }
        });
    }

    /*  set 方法*/
    public void setData(ArrayList<Curve> curves, ArrayList<String> rawData) {
        // Forwarded at once, and again by initView through initGridView.
        mCurves = curves;
        mRawData = rawData;
        mGridView.setData(mCurves, mRawData);
    }

    public void setItemData(List<RecordData> itemData) {
        mItemData = itemData;
        mGridView.setItemData(mItemData);
    }

    public void setHeartRateData(List<HeartRateDataBean> heartRatedata) {
        mHeartRateData = heartRatedata;
        mGridView.setHeartRateData(mHeartRateData);
    }

    /**
     * Store-only: applied to the grid at the next initView.
     */
    public void setIsRangeDay(boolean isRangeDay) {
        this.mIsRangeDay = isRangeDay;
    }

    public void setMonitorType(int monitorType) {
        this.mMonitorType = monitorType;
    }

    public void setRangeMaxValue(float rangeMaxValue) {
        this.mRangeMaxValue = rangeMaxValue;
    }

    public void setRangeColor(int rangeColor) {
        this.mRangeColor = rangeColor;
    }

    public void setRangeMinValue(float rangeMinValue) {
        this.mRangeMinValue = rangeMinValue;
    }

    /**
     * Store-only: initView hands it to the grid and also uses it to pick the scroll position.
     */
    public void setCurrentData(RecordData currentData) {
        this.mCurrentData = currentData;
    }

    public void setLeftMaxValue(int leftMaxValue) {
        this.mLeftMaxValue = leftMaxValue;
    }

    public void setLeftMinValue(int leftMinValue) {
        this.mLeftMinValue = leftMinValue;
    }

    public void setRightMaxValue(int rightMaxValue) {
        this.mRightMaxValue = rightMaxValue;
    }

    public void setRightMinValue(int rightMinValue) {
        this.mRightMinValue = rightMinValue;
    }

    public void setLeftVertSpace(int leftVertSpace) {
        this.mLeftVertSpace = leftVertSpace;
    }

    public void setRightVertSpace(int rightVertSpace) {
        this.mRightVertSpace = rightVertSpace;
    }

    public void setHortSpace(int hortSpace) {
        this.mHortSpace = hortSpace;
    }

    public void setHortQuantity(int hortQuantity) {
        this.mHortQuantity = hortQuantity;
    }

    public void setVertQuantity(int vertQuantity) {
        this.mVertQuantity = vertQuantity;
    }

    public void setDashLineColor(int dashLineColor) {
        this.mDashLineColor = dashLineColor;
    }

    public void setFullLineColor(int fullLineColor) {
        this.mFullLineColor = fullLineColor;
    }

    public void setLeftPointColor(int leftPointColor) {
        this.mLeftPointColor = leftPointColor;
    }

    public void setRightPointColor(int rightPointColor) {
        this.mRightPointColor = rightPointColor;
    }

    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public void setCurvePointRadiuSize(float curvePointRidiuSize) {
        this.mCurvePointRidiuSize = curvePointRidiuSize;
    }

    public void setLeftAndRightPointRadiuSize(float leftAndRightPointRadiuSize) {
        this.mLeftAndRightPointRadiuSize = leftAndRightPointRadiuSize;
    }

    /**
     * Updates all three children at once with the new height; the point views keep mPointViewWidth
     * as their width.
     */
    public void setWidthHeight(int widthSize, int heightSize) {
        this.mViewHeight = heightSize;
        this.mViewWidth = widthSize;
        mLeftPointView.setWidthHeight(mPointViewWidth, heightSize);
        mRightPointView.setWidthHeight(mPointViewWidth, heightSize);
        mGridView.setWidthHeight(widthSize, heightSize);
    }

    public void setPointViewWidth(int pointViewWidth) {
        this.mPointViewWidth = pointViewWidth;
    }

    public void setIsDrawLine(boolean isDrawLine) {
        this.isDrawLine = isDrawLine;
        mGridView.setIsDrawLine(isDrawLine);
    }

    /**
     * Only asks the grid to lay itself out again; no stored settings are sent again.
     */
    public void resetGridView() {
        mGridView.requestLayout();
    }

    public void createGrid() {
        mGridView.createGrid();
    }

    /**
     * 所有数据画图结束回调
     */
    public interface OnDrawFinishClickListener {
        void OnDrawFinishClick(boolean isFinished);
    }

    /**
     * Null is ignored, so an existing listener cannot be removed through this method.
     */
    public void setOnDrawFinishClickListener(OnDrawFinishClickListener onDrawFinishClickListener) {
        if (onDrawFinishClickListener != null) {
            this.mOnDrawFinishClickListener = onDrawFinishClickListener;
        }
    }
}
