/*
 * Draws a ring gauge from concentric arcs. The inner ring is a 300° arc shaded by a sweep gradient
 * and notched by white ticks. Around it sit a gray 300° track and a value arc over that track, and
 * text labels run along a smaller arc inside. onLayout computes the centre and the two bounding
 * rectangles that every draw helper reads, so drawing relies on layout having run first. The value
 * arc's sweep comes from attribute index 8 or from setSelect, which also triggers a redraw.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.gravidaedition.R;

public class BloodSugerCircleView extends View {

    private Paint mPaint;
    // view的中心、宽、高
    private int mViewCenterX;
    private int mViewCenterY;
    private int mViewWidth;
    private int mViewHeight;

    // 外框的矩形
    private RectF mRectF;

    // 转折处的外框矩形
    private RectF mMaxRectF;
    private DisplayMetrics mDisplayMetrics;
    // 最小半径
    private int mMinRadio;

    // 圆环的宽
    private float mRingWidth;

    /**
     * Stops for the inner ring's sweep gradient. The constructor overwrites the first three
     * entries, and setColor swaps in a whole new array that is read at the next draw.
     */
    private int[] color = {-28625, -39885, -16124276, -5180341, -1516240, -931282};

    // 当前值弧的扫过角度
    private float mSelectRing;
    private Paint mLinePaint;
    public BloodSugerCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplayMetrics = getResources().getDisplayMetrics();
        // Attributes are read by index, so indices 0, 2 and 8 must match the declared order of the
        // SuperCircleView styleable. The defaults are an 85dp radius and a 10dp ring width.
        TypedArray  typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        mMinRadio = typedArray.getInteger(0, DensityUtil2.dpToPxInt(mDisplayMetrics.density, 85.0F));
        mRingWidth = typedArray.getFloat(2, DensityUtil2.dpToPxInt(mDisplayMetrics.density, 10.0F));
        mSelectRing = typedArray.getInt(8, 0);
        typedArray.recycle();

        // 默认背景圆形paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(DensityUtil2.dpToPx(mDisplayMetrics.density, 2.0F));
        mLinePaint.setColor(Color.parseColor("#333333"));

        // Only the first three stops are replaced; the last three keep their initializer values.
        color[0] = Color.parseColor("#8EE484");
        color[1] = Color.parseColor("#97C0EF");
        color[2] = Color.parseColor("#8EE484");
    }

    public BloodSugerCircleView(Context context) {
        this(context, null);
    }

    public BloodSugerCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;

        // Square of side 2 × mMinRadio centred in the view, used by the inner ring and the tick
        // notches.
        mRectF = new RectF(mViewCenterX - mMinRadio, mViewCenterY - mMinRadio, mViewCenterX + mMinRadio, mViewCenterY + mMinRadio);
        // Each side is pushed out by the ring width plus a 2.5dp gap. Example at density 2 with
        // default attributes: 170 + 20 + 5 gives an outer radius of 195px.
        mMaxRectF = new RectF(mViewCenterX - mMinRadio - mRingWidth - DensityUtil2.dpToPxInt(mDisplayMetrics.density, 2.5F),
                                mViewCenterY - mMinRadio - mRingWidth - DensityUtil2.dpToPxInt(mDisplayMetrics.density, 2.5F),
                                mViewCenterX + mMinRadio + mRingWidth + DensityUtil2.dpToPxInt(mDisplayMetrics.density, 2.5F),
                                mViewCenterY + mMinRadio + mRingWidth + DensityUtil2.dpToPxInt(mDisplayMetrics.density, 2.5F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the ticks are drawn after the inner ring so their white strokes cut
        // gaps into it.
        drawMinRing(canvas);
        drawMaxRing(canvas);
        drawLoadingRing(canvas);
        drawLine(canvas);
        drawText(canvas);
    }

    private void drawLoadingRing(Canvas canvas) {
        //画当前值
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth/2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FD7C7B"));
        paint.setAntiAlias(true);
        // Canvas angles run clockwise from 3 o'clock, so 120° is the lower-left end of the track
        // and the arc grows from there.
        if(mSelectRing != 0)
            canvas.drawArc(mMaxRectF, 120, mSelectRing, false, paint);
    }

    private void drawMaxRing(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth/2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setAntiAlias(true);
        // Runs from 120° to 420° (60°), leaving a 60° opening at the bottom. The value arc shares
        // this start, so it overlays the track from the same point.
        canvas.drawArc(mMaxRectF, 120, 300, false, paint);
    }

    private void drawText(Canvas canvas) {
        // 沿圆弧画刻度文字
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setTextSize(24);
        paint.setAntiAlias(true);
        // Inset by 35 raw pixels (not dp) from the inner ring, so the labels sit inside it.
        RectF rectF = new RectF(mViewCenterX - mMinRadio + 35,
                mViewCenterY - mMinRadio + 35,
                mViewCenterX + mMinRadio - 35,
                mViewCenterY + mMinRadio - 35);
        for(int i = 0; i <= 3; i++) {
            Path path = new Path();
            // The sweep simplifies to 100°, so the segments start at 112°, 212°, 312° and 412°
            // (52°). Each label, 0, 5, 10 or 15 with the ℃ sign, begins at the start of its
            // segment.
            path.addArc(rectF, 112 + i * 100, 112 + 100 * (i + 1) - (112 + i * 100));

            canvas.drawTextOnPath(i * 5 + "\u2103", path, 0, 0, paint);
        }
    }

    private void drawLine(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil2.dpToPxInt(mDisplayMetrics.density, 5.0F));
        paint.setColor(Color.parseColor("#ffffff"));
        for(int i = 1; i <= 29; i++) {
            // Integer arithmetic gives start angles of 130°, 140° … 410°. That makes 29 notches,
            // each 0.5° long, stroked 5dp wide.
            canvas.drawArc(mRectF, 130 + (i - 1) * 300 / 30, 0.5f, false, paint);
        }
    }

    private void drawMinRing(Canvas canvas) {
        // Copying mPaint carries over its anti-alias setting without altering the shared paint.
        Paint ringPaint1 = new Paint(mPaint);
        ringPaint1.setStyle(Paint.Style.STROKE);
        ringPaint1.setStrokeWidth(DensityUtil2.dpToPxInt(mDisplayMetrics.density, 7.0F));
        ringPaint1.setStrokeCap(Paint.Cap.ROUND);
        // With null positions the colours are spread evenly around the full circle, starting at 3
        // o'clock, so only the part under 120°–420° is visible.
        SweepGradient sweep = new SweepGradient(mViewCenterX, mViewCenterY, color, null);
        ringPaint1.setShader(sweep);

        canvas.drawArc(mRectF, 120, 300, false, ringPaint1);
    }

    /**
     * 设置当前值弧的扫过角度并重绘
     *
     * @param select 扫过角度
     */
    public void setSelect(float select) {
        mSelectRing = select;
        invalidate();
    }
    /**
     * The new stops take effect at the next draw.
     */
    public void setColor(int[] color) {
        this.color = color;
    }
}
