/*
 * Draws a two-axis line chart, with a dashed and solid grid, into an offscreen bitmap on a worker
 * thread, and onDraw only copies that bitmap to the screen. Callers set scales, spacing and colors
 * through the setters and pass curves and X labels to setData, which also fixes the view width.
 * They then call createGrid after layout. createGrid draws the grid and stores each X label's
 * pixel position in mMap. It turns curve values into CirclePoint lists through getY and those
 * positions, fills the normal-range band, draws the left curves and then the right ones, and
 * finally notifies the optional listener and invalidates the view.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.meldavel.gravidaedition.entity.CirclePoint;
import com.meldavel.gravidaedition.entity.Curve;
import com.meldavel.gravidaedition.entity.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridView extends View {
	// 后台绘制线程
	private Thread mThread;
	/**
	 * Offscreen image that the worker thread in createGrid fills and onDraw copies; each
	 * createGrid recycles the old one and creates a new one.
	 */
	private Bitmap mBitmap;
	/**
	 * Plot area height in pixels, set in onSizeChanged as canvas height minus mMarginBottom; it is
	 * zero until then, so every Y computation depends on layout having happened.
	 */
	private float mViewHeight = 0;
	private int mCanvasHeight, mCanvasWidth;
	/**
	 * Limits onSizeChanged to capturing sizes and margins on its first call only.
	 */
	private boolean isMeasure = true;
	/**
	 * mScreenWidth is set by setData and mScreenHeight by onMeasure; together they size both the
	 * measured view and the bitmap.
	 */
	private int mScreenHeight, mScreenWidth;
	private float mMarginTop = 30, mMarginBottom = 100;
	// 左边距
	private float mMarginLeft;

	/**
	 * Maps an X label, or a label plus a subdivision index, to its pixel X stored as a string;
	 * drawAllYLine fills it and getLeftPoints and getRightPoints read it.
	 */
	Map<String, String> mMap = new HashMap<String, String>();

	// -------------------需要设置的属性-------------------
	// 左边Y轴的最大值
	private int mLeftMaxValue;
	// 左边Y轴的最小值
	private int mLeftMinValue;

	// 右边Y轴的最大值
	private int mRightMaxValue;
	// 右边Y轴的最小值
	private int mRightMinValue;

	// 左边Y轴的竖直间隔单位
	private int mLeftVertSpace;
	// 右边Y轴的竖直间隔单位
	private int mRightVertSpace;
	// X轴的水平间隔长度
	private float mHortSpace;
	// 设置x轴水平分为几段
	private int mHortQuantity;
	// 设置y轴的竖直分为几段
	private int mVertQuantity;

	// 虚线颜色
	private int mDashLineColor = Color.parseColor("#eeeeee");
	// 实线颜色
	private int mFullLineColor = Color.parseColor("#999999");
	// 左边点的默认颜色
	private int mLeftPointColor = Color.GREEN;
	// 右边点的默认颜色
	private int mRightPointColor = Color.YELLOW;
	// 默认曲线颜色
	private int mLineColor = Color.GREEN;
	// 正常范围区域的颜色
	private int mNomalRangeColor;
	//线条的宽度
	private float mLineWidth = 1;

	// 左右曲线最大最小值的点圆的大小
	private float mLeftAndRightPointRadiuSize = 5;
	// 曲线上点的大小
	private float mCurvePointRidiuSize = 6;
	// 是否绘制曲线
	private boolean isDrawLine = true;
	// 是否只画曲线，不画圆点
	private boolean onlyLine = false;
	// 网格的宽度
	private int mGridWidth = 50;

	// 横轴的数据
	private ArrayList<String> mXRawDatas = new ArrayList<String>();

	private Context mContext;

	List<Curve> mLeftCurves = new ArrayList<Curve>();
	/**
	 * One list of pixel points per left curve, at the same index as mLeftCurves, so drawLeftLine
	 * can pair curve i with point list i.
	 */
	List<List<CirclePoint>> mLeftPointList = new ArrayList<List<CirclePoint>>();

	List<Curve> mRightCurves = new ArrayList<Curve>();
	/**
	 * Pixel points for the right curves, indexed like mRightCurves.
	 */
	List<List<CirclePoint>> mRightPointList = new ArrayList<List<CirclePoint>>();

	private Paint mPaint;
	private DisplayMetrics mDisplayMetrics;

	//正常范围内数值的最大最小值
	private int mNormalRangeMaxValue,mNormalRangeMinValue;

	public GridView(Context context) {
		this(context, null);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDisplayMetrics = new DisplayMetrics();
		// The display density read here is what dip2px multiplies by.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The later resizes are ignored, so mViewHeight and mMarginLeft keep their first values.
		if (isMeasure) {
			mCanvasHeight = getHeight();
			mCanvasWidth = getWidth();
			if (mViewHeight == 0) {
				mViewHeight = mCanvasHeight - mMarginBottom;
			}
			mMarginLeft = dip2px(25f);
			isMeasure = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is not taken from the spec but from mScreenWidth, so setData must run before
		// measuring or the view measures zero wide.
		mScreenHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(mScreenWidth, mScreenHeight);
	}

	/**
	 * Returns the spec size whatever the mode is.
	 */
	private int measureHeight(int measureSpec) {
		MeasureSpec.getMode(measureSpec);
		return MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Shows nothing until a createGrid thread has produced a bitmap.
		if (mBitmap != null && mPaint != null)
			canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	public void createGrid() {
		// Stops and joins any previous drawing thread and recycles its bitmap before starting
		// over.
		destory();
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses the current mScreenWidth and mScreenHeight, so setData and measuring must
				// come before createGrid.
				mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmap);
				// 先画虚线
				mPaint.setColor(mFullLineColor);
				mPaint.setStrokeWidth(mLineWidth);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setAntiAlias(true);
				// Dashed lines are drawn first so that the solid grid lines drawn next cover them
				// where they overlap.
				drawXDashLine(canvas);
				drawYDashLine(canvas);
				// 再画实线
				drawAllXLine(canvas);
				drawAllYLine(canvas);
				//计算出左右两侧点的坐标位置
				getLeftPoints();
				getRightPoints();
				//画正常数值范围
				drawNomalRange(canvas);
				//左侧折线
				drawLeftLine(canvas);
				//画右边的
				drawRightLine(canvas);
				// Runs on the worker thread, not the UI thread.
				if (mOnDrawFinishClickListener != null) {
					mOnDrawFinishClickListener.OnDrawFinishClick(true);
				}
				// postInvalidate is used because this runs off the UI thread; it schedules onDraw
				// to show the new bitmap.
				postInvalidate();
			}
		});
		mThread.start();
	}

	/**
	 * 画左侧的线条(可支持多条)
	 */
	private void drawLeftLine(Canvas canvas) {
		canvas.save();
		if (mLeftCurves.size() > 0) {
			//遍历每条曲线
			for (int i = 0; i < mLeftCurves.size(); i++) {
				if (mLeftPointList.size() > 0) {
					if (mLeftPointList.get(i).size() > 0) {
						// A curve color of 0 means it is unset, so the line falls back to
						// mLineColor.
						if (mLeftCurves.get(i).getLineColor() == 000)//没有设置默认颜色，为0的情况下取全局的mLineColor
						{
							mPaint.setColor(mLineColor);
						} else {
							mPaint.setColor(mLeftCurves.get(i).getLineColor());
						}
						if (isDrawLine) {
							drawLine(canvas, mLeftPointList.get(i));
						}
						for (int j = 0; j < mLeftPointList.get(i).size(); j++) {
							mPaint.setColor(mLeftCurves.get(i).getCoords().get(j).getColor());
							float cx = mLeftPointList.get(i).get(j).getX();
							float cy = mLeftPointList.get(i).get(j).getY();
							//是否只画线条
							if (!onlyLine) {
								// This stroke width stays on mPaint; drawLine resets it to
								// mLineWidth for every segment.
								mPaint.setStrokeWidth(5);
								mPaint.setStyle(Paint.Style.FILL);
								mPaint.setColor(Color.parseColor("#ffffff"));
								canvas.drawCircle(cx, cy, mCurvePointRidiuSize, mPaint);
								// 再设置一个窄一些的圆环
								mPaint.setStyle(Paint.Style.STROKE);
								mPaint.setColor(mLeftCurves.get(i).getLineColor());
								canvas.drawCircle(cx, cy, mCurvePointRidiuSize, mPaint);
							}
						}
					}
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 画正常数值范围
	 */
	private void drawNomalRange(Canvas canvas) {
		canvas.save();
		// The band is drawn only when both bounds are positive, so a bound of 0 disables it.
		if (mNormalRangeMaxValue>0&&mNormalRangeMinValue>0) {
			Paint mPath = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPath.setColor(mNomalRangeColor);
			//起点的X坐标
			float startPointX = (mXRawDatas.size() - 1) * mHortSpace + mMarginLeft;
			Path path = new Path();
			// The rectangle is traced between the Y of the max and min values on the left scale
			// and filled with the Paint's default FILL style.
			path.moveTo(startPointX, getY(mNormalRangeMaxValue, mViewHeight, mLeftMinValue, mLeftMaxValue));
			path.lineTo(startPointX, getY(mNormalRangeMinValue, mViewHeight, mLeftMinValue, mLeftMaxValue));
			path.lineTo(mMarginLeft, getY(mNormalRangeMinValue, mViewHeight, mLeftMinValue, mLeftMaxValue));
			path.lineTo(mMarginLeft, getY(mNormalRangeMaxValue, mViewHeight, mLeftMinValue, mLeftMaxValue));
			path.moveTo(startPointX, getY(mNormalRangeMaxValue, mViewHeight, mLeftMinValue, mLeftMaxValue));
			canvas.drawPath(path, mPath);
		}
		canvas.restore();
	}

	//右边的线条
	private void drawRightLine(Canvas canvas) {
		canvas.save();
		if (mRightCurves.size() > 0) {
			for (int i = 0; i < mRightCurves.size(); i++) {
				if (mRightPointList.size() > 0) {
					if (mRightPointList.get(i).size() > 0) {
						if (mRightCurves.get(i).getLineColor() == 000)//没有设置默认颜色，为0的情况下取全局的mLineColor
						{
							mPaint.setColor(mLineColor);
						} else {
							mPaint.setColor(mRightCurves.get(i).getLineColor());
						}
						// Unlike the left side, right curves always get connecting lines, and
						// their points are plain filled circles in the line color.
						drawLine(canvas, mRightPointList.get(i));
						for (int j = 0; j < mRightPointList.get(i).size(); j++) {
							float cx = mRightPointList.get(i).get(j).getX();
							float cy = mRightPointList.get(i).get(j).getY();
							canvas.drawCircle(cx, cy, mCurvePointRidiuSize, mPaint);
						}
					}
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 画水平实线
	 */
	private void drawAllXLine(Canvas canvas) {
		canvas.save();
		// 算出水平线之间的距离
		float xLineY = (mViewHeight)
				/ ((mLeftMaxValue - mLeftMinValue) / mLeftVertSpace);
		// 画水平线
		for (int i = 0; i < ((mLeftMaxValue - mLeftMinValue) / mLeftVertSpace) + 1; i++) {
			Float startY = mViewHeight - xLineY * i + mMarginTop;
			float startX = mMarginLeft;
			float stopY = startY;
			float stopX = mScreenWidth;
			canvas.drawLine(startX, startY, stopX, stopY, mPaint);
		}
		canvas.restore();
	}

	/**
	 * 画水平虚线
	 */
	private void drawXDashLine(Canvas canvas) {
		canvas.save();
		// 算出水平线之间的距离
		float xLineY = (mViewHeight)
				/ ((mLeftMaxValue - mLeftMinValue) / mLeftVertSpace);
		for (int i = 0; i < ((mLeftMaxValue - mLeftMinValue) / mLeftVertSpace) + 1; i++) {
			// 每两根水平线之间画一定数量的虚线
			for (int j = 1; j < mHortQuantity; j++) {
				// Skips the last line index, since no row lies above the top line.
				if (i < ((mLeftMaxValue - mLeftMinValue) / mLeftVertSpace)) {
					Float startY = mViewHeight - (xLineY * i + xLineY
							/ (mHortQuantity) * j) + mMarginTop;
					float startX = mMarginLeft;
					float stopY = startY;
					float stopX = mScreenWidth;
					drawDashLine(canvas, startX, startY, stopX, stopY);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 画横轴上的实线
	 */
	private void drawAllYLine(Canvas canvas) {
		canvas.save();
		for (int x = 0; x < mXRawDatas.size(); x++) {
			// Only labels of at most two characters get subdivision entries in mMap.
			if (mXRawDatas.get(x).length() == 2 || mXRawDatas.get(x).length() < 2) {
				for (int j = 1; j < mVertQuantity; j++) {
					// The key is the label followed by the subdivision index; label "3" with j = 1
					// gives "31", placed one mVertQuantity-th of a column to the right.
					String key = mXRawDatas.get(x) + j;
					String value = mMarginLeft + mHortSpace * x + (mHortSpace)
							/ mVertQuantity * j + "";
					mMap.put(key, value);
				}

			}
			// Stores the pixel X of the label's own grid column.
			mMap.put(mXRawDatas.get(x), mHortSpace * x + mMarginLeft + "");
			canvas.drawLine(mHortSpace * x + mMarginLeft, mMarginTop, mHortSpace * x + mMarginLeft, mMarginTop + mViewHeight, mPaint);
			// The label is shifted 10dp left of its column and placed below the plot area.
			drawText(mXRawDatas.get(x), mMarginLeft + mHortSpace * x - dip2px(10), mViewHeight + dip2px(27), canvas);
		}
		canvas.restore();
	}

	/**
	 * 画横轴上的虚线
	 */
	private void drawYDashLine(Canvas canvas) {
		canvas.save();
		for (int x = 0; x < mXRawDatas.size(); x++) {
			// Column 0 is skipped because the dashes fill the gap between column x − 1 and column
			// x.
			if (x > 0) {
				for (int i = 1; i < mVertQuantity; i++) {
					drawDashLine(canvas, mHortSpace * x + mMarginLeft - mHortSpace
							* i / mVertQuantity, mMarginTop, mHortSpace * x
							+ mMarginLeft - mHortSpace * i / mVertQuantity,
							mViewHeight + mMarginTop);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 用虚线颜色画一条线
	 */
	private void drawDashLine(Canvas canvas, float startX, float startY,
							  float stopX, float stopY) {
		canvas.save();
		// A separate Paint is used so the shared mPaint's color and style stay unchanged.
		Paint paint = new Paint();
		paint.setStrokeWidth(mLineWidth);
		paint.setAntiAlias(true);
		paint.setColor(mDashLineColor);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
		canvas.restore();
	}

	private void drawCircle(Canvas canvas, float cx, float cy, float r,
							int color) {
		Paint paint = new Paint();
		paint.setStrokeWidth(mLineWidth);
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(cx, cy, r, paint);
	}

	private void drawLine(Canvas canvas, List<CirclePoint> list) {
		canvas.save();
		// Connects neighbouring points, so n points give n − 1 segments and a list of 0 or 1
		// points draws nothing.
		for (int i = 0; i < list.size() - 1; i++) {
			// Resets the width that drawLeftLine's point drawing left at 5.
			mPaint.setStrokeWidth(mLineWidth);
			CirclePoint startPoint = list.get(i);
			CirclePoint stopPoint = list.get(i + 1);
			canvas.drawLine(startPoint.getX(), startPoint.getY(),
					stopPoint.getX(), stopPoint.getY(), mPaint);
		}
		canvas.restore();
	}

	/**
	 * 画字体
	 */
	private void drawText(String text, float x, float y,
						  Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(dip2px(12f));
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.LEFT);
		// Moves the baseline down 5px below the given y.
		y = y + 5;
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * 计算出所有左侧的点
	 */
	private void getLeftPoints() {
		if (mLeftCurves.size() > 0) {
			// The list is rebuilt on each draw; the clear only happens when left curves exist.
			mLeftPointList.clear();
			for (int j = 0; j < mLeftCurves.size(); j++) {
				List<CirclePoint> leftPoints = new ArrayList<CirclePoint>();
				leftPoints.clear();
				if (mLeftCurves.get(j).getCoords().size() > 0) {
					for (int i = 0; i < mLeftCurves.get(j).getCoords().size(); i++) {
						float value = mLeftCurves.get(j).getCoords().get(i).getValue();
						float y = getY(value, mViewHeight, mLeftMinValue, mLeftMaxValue);
						CirclePoint point = new CirclePoint();
						String date = mLeftCurves.get(j).getCoords().get(i).getDate();
						// Date with day and time, e.g. "03-15 08:30": characters 0–4 give the mMap
						// key "03-15", characters 5–7 trimmed give hour "08", and characters 9–10
						// give minutes "30".
						if (date.contains(":") && date.contains("-")) {
							String substring = date.substring(0, 5);
							String hour = date.substring(5, 8).trim();
							if ("0".equals(String.valueOf(hour.charAt(0)))) {
								hour = String.valueOf(hour.charAt(1));
							}
							String miu = date.substring(9, 11);
							if ("0".equals(String.valueOf(miu.charAt(0)))) {
								miu = String.valueOf(miu.charAt(1));
							}
							// The fraction of a day becomes an offset inside the label's column;
							// 08:30 gives 510 / 1440 ≈ 0.354 of mHortSpace.
							float xBuChang = (Integer.parseInt(hour) * 60 + Integer.parseInt(miu)) / 24f / 60f;
							// The day key must already be in mMap, or parseFloat gets nothing to
							// parse.
							point.setX(Float.parseFloat(mMap.get(substring)) + xBuChang * mHortSpace);
							point.setY(y);
							point.setValue(mLeftCurves.get(j).getCoords().get(i).getValue());
							leftPoints.add(point);
						} else if (date.contains(":")) {
							// Time-only "HH:MM": hour from characters 0–1, minutes from 3–4, with
							// a leading zero dropped before parsing.
							String hour = date.substring(0, 2);
							if ("0".equals(String.valueOf(hour.charAt(0)))) {
								hour = String.valueOf(hour.charAt(1));
							}
							String miu = date.substring(3, 5);
							if ("0".equals(String.valueOf(miu.charAt(0)))) {
								miu = String.valueOf(miu.charAt(1));
							}
							float xBuChang = Integer.parseInt(hour) * 60 + Integer.parseInt(miu);
							float realBuChang;
							// With onlyLine, the position is measured from the first label's time
							// over a 240-minute span; for example 06:00 against a first label of
							// 04:00 gives (360 − 240) / 240 = 0.5.
							if (onlyLine && mXRawDatas.size() > 0) {
								String s = mXRawDatas.get(0);
								String hour1 = s.substring(0, 2);
								if ("0".equals(String.valueOf(hour1.charAt(0)))) {
									hour1 = String.valueOf(hour1.charAt(1));
								}
								String miu1 = s.substring(3, 5);
								if ("0".equals(String.valueOf(miu1.charAt(0)))) {
									miu1 = String.valueOf(miu1.charAt(1));
								}
								realBuChang = (xBuChang - (Integer.parseInt(hour1) * 60 + Integer.parseInt(miu1))) / 240f;
							} else {
								// Otherwise the position is the fraction of a 1440-minute day.
								realBuChang = xBuChang / 1440f;
							}
							// The fraction is scaled across the width of (label count − 2)
							// columns, starting at the left margin.
							point.setX(realBuChang * ((mXRawDatas.size() - 2) * mHortSpace) + mMarginLeft);
							point.setY(y);
							leftPoints.add(point);
						}
					}
				}
				// Added even when empty, so the point lists stay index-aligned with mLeftCurves.
				mLeftPointList.add(leftPoints);
			}
		}
	}

	/**
	 * 根据值算出来它在坐标轴上的Y值
	 */
	private float getY(float value, float viewHeight, float minValue,
					   float maxValue) {
		// Linear map from value to pixel with larger values higher; for height 400, top margin 30,
		// range 35–42 and value 38.5 the result is 400 − 3.5 × (400 / 7) + 30 = 230.
		return viewHeight - (value - minValue) * (viewHeight / (maxValue - minValue)) + mMarginTop;
	}

	/**
	 * 计算出所有右侧的点
	 */
	private void getRightPoints() {
		if (mRightCurves.size() > 0) {
			mRightPointList.clear();
			for (int i = 0; i < mRightCurves.size(); i++) {
				List<CirclePoint> leftPoints = new ArrayList<CirclePoint>();
				if (mRightCurves.get(i).getCoords().size() > 0) {
					for (int j = 0; j < mRightCurves.get(i).getCoords().size(); j++) {
						float value = mRightCurves.get(i).getCoords().get(j).getValue();
						float y = getY(value, mViewHeight, mRightMinValue, mRightMaxValue);
						CirclePoint point = new CirclePoint();
						String data = mRightCurves.get(i).getCoords().get(j).getDate();
						// Right points sit exactly on a grid position whose mMap key equals the
						// date string.
						point.setX(Float.parseFloat(mMap.get(data)));
						point.setY(y);
						leftPoints.add(point);
					}
				}
				mRightPointList.add(leftPoints);
			}
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(List<Curve> mCurves, List<String> xRawDatas) {
		// A null or empty curve list leaves the existing curves in place, but the labels are
		// always replaced, so xRawDatas must not be null.
		if (mCurves != null && mCurves.size() > 0) {
			mLeftCurves.clear();
			mRightCurves.clear();
			for (int i = 0; i < mCurves.size(); i++) {
				Curve curve = mCurves.get(i);
				if (curve.isLeft()) {
					mLeftCurves.add(curve);
				} else {
					mRightCurves.add(curve);
				}
			}
		}
		mXRawDatas.clear();
		mXRawDatas.addAll(xRawDatas);
		// The view width grows with the label count: mGridWidth dp per label, converted to pixels.
		mScreenWidth = dip2px(xRawDatas.size() * mGridWidth);
	}

	/**
	 * 设置左侧最大值
	 */
	public void setLeftMaxValue(int leftMaxValue) {
		mLeftMaxValue = leftMaxValue;
	}

	/**
	 * 设置左侧最小值
	 */
	public void setLeftMinValue(int leftMinValue) {
		mLeftMinValue = leftMinValue;
	}

	/**
	 * 设置右侧最大值
	 */
	public void setRightMaxValue(int rightMaxValue) {
		mRightMaxValue = rightMaxValue;
	}

	/**
	 * 设置右侧最小值
	 */
	public void setRightMinValue(int rightMinValue) {
		mRightMinValue = rightMinValue;
	}

	/**
	 * 设置左侧竖直间隔单位
	 */
	public void setLeftVertSpace(int leftVertSpace) {
		mLeftVertSpace = leftVertSpace;
	}

	/**
	 * 设置右侧竖直间隔单位
	 */
	public void setRightVertSpace(int rightVertSpace) {
		mRightVertSpace = rightVertSpace;
	}

	/**
	 * 设置横轴上的间隔
	 */
	public void setHortSpace(int mHortSpace) {
		// Given in dp and stored in pixels.
		this.mHortSpace = dip2px(mHortSpace);
	}

	/**
	 * 设置
	 *
	 * @param hortQuantity
	 *            横轴上间隔为几份
	 */
	public void setHortQuantity(int hortQuantity) {
		mHortQuantity = hortQuantity;
	}

	/**
	 * 设置
	 *
	 * @param vertQuantity
	 *            纵轴上间隔为几份
	 */
	public void setVertQuantity(int vertQuantity) {
		mVertQuantity = vertQuantity;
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
		mFullLineColor = fullLineColor;
	}

	/**
	 * 设置左点颜色
	 */
	public void setLeftPointColor(int leftPointColor) {
		this.mLeftPointColor = leftPointColor;
	}

	/**
	 * 设置右点颜色
	 */
	public void setRightPointColor(int rightPointColor) {
		this.mRightPointColor = rightPointColor;
	}

	/**
	 * 设置线条宽度
	 */
	public void setLineWidth(int lineWidth) {
		// Used as a pixel stroke width without any dp conversion.
		this.mLineWidth = lineWidth;
	}

	/**
	 * 设置曲线点的大小
	 */
	public void setCurvePointRidiuSize(float curveRidiuSize) {
		mCurvePointRidiuSize = curveRidiuSize;
	}

	/**
	 * 设置最大最小值点的大小
	 */
	public void setLeftAndRightPointRadiuSize(float leftAndRightRadiuSize) {
		mLeftAndRightPointRadiuSize = leftAndRightRadiuSize;
	}

	/**
	 * 设置是否划线
	 */
	public void setIsDrawLine(boolean isDrawLine) {
		this.isDrawLine = isDrawLine;
	}

	/**
	 * 设置是否只画线不画点
	 *
	 * @param onlyLine
	 *            默认为false。如果为true则那些圆点都不画了
	 */
	public void setOnlyLine(boolean onlyLine) {
		this.onlyLine = onlyLine;
	}

	public void setNomalRangeMaxValue(int maxValue)
	{
		this.mNormalRangeMaxValue = maxValue;
	}
	public void setNomalRangeMinValue(int minValue)
	{
		this.mNormalRangeMinValue = minValue;
	}
	public void setNomalRangeCeolor(int nomalRangeCeolor)
	{
		mNomalRangeColor = nomalRangeCeolor;
	}

	private int dip2px(float dpValue) {
		final float scale = mDisplayMetrics.density;
		// Rounds to the nearest pixel by adding 0.5 and truncating; 25dp at density 1.5 gives 37.5
		// + 0.5 = 38.
		return (int) (scale * dpValue + 0.5f);
	}

	public List<List<CirclePoint>> getAllPoint() {
		// Returns the internal left point list itself, whose contents are rebuilt on each
		// createGrid.
		return mLeftPointList;
	}

	private void destory() {
		// Joining blocks the caller until the previous drawing thread has ended, so that thread
		// and the next one never draw at the same time.
		if (mThread != null) {
			mThread.interrupt();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mThread = null;
		}
		// Frees the old bitmap's pixels before createGrid allocates a new one.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private OnDrawFinishClickListener mOnDrawFinishClickListener;

	/**
	 * 设置监听器
	 */
	public void setOnDrawFinishClickListener(OnDrawFinishClickListener mOnDrawFinishClickListener) {
		// A null argument is ignored, so an existing listener stays registered.
		if (mOnDrawFinishClickListener != null) {
			this.mOnDrawFinishClickListener = mOnDrawFinishClickListener;
		}
	}

	/**
	 * Invoked with true once a createGrid pass has finished drawing.
	 */
	public static interface OnDrawFinishClickListener {
		public void OnDrawFinishClick(boolean isFinish);
	}

	public static interface OnRightCurveNullListener
	{
		public void rightCurveNull();
	}
}
