/*
 * A heart-rate display built entirely in code. It stacks a full-size indeterminate progress ring
 * under a centered column, and that column holds a row and a state label. The row pairs a large
 * value text with a small column of icon over a fixed "BPM" unit. The constructor must run
 * getAttr, initView, bindAttr and setLayout in that order, because each step uses fields the step
 * before it fills. After construction, setLoaddingState shows or hides the ring, setValue replaces
 * the number, and setHeartException swaps the icon between its normal and abnormal pictures,
 * starting or clearing an animation on it.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

public class HeartCircleView extends RelativeLayout {
    private LinearLayout mRootLinearLayout, mHorLinearLayout, mVerLinearLayout;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTvValue, mTvUnit, mTvState;
    private Drawable mProgressIcon, mIcon, mBackGroundIcon;
    private String mValue;
    private boolean mLoadingState;
    /**
     * Kept so that the icon drawables and the animation can be loaded after construction.
     */
    private Context mContext;

    public HeartCircleView(Context context) {
        // Passing null attrs means no XML attributes are supplied, so getAttr falls back to its
        // defaults, including loading state true.
        this(context, null);
    }

    public HeartCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartCircleView);
        // Attributes are read by raw position 0 to 4, not by the generated R.styleable index
        // constants, so each index must match the order of the HeartCircleView styleable array.
        mValue = typedArray.getString(0);
        mIcon = typedArray.getDrawable(1);
        mProgressIcon = typedArray.getDrawable(2);
        mBackGroundIcon = typedArray.getDrawable(3);
        // Defaults to true, so the ring is visible unless the layout explicitly turns it off.
        mLoadingState = typedArray.getBoolean(4, true);
        typedArray.recycle();
    }

    private void initView(Context context) {

        mProgressBar = new ProgressBar(context);


        mImageView = new ImageView(context);

        mTvValue = new TextView(context);
        mTvUnit = new TextView(context);
        mTvState = new TextView(context);

        mRootLinearLayout = new LinearLayout(context);
        mHorLinearLayout = new LinearLayout(context);
        mVerLinearLayout = new LinearLayout(context);
    }

    private void bindAttr() {
        setBackgroundDrawable(mBackGroundIcon);

        // The progress drawable is used as the indeterminate drawable, so it animates for as long
        // as the bar is visible rather than showing a fraction.
        mProgressBar.setIndeterminateDrawable(mProgressIcon);
        mImageView.setImageDrawable(mIcon);

        mTvValue.setText(mValue);
        mTvUnit.setText("BPM");



        // GONE, unlike INVISIBLE, also frees the bar's space in the RelativeLayout.
        if (mLoadingState)
            mProgressBar.setVisibility(View.VISIBLE);
        else
            mProgressBar.setVisibility(View.GONE);

        mTvValue.setTextColor(getResources().getColor(R.color.white));
        // getDimensionPixelSize already converts to pixels, so COMPLEX_UNIT_PX stops the size from
        // being scaled a second time.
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
        // The ring fills the view minus a dp_5 margin on each side. It is added before the text
        // layer, so it is drawn underneath it.
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        progressLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        progressLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        progressLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        addView(mProgressBar, progressLayoutParams);



        // This left margin separates the icon and unit column from the large value text.
        LinearLayout.LayoutParams verLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams stateLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stateLayoutParams.topMargin=getResources().getDimensionPixelSize(R.dimen.dp_10);

        mVerLinearLayout.addView(mImageView, imageLayoutParams);
        mVerLinearLayout.addView(mTvUnit, unitLayoutParams);

        mHorLinearLayout.addView(mTvValue, textLayoutParams);
        mHorLinearLayout.addView(mVerLinearLayout, verLayoutParams);



        LinearLayout.LayoutParams mRootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root fills this view, and because its gravity is CENTER, the value row and state
        // label sit in the middle of the ring.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mRootLinearLayout.addView(mHorLinearLayout, mRootLayoutParams);
        mRootLinearLayout.addView(mTvState, stateLayoutParams);

        addView(mRootLinearLayout, layoutParams);
    }

    /**
     * Hiding the ring also calls stopAnimation, which resets the icon to the normal heart. Showing
     * the ring leaves the icon alone.
     */
    public void setLoaddingState(boolean loading) {
        if (loading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            stopAnimation();
            mProgressBar.setVisibility(View.GONE);
        }
        invalidate();
    }

    public void setValue(String value) {
        mTvValue.setText(value);
        invalidate();
    }

    /**
     * The state text is updated in both branches. true loads the abnormal icon and starts
     * heart_anim, and false restores the normal icon with no animation.
     */
    public void setHeartException(boolean heartException,String state) {
        if (heartException) {
            startAnimation();
        }else
        stopAnimation();
        mTvState.setText(state);
        invalidate();
    }



    /**
     * The drawable is fetched again from resources on every call, which replaces whatever the
     * styled icon attribute had set.
     */
    private void startAnimation() {
        mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_abnormal));
        mImageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.heart_anim));

    }



    /**
     * This method is public and is also reached through setLoaddingState(false), so calling it
     * always leaves the normal icon in place.
     */
    public void stopAnimation() {
        mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_normal));
        mImageView.clearAnimation();
    }

}
