/*
 * Draws a vertical scale into an offscreen bitmap on a worker thread, then paints that bitmap as
 * the view's only content. Callers set the size with setWidthHeight, and the range, step, colour
 * and side with the setters. Layout then fixes the scale height and left margin once in
 * onSizeChanged, and createPoint renders the scale from those shared fields. On the left side
 * every tick gets a number; on the right side the end ticks are skipped and each inner tick gets a
 * percent label and a dot.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class PointView extends View {
    private Context mContext;
    private Paint mPaint;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Written by the worker thread in createPoint and read in onDraw on the UI thread; volatile
     * makes the finished bitmap visible across threads. It stays null until the first render
     * finishes, so nothing is drawn before then.
     */
    private volatile Bitmap mBitmap;
    private int mCanvasHeight;
    private int mCanvasWidth;
    private float mViewHeight = 0;// 点线view的实际进度条高度
    /**
     * Cleared after the first onSizeChanged, so later size changes keep the first canvas size,
     * scale height and left margin.
     */
    private boolean isMeasure = true;// 是否需要获取view的宽高,默认需要
    private float mMarginTop = 30f;// view的上间距，单位是像素
    private float mMarginBottom = 95f;// view的底部间距，单位是像素
    private float mMarginLeft;
    private float mLineWidth = 2;// 默认线条宽度为2px
    private float mPointRadiuSize = 5f; //点的半径
    private int mPointColor = Color.GREEN; //点的颜色
    private int mMaxValue; // 最大值
    private int mMinValue; // 最小值
    private int mVertSpace; // 间距
    private boolean isLeft = true;//left为true时，绘制点的垂直坐标，否则绘制点的值
    private int mScreenHeight;
    private int mScreenWidth;

    public PointView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化绘画的工具类
     */
    private void initView() {
        // This paint draws the vertical axis in createPoint and is also passed to drawBitmap in
        // onDraw.
        mPaint = new Paint();
        mPaint.setStrokeWidth(2);// 间距尺子的宽度
        mPaint.setColor(Color.parseColor("#999999"));// 点线的颜色
        mDisplayMetrics = new DisplayMetrics();
        // Fills mDisplayMetrics, whose density is the only value dip2px reads.
        WindowManager winManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports the size from setWidthHeight; before that
        // call both values are 0.
        setMeasuredDimension(mScreenWidth, mScreenHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isMeasure) {
            mCanvasHeight = getHeight(); // 获取当前view的实际高度
            mCanvasWidth = getWidth();// 获取当前view的实际宽度
            if (mViewHeight == 0) {
                // Derived only if no height was set yet: a 500 px view minus the 95 px bottom
                // margin gives a 405 px scale.
                mViewHeight = mCanvasHeight - mMarginBottom;
            }
            mMarginLeft = dip2px( 25);
            isMeasure = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null && mPaint != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    /**
     * 画一个圆
     * @param canvas
     * @param loadingX
     *            圆中心的x坐标
     * @param loadingY
     *            圆中心的y坐标
     * @param radius
     *            圆半径
     * @param color
     *            圆的颜色
     */
    private void drawCircle(Canvas canvas, float loadingX, float loadingY,
                            float radius, int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(mLineWidth);
        paint.setAntiAlias(true); // 去锯齿
        paint.setColor(color);
        canvas.drawCircle(loadingX, loadingY, radius, paint);
    }

    /**
     * 绘制文字设置画笔的各种属性，设置好你需要的文字颜色，文字的大小等等等等
     *
     * @param text
     *            需要绘制的内容
     * @param drawX
     *            在x轴 绘制的位置
     * @param drawY
     *            在y轴 绘制的位置
     * @param canvas
     *            画布
     */
    private void drawText(String text, float drawX, float drawY, Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new Paint with this size and colour is built on every call.
        textPaint.setTextSize(dip2px(12)); // 设置适当的字体大小
        textPaint.setColor(Color.parseColor("#666666"));// 设置字体的颜色
        textPaint.setTextAlign(Paint.Align.LEFT);// 设置字体水平居左对齐，当然也可以居中或者居右边对齐

        canvas.drawText(text, drawX, drawY, textPaint);
    }

    /**
     * 设置最大值（用于绘制间距尺）
     *
     * @param value 实际最大值
     */
    public void setMaxValue(int value) {
        mMaxValue = value;
    }


    /**
     * 设置最小值（用于绘制间距尺）
     *
     * @param value 实际最小值
     */
    public void setMinValue(int value) {
        mMinValue = value;
    }

    /**
     * 设置点的半径
     *
     * @param size 点的半径
     */
    public void setPointRadiuSize(float size) {
        mPointRadiuSize = size;
    }


    /**
     * 设置间距（用于绘制间距尺）
     *
     * @param value 间距值
     */
    public void setVertSpace(int value) {
        mVertSpace = value;
    }

    /**
     * 设置点的颜色
     *
     * @param color 颜色值
     */
    public void setPointColor(int color) {
        mPointColor = color;
    }

    /**
     * 设置间距尺是在左边或者右边
     *
     * @param isLeft true 在左边
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }


    /**
     * Width is given in dp and converted to pixels, while height is taken as pixels. A zero or
     * negative value leaves both sizes unchanged. Call this before layout and createPoint, since
     * both sizes start at 0 and the bitmap is created with them.
     */
    public void setWidthHeight(int widthDpi, int height) {
        if (widthDpi <= 0 || height <= 0) {
            return;
        }
        mScreenHeight = height;
        mScreenWidth = dip2px(widthDpi);
    }

    /**
     * 创建一个点状尺子
     */
    public void createPoint() {
        // Each call starts a new thread; if calls overlap, whichever finishes last sets the
        // bitmap. Call it after layout, because mViewHeight and mMarginLeft are set only in
        // onSizeChanged; before that the guard below leaves the bitmap blank.
        Thread createBitmap = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                if (mViewHeight > 0 && mMaxValue > 0 && mVertSpace > 0) {
                    // Integer division sets the tick count. Max 100, min 0 and step 20 give 5
                    // intervals; with a 405 px scale each is 81 px, and the loop runs 6 times,
                    // from y = 435 at i = 0 to y = 30 at i = 5.
                    int mValueCount = (mMaxValue - mMinValue) / mVertSpace;
                    float mDashSize = mViewHeight / mValueCount;
                    canvas.drawLine(mMarginLeft, mMarginTop, mMarginLeft, mViewHeight + mMarginTop, mPaint);// 绘制垂直方向的线
                    for (int i = 0; i < mValueCount + 1; i++) {
                        // Y grows downward, so i = 0 is the bottom tick at mViewHeight +
                        // mMarginTop and higher i move up.
                        float tempHeight = mViewHeight - mDashSize * i + mMarginTop;// 话点的底部的垂直位置
                        if (isLeft) {
                            // The +10 lowers the text baseline so the label sits roughly level
                            // with its tick.
                            drawText(String.valueOf((mMinValue + mVertSpace * i)), 0, tempHeight + 10, canvas);// 绘制垂直尺子的刻度
                        } else {
                            // Right-side mode drops the lowest and highest ticks, so for the
                            // example above only 20% to 80% are drawn, each with a dot on the
                            // axis.
                            if (i != 0 && i != mValueCount) {
                                drawText(String.valueOf((mMinValue + mVertSpace * i) + "%"), mMarginLeft + 20, tempHeight + 10, canvas);// 绘制垂直尺子的刻度
                                drawCircle(canvas, mMarginLeft, tempHeight, mPointRadiuSize, mPointColor);
                            }
                        }
                    }
                }
                // Assigned only after drawing is complete. postInvalidate then asks the UI thread
                // to redraw, since this runs off the UI thread.
                mBitmap = bitmap;
                postInvalidate();
            }
        });
        createBitmap.start();
    }

    /**
     * 转换Dip到PX
     */
    private int dip2px(float dipValue) {
        final float scale = mDisplayMetrics.density;
        // Adds 0.5 before truncating to round to the nearest pixel: 25 dp at density 2.0 gives
        // 50.5, cast to 50, and at density 1.5 gives 37.5 + 0.5 = 38.
        return (int) (dipValue * scale + 0.5f);
    }
}
