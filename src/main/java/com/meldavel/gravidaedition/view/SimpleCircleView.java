/*
 * Draws one anti-aliased half ring, in a fixed colour, centred in the view. The radius, ring width
 * and selection come from styled attributes read by index. onLayout derives a centred bounding
 * square from them, and onDraw strokes a half arc along that square.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.gravidaedition.R;

/**简单的圆弧*/
public class SimpleCircleView extends View {
	private Paint mPaint;
	private RectF mRectF;
	private int mMinRadio;
	private int mSelectRing = 0;
	private float mRingWidth;
	private int mViewWidth;
	private int mViewHeight;
	private int mViewCenterX;
	private int mViewCenterY;
	
	/**初始化*/
	public SimpleCircleView(Context context) {
		this(context, null);
	}

	public SimpleCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SimpleCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Values are read by position in the SuperCircleView styleable: index 0 is the radius
		// (default 139dp), index 2 the ring width (default 2dp) and index 8 the selection (default
		// 0).
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
		
		float windowsDensity = context.getResources().getDisplayMetrics().density;
		mMinRadio = a.getInteger(0, DensityUtil2.dip2px(windowsDensity, 139));
		mRingWidth = a.getFloat(2, DensityUtil2.dip2px(windowsDensity, 2));
		
		mSelectRing = a.getInt(8, 0);
		// 回收
		a.recycle();

		// 初始化画笔																																		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		// 不常用到的绘图，在这里设置启动
		setWillNotDraw(false);
	}
	
	/**布局检测*/
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// View的宽高
		mViewWidth = getMeasuredWidth();
		mViewHeight = getMeasuredHeight();
		mViewCenterX = mViewWidth / 2;
		mViewCenterY = mViewHeight / 2;
		
		// The square's half-side is the radius plus the ring width. For example, a 500x500 view
		// with radius 200 and width 4 gives bounds from 46 to 454 on both axes.
		float x1 = mViewCenterX - mMinRadio - mRingWidth;
		float y1 = mViewCenterY - mMinRadio - mRingWidth;
		float x2 = mViewCenterX + mMinRadio + mRingWidth;
		float y2 = mViewCenterY + mMinRadio + mRingWidth;
		

		mRectF = new RectF(x1, y1, x2, y2);
	}
	
	/**绘制*/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLoadingRing(canvas);
	}
	
	/**画圆*/
	private void drawLoadingRing(Canvas canvas) {
		Paint paint = new Paint(mPaint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mRingWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor("#7cfbe8"));
		// Starts at 90 degrees, pointing straight down, and sweeps 180 degrees clockwise through
		// the left side to the top. The stroke straddles the edge of the rectangle.
		canvas.drawArc(mRectF, 90, 180, false, paint);
	}
	
	/**设置选中*/
	public void setSelect(int select){
		// Stores the value and requests a redraw.
		mSelectRing = select;
		invalidate();
	}
}
