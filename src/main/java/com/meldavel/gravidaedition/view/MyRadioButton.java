package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.ViewIdUtils;
import com.meldavel.gravidaedition.R;

/**
 * An icon with a corner number badge inside a FrameLayout, with a label centred below it.
 */
public class MyRadioButton extends RelativeLayout {

    /**
     * 文本内容
     */
    private String mText;
    /**
     * 文本字体大小
     */
    private int mTextSize;
    /**
     * 数字字体大小
     */
    private int mNumberTextSize;
    /**
     * 数字字体颜色
     */
    private int mNumberTextColor;
    /**
     * 文本颜色
     */
    private int mTextColor;
    /**
     * 文本选择颜色
     */
    private int mTextSelectedColor;
    /**
     * 数字内容
     */
    private String mNumber;
    /**
     * 上面的图片,未选
     */
    private Drawable mTopDrawable;
    /**
     * 上面的图片,选中
     */
    private Drawable mTopSelectedDrawable;
    /**
     * 数字背景
     */
    private Drawable mNumberBackground;
    /**
     * 数字宽度
     */
    private int mNumberWidth;
    /**
     * 图片和文字间距
     */
    private int mDrawablePadding;
    /**
     * 是否被选择
     */
    private boolean mIsSelected;

    private TextView mTvText;
    private TextView mTvNumber;
    private ImageView mIvTopDrawable;
    private RelativeLayout.LayoutParams mHolderLayoutParams;
    private FrameLayout.LayoutParams mTopDrawableLayoutParams;
    private FrameLayout.LayoutParams mNumberLayoutParams;
    private RelativeLayout.LayoutParams mTextLayoutParams;

