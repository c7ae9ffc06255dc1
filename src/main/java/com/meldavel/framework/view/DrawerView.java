/*
 * A RelativeLayout that slides its first child in from one edge and back out. init reads the
 * percent, location and duration attributes and posts initChildRootView, which runs after layout,
 * pins the panel to the chosen edge, sizes it and translates it fully outside that edge. start
 * toggles between hidden and shown by animating the panel's translation between 0 and plus or
 * minus its measured size, making this view visible before showing and GONE after hiding;
 * mRunState makes calls during a running animation do nothing. A click that reaches this view
 * itself notifies the listener and toggles the drawer when close-self is enabled.
 */
package com.meldavel.framework.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.meldavel.framework.R;
import com.meldavel.framework.util.ClickUtil;

import java.lang.reflect.Method;

/**
 * 全局抽屉视图
 */
public class DrawerView extends RelativeLayout implements View.OnClickListener {

    //方向
    public static final int LOCATION_TOP = 0,//顶部
            LOCATION_BOTTOM = 1,//底部
            LOCATION_LEFT = 2,//左边
            LOCATION_RIGHT = 3;//右边


    //方向
    private int mLocation = LOCATION_TOP;
    //是否使用x轴
    private boolean mHasX = true;
    //view
    private View mPanel;
    // 高度 或 宽度 百分比
    private int mPercent = 0;
    // 高度
    private int mHeight = 0;
    // 隐藏 显示 状态
    private boolean mHiddenState = true;
    // 运行状态
    private boolean mRunState = false;
    //关闭自身
    private boolean mHasCloseSelf = true;
    //监听
    private OnViewChangeListener mOnViewChangeListener;

    /**
     * Animation length in milliseconds, from the duration attribute with a default of 300.
     */
    private int mDuration;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When false, clicks on this view neither notify the listener nor toggle the drawer.
     */
    public void setCloseSelf(boolean mHasCloseSelf) {
        this.mHasCloseSelf = mHasCloseSelf;
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // percent 0 means no percent sizing, and location defaults to the top edge.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawerView);
        mPercent = ta.getInteger(R.styleable.DrawerView_percent, 0);
        mLocation = ta.getInteger(R.styleable.DrawerView_location, LOCATION_TOP);
        mDuration = ta.getInteger(R.styleable.DrawerView_duration, 300);
        ta.recycle();
        setOnClickListener(this);
        // Posted so sizing runs after the first layout pass, when this view's and the panel's
        // measured sizes are known; run earlier, they would read 0.
        post(this::initChildRootView);
    }

    /**
     * 设置固定高度并重新初始化
     */
    public void setFixedHeight(int mHeight) {
        // Percent is cleared because it takes precedence over a fixed height; only the top and
        // bottom branches read mHeight, so left and right drawers ignore it.
        this.mHeight = mHeight;
        mPercent = 0;
        initChildRootView();
    }

    /**
     * 设置百分比并重新初始化
     */
    public void setPercent(int mPercent) {
        // Clearing the fixed height leaves percent as the only size rule; 0 falls back to the
        // panel's own size.
        this.mPercent = mPercent;
        mHeight = 0;
        initChildRootView();
    }


