/*
 * Builds, in code, a labeled input row for SMS verification. The row holds a title, a
 * MyEditTextWithClear field and a Chronometer that serves as the send-code button, with a divider
 * view below. The constructor runs five steps in a fixed order: read styled attributes into
 * fields, create the child views, apply the fields to the views, attach the views with layout
 * params, then wire listeners. Each step relies on fields or views filled by the steps before it.
 * Taps on the button go to an external listener, and disableValidateCodeButton, startChronometer
 * and stopChronometer move the button between its sending, counting-down and resend states.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

import java.lang.reflect.Field;

public class MyEditTextWithShortMessageValidation extends LinearLayout {

    private String mTitle;
    private String mValue;
    private String mDefValue;

    /**
     * Title color at rest and while the field has focus; the focus listener in bindEvent swaps
     * between them.
     */
    private int mTitleTextColor, mTitlePressTextColor;
    private float mTitleTextSize;

    /**
     * mValueTextColor colors typed text and mDefValueTextColor colors the hint.
     */
    private int mValueTextColor, mDefValueTextColor;
    private float mValueTextSize;

    private LinearLayout mLlytEditContainer;
    private TextView mTvTitle;
    private MyEditTextWithClear mEvValue;
    private View mVLine;

    private Drawable mLineBackground;

    private LinearLayout.LayoutParams mEditContainerLayoutParams, mTitleLayoutParams, mValueLayoutParams, mLineLayoutParams;

    /**
     * Zero, the default, means no length filter is installed.
     */
    private int mMaxLength;
    /**
     * Zero leaves the field's default input type.
     */
    private int mInputType;

    private Chronometer mChronometer;
    /**
     * The default color is used for the idle and resend labels, the other for the sending and
     * countdown labels. The size is in pixels.
     */
    private int mCountdownTextDefColor, mCountdownTextColor, mCountdownTextSize;

    /**
     * Zero lets the title wrap its text; a positive value fixes its width in pixels.
     */
    private float mTitleWidth;

    private float mEditTextTopPadding, mEditTextBottomPadding;

    /**
     * Seconds left in the countdown. It is decremented on each tick and reset to 59 by
     * stopChronometer.
     */
    private int mTimer = 59;


    /**
     * Only the layout-inflation constructor exists, so this view is always built with an
     * AttributeSet.
     */
    public MyEditTextWithShortMessageValidation(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttr(context, attrs);

        initView(context);

        bindAttr();

        setLayout();

        bindEvent();
    }


    private void getAttr(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the MyEditText styleable array, so they must follow
        // that array's declared order. Each default comes from a resource, and MyPopup reads the
        // same styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        mTitle = ta.getString(0);
        mValue = ta.getString(2);
        mDefValue = ta.getString(3);
        mTitleTextColor = ta.getColor(1, getResources().getColor(R.color.myedittext_title_textcolor));
        mTitlePressTextColor = ta.getColor(5, getResources().getColor(R.color.myedittext_title_press_textcolor));
        mTitleTextSize = ta.getDimension(6, getResources().getDimensionPixelSize(R.dimen.myedittext_title_textsize));
        mValueTextColor = ta.getColor(7, getResources().getColor(R.color.myedittext_value_press_textcolor));
        mDefValueTextColor = ta.getColor(4, getResources().getColor(R.color.myedittext_value_textcolor));
        mValueTextSize = ta.getDimension(8, getResources().getDimensionPixelSize(R.dimen.myedittext_value_textsize));
        mLineBackground = ta.getDrawable(9);
        mMaxLength = ta.getInteger(10, 0);
        mInputType = ta.getInteger(25, 0);
        mCountdownTextDefColor = ta.getColor(13, getResources().getColor(R.color.myedittext_countdown_def_textcolor));
        mCountdownTextColor = ta.getColor(11, getResources().getColor(R.color.myedittext_countdown_textcolor));
        mCountdownTextSize = ta.getDimensionPixelSize(12, getResources().getDimensionPixelSize(R.dimen.myedittext_countdown_textsize));
        mTitleWidth = ta.getDimension(14, 0);
        mEditTextTopPadding = ta.getDimension(15, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_top));
        mEditTextBottomPadding = ta.getDimension(16, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_bottom));
        // After recycle the TypedArray must not be read again, so every attribute is copied into a
        // field first.
        ta.recycle();
    }


    private void initView(Context context) {
        mLlytEditContainer = new LinearLayout(context);
        mTvTitle = new TextView(context);
        mEvValue = new MyEditTextWithClear(context);
        mVLine = new View(context);
        mChronometer = new Chronometer(context);
    }


    private void bindAttr() {
        setOrientation(LinearLayout.VERTICAL);

        mLlytEditContainer.setOrientation(HORIZONTAL);

        // A missing or empty title, value or hint attribute leaves the view untouched.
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

        mEvValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEvValue.setTextColor(mValueTextColor);
        mEvValue.setHintTextColor(mDefValueTextColor);
        mEvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueTextSize);
        // With no background, the divider view below acts as the underline. Vertical padding comes
        // from attributes and horizontal padding is zero.
        mEvValue.setBackgroundDrawable(null);
        mEvValue.setSingleLine(true);
        mEvValue.setPadding(0, (int) mEditTextTopPadding, 0, (int) mEditTextBottomPadding);
        //EditText最大输入长度设置
        if (mMaxLength > 0) {
            // LengthFilter cuts input past the limit, for typed text and for text passed to
            // setText.
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)};
            mEvValue.setFilters(filters);
        }
        //指定默认输入类型
        if (mInputType != 0) {
            mEvValue.setInputType(mInputType);
        }
        //设置光标颜色跟随样式
        setCursorDrawable();

        mVLine.setBackgroundDrawable(mLineBackground);

        mChronometer.setTextColor(mCountdownTextDefColor);
        mChronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCountdownTextSize);
        mChronometer.setBackgroundResource(R.drawable.bg_edittext_validationbutton);
        int padding = getResources().getDimensionPixelSize(R.dimen.myedittext_shortmessage_validation_padding);
        mChronometer.setPadding(padding, padding, padding, padding);
        mChronometer.setText("发送验证码");
    }


    /**
     * 通过反射方式对光标颜色赋值
     */
    private void setCursorDrawable() {
        // getDeclaredField does not see inherited fields, so the field is looked up on TextView,
        // which declares it. Any failure is printed and ignored, leaving the cursor as it was.
        try {
            // 获取TextView的mCursorDrawableRes字段
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            // A resource id of 0 makes the field draw its cursor in its own text color. If the
            // lookup or write fails, the exception is printed and the cursor keeps its previous
            // look.
            if (field != null) {
                // 设置字段允许访问
                field.setAccessible(true);
                // 设置mCursorDrawableRes为0
                field.setInt(mEvValue, 0);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    private void setLayout() {

        // The container fills the width, minus side margins taken from resources.
        mEditContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        int marginLeft = getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_left);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_right);
        mEditContainerLayoutParams.leftMargin = marginLeft;
        mEditContainerLayoutParams.rightMargin = marginRight;

        mTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        //指定了标题宽度，则控制TextView的大小
        if (mTitleWidth > 0) {
            mTitleLayoutParams = new LayoutParams((int) mTitleWidth, LayoutParams.WRAP_CONTENT);
        }

        // Width 0 with weight 1 lets the field take whatever width the title and the button leave.
        mValueLayoutParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        mValueLayoutParams.weight = 1;
        mValueLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_margin_left);

        mLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.myedittext_line_height));

        mLlytEditContainer.addView(mTvTitle, mTitleLayoutParams);
        mLlytEditContainer.addView(mEvValue, mValueLayoutParams);
        // With no params given, the horizontal container's default wrap-content params apply to
        // the button.
        mLlytEditContainer.addView(mChronometer);

        // The row is added first and the divider second, so the vertical layout places the line
        // under the row.
        addView(mLlytEditContainer, mEditContainerLayoutParams);
        addView(mVLine, mLineLayoutParams);
    }


    public void setValue(String value) {
        // A null value is ignored rather than clearing the field.
        if (mEvValue != null && value != null) {
            mEvValue.setText(value);
        }
    }


    public String getValue() {
        if (mEvValue != null) {
            // Leading and trailing whitespace is removed from the returned text.
            return mEvValue.getText().toString().trim();
        } else {
            return "";
        }
    }


    private void bindEvent() {
        mEvValue.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvTitle.setTextColor(mTitlePressTextColor);
                } else {
                    mTvTitle.setTextColor(mTitleTextColor);
                }
            }
        });

        mChronometer.setOnChronometerTickListener(mOnChronometerTickListener);

        // This same listener object is detached during sending and countdown and re-attached by
        // stopChronometer.
        mChronometer.setOnClickListener(mOnClickListener);
    }


    /**
     * 开启倒计时
     */
    public void startChronometer() {
        // With the click listener detached, taps do nothing until stopChronometer runs. The first
        // label shows the current mTimer, 59 after construction or a stop.
        mChronometer.setOnClickListener(null);
        mChronometer.setText(String.format("%s秒后可重发", mTimer));
        mChronometer.setTextColor(mCountdownTextColor);
        mChronometer.start();
    }


    /**
     * 设置为发送中状态并禁止点击
     */
    public void disableValidateCodeButton() {
        // This does not start the clock, so the button keeps the sending label until
        // startChronometer or stopChronometer is called.
        mChronometer.setTextColor(mCountdownTextColor);
        mChronometer.setText(String.format("发送中...", mTimer));
        mChronometer.setOnClickListener(null);
    }


    /**
     * 还原为点击重新发送时间状态
     */
    public void stopChronometer() {
        mChronometer.setText("重新发送?");
        mChronometer.setTextColor(mCountdownTextDefColor);
        // Resetting here means the next countdown starts from 59 even when the previous one was
        // stopped early.
        mTimer = 59;
        mChronometer.stop();
        mChronometer.setOnClickListener(mOnClickListener);
    }


    private View.OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Taps are forwarded only when a listener is registered, and the view passed is the
            // Chronometer.
            if (mOnEditTextWithShortMessageValidationClickListener != null) {
                mOnEditTextWithShortMessageValidationClickListener.onClick(view);
            }
        }
    };


    private Chronometer.OnChronometerTickListener mOnChronometerTickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Each tick overwrites the Chronometer's own elapsed-time text with the remaining
            // seconds, then counts down. Ticks write 59, 58 and so on; the tick that writes 1
            // takes mTimer to 0, and stopChronometer replaces that label with the resend text in
            // the same call.
            chronometer.setText(String.format("%s秒后可重发", mTimer));
            mTimer--;
            if (mTimer <= 0) {
                stopChronometer();
            }
        }
    };


    private OnEditTextWithShortMessageValidationClickListener mOnEditTextWithShortMessageValidationClickListener;


    /**
     * 设置发送验证码按钮点击事件
     */
    public void setOnEditTextWithShortMessageValidationClickListener(OnEditTextWithShortMessageValidationClickListener onEditTextWithShortMessageValidationClickListener) {
        mOnEditTextWithShortMessageValidationClickListener = onEditTextWithShortMessageValidationClickListener;
    }


    public interface OnEditTextWithShortMessageValidationClickListener {

        void onClick(View view);
    }
}
