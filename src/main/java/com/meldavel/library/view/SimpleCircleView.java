/*
 * Draws one fixed-colour arc: the left half of a ring centred in the view. The constructor reads
 * radius, ring width and a selection index from the SuperCircleView attribute set. onLayout
 * derives the bounding square from the measured size, and onDraw strokes the arc inside it, so
 * drawing relies on onLayout having run first.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.R;

public class SimpleCircleView  extends View {

    private int mViewHeight;
    private int mViewWidth;
    private int mViewCenterY;//View相关的参数
    private int mViewCenterX;
    private int mMinRadio;

    private Paint mPaint;
    private RectF mRectF;//绘制圆弧使用的矩形范围。
    private float mRingWidth;//圆环的宽度
    private int mSelectRing = 0;  //当前被选取的环

    public SimpleCircleView(Context context) {
        this(context, null);
    }

    public SimpleCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray resultAttrs = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        //初始化咯
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // When the attribute is absent, the default comes from DisplayUtil.scale with the screen
        // density; ring width below follows the same pattern.
        mMinRadio = resultAttrs.getInteger(R.styleable.SuperCircleView_min_circle_radio, DisplayUtil.scale(outMetrics.density, 139));
        mRingWidth = resultAttrs.getFloat(R.styleable.SuperCircleView_ring_width, DisplayUtil.scale(outMetrics.density, 2));//环的宽度
        mSelectRing = resultAttrs.getInt(R.styleable.SuperCircleView_ring_color_select, 0);//选择的环
        resultAttrs.recycle();
        //新建一个画笔吧
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //确定一个矩形范围
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;
        // A square centred on the view, whose half-side is the radius plus the ring width. A
        // 400×400 view with radius 139 and width 2 gives left and top 59, right and bottom 341.
        mRectF = new RectF(
                mViewCenterX - mMinRadio - mRingWidth, //左上角-x
                mViewCenterY - mMinRadio - mRingWidth, //左上角-y
                mViewCenterX + mMinRadio + mRingWidth, //右下角-x
                mViewCenterY + mMinRadio + mRingWidth); //右下角-y
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //绘制圆环
        drawLoadingRing(canvas);
    }

    /**
     * 画圆环
     *
     * @param canvas 画布
     */
    private void drawLoadingRing(Canvas canvas) {
        Paint mLoadingPaint = new Paint(mPaint); //复制mPaint的属性
        mLoadingPaint.setStyle(Paint.Style.STROKE);
        mLoadingPaint.setStrokeWidth(mRingWidth);
        mLoadingPaint.setStrokeCap(Paint.Cap.ROUND); //设置圆头的粗圆环
        mLoadingPaint.setColor(Color.parseColor("#7cfbe8"));
        // Angles run clockwise from 3 o'clock, so a start of 90 and a sweep of 180 draw from the
        // bottom through the left to the top. The stroke is centred on the square's edge, so half
        // the ring width lies outside it.
        canvas.drawArc(mRectF, 90, 180, false, mLoadingPaint); //设置单位是度数
    }


    /**
     * 设置选择事件
     *
     * @param selectRing 被选择环序号
     */
    public void setSelect(int selectRing) {
        // Stores the index and calls invalidate to request a redraw, so call this on the UI
        // thread.
        mSelectRing = selectRing;
        invalidate();
    }
}