    /**
     * 根据百分比，偏移量得到开始坐标长度
     */
    public void initChildRootView() {
        // Expects at least one child; the panel is always child 0 and its params are
        // RelativeLayout params because this view is its parent.
        mPanel = getChildAt(0);
        LayoutParams paramsPanel = (LayoutParams) mPanel.getLayoutParams();
        int len;
        // Size precedence is percent, then fixed height (vertical only), then MATCH_PARENT as this
        // view's full size, then the panel's measured size, then a manual measurement when that is
        // still 0.
        switch (mLocation) {
            case LOCATION_BOTTOM:
                paramsPanel.addRule(ALIGN_PARENT_BOTTOM);
                len = mPanel.getMeasuredHeight();
                if (mPercent > 0) {
                    // 100 takes the full size directly instead of going through the float
                    // multiply.
                    if (mPercent == 100) {
                        len = getMeasuredHeight();
                    } else {
                        // For a 1920-pixel-high container at 40 percent, 1920 / 100f * 40 gives
                        // 768.
                        len = (int) (getMeasuredHeight() / (float) 100 * mPercent);
                    }
                    paramsPanel.height = len;
                } else if (mHeight > 0) {
                    len = mHeight;
                    paramsPanel.height = len;
                } else {
                    if (paramsPanel.height == LayoutParams.MATCH_PARENT) {
                        len = getMeasuredHeight();
                        paramsPanel.height = len;
                    } else {
                        // A measured height of 0 means the panel has not been measured yet, so it
                        // is measured manually against this view's size.
                        if (len == 0) {//未测量得
                            len = getTargetHeight(mPanel);
                        }
                    }
                }
                // Offsetting by its own height puts the panel just below the bottom edge, matching
                // the initial hidden state.
                mPanel.setTranslationY(len);//移动到下方
                // Tells the animator in start to drive translationY rather than translationX.
                mHasX = false;
                break;
            case LOCATION_TOP:
                paramsPanel.addRule(ALIGN_PARENT_TOP);
                len = mPanel.getMeasuredHeight();
                if (mPercent > 0) {
                    if (mPercent == 100) {
                        len = getMeasuredHeight();
                    } else {
                        len = (int) (getMeasuredHeight() / (float) 100 * mPercent);
                    }
                    paramsPanel.height = len;
                } else if (mHeight > 0) {
                    len = mHeight;
                    paramsPanel.height = len;
                } else {
                    if (paramsPanel.height == LayoutParams.MATCH_PARENT) {
                        len = getMeasuredHeight();
                        paramsPanel.height = len;
                    } else {
                        if (len == 0) {//未测量得
                            len = getTargetHeight(mPanel);
                        }
                    }
                }
                // A negative offset places the panel just above the top edge.
                mPanel.setTranslationY(-len);//移动到上方
                mHasX = false;
                break;
            // The horizontal branches have no fixed-size case; only percent, MATCH_PARENT or the
            // panel's own width apply.
            case LOCATION_RIGHT:
                paramsPanel.addRule(ALIGN_PARENT_RIGHT);
                len = mPanel.getMeasuredWidth();
                if (mPercent > 0) {
                    if (mPercent == 100) {
                        len = getMeasuredWidth();
                    } else {
                        len = (int) (getMeasuredWidth() / (float) 100 * mPercent);
                    }
                    paramsPanel.width = len;
                } else {
                    if (paramsPanel.width == LayoutParams.MATCH_PARENT) {
                        len = getMeasuredWidth();
                        paramsPanel.width = len;
                    } else {
                        if (len == 0) {//未测量得
                            len = getTargetWidth(mPanel);
                        }
                    }
                }
                mPanel.setTranslationX(len);//移动到右方
                mHasX = true;
                break;
            case LOCATION_LEFT:
                paramsPanel.addRule(ALIGN_PARENT_LEFT);
                len = mPanel.getMeasuredWidth();
                if (mPercent > 0) {
                    if (mPercent == 100) {
                        len = getMeasuredWidth();
                    } else {
                        len = (int) (getMeasuredWidth() / (float) 100 * mPercent);
                    }
                    paramsPanel.width = len;
                } else {
                    if (paramsPanel.width == LayoutParams.MATCH_PARENT) {
                        len = getMeasuredWidth();
                        paramsPanel.width = len;
                    } else {
                        if (len == 0) {//未测量得
                            len = getTargetWidth(mPanel);
                        }
                    }
                }
                mPanel.setTranslationX(-len);//移动到左方
                mHasX = true;
                break;
        }
        // Reapplying the params makes the new alignment rule and size take effect on the next
        // layout.
        mPanel.setLayoutParams(paramsPanel);
    }


