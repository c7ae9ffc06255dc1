/*
 * A vertical layout holding a horizontal row (title text, single-line input, a thin separator and
 * a Chronometer used as the "send code" button) with an underline view below it. The constructor
 * reads the XML attributes, creates the children, styles them, adds them to the layout and then
 * wires the listeners; the later steps rely on the fields the earlier ones set. Clicks on the
 * chronometer are passed to an external listener, and the caller then calls startChronometer. Each
 * tick shows the seconds left in mTimer and counts it down. When it reaches zero, stopChronometer
 * resets the timer and makes the button clickable again.
 */
package com.meldavel.library.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.library.R;

import java.lang.reflect.Field;

/**
 * 自定义输入框Combination，提供清除按钮和获取验证码功能
 */
public class MyEditTextWithShortMessageValidation extends LinearLayout {

    private String mTitle;
    private String mValue;
    private String mDefValue;
    private int mTitleTextColor;
    private int mTitlePressTextColor;
    private float mTitleTextSize;
    private int mValueTextColor;
    private int mDefValueTextColor;
    private float mValueTextSize;
    private Drawable mLineBackground;
    /**
     * Values of 0 or less apply no length filter in bindAttr.
     */
    private int mMaxLength;
    /**
     * 0 leaves the input type of the edit text unchanged.
     */
    private int mInputType;
    private int mCountdownTextDefColor;
    private int mCountdownTextColor;
    /**
     * Held as whole pixels from getDimensionPixelSize, unlike the float text sizes above, and
     * applied with COMPLEX_UNIT_PX.
     */
    private int mCountdownTextSize;
    /**
     * 0 (the attribute default) makes the title wrap its content; a positive value fixes its width
     * in pixels.
     */
    private float mTitleWidth;
    private float mEditTextTopPadding;
    private float mEditTextBottomPadding;

    private LinearLayout.LayoutParams mEditContainerLayoutParams;
    private LinearLayout.LayoutParams mValueLayoutParams;
    private LinearLayout.LayoutParams mLineLayoutParams;
    private LinearLayout.LayoutParams mTitleLayoutParams;

    private TextView mTvTitle;
    private MyEditTextWithClear mEvValue;
    private View mVLine;
    private View mSeparatorLine;
    private Chronometer mChronometer;

    private LinearLayout mLlytEditContainer;

    private OnEditTextWithShortMessageValidationClickListener mOnEditTextWithShortMessageValidationClickListener;

    /**
     * Seconds still shown on the countdown. The tick listener decrements it, and stopChronometer
     * puts it back to 59.
     */
    private int mTimer = 59;

    /**
     * Only the XML-inflation constructor exists. The call order matters: bindAttr and setLayout
     * use the views from initView and the values read by getAttr.
     */
    public MyEditTextWithShortMessageValidation(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
        bindEvent();
    }

