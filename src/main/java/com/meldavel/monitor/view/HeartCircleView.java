/*
 * Composite heart-rate gauge: a RelativeLayout holding a full-size MyProgressBar behind a centred
 * column, made of a value text beside an icon-over-"BPM" stack, with a state text underneath. The
 * constructor reads XML attributes, creates the children, applies attributes and styling, then
 * adds the children, and that order matters because each step uses fields set by the one before.
 * At runtime callers set the number with setValue, show or hide the progress bar with
 * setLoaddingState, drive it with startProgress and stopProgress, and mark an abnormal reading
 * with setHeartException, which swaps the heart icon and its animation.
 */
package com.meldavel.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.library.view.MyProgressBar;
import com.meldavel.monitor.R;

public class HeartCircleView extends RelativeLayout {

    private MyProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTvValue, mTvUnit, mTvState;
    private LinearLayout mRootLinearLayout, mHorLinearLayout, mVerLinearLayout;

    private Drawable mIcon, mProgressIcon, mBackGroundIcon;
    private String mValue;
    // 为true时显示loading进度，false时隐藏
    private boolean mLoadingState;
    private Context mContext;

    public HeartCircleView(Context context) {
        // Passes null attrs, so obtainStyledAttributes yields only defaults: loading visible, with
        // null icons and value.
        this(context, null);
    }

    public HeartCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        // Attributes are read into fields before any child exists, and bindAttr applies them
        // later; recycle releases the TypedArray, so it must come after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartCircleView);
        mValue = typedArray.getString(R.styleable.HeartCircleView_heartValue);
        mIcon = typedArray.getDrawable(R.styleable.HeartCircleView_heartIcon);
        mProgressIcon = typedArray.getDrawable(R.styleable.HeartCircleView_progressBarIcon);
        mBackGroundIcon = typedArray.getDrawable(R.styleable.HeartCircleView_backGroundIcon);
        // A missing loadingState defaults to true, so the progress bar shows unless XML turns it
        // off.
        mLoadingState = typedArray.getBoolean(R.styleable.HeartCircleView_loadingState, true);
        typedArray.recycle();
    }

    private void initView(Context context) {
        mProgressBar = new MyProgressBar(context, null);
        mImageView = new ImageView(context);
        mTvValue = new TextView(context);
        mTvUnit = new TextView(context);
        mTvState = new TextView(context);
        mRootLinearLayout = new LinearLayout(context);
        mHorLinearLayout = new LinearLayout(context);
        mVerLinearLayout = new LinearLayout(context);
    }

    private void bindAttr() {
        // A null backGroundIcon leaves the view with no background.
        setBackgroundDrawable(mBackGroundIcon);
        mProgressBar.setImageDrawable(mProgressIcon);
        mImageView.setImageDrawable(mIcon);
        mTvValue.setText(mValue);
        // The unit label is fixed; only the value text comes from attributes or setValue.
        mTvUnit.setText("BPM");
        if (mLoadingState) {
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(GONE);
        }
        mTvValue.setTextColor(getResources().getColor(R.color.white));
        // Sizes are read as pixel dimensions and applied with COMPLEX_UNIT_PX so they are not
        // scaled a second time.
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.so_big_title_fontsize));

        mTvUnit.setTextColor(getResources().getColor(R.color.white));
        mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));

        mTvState.setTextColor(getResources().getColor(R.color.white));
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_fontsize));

        mRootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLinearLayout.setGravity(Gravity.CENTER);
        mHorLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHorLinearLayout.setGravity(Gravity.CENTER);

        mVerLinearLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private void setLayout() {
        {
            // The progress bar is added first so it is drawn beneath the text column, inset 5dp on
            // every side.
            LayoutParams layoutParamsMATCH = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParamsMATCH.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
            layoutParamsMATCH.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
            layoutParamsMATCH.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
            layoutParamsMATCH.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
            addView(mProgressBar, layoutParamsMATCH);
        }

        LinearLayout.LayoutParams horLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        horLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);

        LinearLayout.LayoutParams verLayoutParamsWRAP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageLayoutParamsWRAP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams valueLayoutParamsWRAP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams unitLayoutParamsWRAP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This 10dp top margin is applied to the state text at the end, spacing it below the value
        // row.
        unitLayoutParamsWRAP.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);

        mVerLinearLayout.addView(mImageView, imageLayoutParamsWRAP);
        mVerLinearLayout.addView(mTvUnit, verLayoutParamsWRAP);
        mHorLinearLayout.addView(mTvValue, valueLayoutParamsWRAP);
        // The 10dp left margin separates the icon and unit column from the number.
        mHorLinearLayout.addView(mVerLinearLayout, horLayoutParams);

        LinearLayout.LayoutParams layoutParamsWRAP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutFillParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRootLinearLayout.addView(mHorLinearLayout, layoutParamsWRAP);
        mRootLinearLayout.addView(mTvState, unitLayoutParamsWRAP);
        // The root column fills this view and centres its content, so the reading sits in the
        // middle of the progress bar.
        addView(mRootLinearLayout, layoutFillParams);
    }

    public void setLoaddingState(boolean state) {
        if (state) {
            mProgressBar.setVisibility(VISIBLE);
        } else {
            // Hiding loading also resets the icon to the normal heart and stops its animation,
            // clearing any abnormal state shown by setHeartException; the state text is left as it
            // was.
            stopAnimation();
            mProgressBar.setVisibility(GONE);
        }
        invalidate();
    }

    public void startProgress() {
        mProgressBar.start();
    }

    public void stopProgress() {
        mProgressBar.stop();
    }

    public void setValue(String value) {
        mTvValue.setText(value);
        invalidate();
    }

    /**
     * exc true shows the abnormal icon pulsing with heart_anim, and false restores the normal
     * icon; content replaces the state text in both cases.
     */
    public void setHeartException(boolean exc, String content) {
        if (exc) {
            startAnimation();
        } else {
            stopAnimation();
        }
        mTvState.setText(content);
        invalidate();
    }

    private void startAnimation() {
        // The icon is replaced on each call, and a freshly loaded animation restarts from the
        // beginning.
        mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_abnormal));
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.heart_anim);
        mImageView.startAnimation(animation);
    }

    public void stopAnimation() {
        mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_normal));
        // Public so callers can reset the icon directly; clearAnimation stops any running
        // heart_anim.
        mImageView.clearAnimation();
    }

}