    /**
     * 手动测量宽度
     */
    private int getTargetWidth(View view) {
        // Width is measured UNSPECIFIED against the parent's width, so the result is the panel's
        // content width, while height is EXACTLY the parent's. getDeclaredMethod only finds
        // onMeasure declared on the panel's own class; otherwise it throws and view.measure is
        // called with the same specs.
        try {
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view, MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
        } catch (Exception e) {
            e.printStackTrace();
            view.measure(MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        return view.getMeasuredWidth();
    }

    /**
     * 手动测量高度
     */
    public int getTargetHeight(View view) {
        // Mirror of getTargetWidth: width EXACTLY the parent's, height UNSPECIFIED, so the result
        // is the panel's content height.
        try {
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view, MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredHeight(), MeasureSpec.UNSPECIFIED)
            );
        } catch (Exception e) {
            e.printStackTrace();
            view.measure(MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }


    /**
     * 抽屉展开时执行指定方向的收起 translation 效果，已收起时不动
     */
    public void hidden() {
        // Only a visible, open drawer is toggled, so calling this while already hidden has no
        // effect.
        if (getVisibility() == View.VISIBLE && !mHiddenState) {
            start();
        }
    }


    /**
     * 将现有状态取反执行指定方向的 translation 效果
     */
    public void start() {
        // A toggle requested during a running animation is dropped, not queued.
        if (mRunState) return;
        // 初始化前调用时排在初始化之后执行
        if (mPanel == null) {
            // mPanel stays null until the initChildRootView posted in init runs; reposting puts
            // this call after it in the message queue.
            post(this::start);
            return;
        }
        mRunState = true;
        if (mHiddenState) {
            // The container must be visible before opening or the sliding panel would not be seen.
            setVisibility(View.VISIBLE);
        }
        // Flipped before getDistance, which therefore reads the target state: true means animate
        // toward hidden.
        mHiddenState = !mHiddenState;

        mPanel.clearAnimation();
        // Distances use the panel's current measured size, not the length computed in
        // initChildRootView.
        Distance dis = getDistance();
        // translation 效果
        ValueAnimator va = ValueAnimator.ofFloat(dis.start, dis.end);
        va.setTarget(mPanel);
        va.setDuration(mDuration);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(animation -> {
            if (mHasX) {
                mPanel.setTranslationX((Float) animation.getAnimatedValue());
            } else {
                mPanel.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is only set after a hide finishes, and clearing mRunState here is what lets
                // the next start run.
                if (mHiddenState)
                    setVisibility(View.GONE);
                mRunState = false;
            }
        });
        va.start();

    }

    /**
     * For a bottom drawer with a 600-pixel panel, opening (target not hidden) animates 600 to 0
     * and closing animates 0 to 600; top and left use -600 instead.
     */
    private Distance getDistance() {
        Distance dis = new Distance();
        int len;
        switch (mLocation) {
            case LOCATION_BOTTOM:
                len = mPanel.getMeasuredHeight();
                dis.start = mHiddenState ? 0 : len;
                dis.end = mHiddenState ? len : 0;

                break;
            case LOCATION_TOP:
                len = mPanel.getMeasuredHeight();
                dis.start = mHiddenState ? 0 : -len;
                dis.end = mHiddenState ? -len : 0;
                break;
            case LOCATION_RIGHT:
                len = mPanel.getMeasuredWidth();
                dis.start = mHiddenState ? 0 : len;
                dis.end = mHiddenState ? len : 0;
                break;
            case LOCATION_LEFT:
                len = mPanel.getMeasuredWidth();
                dis.start = mHiddenState ? 0 : -len;
                dis.end = mHiddenState ? -len : 0;
                break;
        }
        return dis;
    }

    /**
     * True at construction and after every hide, false after every open.
     */
    public boolean getHiddenState() {
        return mHiddenState;
    }

    public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
        this.mOnViewChangeListener = onViewChangeListener;
    }

    /**
     * Called on every accepted click before the toggle, whichever direction the drawer then moves.
     */
    private void readyClose() {
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.onReadyClose();
        }
    }

    /**
     * 点击自身时切换显示状态
     */
    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtil.isFastClick returns true are ignored.
        if (mHasCloseSelf && !ClickUtil.isFastClick()) {
            readyClose();
            start();
        }
    }

    public interface OnViewChangeListener {
        void onReadyClose();
    }

    /**
     * Integer pixel endpoints, widened to float when handed to ValueAnimator.ofFloat.
     */
    private static class Distance {
        int start;
        int end;
    }
}
