/*
 * A RelativeLayout that shows a vertical column: icon, value text, coloured bar, type label, "BPM"
 * unit and state text. Behind the column it draws a 300° ring gauge. The constructor runs getAttr,
 * initView, bindAttr and setLayout in that order: attributes must be read before bindAttr applies
 * the icon and type, and the views must exist before they are bound and added. onLayout computes
 * the ring rectangle; onDraw draws a gray track and then a gradient value arc whose colour pair
 * depends on mStateNormal. setSelect, setValue and setBreathException update the gauge and the
 * labels from outside.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.gravidaedition.R;

/**
 * @desc 呼吸
 */
public class BreathCircleView extends RelativeLayout {

    private Paint mPaint;
    // view的中心、宽、高
    private int mViewCenterX;
    private int mViewCenterY;
    private int mViewWidth;
    private int mViewHeight;

    // 外框的矩形
    private RectF mRectF;

    private DisplayMetrics mDisplayMetrics;
    // 最小半径
    private int mMinRadio;

    // 圆环的宽
    private float mRingWidth;

    // 当前值弧的扫过角度
    private float mSelectRing;
    private Paint mLinePaint;

    private Drawable mIcon;
    private ImageView mIvIcon;
    private LinearLayout mLlytContainer;
    private TextView mTvType;
    private TextView mTvUnit;
    private TextView mTvState;
    private TextView mTvValue;
    private String mType;
    /**
     * Picks between the normal and the abnormal gradient colour pairs. It starts false, so until
     * setSelect is called any non-zero arc uses the abnormal pair.
     */
    private boolean mStateNormal = false;
    private View mVLine;
    public BreathCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttr(context,attrs);
        initView(context);
        bindAttr();
        setLayout();

    }

    public BreathCircleView(Context context) {
        this(context, null);
    }

    public BreathCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void getAttr(Context context,AttributeSet attrs) {
        mDisplayMetrics = getResources().getDisplayMetrics();
        // BreathView indices: 0 icon, 1 type, 2 radius, 3 ring width, 4 sweep. The defaults are a
        // 70dp radius, a 10dp ring width and a sweep of 0. The type and icon come back null when
        // the attribute is absent.
        TypedArray  typedArray = context.obtainStyledAttributes(attrs, R.styleable.BreathView);
        mMinRadio = typedArray.getInteger(2, DensityUtil2.dpToPxInt(mDisplayMetrics.density, 70.0F));
        mRingWidth = typedArray.getFloat(3, DensityUtil2.dpToPxInt(mDisplayMetrics.density, 10.0F));
        mSelectRing = typedArray.getInt(4, 0);
        mType = typedArray.getString(1);
        mIcon = typedArray.getDrawable(0);
        typedArray.recycle();

        // 默认背景圆形paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // A ViewGroup skips onDraw by default, so without this call neither ring would appear.
        setWillNotDraw(false);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(DensityUtil2.dpToPx(mDisplayMetrics.density, 2.0F));
        mLinePaint.setColor(Color.parseColor("#333333"));

    }

    private void initView(Context context) {
        mLlytContainer = new LinearLayout(context);
        mIvIcon = new ImageView(context);
        mTvValue = new TextView(context);
        mVLine = new View(context);
        mTvType = new TextView(context);
        mTvUnit = new TextView(context);
        mTvState = new TextView(context);
    }

    private void bindAttr() {
        mLlytContainer.setOrientation(LinearLayout.VERTICAL);
        mLlytContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mIvIcon.setImageDrawable(mIcon);
        mTvValue.setText("0");
        mTvValue.setTextColor(Color.parseColor("#666666"));
        // Sizes are given in pixel units because getDimensionPixelSize has already converted them.
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_title_fontsize));
        mVLine.setBackgroundColor(Color.parseColor("#60f9c5"));
        mTvType.setText(mType);
        mTvType.setTextColor(Color.parseColor("#666666"));
        mTvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));
        mTvUnit.setText("BPM");
        mTvUnit.setTextColor(Color.parseColor("#999999"));
        mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));
        // Only the colour is set here; the text stays empty until setBreathException supplies it.
        mTvState.setTextColor(Color.parseColor("#fd574f"));
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));

    }
    private void setLayout() {
        // The container fills the width, and its CENTER_HORIZONTAL gravity centres each child row.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_20);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_40), getResources().getDimensionPixelSize(R.dimen.dp_4));
        lineParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        // One params object is shared by the type, unit and state rows, so a change to it affects
        // all three.
        LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        mLlytContainer.addView(mIvIcon, iconParams);
        mLlytContainer.addView(mTvValue, valueParams);
        mLlytContainer.addView(mVLine, lineParams);
        mLlytContainer.addView(mTvType, otherParams);
        mLlytContainer.addView(mTvUnit, otherParams);
        mLlytContainer.addView(mTvState, otherParams);
        this.addView(mLlytContainer, linearParams);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;

        // Only one rectangle is built here, so both the track and the value arc use radius
        // mMinRadio. Example: at density 3 with defaults it is 210px.
        mRectF = new RectF(mViewCenterX - mMinRadio, mViewCenterY - mMinRadio, mViewCenterX + mMinRadio, mViewCenterY + mMinRadio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the value arc lies on top of it.
        drawMaxRing(canvas);
        drawLoadingRing(canvas);
    }

    private void drawLoadingRing(Canvas canvas) {
        //画当前值
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth/2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        if(mSelectRing != 0) {
            int[] colors;
            if(mStateNormal) {
                colors = new int[] {getResources().getColor(R.color.calorie_nomal),getResources().getColor(R.color.calorie_nomal2)};
            } else {
                colors = new int[]{getResources().getColor(R.color.calorie_abnomal), getResources().getColor(R.color.calorie_abnomal2)};
            }

            // The two colours spread around the full circle from 3 o'clock. An arc from 120°
            // sweeping 150° therefore shows the stretch of the blend between 120° and 270°.
            SweepGradient sweep = new SweepGradient(mViewCenterX, mViewCenterY, colors, null);
            paint.setShader(sweep);
            // This uses the same 120° start as the track, so the value grows from the track's
            // lower-left end.
            canvas.drawArc(mRectF, 120, mSelectRing, false, paint);
        }
    }

    private void drawMaxRing(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth/2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setAntiAlias(true);
        canvas.drawArc(mRectF, 120, 300, false, paint);
    }
    /**
     * 设置当前值弧的扫过角度和状态并重绘
     *
     * @param select 扫过角度
     * @param stateNormal 是否正常
     */
    public void setSelect(float select,boolean stateNormal) {
        // The state is stored before invalidate so the redraw picks the matching colour pair.
        mStateNormal = stateNormal;
        mSelectRing = select;
        invalidate();
    }
    public void setValue(String value) {
        // Only the value text changes; the ring sweep is left as it was.
        mTvValue.setText(value);
        invalidate();
    }
    /**
     * Replaces the icon, colours the bar with one of two fixed colours according to exception, and
     * sets the state text.
     */
    public void setBreathException(boolean exception,Drawable icon,String string) {
        mIvIcon.setImageDrawable(icon);
        if(exception)
        mVLine.setBackgroundColor(Color.parseColor("#fd6d5d"));
        else mVLine.setBackgroundColor(Color.parseColor("#60f9c5"));
        mTvState.setText(string);
        invalidate();

    }

}
