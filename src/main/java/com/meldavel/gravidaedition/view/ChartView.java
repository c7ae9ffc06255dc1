/*
 * Wraps an inflated chart layout that holds a grid view flanked by left and right point views, and
 * keeps every chart setting until initView pushes it to them. Settings come first from XML
 * attributes read at construction and then from the public setters, which only store values.
 * Callers set data and values and then call initView before the child views see them. setData is
 * the exception, since it also forwards the curves to the grid at once. The grid's draw-finish
 * event is relayed to this view's own listener, and getAllPoint reads the grid's computed points
 * back.
 */
package com.meldavel.gravidaedition.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldavel.framework.view.MyHorizontalScrollView;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.CirclePoint;
import com.meldavel.gravidaedition.entity.Curve;

import java.util.List;

public class ChartView extends RelativeLayout {
	
	private int mDashLineColor = Color.parseColor("#eeeeee");
	
	private int mFullLineColor = Color.parseColor("#999999");
	
	private int mNormalRangeColor = Color.parseColor("#999999");
	
	private int mLeftPointColor = Color.GREEN;
	
	private int mRightPointColor = Color.YELLOW;
	
	private int mDefultPointAndLineColor = Color.GREEN;
	
	private List<Curve> mCurves;
	
	private List<String> mRawData;
	
	private GridView mGridView;
	
	/**
	 * Value range and spacing of the left axis, passed to both the grid and the left point view.
	 */
	private int mLeftMaxValue;
	
	private int mLeftMinValue;
	
	/**
	 * Right-axis counterparts, passed to the grid and to the right point view.
	 */
	private int mRightMaxValue;
	
	private int mRightMinValue;
	
	private int mLeftVertSpace;
	
	private int mRightVertSpace;
	
	private int mHortSpace;
	
	private int mHortQuantity;
	
	private int mVertQuantity;
	
	private int mLineWidth;
	
	private int mCurvePointRadiuSize;
	
	private float mCurvePointRidiuSize = 6;

	/**
	 * Bounds of the normal band, forwarded to the grid together with mNormalRangeColor.
	 */
	private int mNormalRangeMaxValue;
	
	private int mNormalRangeMinValue;
	
	private int mPointViewWidth = 70;
	
	private PointView mLeftPointView;
	
	private PointView mRightPointView;
	
	private Context mContext;
	
	private int mViewHeight;
	
	/**
	 * isDrawLine and onlyLine reach only the grid, while mDrawCircle reaches only the two point
	 * views.
	 */
	private boolean isDrawLine = true;
	
	private boolean onlyLine = false;

	private OnDrawFinishClickListener mOnDrawFinishClickListener;
	
	/**
	 * One radius shared by both side point views; it defaults to 5 when the attribute is absent.
	 */
	private int mLeftAndRightPointRadiuSize;
	
	private boolean mDrawCircle;
	
	/**
	 * Used when the view is built from code: with null attrs, every setting takes the default
	 * given in getAttr.
	 */
	public ChartView(Context context) {
		super(context);
		mContext = context;
		getAttr(context, null);
		init();
	}
	
