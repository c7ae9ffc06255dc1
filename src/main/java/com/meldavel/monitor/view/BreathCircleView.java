/*
 * Draws a circular gauge behind a vertical stack of icon, value text, underline, type, unit and
 * state text. Attributes read in the constructor set the ring radius, ring width, initial sweep,
 * type and unit text and the icon. onLayout computes square arc bounds around the view center.
 * onDraw then paints a fixed-color 300-degree track and a gradient arc whose sweep and color pair
 * come from setSelect. setValue and setBreathException change only the child views' content.
 */
package com.meldavel.monitor.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.monitor.R;

/**
 * 呼吸圆圈加载进度自定义view
 */
public class BreathCircleView extends RelativeLayout {
    private int mViewWidth; //自定义view的宽度
    private int mViewHeight; //自定义view的高度
    private int mViewCenterX; //view水平方向中心点
    private int mViewCenterY; //view垂直方向中心点
    private Paint mPaint; //画笔
    private int mMinRadio; //开始绘制圆环的半径
    private Drawable mIcon; //内容icon
    private String mType; //测量类型
    private String mUnit; //单位
    private float mRingWidth; //圆环宽度
    private RectF mRectF;
    private DisplayMetrics mDisplayMetrics; //px和dp单位转换参数
    private float mSelectRing = 0; //当前选中的部分
    private boolean mStateNormal = false; //是否选中正常状态 true 正常 false 异常

    private LinearLayout mLlytContainer; //内容容器
    private ImageView mIvIcon;  //内容icon
    private TextView mTvValue; //内容
    private TextView mTvType; //测量类型
    private TextView mTvUnit; //单位
    private View mVLine; //测量结果下线
    private TextView mTvState; //测量结果状态
    private Paint mLinePaint; //线画笔

    public BreathCircleView(Context context) {
        this(context, null);
    }