    /**
     * 得到自定义属性
     */
    private void getAttr(Context context, AttributeSet attrs) {
        // Each colour and size falls back to a library resource when the attribute is absent. The
        // array is recycled at the end, so no attribute may be read after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        mTitle = typedArray.getString(R.styleable.MyEditText_title);
        mValue = typedArray.getString(R.styleable.MyEditText_value);
        mDefValue = typedArray.getString(R.styleable.MyEditText_defValue);
        mTitleTextColor = typedArray.getColor(R.styleable.MyEditText_titleTextColor,
                getResources().getColor(R.color.myedittext_title_textcolor));
        mTitlePressTextColor = typedArray.getColor(R.styleable.MyEditText_titlePressTextColor,
                getResources().getColor(R.color.myedittext_title_press_textcolor));
        mTitleTextSize = typedArray.getDimension(R.styleable.MyEditText_titleTextSize,
                getResources().getDimensionPixelSize(R.dimen.myedittext_title_textsize));
        mValueTextColor = typedArray.getColor(R.styleable.MyEditText_valueTextColor,
                getResources().getColor(R.color.myedittext_value_press_textcolor));
        mDefValueTextColor = typedArray.getColor(R.styleable.MyEditText_defValueTextColor,
                getResources().getColor(R.color.myedittext_value_textcolor));
        mValueTextSize = typedArray.getDimension(R.styleable.MyEditText_valueTextSize,
                getResources().getDimensionPixelSize(R.dimen.myedittext_value_textsize));
        mLineBackground = typedArray.getDrawable(R.styleable.MyEditText_lineBackground);
        // A default of 0 here means "not set", and bindAttr checks for it.
        mMaxLength = typedArray.getInteger(R.styleable.MyEditText_maxLength, 0);
        mInputType = typedArray.getInteger(R.styleable.MyEditText_inputType, 0);
        mCountdownTextDefColor = typedArray.getColor(R.styleable.MyEditText_countDown_textDefColor,
                getResources().getColor(R.color.myedittext_countdown_def_textcolor));
        mCountdownTextColor = typedArray.getColor(R.styleable.MyEditText_countDown_textColor,
                getResources().getColor(R.color.myedittext_countdown_textcolor));
        mCountdownTextSize = typedArray.getDimensionPixelSize(R.styleable.MyEditText_countDown_textSize,
                getResources().getDimensionPixelSize(R.dimen.myedittext_countdown_textsize));
        mTitleWidth = typedArray.getDimension(R.styleable.MyEditText_titleWidth, 0);
        mEditTextTopPadding = typedArray.getDimension(R.styleable.MyEditText_editTextTopPadding,
                getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_top));
        mEditTextBottomPadding = typedArray.getDimension(R.styleable.MyEditText_editTextBottomPadding,
                getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_bottom));
        typedArray.recycle();
    }

    private void initView(Context context) {
        mLlytEditContainer = new LinearLayout(context);
        mTvTitle = new TextView(context);
        mEvValue = new MyEditTextWithClear(context);
        mVLine = new View(context);
        mChronometer = new Chronometer(context);
        mSeparatorLine = new View(context);
    }

    private void bindAttr() {
        // The outer layout stacks the input row above the underline; the inner container lays the
        // row's views side by side.
        setOrientation(LinearLayout.VERTICAL);
        mLlytEditContainer.setOrientation(HORIZONTAL);
        if (mTitle != null && mTitle.length() > 0) {
            mTvTitle.setText(mTitle);
        }
        if (mValue != null && mValue.length() > 0) {
            mEvValue.setText(mValue);
        }
        if (mDefValue != null && mDefValue.length() > 0) {
            mEvValue.setHint(mDefValue);
        }
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        mEvValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mEvValue.setTextColor(mValueTextColor);
        mEvValue.setHintTextColor(mDefValueTextColor);
        mEvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueTextSize);
        // With the edit text background removed, the mVLine drawable below is the only underline
        // shown.
        mEvValue.setBackgroundDrawable(null);
        mEvValue.setSingleLine(true);
        // Paddings are truncated to whole pixels, e.g. 12.7f becomes 12.
        mEvValue.setPadding(0, (int)mEditTextTopPadding, 0, (int)mEditTextBottomPadding);
        if (mMaxLength > 0) {
            // Replaces the filter array with a single LengthFilter, so a maxLength of 6 drops any
            // typed or pasted characters past the sixth.
            mEvValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if (mInputType != 0) {
            mEvValue.setInputType(mInputType);
        }
        // Must run after mEvValue exists; it changes the cursor of that particular edit text.
        setCursorDrawable();
        mVLine.setBackgroundDrawable(mLineBackground);
        mChronometer.setTextColor(mCountdownTextDefColor);
        mChronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCountdownTextSize);
        mChronometer.setBackgroundResource(R.drawable.bg_edittext_validationbutton);
        int padding = getResources().getDimensionPixelSize(R.dimen.myedittext_shortmessage_validation_padding);
        mChronometer.setPadding(padding, padding, padding, padding);
        // Initial button label ("send verification code"). Later labels come from the countdown
        // methods.
        mChronometer.setText("发送验证码");
        mSeparatorLine.setBackgroundResource(R.drawable.vertical_sparator_view);
    }

    /**
     * 通过反射设置输入框光标
     */
    private void setCursorDrawable() {
        try {
            // Reaches a private TextView field by reflection, so it depends on the platform's
            // internal field name.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (field != null) {
                field.setAccessible(true);
                // 清除光标资源
                field.setInt(mEvValue, 0);
            }
        } catch (NoSuchFieldException e) {
            // Each reflection failure is only printed; the edit text then keeps its default cursor
            // and construction goes on.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置布局
     */
    private void setLayout() {

        mEditContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEditContainerLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_left);
        mEditContainerLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_right);
        mTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mTitleWidth > 0) {
            mTitleLayoutParams = new LinearLayout.LayoutParams((int)mTitleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Width 0 with weight 1 makes the input take whatever row width the title, separator and
        // chronometer leave over.
        mValueLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mValueLayoutParams.weight = 1;
        mValueLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_margin_left);
        mLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.myedittext_line_height));
        // The separator's fixed width and height come from dimension resources, with a left margin
        // that sets it apart from the input.
        LayoutParams lp = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.myedittext_separator_line_width),
                getResources().getDimensionPixelSize(R.dimen.myedittext_separator_line_height));
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_separator_line_margin_left);
        mLlytEditContainer.addView(mTvTitle, mTitleLayoutParams);
        mLlytEditContainer.addView(mEvValue, mValueLayoutParams);
        mLlytEditContainer.addView(mSeparatorLine, lp);
        // Added with default params, so the button wraps its text and padding.
        mLlytEditContainer.addView(mChronometer);
        // The row goes in first and the line second, so the vertical layout draws the underline
        // beneath the row.
        addView(mLlytEditContainer, mEditContainerLayoutParams);
        addView(mVLine, mLineLayoutParams);
    }

    /**
     * Null values are ignored, which keeps the current text.
     */
    public void setValue(String value) {
        if (mEvValue != null && value != null) {
            mEvValue.setText(value);
        }
    }

    /**
     * 得到输入框输入值
     */
    public String getValue() {
        // Leading and trailing whitespace is trimmed, so an input of "  1234 " returns "1234".
        if (mEvValue != null) {
            Editable editable = mEvValue.getText();
            String text = editable.toString();
            text = text.trim();
            return text;
        } else {
            return "";
        }
    }

    private void bindEvent() {

        /**
         * 输入框焦点事件（不做处理）
         */
        mEvValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Both listeners go on the chronometer itself. The click listener is removed and
        // re-attached by the countdown methods below.
        mChronometer.setOnChronometerTickListener(mOnChronometerTickListener);
        mChronometer.setOnClickListener(mOnClickListener);
    }

    private Chronometer.OnChronometerTickListener mOnChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // This overwrites the elapsed-time text the chronometer would show. For example, a
            // start at 59 shows 59, and each tick prints the current value and then decrements it.
            // The tick that prints 1 leaves mTimer at 0 and stops the countdown.
            chronometer.setText(String.format("重新获取（%ss）", mTimer));
            --mTimer;
            if (mTimer <= 0) {
                stopChronometer();
            }
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing until a listener has been set with
            // setOnEditTextWithShortMessageValidationClickListener.
            if (mOnEditTextWithShortMessageValidationClickListener != null) {
                mOnEditTextWithShortMessageValidationClickListener.onClick(v);
            }
        }
    };

    public void startChronometer() {
        // With the click listener removed, taps have no effect during the countdown; only
        // stopChronometer re-attaches it.
        mChronometer.setOnClickListener(null);
        mChronometer.setText(String.format("重新获取（%ss）", mTimer));
        mChronometer.setTextColor(mCountdownTextColor);
        mChronometer.start();
    }

    /**
     * Shows a "sending" label in the countdown colour and blocks clicks. Until startChronometer
     * and then stopChronometer run, the button stays unclickable.
     */
    public void disableValidateCodeButton() {
        mChronometer.setTextColor(mCountdownTextColor);
        mChronometer.setText(String.format("发送中...", mTimer));
        mChronometer.setOnClickListener(null);
    }

    public void stopChronometer() {
        mChronometer.setText("重新获取");
        mChronometer.setTextColor(mCountdownTextDefColor);
        // mTimer is reset before the next start so that each countdown begins at 59 again.
        mTimer = 59;
        mChronometer.stop();
        mChronometer.setOnClickListener(mOnClickListener);
    }

    /**
     * Replaces any earlier listener; passing null makes button clicks do nothing.
     */
    public void setOnEditTextWithShortMessageValidationClickListener(
            OnEditTextWithShortMessageValidationClickListener listener) {
        mOnEditTextWithShortMessageValidationClickListener = listener;
    }

    public interface OnEditTextWithShortMessageValidationClickListener {
        void onClick(View v);
    }

}