	/**
	 * Used by layout inflation; attributes are read before init, but they reach the children only
	 * through initView.
	 */
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		getAttr(context, attrs);
		init();
	}
	
	/**
	 * Reads the ChartView styleable by raw index, so each index must match the declaration order
	 * of R.styleable.ChartView; index 2 is the left spacing and index 12 the right one. Missing
	 * integers default to 0, the three colours to the error text colour resource, and the booleans
	 * to line on, not only-line and no circle.
	 */
	private void getAttr(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
		
		mLeftMaxValue = typedArray.getInteger(0, 0);
		
		mLeftMinValue = typedArray.getInteger(1, 0);
		
		mRightMaxValue = typedArray.getInteger(10, 0);
		
		mRightMinValue = typedArray.getInteger(11, 0);
		
		mHortSpace = typedArray.getInteger(3, 0);
		
		mLeftVertSpace = typedArray.getInteger(2, 0);
		
		mRightVertSpace = typedArray.getInteger(12, 0);
		
		mHortQuantity = typedArray.getInteger(4, 0);
		
		mVertQuantity = typedArray.getInteger(5, 0);
		
		mLeftPointColor = typedArray.getColor(7, getResources().getColor(R.color.myedittext_value_error_textcolor));
		
		mRightPointColor = typedArray.getColor(8, getResources().getColor(R.color.myedittext_value_error_textcolor));
		
		mNormalRangeColor = typedArray.getColor(9, getResources().getColor(R.color.myedittext_value_error_textcolor));
		
		mLineWidth = typedArray.getInteger(6, 0);
		
		mNormalRangeMaxValue = typedArray.getInteger(13, 0);
		
		mNormalRangeMinValue = typedArray.getInteger(14, 0);
		
		// With the attribute absent the initial 6 comes back and is stored as 6.0f; the attribute
		// itself can only supply whole values.
		mCurvePointRidiuSize = typedArray.getInteger(15, (int) mCurvePointRidiuSize);
		
		mLeftAndRightPointRadiuSize = typedArray.getInteger(16, 5);
		
		isDrawLine = typedArray.getBoolean(17, true);
		
		onlyLine = typedArray.getBoolean(18, false);
		
		mDrawCircle = typedArray.getBoolean(19, false);
		
		// Recycling returns the TypedArray to the framework, so it must not be read after this.
		typedArray.recycle();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {
		// Inflating without a parent ignores the root's layout_ attributes, and addView then gives
		// it RelativeLayout's default params.
		View parentView = LayoutInflater.from(mContext).inflate(R.layout.view_chart, null);
		addView(parentView);
		
		mGridView = (GridView) parentView.findViewById(R.id.grid_view);
		
		mLeftPointView = (PointView) parentView.findViewById(R.id.pv_left_point);
		
		mRightPointView = (PointView) parentView.findViewById(R.id.pv_right_point);
		
		MyHorizontalScrollView scrollView = (MyHorizontalScrollView) parentView.findViewById(R.id.hsv_scroll_view);
		scrollView.setScrollBarSize(0);
		
		// Relays the grid's draw-finish flag; events that arrive before a listener is set are
		// dropped.
		mGridView.setOnDrawFinishClickListener(new GridView.OnDrawFinishClickListener() {
			
			@Override
			public void OnDrawFinishClick(boolean flag) {
				if (mOnDrawFinishClickListener != null) {
					mOnDrawFinishClickListener.OnDrawFinishClick(flag);
				}
			}
		});
	}
	
	/**
	 * Call this after setData and the setters, and again after any later setter, because setters
	 * do not touch the children.
	 */
	public void initView() {
		initGridView();
		initLeftPointView();
		initRightPointView();
	}
	
	private void initGridView() {
		// mCurves and mRawData are still null here if setData was never called.
		mGridView.setData(mCurves, mRawData);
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
		// The grid gets mCurvePointRidiuSize, set from the attribute at index 15 or by
		// setCurvePointRadiuSize (default 6).
		mGridView.setCurvePointRidiuSize(mCurvePointRidiuSize);
		mGridView.setLeftAndRightPointRadiuSize(mLeftAndRightPointRadiuSize);
		mGridView.setIsDrawLine(isDrawLine);
		mGridView.setOnlyLine(onlyLine);
		mGridView.setNomalRangeMaxValue(mNormalRangeMaxValue);
		mGridView.setNomalRangeMinValue(mNormalRangeMinValue);
		mGridView.setNomalRangeCeolor(mNormalRangeColor);
	}
	
	/**
	 * Configures the left column, then queues createPoint on the view's message queue so that it
	 * runs after initView returns rather than inside this call.
	 */
	private void initLeftPointView() {
		mLeftPointView.setMaxValue(mLeftMaxValue);
		mLeftPointView.setMinValue(mLeftMinValue);
		mLeftPointView.setVertSpace(mLeftVertSpace);
		mLeftPointView.setPointColor(mLeftPointColor);
		mLeftPointView.setDrawCircle(mDrawCircle);
		mLeftPointView.setPointRadiuSize(mLeftAndRightPointRadiuSize);
		mLeftPointView.post(new Runnable() {
			
			@Override
			public void run() {
				mLeftPointView.createPoint();
			}
		});
	}
	
	private void initRightPointView() {
		mRightPointView.setMaxValue(mRightMaxValue);
		mRightPointView.setMinValue(mRightMinValue);
		mRightPointView.setVertSpace(mRightVertSpace);
		mRightPointView.setPointColor(mRightPointColor);
		mRightPointView.setDrawCircle(mDrawCircle);
		mRightPointView.setPointRadiuSize(mLeftAndRightPointRadiuSize);
		// Apart from the values, the only difference from the left column: this point view is
		// marked as the right side.
		mRightPointView.setIsLeft(false);
		mRightPointView.post(new Runnable() {
			
			@Override
			public void run() {
				mRightPointView.createPoint();
			}
		});
	}
	
	/**
	 * The fields keep the same list references that go to the grid, and initView sends them again.
	 */
	public void setData(List<Curve> curves, List<String> rawData) {
		mCurves = curves;
		mRawData = rawData;
		mGridView.setData(curves, rawData);
	}
	
	public void setLeftMaxValue(int leftMaxValue) {
		mLeftMaxValue = leftMaxValue;
	}
	
	public void setLeftMinValue(int leftMinValue) {
		mLeftMinValue = leftMinValue;
	}
	
	public void setRightMaxValue(int rightMaxValue) {
		mRightMaxValue = rightMaxValue;
	}
	
	public void setRightMinValue(int rightMinValue) {
		mRightMinValue = rightMinValue;
	}
	
	public void setLeftVertSpace(int leftVertSpace) {
		mLeftVertSpace = leftVertSpace;
	}
	
	public void setRightVertSpace(int rightVertSpace) {
		mRightVertSpace = rightVertSpace;
	}
	
	public void setHortSpace(int hortSpace) {
		mHortSpace = hortSpace;
	}
	
	public void setHortQuantity(int hortQuantity) {
		mHortQuantity = hortQuantity;
	}
	
	public void setVertQuantity(int vertQuantity) {
		mVertQuantity = vertQuantity;
	}
	
	public void setDashLineColor(int dashLineColor) {
		mDashLineColor = dashLineColor;
	}
	
	public void setFullLineColor(int fullLineColor) {
		mFullLineColor = fullLineColor;
	}
	
	public void setLeftPointColor(int leftPointColor) {
		mLeftPointColor = leftPointColor;
	}
	
	public void setRightPointColor(int rightPointColor) {
		mRightPointColor = rightPointColor;
	}
	
	public void setLineWidth(int lineWidth) {
		mLineWidth = lineWidth;
	}
	
	public void setCurvePointRadiuSize(float curvePointRadiuSize) {
		mCurvePointRidiuSize = curvePointRadiuSize;
	}
	
	public void setLeftAndRightPointRadiuSize(int leftAndRightPointRadiuSize) {
		mLeftAndRightPointRadiuSize = leftAndRightPointRadiuSize;
	}
	
	/**
	 * Lets super measure the children, then replaces this view's own size with the raw spec sizes
	 * whatever the mode, so a wrap_content height under an AT_MOST 600 spec measures as 600;
	 * mViewHeight keeps that height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec), mViewHeight);
	}
	
	private int measureWidth(int measureSpec) {
		MeasureSpec.getMode(measureSpec);
		return MeasureSpec.getSize(measureSpec);
	}
	
	private int measureHeight(int measureSpec) {
		MeasureSpec.getMode(measureSpec);
		return MeasureSpec.getSize(measureSpec);
	}
	
	public void setNomalRangeMaxValue(int nomalRangeMaxValue) {
		mNormalRangeMaxValue = nomalRangeMaxValue;
	}
	
	public void setNomalRangeMinValue(int nomalRangeMinValue) {
		mNormalRangeMinValue = nomalRangeMinValue;
	}
	
	public void setPointViewWidth(int width) {
		mPointViewWidth = width;
	}
	
	public void setIsDrawLine(boolean isDrawLine) {
		this.isDrawLine = isDrawLine;
	}
	
	/**
	 * Only asks the grid for a new layout pass; no settings are sent again.
	 */
	public void resetGridView() {
		mGridView.requestLayout();
	}
	
	/**
	 * The grid builds from the settings last sent by initView.
	 */
	public void createGrid() {
		mGridView.createGrid();
	}
	
	public void setNomalRangeCeolor(int nomalRangeColor) {
		mNormalRangeColor = nomalRangeColor;
	}
	
	/**
	 * Returns whatever the grid currently holds, with no copy made here.
	 */
	public List<List<CirclePoint>> getAllPoint() {
		return mGridView.getAllPoint();
	}
	
	/**
	 * A null argument is ignored and leaves any earlier listener in place.
	 */
	public void setOnDrawFinishClickListener(OnDrawFinishClickListener onDrawFinishClickListener) {
		if (onDrawFinishClickListener != null) {
			mOnDrawFinishClickListener = onDrawFinishClickListener;
		}
		
	}
	
	/**
	 * Receives the flag the grid reports when drawing finishes.
	 */
	public interface OnDrawFinishClickListener {
		public void OnDrawFinishClick(boolean flag);
	}
}
