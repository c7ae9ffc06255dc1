/*
 * Lays out, in code, a labeled row with a title, a MyTextViewWithExpand value view and a divider
 * below. It is configured from the same MyEditText styleable as the other row widgets. The
 * constructor reads attributes, creates the views, applies the attributes, attaches the views and
 * wires listeners, in that order. Taps and focus changes on the value view go to a single
 * OnMyPopupClickListener, with this row as the view, not the inner view. An error state recolors
 * the value text, and the next text change clears it.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

public class MyPopup extends LinearLayout {

    private String mTitle;
    private String mValue;
    private String mDefValue;

    private int mTitleTextColor, mTitlePressTextColor;
    private float mTitleTextSize;

    /**
     * Value text color at rest, hint color, and the color used while in the error state.
     */
    private int mValueTextColor, mDefValueTextColor, mValueErrorTextColor;
    private float mValueTextSize;

    private LinearLayout mLlytEditContainer;
    private TextView mTvTitle;
    private MyTextViewWithExpand mTvValue;
    private View mVLine;

    private Drawable mLineBackground;

    private LinearLayout.LayoutParams mEditContainerLayoutParams, mTitleLayoutParams, mValueLayoutParams, mLineLayoutParams;

    private float mTitleWidth;

    private float mEditTextTopPadding, mEditTextBottomPadding;
    /**
     * Zero keeps the default centre-left gravity; a positive value replaces it.
     */
    private int mEditTextGravity;

    /**
     * Passed to the value view's setDrawableVisibility; it defaults to true when the attribute is
     * absent.
     */
    private boolean mSuffixIconHiddenState;
    /**
     * Null leaves the value view's icon as it was.
     */
    private Drawable mSuffixIcon;

    /**
     * Holds the last error flag set, so the text watcher knows when to restore the normal color.
     */
    private boolean mErrorState = false;


    public MyPopup(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttr(context, attrs);

        initView(context);

        bindAttr();

        setLayout();

        bindEvent();
    }


    private void getAttr(Context context, AttributeSet attrs) {
        // Indices are positions in the MyEditText styleable. The padding positions differ from
        // those read by MyEditTextWithShortMessageValidation, while the title, value and color
        // positions match.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        mTitle = ta.getString(0);
        mValue = ta.getString(2);
        mDefValue = ta.getString(3);
        mTitleTextColor = ta.getColor(1, getResources().getColor(R.color.myedittext_title_textcolor));
        mTitlePressTextColor = ta.getColor(5, getResources().getColor(R.color.myedittext_title_press_textcolor));
        mTitleTextSize = ta.getDimension(6, getResources().getDimensionPixelSize(R.dimen.myedittext_title_textsize));
        mValueTextColor = ta.getColor(7, getResources().getColor(R.color.myedittext_value_press_textcolor));
        mDefValueTextColor = ta.getColor(4, getResources().getColor(R.color.myedittext_value_textcolor));
        mValueErrorTextColor = ta.getColor(23, getResources().getColor(R.color.myedittext_value_error_textcolor));
        mValueTextSize = ta.getDimension(8, getResources().getDimensionPixelSize(R.dimen.myedittext_value_textsize));
        mLineBackground = ta.getDrawable(9);
        mTitleWidth = ta.getDimension(14, 0);
        mEditTextTopPadding = ta.getDimension(17, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_top));
        mEditTextBottomPadding = ta.getDimension(18, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_bottom));
        mEditTextGravity = ta.getInteger(26, 0);
        mSuffixIcon = ta.getDrawable(21);
        mSuffixIconHiddenState = ta.getBoolean(24, true);
        ta.recycle();
    }


    private void initView(Context context) {
        mLlytEditContainer = new LinearLayout(context);
        mTvTitle = new TextView(context);
        mTvValue = new MyTextViewWithExpand(context);
        mVLine = new View(context);
    }


    private void bindAttr() {
        setOrientation(LinearLayout.VERTICAL);

        mLlytEditContainer.setOrientation(HORIZONTAL);

        if (mTitle != null && mTitle.length() > 0) {
            mTvTitle.setText(mTitle);
        }
        if (mValue != null && mValue.length() > 0) {
            mTvValue.setText(mValue);
        }
        if (mDefValue != null && mDefValue.length() > 0) {
            mTvValue.setHint(mDefValue);
        }

        mTvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);

        mTvValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTvValue.setTextColor(mValueTextColor);
        mTvValue.setHintTextColor(mDefValueTextColor);
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueTextSize);
        mTvValue.setBackgroundDrawable(null);
        mTvValue.setSingleLine(true);
        mTvValue.setDrawableVisibility(mSuffixIconHiddenState);
        mTvValue.setPadding(0, (int) mEditTextTopPadding, 0, (int) mEditTextBottomPadding);

        mVLine.setBackgroundDrawable(mLineBackground);

        if (mSuffixIcon != null) {
            mTvValue.setDrawable(mSuffixIcon);
        }

        // This runs after the default gravity call above, so a configured gravity takes its place.
        if (mEditTextGravity > 0) {
            mTvValue.setGravity(mEditTextGravity);
        }
    }


    private void setLayout() {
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

        // Width 0 with weight 1 lets the value view fill all the space the title leaves, since
        // this row has no trailing button.
        mValueLayoutParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        mValueLayoutParams.weight = 1;
        mValueLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_margin_left);

        mLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.myedittext_line_height));

        mLlytEditContainer.addView(mTvTitle, mTitleLayoutParams);
        mLlytEditContainer.addView(mTvValue, mValueLayoutParams);

        addView(mLlytEditContainer, mEditContainerLayoutParams);
        addView(mVLine, mLineLayoutParams);
    }


    public void setHintText(String hint) {
        // A null hint, like a null value in setValue, is ignored rather than clearing the view.
        if (mTvValue != null && hint != null) {
            mTvValue.setHint(hint);
        }
    }


    public void setValue(String value) {
        if (mTvValue != null && value != null) {
            mTvValue.setText(value);
        }
    }


    public String getValue() {
        if (mTvValue != null) {
            // Unlike MyEditTextWithShortMessageValidation.getValue, the text is returned
            // untrimmed.
            return mTvValue.getText().toString();
        } else {
            return "";
        }
    }


    private void bindEvent() {
        mTvValue.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvTitle.setTextColor(mTitlePressTextColor);
                } else {
                    mTvTitle.setTextColor(mTitleTextColor);
                }
            }
        });

        // The listener receives this MyPopup rather than the inner value view, so the caller can
        // tell rows apart by the view passed.
        mTvValue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnMyPopupClickListener != null) {
                    mOnMyPopupClickListener.onClick(MyPopup.this);
                }
            }
        });

        // Recolors the title for focus, then forwards the change with this row as the view.
        mTvValue.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvTitle.setTextColor(hasFocus ? mTitlePressTextColor : mTitleTextColor);
                if (mOnMyPopupClickListener != null) {
                    mOnMyPopupClickListener.onFocusChange(MyPopup.this, hasFocus);
                }
            }
        });

        mTvValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including one made through setValue, ends the error state. Call
                // setErrorState(true) after setting the value, because a call made before it is
                // undone at once.
                if (mErrorState) {
                    mErrorState = false;
                    setErrorState(mErrorState);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 用于在验证失败时以及其他失败情况下改变文字颜色为失败状态
     */
    public void setErrorState(boolean errorState) {
        // For example, setErrorState(true) switches the value text to mValueErrorTextColor, and it
        // stays that way until setErrorState(false) or the next text change.
        mErrorState = errorState;
        if (mErrorState) {
            mTvValue.setTextColor(mValueErrorTextColor);
        } else {
            mTvValue.setTextColor(mValueTextColor);
        }
    }


    private OnMyPopupClickListener mOnMyPopupClickListener;


    /**
     * 设置弹出按钮点击事件
     */
    public void setOnMyPopupClickListener(OnMyPopupClickListener onMyPopupClickListener) {
        mOnMyPopupClickListener = onMyPopupClickListener;
    }


    /**
     * Implementers must supply both callbacks, and onFocusChange fires on both gaining and losing
     * focus.
     */
    public interface OnMyPopupClickListener {

        void onClick(View view);


        void onFocusChange(View view, boolean hasFocus);
    }
}
