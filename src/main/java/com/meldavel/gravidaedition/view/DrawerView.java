/*
 * Slides this layout's first child in and out from the top, bottom, left or right edge by
 * animating that child's translation. Construction reads duration, size percent and edge from XML,
 * then posts initChildRootView, which aligns the child to its edge, optionally resizes it, and
 * parks it just outside the visible area. Each start call toggles open and closed: it flips
 * mHiddenState first, then getDistance picks start and end offsets from the new state, and
 * mRunState blocks further toggles until the animator ends. The container is made visible before
 * opening and set to GONE after closing, and tapping it toggles unless setCloseSelf(false) was
 * called.
 */
package com.meldavel.gravidaedition.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.gravidaedition.R;

import java.lang.reflect.Method;

public class DrawerView extends RelativeLayout implements View.OnClickListener {

    /**
     * 从顶部滑入滑出
     */
    public static final int LOCATION_TOP = 0;
    /**
     * 从底部滑入滑出
     */
    public static final int LOCATION_BOTTOM = 1;
    /**
     * 从左侧滑入滑出
     */
    public static final int LOCATION_LEFT = 2;
    /**
     * 从右侧滑出滑入
     */
    public static final int LOCATION_RIGHT = 3;

    /**
     * Holds one of the four LOCATION_ constants; both initChildRootView and getDistance switch on
     * it, and any other value gets no edge rule, no offset and a zero-length animation.
     */
    private int mLocation = LOCATION_TOP;
    //true 代表是左右拉， flase 代表上下拉
    private boolean mHasX = true;
    /**
     * Animation length in milliseconds, handed to ValueAnimator.setDuration.
     */
    private int mDuration;
    /**
     * Zero keeps the child's own size; 1 to 100 resizes the child to that percent of this view
     * along the slide axis.
     */
    private int mPercent = 0;
    private View mPanel;

    /**
     * True means closed or closing, because start flips it when a toggle begins, not when it ends.
     */
    private boolean mHiddenState = true;
    /**
     * True while an animator runs; cleared only in onAnimationEnd.
     */
    private boolean mRunState = false;

    // 是否可以点击自己关闭 点击就关闭
    private boolean mHasCloseSelf = true;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCloseSelf(boolean hasCloseSelf) {
        this.mHasCloseSelf = hasCloseSelf;
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DrawerView);
        // Attributes are read by position in the DrawerView styleable: index 1 is the percent, 2
        // the edge, 0 the duration, which falls back to ANIM_DURATION.
        mPercent = typedArray.getInteger(1, 0);
        mLocation = typedArray.getInteger(2, 0);
        mDuration = typedArray.getInteger(0, ANIM_DURATION);
        typedArray.recycle();

        setOnClickListener(this);

