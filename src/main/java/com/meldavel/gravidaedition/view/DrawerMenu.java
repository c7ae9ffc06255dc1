/*
 * A LinearLayout that holds a white row of three equal-width buttons, each with an icon above its
 * text, and slides that row down into view or back up out of it. Appearance comes from XML
 * attributes read once in the constructor; the later setters change only the buttons. Button taps
 * go to an OnDrawerMenuClickListener, and a tap on the outer area closes the menu. controlMenu
 * runs the open and close slide, with mAnimState tracking whether a slide is running and
 * mMenuState tracking whether the menu is open.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldavel.gravidaedition.R;

public class DrawerMenu extends LinearLayout {
    private Drawable mDrawableLeft;
    private Drawable mDrawableCenter;
    private Drawable mDrawableRight;
    private String mTextLeft;
    private String mTextCenter;
    private String mTextRight;
    private int mTextSize;
    private int mTextColor;
    private int mDrawablePadding;
    private int mPaddingTop;//底部多余的空间，整体上移后补上，使其正好贴住底部
    private int mPaddingBottom;

    /**
     * True while a slide runs; controlMenu ignores calls until onAnimationEnd clears it.
     */
    private boolean mAnimState = false;
    /**
     * Whether the menu counts as open; it flips only when a slide finishes, not when one starts.
     */
    private boolean mMenuState = false;

    private LinearLayout mLlytMenuContainer;
    private Button mBtnLeftButton;
    private Button mBtnCenterButton;
    private Button mBtnRightButton;

    private LinearLayout.LayoutParams mLeftButtonLayoutParams;
    private LinearLayout.LayoutParams mCenterButtonLayoutParams;
    private LinearLayout.LayoutParams mRightButtonLayoutParams;
    private LinearLayout.LayoutParams mMenuContainerLayoutParams;

    private OnDrawerMenuClickListener mOnClickListener;

    public DrawerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: attributes must be read before bindAttr applies them, and the views made
        // in initView must exist before bindAttr, setLayout and bindListener use them.
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
        bindListener();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        // Missing dimensions and colour default to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawerMenu);
        // A drawable or string attribute that is absent yields null, which leaves that button
        // without an icon or text.
        mDrawableLeft = ta.getDrawable(R.styleable.DrawerMenu_drawerMenuDrawableLeft);
        mDrawableCenter = ta.getDrawable(R.styleable.DrawerMenu_drawerMenuDrawableCenter);
        mDrawableRight = ta.getDrawable(R.styleable.DrawerMenu_drawerMenuDrawableRight);
        mTextLeft = ta.getString(R.styleable.DrawerMenu_drawerMenuTextLeft);
        mTextCenter = ta.getString(R.styleable.DrawerMenu_drawerMenuTextCenter);
        mTextRight = ta.getString(R.styleable.DrawerMenu_drawerMenuTextRight);
        mTextSize = ta.getDimensionPixelSize(R.styleable.DrawerMenu_drawerMenuTextSize, 0);
        mTextColor = ta.getColor(R.styleable.DrawerMenu_drawerMenuTextColor, 0);
        mDrawablePadding = ta.getDimensionPixelSize(R.styleable.DrawerMenu_drawerMenuDrawablePadding, 0);
        // The dimension resource is added on top of whatever top padding the attribute gives, e.g.
        // 6px from the attribute plus 4px from the resource gives 10px.
        mPaddingTop = ta.getDimensionPixelSize(R.styleable.DrawerMenu_drawerMenuPaddingTop, 0) + getResources().getDimensionPixelSize(R.dimen.drawermenu_padding_bottom_excess);
        mPaddingBottom = ta.getDimensionPixelSize(R.styleable.DrawerMenu_drawerMenuPaddingBottom, 0);

        ta.recycle();
    }

    private void initView(Context context) {
        mLlytMenuContainer = new LinearLayout(context);
        mBtnLeftButton = new Button(context);
        mBtnCenterButton = new Button(context);
        mBtnRightButton = new Button(context);

    }

    private void bindAttr() {
        mLlytMenuContainer.setBackgroundResource(R.color.white);

        mBtnLeftButton.setText(mTextLeft);
        mBtnLeftButton.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableLeft, null, null);
        mBtnLeftButton.setCompoundDrawablePadding(mDrawablePadding);
        // Clearing the background and the minimum height lets each button be exactly as tall as
        // its icon, text and the padding set here.
        mBtnLeftButton.setBackgroundDrawable(null);
        mBtnLeftButton.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        mBtnLeftButton.setMinHeight(0);
        mBtnLeftButton.setText(mTextLeft);
        mBtnLeftButton.setTextColor(mTextColor);
        // The size was already converted to pixels by getDimensionPixelSize, so it is set in PX;
        // the default unit would read it as sp and scale it a second time.
        mBtnLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        mBtnCenterButton.setText(mTextCenter);
        mBtnCenterButton.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableCenter, null, null);
        mBtnCenterButton.setCompoundDrawablePadding(mDrawablePadding);
        mBtnCenterButton.setBackgroundDrawable(null);
        mBtnCenterButton.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        mBtnCenterButton.setMinHeight(0);
        mBtnCenterButton.setText(mTextCenter);
        mBtnCenterButton.setTextColor(mTextColor);
        mBtnCenterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        mBtnRightButton.setText(mTextRight);
        mBtnRightButton.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableRight, null, null);
        mBtnRightButton.setCompoundDrawablePadding(mDrawablePadding);
        mBtnRightButton.setBackgroundDrawable(null);
        mBtnRightButton.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        mBtnRightButton.setMinHeight(0);
        mBtnRightButton.setText(mTextRight);
        mBtnRightButton.setTextColor(mTextColor);
        mBtnRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    private void setLayout() {
        // Width 0 with weight 1 on each button splits the row into three equal parts, whatever the
        // text length.
        mLeftButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        mCenterButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        mRightButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        mLlytMenuContainer.addView(mBtnLeftButton, mLeftButtonLayoutParams);
        mLlytMenuContainer.addView(mBtnCenterButton, mCenterButtonLayoutParams);
        mLlytMenuContainer.addView(mBtnRightButton, mRightButtonLayoutParams);

        mMenuContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLlytMenuContainer, mMenuContainerLayoutParams);
    }

    /**
     * These setters change only the button; the drawable and text fields keep the values read from
     * XML.
     */
    public void setLeftDrawable(Drawable drawable) {
        mBtnLeftButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setCenterDrawable(Drawable drawable) {
        mBtnCenterButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setRightDrawable(Drawable drawable) {
        mBtnRightButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setLeftText(String text) {
        mBtnLeftButton.setText(text);
    }

    public void setCenterText(String text) {
        mBtnCenterButton.setText(text);
    }

    public void setRightText(String text) {
        mBtnRightButton.setText(text);
    }

    private void bindListener() {
        mBtnLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onLeftClick(v);
                }
            }
        });
        mBtnCenterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onCenterClick(v);
                }
            }
        });
        mBtnRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRightClick(v);
                }
            }
        });
        // Taps that land on this layout outside the three buttons are taken here and close the
        // menu.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlMenu(false);
            }
        });
    }

    public void setOnDrawerMenuClickListener(OnDrawerMenuClickListener onDrawerMenuClickListener) {
        mOnClickListener = onDrawerMenuClickListener;
    }

    public interface OnDrawerMenuClickListener {
        public void onLeftClick(View v);

        public void onCenterClick(View v);

        public void onRightClick(View v);

        /**
         * Called after each finished slide with the new open state, once visibility has been
         * updated and mAnimState cleared, so the callback may start another slide.
         */
        public void onAnimationEnd(Animation animation, boolean menuState);
    }

    public boolean getAnimState() {
        return mAnimState;
    }

    public boolean getMenuState() {
        return mMenuState;
    }

    /**
     * Acts only when no slide is running and the requested state differs from the current one; any
     * other call is dropped, not queued. Opening makes both views visible first so the slide can
     * be seen, while closing hides them only after the slide ends.
     */
    public void controlMenu(boolean state) {
        if (!mAnimState && mMenuState != state) {
            mAnimState = true;
            if (state) {
                mLlytMenuContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
            // Y offsets are fractions of the container's own height: opening moves from -1 (one
            // full height above its place) to 0, and closing moves from 0 to -1.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, state ? -1 : 0, Animation.RELATIVE_TO_SELF, state ? 0 : -1);
            translateAnimation.setDuration(250);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMenuState = !mMenuState;
                    if (!mMenuState) {
                        // INVISIBLE rather than GONE, so the closed menu still keeps its space in
                        // the layout.
                        mLlytMenuContainer.setVisibility(INVISIBLE);
                        setVisibility(INVISIBLE);
                    }
                    mAnimState = false;
                    if (mOnClickListener != null) {
                        mOnClickListener.onAnimationEnd(animation, mMenuState);
                    }
                }
            });
            // Clearing first removes any animation still attached to the container before the new
            // one starts.
            mLlytMenuContainer.clearAnimation();
            mLlytMenuContainer.startAnimation(translateAnimation);
            translateAnimation.start();
        }
    }
}