    private int mHolderId;//布局的id
    private FrameLayout mFytHolder;

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This generated id links the label's BELOW rule to the holder. setLayout assigns it to
        // the holder.
        mHolderId = ViewIdUtils.generateViewId();
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
        setClickable(true);
    }

    /**
     * 读取属性值
     *
     * @param context
     * @param attrs
     */
    private void getAttr(Context context, AttributeSet attrs) {
        // A missing colour defaults to 0, which is fully transparent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        this.mTopDrawable = ta.getDrawable(R.styleable.MyRadioButton_myRadioButtonTopDrawable);
        this.mText = ta.getString(R.styleable.MyRadioButton_myRadioButtonText);
        this.mTextSize = ta.getDimensionPixelSize(R.styleable.MyRadioButton_myRadioButtonTextSize, 0);
        this.mTextColor = ta.getColor(R.styleable.MyRadioButton_myRadioButtonTextColor, 0);
        this.mNumber = ta.getString(R.styleable.MyRadioButton_myRadioButtonNumber);
        this.mNumberTextSize = ta.getDimensionPixelSize(R.styleable.MyRadioButton_myRadioButtonNumberTextSize, 0);
        this.mNumberTextColor = ta.getColor(R.styleable.MyRadioButton_myRadioButtonNumberTextColor, 0);
        this.mNumberBackground = ta.getDrawable(R.styleable.MyRadioButton_myRadioButtonNumberBackground);
        this.mNumberWidth = ta.getDimensionPixelSize(R.styleable.MyRadioButton_myRadioButtonNumberWidth, 0);
        this.mDrawablePadding = ta.getDimensionPixelSize(R.styleable.MyRadioButton_myRadioButtonDrawablePadding, 0);
        this.mIsSelected = ta.getBoolean(R.styleable.MyRadioButton_myRadioButtonIsSelected, false);
        this.mTopSelectedDrawable = ta.getDrawable(R.styleable.MyRadioButton_myRadioButtonTopSelectedDrawable);
        this.mTextSelectedColor = ta.getColor(R.styleable.MyRadioButton_myRadioButtonTextSelectedColor, 0);
        ta.recycle();
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        mFytHolder = new FrameLayout(context);
        mIvTopDrawable = new ImageView(context);
        mTvText = new TextView(context);
        mTvNumber = new TextView(context);
    }


    /**
     * 绑定各种值
     */
    private void bindAttr() {
        set();
        // Sizes come from getDimensionPixelSize and are already in pixels, so they are applied in
        // px units.
        mTvText.setText(mText);
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTvNumber.setText(mNumber);
        mTvNumber.setBackgroundDrawable(mNumberBackground);
        mTvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNumberTextSize);
        mTvNumber.setTextColor(mNumberTextColor);
        mTvNumber.setGravity(Gravity.CENTER);
    }

    /**
     * 配置layout
     */
    private void setLayout() {
        //配置fytHolder
        mHolderLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE and switches the rule on.
        mHolderLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        //设置图片的大小,最上面的图片
        mTopDrawableLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mTopDrawableLayoutParams.gravity = RelativeLayout.CENTER_IN_PARENT;

        //配置数字布局参数
        mNumberLayoutParams = new FrameLayout.LayoutParams(mNumberWidth, mNumberWidth);//数字长度
        //设置margin值，以上背景为参照物
        int margin = mNumberWidth / 3;
        mNumberLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // The margin is a third of the badge width. For example, a 30px badge insets the icon 10px
        // at the top, left and right, so the badge overlaps the icon's upper-right corner.
        mTopDrawableLayoutParams.topMargin = margin;
        mTopDrawableLayoutParams.leftMargin = margin;
        mTopDrawableLayoutParams.rightMargin = margin;

        //没有数字时
        if (mNumber == null || mNumber.length() <= 0) {
            // INVISIBLE keeps the badge measured, so the holder's size stays the same whether or
            // not a number is shown.
            mTvNumber.setVisibility(View.INVISIBLE);
        } else {
            mTvNumber.setVisibility(View.VISIBLE);
        }
        mTvNumber.setGravity(Gravity.CENTER);

        //配置text
        mTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextLayoutParams.addRule(RelativeLayout.BELOW, mHolderId);
        mTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mTextLayoutParams.setMargins(0, mDrawablePadding, 0, 0);

        //添加layout
        mFytHolder.setId(mHolderId);
        mFytHolder.addView(mIvTopDrawable, mTopDrawableLayoutParams);
        mFytHolder.addView(mTvNumber, mNumberLayoutParams);
        // The label and holder are siblings. The BELOW rule finds the holder by id, so the order
        // they are added does not affect placement.
        addView(mTvText, mTextLayoutParams);
        addView(mFytHolder, mHolderLayoutParams);
    }

    @Override
    public void setSelected(boolean selected) {
        // super is not called, so the View's own selected state and drawable states stay
        // unchanged.
        mIsSelected = selected;
        set();
    }

    /**
     * 配置选中或者未选中的
     */
    private void set() {
        // With no unselected icon the image is never touched. When selected, a missing selected
        // icon leaves the image empty.
        if (mTopDrawable != null) {
            if (!mIsSelected) {
                mIvTopDrawable.setImageDrawable(mTopDrawable);
            } else {
                mIvTopDrawable.setImageDrawable(mTopSelectedDrawable);
            }
        }
        if (!mIsSelected) {
            mTvText.setTextColor(mTextColor);
        } else {
            mTvText.setTextColor(mTextSelectedColor);
        }
    }

    /**
     * 设置未读数字
     *
     * @param number
     */
    public void setNumber(int number) {
        // Counts above 99 show "99+", so 150 becomes "99+". A count of 0 or below hides the badge
        // and clears mNumber.
        if (mTvNumber != null && number > 0) {
            mTvNumber.setVisibility(View.VISIBLE);
            mNumber = number + "";
            if (number > 99) {
                mNumber = "99+";
            }
            mTvNumber.setText(mNumber);
        } else {
            mTvNumber.setVisibility(View.INVISIBLE);
            mNumber = "";
        }
    }

}
