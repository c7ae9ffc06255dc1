/*
 * Draws a column of evenly spaced value labels, with optional dots and a vertical line, into an
 * off-screen bitmap on a background thread; onDraw then copies that bitmap to the screen. Callers
 * set the range, step, colour and side through the setters, then call createPoint. The geometry
 * comes from onMeasure and onSizeChanged, so createPoint must run after the view has been measured
 * and sized. The finished bitmap reaches the UI thread through the volatile mBitmap field and
 * postInvalidate.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**坐标*/
public class PointView extends View {
	private float mViewHeight = 0.0f;
	private Context mContext;
	/**
	 * True until the first onSizeChanged; later size changes do not recompute the canvas size, the
	 * margins or mViewHeight.
	 */
	private boolean isMeasure = true;
	private DisplayMetrics mDisplayMetrics;
	private WindowManager mWindowManager;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mCanvasHeight;
	private int mCanvasWidth;
	private float mMarginLeft;
	private float mMarginTop = 30;
	/**下边距*/
	private float mMarginBottom = 100;
	/**
	 * Shared paint: the createPoint thread draws the vertical line with it, and onDraw on the UI
	 * thread uses it to copy the bitmap.
	 */
	private Paint mPaint;
	/**线宽*/
	private float mLineWidth = 2.0f;
	private float mPointRadiuSize = 5.0f;
	/**坐标最大值*/
	private int mMaxValue;
	/**坐标最小值*/
	private int mMinValue;
	/**每段坐标的距离*/
	private int mVertSpace;
	/**点的颜色*/
	private int mPointColor = Color.GREEN;
	/**
	 * Volatile so that the bitmap assigned on the drawing thread is visible to onDraw on the UI
	 * thread.
	 */
	private volatile Bitmap mBitmap;
	private boolean isLeft = true;
	private boolean mDrawCircle;

	public PointView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**初始化*/
	private void initView() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(2);
		mPaint.setColor(Color.parseColor("#cccccc"));

		mDisplayMetrics = new DisplayMetrics();
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is fixed at 70dp whatever the parent offers. The height is the spec size in
		// every mode, so with wrap_content the view takes the parent's maximum. These sizes also
		// size the bitmap in createPoint.
		mScreenWidth = dip2px(70);
		mScreenHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(mScreenWidth, mScreenHeight);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		return specSize;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (isMeasure) {
			mCanvasHeight = getHeight();
			mCanvasWidth = getWidth();
			if (mViewHeight == 0.0f) {
				// Leaves mMarginBottom pixels free below the labels. For example, a 600px view
				// gives mViewHeight 500, and ticks run from y 30 to y 530. Until this runs,
				// mViewHeight is 0 and createPoint draws nothing.
				mViewHeight = mCanvasHeight - mMarginBottom;
			}
			mMarginLeft = dip2px(25);
			isMeasure = false;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((mBitmap != null) && (mPaint != null)) {
			canvas.drawBitmap(mBitmap, 0, 0, mPaint);
		}
	}
	
	/**创建圆点*/
	private void drawCircle(Canvas canvas, float cx, float cy, float radiu,
			int color) {
		Paint paint = new Paint();
		paint.setStrokeWidth(mLineWidth);
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(cx, cy, radiu, paint);
	}

	/**创建坐标数字*/
	private void drawText(String info, float paddingLeft, float paddingTop, Canvas canvas) {
		// Right-aligns the label so that it ends 7px left of mMarginLeft + paddingLeft. The
		// baseline is 2px above paddingTop, and callers pass tick y + 10, so the baseline sits 8px
		// below the tick.
		Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setTextSize(dip2px(12));
		float textLength = paintText.measureText(info);

		paintText.setColor(Color.parseColor("#666666"));
		paintText.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(info, mMarginLeft - textLength - 7 + paddingLeft, paddingTop - 2, paintText);
	}

	// 坐标最大值
	public void setMaxValue(int maxValue) {
		this.mMaxValue = maxValue;
	}
	
	// 坐标最小值
	public void setMinValue(int minValue){
		this.mMinValue = minValue;
	}
	
	// 坐标点半径
	public void setPointRadiuSize(float pointRadiuSize){
		this.mPointRadiuSize = pointRadiuSize;
	}

	// 每段值距离
	public void setVertSpace(int space) {
		this.mVertSpace = space;
	}
	
	// 坐标点颜色
	public void setPointColor(int color){
		this.mPointColor = color;
	}
	
	// 是否要绘制圆点
	public void setDrawCircle(boolean drawCircle){
		this.mDrawCircle = drawCircle;
	}
	
	// 是否是左边，是左边的话就显示数值
	public void setIsLeft(boolean isLeft){
		this.isLeft = isLeft;
	}
	
	/**创建坐标*/
	public void createPoint(){
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread. The bitmap takes its size from onMeasure, so both sizes
				// must already be non-zero for createBitmap to succeed.
				Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				
				if(mViewHeight > 0 && mMaxValue > 0 && mVertSpace >0){
					// The segment count uses integer division. For example, min 0, max 100, step
					// 20 gives 5 segments, each 100px apart on a 500px height. With step 30 there
					// are 3 segments, so the top label is 90.
					float distance =  mViewHeight / ((mMaxValue - mMinValue) / mVertSpace);
						
					float x, y;
					
					if(mDrawCircle){
						canvas.drawLine(mMarginLeft, mMarginTop, mMarginLeft, mViewHeight + mMarginTop, mPaint);
					}
					// Draws one more tick than there are segments, from bottom to top. For 0..100
					// step 20, i=0 is at y 530 labelled 0 and i=5 is at y 30 labelled 100.
					for (int i = 0; i < ((mMaxValue - mMinValue) / mVertSpace) + 1; i++) {
						x = mMarginLeft;
						y = mViewHeight - distance * (i) + mMarginTop;
						if(isLeft){
							drawText("" + (mMinValue + mVertSpace * i), 0, y + 10, canvas);
							if(mDrawCircle){
								drawCircle(canvas, x, y, mPointRadiuSize, mPointColor);
							}
						}else{
							// The right side skips the first and last ticks and adds a % suffix,
							// so 0..100 step 20 shows 20% to 80%.
							if((i != 0) && (i != ((mMaxValue - mMinValue) / mVertSpace))){
								drawText("" + (mMinValue + mVertSpace * i + "%"), mMarginLeft + 20, y + 10, canvas);
								if(mDrawCircle){
									drawCircle(canvas, x, y, mPointRadiuSize, mPointColor);
								}
							}
						}
					}
				}
				// The bitmap is published only after drawing is finished, even when the guard
				// above left it blank.
				mBitmap = bitmap;
				postInvalidate();
			}
		}).start();
	}	

	/**
	 * Converts dp to pixels, rounding to the nearest whole pixel. For example, at density 1.5,
	 * 25dp gives 37.5 + 0.5 = 38.
	 */
	private int dip2px(float dpValue) {
		final float scale = mDisplayMetrics.density;
		return (int) (dpValue * scale + 0.5f);
	}
}