        // Deferred because the constructor runs before inflated children are added, so
        // getChildAt(0) would not yet return the panel.
        post(new Runnable() {
            @Override
            public void run() {
                initChildRootView();
            }
        });
    }

    /**将主界面第一个子视图设为动画view*/
    public void initChildRootView() {
        // Only the first child is moved; start waits until this field is set.
        mPanel = getChildAt(0);
        RelativeLayout.LayoutParams mPanelLp = (LayoutParams) mPanel
                .getLayoutParams();

        int centerX, centerY;
        switch (mLocation) {
            case LOCATION_TOP:
                mPanelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                //初始化将动画view放到相应的不可见位置
                centerY = mPanel.getMeasuredHeight();
                // For example, a 1000px tall container with mPercent 40 gives 1000 / 100f * 40 =
                // 400, so the panel becomes 400px tall and is shifted up by 400.
                if (mPercent > 0) {
                    centerY = getMeasuredHeight();
                    if (mPercent != 100)
                        centerY = (int) (centerY / 100f * mPercent);
                    mPanelLp.height = centerY;
                } else if (mPanelLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    centerY = getMeasuredHeight();
                    mPanelLp.height = centerY;
                } else if (centerY == 0) {
                    centerY = getTargetHeight(mPanel);
                }

                // Negative shift puts the panel's bottom edge at the container's top, fully out of
                // view.
                mPanel.setTranslationY(-centerY);

                mHasX = false;
                break;
            case LOCATION_BOTTOM:
                mPanelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                //初始化将动画view放到相应的不可见位置
                centerY = mPanel.getMeasuredHeight();
                if (mPercent > 0) {
                    if (mPercent == 100)
                        centerY = getMeasuredHeight();
                    else
                        centerY = (int) (getMeasuredHeight() / 100f * mPercent);
                    mPanelLp.height = centerY;
                } else if (mPanelLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    centerY = getMeasuredHeight();
                    mPanelLp.height = centerY;
                } else if (centerY == 0) {
                    centerY = getTargetHeight(mPanel);
                }
                // Positive shift pushes the panel below the bottom edge by its own height.
                mPanel.setTranslationY(centerY);
                mHasX = false;
                break;
            case LOCATION_LEFT:
                mPanelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                centerX = mPanel.getMeasuredWidth();
                if (mPercent > 0) {
                    if (mPercent == 100)
                        centerX = getMeasuredWidth();
                    else
                        centerX = (int) (getMeasuredWidth() / 100f * mPercent);
                    mPanelLp.width = centerX;
                } else if (mPanelLp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    centerX = getMeasuredWidth();
                    mPanelLp.width = centerX;
                } else if (centerX == 0) {
                    centerX = getTargetWidth(mPanel);
                }

                // Negative shift moves the panel left past the container's left edge by its width.
                mPanel.setTranslationX(-centerX);
                mHasX = true;
                break;

            case LOCATION_RIGHT:
                mPanelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                centerX = mPanel.getMeasuredWidth();
                if (mPercent > 0) {
                    if (mPercent == 100)
                        centerX = getMeasuredWidth();
                    else
                        centerX = (int) (getMeasuredWidth() / 100f * mPercent);
                    mPanelLp.width = centerX;
                } else if (mPanelLp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    centerX = getMeasuredWidth();
                    mPanelLp.width = centerX;
                } else if (centerX == 0) {
                    centerX = getTargetWidth(mPanel);
                }

                // Positive shift moves the panel right past the container's right edge by its
                // width.
                mPanel.setTranslationX(centerX);
                mHasX = true;
                break;
        }
        // Applies the alignment rule and any new width or height set above.
        mPanel.setLayoutParams(mPanelLp);
    }

    @Override
    public void onClick(View v) {
        if (!mHasCloseSelf) return;
        if(ClickUtil.isFastClick()) return;
        start();
    }

    /**
     * getDeclaredMethod finds onMeasure only if the child's own class declares it. Otherwise the
     * exception is printed and the child is measured through measure.
     */
    private int getTargetWidth(View v) {
        int targetWidth;
        try {
            Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            // Width is UNSPECIFIED so the child reports its natural width while its height is
            // fixed to the parent's.
            m.invoke(v,
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
        } catch (Exception e) {
            e.printStackTrace();
            v.measure(
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        targetWidth = v.getMeasuredWidth();
        return targetWidth;
    }


    private int getTargetHeight(View v) {
        int targetHeight;
        try {
            Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            // Mirrors getTargetWidth: width is fixed to the parent's and height is left
            // UNSPECIFIED to get the natural height.
            m.invoke(v,
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredHeight(), MeasureSpec.UNSPECIFIED)
            );
        } catch (Exception e) {
            e.printStackTrace();
            v.measure(
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            ((View) v.getParent()).getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
        }
        targetHeight = v.getMeasuredHeight();
        return targetHeight;
    }

    /**
     * Acts only while visible and open, so a drawer that is gone or closed is not opened by this
     * call.
     */
    public void hidden() {
        if (getVisibility() == View.VISIBLE && !mHiddenState)
            start();
    }

    public void start() {
        // Taps and calls during a running animation are dropped rather than queued.
        if (mRunState) return;
        // Before the posted init has run, the call is queued behind it.
        if (mPanel == null) {
            post(this::start);
            return;
        }
        mRunState = true;
        // The container must be visible before an opening animation, or the sliding panel would
        // not show.
        if (mHiddenState)
            setVisibility(View.VISIBLE);
        // Flipped before getDistance, which reads the new state to choose the direction.
        mHiddenState = !mHiddenState;
        mPanel.clearAnimation();

        Distance distance = getDistance();
        ValueAnimator animator = ValueAnimator.ofFloat(distance.start,
                distance.end);
        animator.setTarget(mPanel);
        animator.setDuration(mDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The axis flag was set per edge in initChildRootView, so left and right animate X
                // while top and bottom animate Y.
                if (mHasX) {
                    mPanel.setTranslationX((Float) animation
                            .getAnimatedValue());
                } else {
                    mPanel.setTranslationY((Float) animation
                            .getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after a closing animation does the whole container leave the layout.
                if (mHiddenState) setVisibility(View.GONE);
                mRunState = false;
            }
        });
        animator.start();

    }

    private Distance getDistance() {
        Distance distance = new Distance();
        int size;
        switch (mLocation) {
            case LOCATION_TOP:
                size = mPanel.getMeasuredHeight();
                // With a 300px panel at the top, opening (state now false) runs -300 to 0, and
                // closing (state now true) runs 0 to -300.
                distance.start = mHiddenState ? 0 : -size;
                distance.end = mHiddenState ? -size : 0;
                break;
            case LOCATION_BOTTOM:
                size = mPanel.getMeasuredHeight();
                // Bottom uses a positive offset, so opening runs 300 to 0 and closing 0 to 300 for
                // a 300px panel.
                distance.start = mHiddenState ? 0 : size;
                distance.end = mHiddenState ? size : 0;
                break;
            case LOCATION_LEFT:
                size = mPanel.getMeasuredWidth();
                distance.start = mHiddenState ? 0 : -size;
                distance.end = mHiddenState ? -size : 0;
                break;
            case LOCATION_RIGHT:
                size = mPanel.getMeasuredWidth();
                distance.start = mHiddenState ? 0 : size;
                distance.end = mHiddenState ? size : 0;
                break;
        }
        return distance;
    }


    /**
     * Default duration in milliseconds when the XML leaves it out.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Returns true as soon as a closing toggle starts, even before its animation finishes.
     */
    public boolean getHiddenState() {
        return mHiddenState;
    }

    /**
     * Start and end translation in pixels for one animation, along the axis chosen by mHasX.
     */
    private static class Distance {
        int start;
        int end;
    }
}
