/*
 * Draws a circle filled with two layered waves that rise, bob and scroll. createShader renders one
 * static wave image the size of the view into a horizontally repeating BitmapShader. onDraw never
 * redraws the waves; it only scales and shifts that shader through a matrix using the amplitude,
 * wave-shift and water-level ratios. Three ObjectAnimators in one AnimatorSet drive those ratios
 * through their setters, each of which invalidates on change. start and stop control the set, and
 * setWaveLevelFloatValue retargets the water-level animation.
 */
package com.meldavel.monitor.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断报告上圆形波浪
 */
public class DiagnoseWaveView extends View {

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f; //默认振幅 比率
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f; //默认水平位置比率
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f; //默认波长比率
    /**
     * These four defaults are derived from the view size in createShader and stay zero until the
     * first size change.
     */
    private double mDefaultAngularFrequency; //默认角频率
    private float mDefaultAmplitude; //默认振幅
    private float mDefaultWaterLevel; //默认水平位置
    private float mDefaultWaveLength; //默认波长
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f; //默认波浪偏移比率
    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF"); //后面波浪颜色
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF"); //前面波浪颜色
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO; //默认振幅比率
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO; //默认波长比率
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO; //默认水平位置比率
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO; //默认波浪偏移比率
    private BitmapShader mWaveShader; //波状Shader
    private Paint mWavePaint; //波状画笔
    private int mBehindWaveColor = DEFAULT_BEHIND_WAVE_COLOR; //后面波浪颜色
    private int mFrontWaveColor = DEFAULT_FRONT_WAVE_COLOR; //前面波浪颜色
    private Matrix mShaderMatrix; //波状矩形
    private Paint mBorderPaint; //边框画笔
    private AnimatorSet mAnimatorSet;

    public DiagnoseWaveView(Context context) {
        super(context);
        init();
    }

    public DiagnoseWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagnoseWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The wave bitmap matches the view size, so it is rebuilt on every size change; before the
     * first one, onDraw draws nothing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    private void init() {
        mShaderMatrix = new Matrix();
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        initAnimation();
        // Sets a starting level before any animation; the water-level animator replaces it once
        // start runs.
        setWaterLevelRatio(0.1f);
    }

    /**
     * ObjectAnimator finds the setters by property name, so setWaveShiftRatio, setAmplitudeRatio
     * and setWaterLevelRatio must keep those names. The shift loops from 0 to 1 each second,
     * moving the wave one view width per second. The amplitude swings between 0.02 and 0.06 over
     * five seconds and back. The water level rises from 0 to 1 once over three seconds, slowing
     * near the end.
     */
    private void initAnimation() {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);

        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(this, "amplitudeRatio", 0.02f, 0.06f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnim);

        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", 0f, 1);
        waterLevelAnim.setDuration(3000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animatorList.add(waterLevelAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
    }

    /**
     * Expects exactly two values, the new start and end water-level ratios, and otherwise does
     * nothing. It takes the last child of the set, which is the water-level animator because
     * initAnimation adds it last; reordering that list would retarget a different animation. A
     * running set is ended first, then the whole set restarts from each animator's start value.
     */
    public void setWaveLevelFloatValue(float nums[]) {
        if (mAnimatorSet == null) return;
        List<Animator> animatorList = mAnimatorSet.getChildAnimations();
        if (animatorList != null && animatorList.size() > 0
                && nums != null && nums.length == 2) {
            Animator animator = animatorList.get(animatorList.size() - 1);
            if (animator instanceof ObjectAnimator) {
                ((ObjectAnimator) animator).setFloatValues(nums);
                if (mAnimatorSet.isRunning()) {
                    mAnimatorSet.end();
                }
                mAnimatorSet.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mWaveShader != null) {
            // The shader is reattached if the paint lost it, since the else branch clears it.
            if (mWavePaint.getShader() == null) {
                mWavePaint.setShader(mWaveShader);
            }

            //scale and shift the wave shader
            mShaderMatrix.setScale(
                    mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO,
                    mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                    0,
                    mDefaultWaterLevel);
            // Scaling about the default water level stretches the wave vertically by the amplitude
            // ratio over 0.05. The translation then moves it right by the shift and down by (0.5 −
            // level) × height. Example: height 200 and level 0.1 move the wave line from 100 down
            // to 180, 20 pixels above the bottom.
            mShaderMatrix.postTranslate(
                    mWaveShiftRatio * getWidth(),
                    (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * getHeight());

            mWaveShader.setLocalMatrix(mShaderMatrix);

            // The border stays off until setBorder creates its paint. It is drawn inset by half
            // its stroke plus one pixel, and the wave disk shrinks by the full stroke width; both
            // radii come from the width alone.
            float borderWidth = mBorderPaint == null ? 0 : mBorderPaint.getStrokeWidth();
            if (borderWidth > 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f, mBorderPaint);
            }

            float radius = getWidth() / 2f - borderWidth;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mWavePaint);
        } else {
            mWavePaint.setShader(null);
        }
    }

    /**
     * ω is 2π divided by the width, so exactly one sine period spans the bitmap and the REPEAT
     * tiling joins seamlessly as the shader shifts. Example: a 200×200 view gives amplitude 10 and
     * level 100, so x = 50 lands at y = 110.
     */
    private void createShader() {
        mDefaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / getWidth();
        mDefaultAmplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = getWidth();

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // Draw default waves into the bitmap
        // y=Asin(wx+b)+h
        final int endX = getWidth() + 1;
        final int endY = getHeight() + 1;

        float[] waveY = new float[endX];

        wavePaint.setColor(mBehindWaveColor);
        // Each column is a vertical line from the curve to the bottom edge, which fills the area
        // below the wave.
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = beginX * mDefaultAngularFrequency;
            float beginY = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(wx));
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);

            waveY[beginX] = beginY;
        }

        wavePaint.setColor(mFrontWaveColor);
        // The front wave is the back wave shifted by a quarter of its length, wrapping through
        // modulo endX; endX is width + 1, so the sample at x = width is included.
        final int wave2Shift = (int) (mDefaultWaveLength / 4);
        for (int beginX = 0; beginX < endX; beginX++) {
            canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX, endY, wavePaint);
        }

        // use the bitamp to create the shader
        mWaveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mWavePaint.setShader(mWaveShader);
    }

    public void start() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    public void stop() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    /**
     * Set vertical size of wave according to {@code amplitudeRatio}
     *
     * @param amplitudeRatio Default to 0.05. Result should be between 0 to 1.
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        // The setters redraw only when the value actually changes, since the animators call them
        // every frame.
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    /**
     * Set water wave to move horizontally. This can be set to achieve wave
     * moving animation.
     *
     * @param waveShiftRatio Should be 0 to 1. Default to be 0.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return mWaveLengthRatio;
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    /**
     * Set the water level according to the {@code waterLevelRatio}.
     *
     * @param waterLevelRatio Ratio of the water level. Should be between 0 and 1.
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /**
     * draw the border.
     *
     * @param borderWidth the thick of the border
     * @param borderColor the color of the border
     */
    public void setBorder(int borderWidth, int borderColor) {
        // The border paint is created on first use and reused after, so later calls only change
        // its color and width.
        if (mBorderPaint == null) {
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }

        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);

        invalidate();
    }

}