    public BreathCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: bindAttr reads the icon, type and unit loaded by getAttr and configures
     * the views initView creates, and setLayout then adds those same views.
     */
    public BreathCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取布局相关属性
        getAttr(context, attrs);
        //初始化布局内容
        initView(context);
        //绑定属性
        bindAttr();
        //设置布局
        setLayout();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        mDisplayMetrics = getResources().getDisplayMetrics();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BreathView);
        // The radius attribute is read as a raw integer, so a layout value is taken as pixels,
        // while the fallback converts 70 dp to pixels for the screen density.
        mMinRadio = a.getInteger(R.styleable.BreathView_min_circle_radios, DisplayUtil.dpToPxInt(mDisplayMetrics.density, 70));
        mRingWidth = a.getFloat(R.styleable.BreathView_ring_widths, DisplayUtil.dpToPxInt(mDisplayMetrics.density, 10));
        // The sweep is in degrees as passed to drawArc; zero means no progress arc is drawn.
        mSelectRing = a.getInt(R.styleable.BreathView_ring_color_range, 0);
        mType = a.getString(R.styleable.BreathView_type);
        mUnit = a.getString(R.styleable.BreathView_unit);
        mIcon = a.getDrawable(R.styleable.BreathView_icon);
        a.recycle();

        //画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // RelativeLayout, being a ViewGroup, skips onDraw by default; clearing this flag lets the
        // rings be drawn.
        setWillNotDraw(false);

        //分割线
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(DisplayUtil.dpToPx(mDisplayMetrics.density, 2));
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
        //内容layout
        mLlytContainer.setOrientation(LinearLayout.VERTICAL);
        mLlytContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        //内容icon
        mIvIcon.setImageDrawable(mIcon);
        //内容
        mTvValue.setText("0");
        mTvValue.setTextColor(Color.parseColor("#666666"));
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_title_fontsize));
        //测量结果下线
        mVLine.setBackgroundColor(Color.parseColor("#60f9c5"));
        //测量类型
        mTvType.setText(mType);
        mTvType.setTextColor(Color.parseColor("#666666"));
        mTvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));
        //单位
        mTvUnit.setText(mUnit);
        mTvUnit.setTextColor(Color.parseColor("#999999"));
        mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));
        //测量结果状态
        mTvState.setTextColor(Color.parseColor("#fd574f"));
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));
    }

    private void setLayout() {
        LinearLayout.LayoutParams fillLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_20);
        LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_40), getResources().getDimensionPixelSize(R.dimen.dp_4));
        lineLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // txLp is one instance shared by the type, unit and state texts, so changing it changes
        // the spacing of all three.
        txLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);

        // Children stack top to bottom in the order they are added.
        mLlytContainer.addView(mIvIcon, iconLp);
        mLlytContainer.addView(mTvValue, valueLp);
        mLlytContainer.addView(mVLine, lineLp);
        mLlytContainer.addView(mTvType, txLp);
        mLlytContainer.addView(mTvUnit, txLp);
        mLlytContainer.addView(mTvState, txLp);

        addView(mLlytContainer, fillLp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //获取控件宽高值
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        //获取控件中心点坐标
        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;

        //初始化绘制圆环区域
        int centralStart = mViewCenterX - mMinRadio;
        int centralEnd = mViewCenterY - mMinRadio;
        int centralStartX = mViewCenterX + mMinRadio;
        int centralEndY = mViewCenterY + mMinRadio;
        mRectF = new RectF(centralStart, centralEnd, centralStartX, centralEndY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is painted before the progress arc so the arc lies on top of it.
        super.onDraw(canvas);
        //绘制最大的进度值
        drawMaxRing(canvas);

        //绘制当前值
        drawLoadingRing(canvas);
    }

    /**
     * Skipped when the sweep is zero. The arc starts at 120 degrees, measured clockwise from the
     * positive x axis, the same start as the track, so a sweep of 300 fills the track exactly and
     * 150 fills half. The SweepGradient spreads its two colors around the full circle from the
     * view center, so the color seen depends on how far the arc reaches.
     */
    private void drawLoadingRing(Canvas canvas) {
        Paint loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadingPaint.setStyle(Paint.Style.STROKE);
        loadingPaint.setStrokeWidth(mRingWidth / 2);
        loadingPaint.setStrokeCap(Paint.Cap.ROUND);
        loadingPaint.setAntiAlias(true);
        if (mSelectRing != 0) {
            int[] colors = mStateNormal ? new int[]{getResources().getColor(R.color.calorie_nomal), getResources().getColor(R.color.calorie_nomal2)}
                    : new int[]{getResources().getColor(R.color.calorie_abnomal), getResources().getColor(R.color.calorie_abnomal2)};
            loadingPaint.setShader(new SweepGradient(mViewCenterX, mViewCenterY, colors, null));
            canvas.drawArc(mRectF, 120, mSelectRing, false, loadingPaint);
        }

    }

    /**
     * The track starts at 120 degrees and sweeps 300, ending at 60 degrees, which leaves a
     * 60-degree gap centered at the bottom. Its stroke is half of mRingWidth with round caps.
     */
    private void drawMaxRing(Canvas canvas) {
        Paint maxRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxRingPaint.setStyle(Paint.Style.STROKE);
        maxRingPaint.setStrokeWidth(mRingWidth / 2);
        maxRingPaint.setStrokeCap(Paint.Cap.ROUND);
        maxRingPaint.setColor(Color.parseColor("#EEEEEE"));
        maxRingPaint.setAntiAlias(true);
        canvas.drawArc(mRectF, 120, 300, false, maxRingPaint);

    }

    /**
     * 设置进度条
     */
    public void setSelect(float angle, boolean normal) {
        mStateNormal = normal;
        mSelectRing = angle;
        invalidate();
    }

    /**
     * setText already refreshes the TextView; the extra invalidate repaints this view's rings as
     * well.
     */
    public void setValue(String value) {
        mTvValue.setText(value);

        invalidate();
    }

    /**
     * 呼吸测量结果样式变化
     */
    public void setBreathException(boolean isExceptionHit, Drawable icon, String statusString) {
        mIvIcon.setImageDrawable(icon);
        if (isExceptionHit) {
            mVLine.setBackgroundColor(Color.parseColor("#fd6d5d"));
        } else {
            mVLine.setBackgroundColor(Color.parseColor("#60f9c5"));
        }
        mTvState.setText(statusString);

        invalidate();
    }
}
