/*
 * Draws a gauge dial with these layers: a 300-degree gradient ring open at the bottom and cut into
 * segments by white ticks, a grey outer track, a red highlight arc whose sweep comes from
 * setSelect, and four number labels. The constructor reads sizes from styled attributes. onLayout
 * turns them into two bounding squares centred in the view, and onDraw paints the layers in a
 * fixed order so later ones cover earlier ones.
 */
package com.meldavel.library.view;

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

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.R;

public class BloodSugerCircleView extends View {

    private int mViewWidth;
    private int mViewHeight;
    private Paint mPaint;
    private Paint mLinePaint;
    private int mViewCenterX;
    private int mViewCenterY;
    private RectF mRectF;
    private RectF mMaxRectF;
    private int mMinRadio;
    private float mRingWidth;
    /**
     * Sweep in degrees of the highlight arc: 0 hides it and 300 fills the whole track.
     */
    private float mSelectRing;
    /**
     * Gradient colours for the inner ring. The constructor overwrites the first three entries, and
     * setColor replaces the whole array.
     */
    private int color[] = new int[]{0xFFFF902F, 0xFFFF6433, 0xFF09F68C, 0xFFB0F44B, 0xFFE8DD30, 0xFFF1CA2E};
    private DisplayMetrics mDisplayMetrics;

    public BloodSugerCircleView(Context context) {
        this(context, null);
    }

    public BloodSugerCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodSugerCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplayMetrics=getResources().getDisplayMetrics();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        // Defaults are 85 dp for the inner radius and 10 dp for the ring width, both converted
        // with the screen density.
        mMinRadio = ta.getInteger(R.styleable.SuperCircleView_min_circle_radio, DisplayUtil.dp2px(mDisplayMetrics.density,85));
        mRingWidth = ta.getFloat(R.styleable.SuperCircleView_ring_width, DisplayUtil.dp2px(mDisplayMetrics.density, 10));
        mSelectRing = ta.getInt(R.styleable.SuperCircleView_ring_color_select, 0);
        ta.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
        mLinePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(DisplayUtil.scaleByDensity(mDisplayMetrics.density,2));
        mLinePaint.setColor( Color.parseColor("#333333"));
        color[0]= Color.parseColor("#8EE484");
        color[1]= Color.parseColor("#97C0EF");
        color[2]= Color.parseColor("#8EE484");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;
        // The inner square has radius mMinRadio around the centre. The outer square adds the ring
        // width plus 2.5 dp: a 170 px radius with a 20 px ring, where 2.5 dp is 5 px, gives an
        // outer radius of 195 px.
        mRectF = new RectF(mViewCenterX - mMinRadio, mViewCenterY - mMinRadio, mViewCenterX + mMinRadio, mViewCenterY + mMinRadio);
        mMaxRectF = new RectF(mViewCenterX - mMinRadio - mRingWidth- DisplayUtil.dp2px(mDisplayMetrics.density, 2.5f), mViewCenterY - mMinRadio - mRingWidth - DisplayUtil.dp2px(mDisplayMetrics.density, 2.5f),
                mViewCenterX + mMinRadio + mRingWidth + DisplayUtil.dp2px(mDisplayMetrics.density, 2.5f), mViewCenterY + mMinRadio + mRingWidth + DisplayUtil.dp2px(mDisplayMetrics.density, 2.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the white ticks are drawn after the gradient ring so they cut it into
        // segments, and the labels are painted last.
        drawMinRing(canvas);
        drawMaxRing(canvas);
        drawLoadingRing(canvas);
        drawLine(canvas);
        drawText(canvas);
    }

    /**
     * Starts at 120 degrees like the grey track (Android measures angles clockwise from 3
     * o'clock), so a sweep of 150 fills half of the 300-degree track; values are not clamped.
     */
    private void drawLoadingRing(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FD7C7B"));
        paint.setAntiAlias(true);
        if(mSelectRing!=0)
        canvas.drawArc(mMaxRectF,120,mSelectRing,false,paint);
    }

    private void drawMaxRing(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setAntiAlias(true);
        // Runs from 120 to 420 degrees, which is 60 degrees, leaving a 60-degree gap centred at
        // the bottom.
        canvas.drawArc(mMaxRectF, 120, 300, false, paint);
    }

    private void drawText(Canvas canvas) {
        Paint paint=new Paint();
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setTextSize(DisplayUtil.spToPx(mDisplayMetrics.density,12));
        paint.setAntiAlias(true);
        // Inset by 45 raw pixels inside the inner square, not scaled by density. Labels 0, 5, 10
        // and 15 sit at the start of arcs beginning at 112, 212, 312 and 412 (that is, 52)
        // degrees.
        RectF mRectF=new RectF(mViewCenterX-mMinRadio+45,mViewCenterY-mMinRadio+45,mViewCenterX+mMinRadio-45,mViewCenterY+mMinRadio-45);
        for (int i=0;i<=3;i++){//每个不同的角度画一次
            Path mPath=new Path();
            mPath.addArc(mRectF,100*i+112,100);//从112+100*i开始，扫过100度
            canvas.drawTextOnPath(5*i + "" , mPath, 0, 0, paint);
        }
    }

    private void drawLine(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(mDisplayMetrics.density, 5));
        paint.setColor(Color.parseColor("#ffffff"));


        // The integer expression (i-1)*300/30 is exactly 10*(i-1), so the 29 ticks fall at 130,
        // 140 … 410 degrees, each a 0.5-degree white stroke 5 dp thick on the inner ring.
        for (int i = 1; i <= 29; i++) {
            canvas.drawArc(mRectF,130+(i-1)*300/30, 0.5f, false, paint);
        }

    }

    private void drawMinRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(mDisplayMetrics.density, 7));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // With null positions the colours are spread evenly around the full circle. SweepGradient
        // needs at least two colours, so setColor must not supply fewer.
        SweepGradient linearGradient = new SweepGradient(mViewCenterX,mViewCenterY,color,null);
        paint.setShader(linearGradient);
        canvas.drawArc(mRectF, 120, 300, false, paint);
    }

    /**
     * Triggers a redraw; setColor does not, so a new palette appears only at the next draw.
     */
    public void setSelect(float mSelectRing){
        this.mSelectRing=mSelectRing;
        invalidate();
    }

    public void setColor(int[] color) {
        this.color = color;
    }
}
