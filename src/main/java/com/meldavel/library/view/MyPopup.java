/*
 * Builds a labelled form row: a title TextView and a single-line value view sit side by side in a
 * horizontal container, with a divider view stacked beneath them in this vertical layout. The
 * constructor reads XML attributes once, then creates the child views, applies the attributes,
 * arranges the layout and installs listeners, each step relying on the one before. Focus recolours
 * the title, and taps and focus changes are passed to an optional listener. An error flag
 * recolours the value text until the text next changes.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.view.MyTextViewWithExpand;
import com.meldavel.library.R;

public class MyPopup extends LinearLayout {
    //标题文本内容
    private String mTitle;
    //输入内容
    private String mValue;
    //默认内容
    private String mDefValue;
    //标题文本颜色
    private int mTitleTextColor;
    //标题点击的文本颜色
    private int mTitlePressTextColor;
    //标题文本大小
    private float mTitleTextSize;
    //值文本颜色
    private int mValueTextColor;
    //默认文本颜色
    private int mDefValueTextColor;
    //错误文本颜色
    private int mValueErrorTextColor;
    //输入文本大小
    private float mValueTextSize;
    //分割符背景样式
    private Drawable mLineBackground;
    //标题宽度
    private float mTitleWidth;
    //编辑框上边距
    private float mEditTextTopPadding;
    //编辑框下边距
    private float mEditTextBottomPadding;
    //编辑框的位置
    private int mEditTextGravity;
    //输入框后缀样式
    private Drawable mSuffixIcon;
    //输入框后缀是否隐藏
    private boolean mSuffixIconHiddenState;
    //值距离左侧的边距
    private float mValueMarginLeft;

    private TextView mTvTitle;

    private MyTextViewWithExpand mTvValue;

    private View mVLine;

    private LinearLayout.LayoutParams mValueLayoutParams;

    private LinearLayout.LayoutParams mTitleLayoutParams;

    private LinearLayout.LayoutParams mLineLayoutParams;

    private OnMyPopupClickListener mOnMyPopupClickListener;

    /**
     * Set by setErrorState and cleared by the text watcher on the next edit; while true, the value
     * text uses the error colour.
     */
    private boolean mErrorState = false;

    private LinearLayout mLlytEditContainer;
    private LayoutParams mEditContainerLayoutParams;

    /**
     * Only the AttributeSet constructor exists. The call order matters: bindAttr styles the views
     * that initView creates, setLayout adds them to the tree, and bindEvent attaches listeners to
     * the value view.
     */
    public MyPopup(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttr(context, attrs);

        initView(context);

        bindAttr();

        setLayout();

        // 绑定事件监听
        bindEvent();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        // Attributes come from the MyEditText styleable. Every colour and size has a resource
        // default, while a missing title, value, hint, divider drawable or suffix icon stays null
        // and is skipped later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);

        mTitle = a.getString(R.styleable.MyEditText_title);
        mValue = a.getString(R.styleable.MyEditText_value);
        mDefValue = a.getString(R.styleable.MyEditText_defValue);
        mTitleTextColor = a.getColor(R.styleable.MyEditText_titleTextColor, getResources().getColor(R.color.myedittext_title_textcolor));
        mTitlePressTextColor = a.getColor(R.styleable.MyEditText_titlePressTextColor, getResources().getColor(R.color.myedittext_title_press_textcolor));
        // Dimensions are returned in pixels, which is why bindAttr applies them with
        // COMPLEX_UNIT_PX rather than as sp.
        mTitleTextSize = a.getDimension(R.styleable.MyEditText_titleTextSize, getResources().getDimensionPixelSize(R.dimen.myedittext_title_textsize));
        mValueTextColor = a.getColor(R.styleable.MyEditText_valueTextColor, getResources().getColor(R.color.myedittext_value_press_textcolor));
        mDefValueTextColor = a.getColor(R.styleable.MyEditText_defValueTextColor, getResources().getColor(R.color.myedittext_value_textcolor));
        mValueErrorTextColor = a.getColor(R.styleable.MyEditText_valueErrorTextColor, getResources().getColor(R.color.myedittext_value_error_textcolor));
        mValueTextSize = a.getDimension(R.styleable.MyEditText_valueTextSize, getResources().getDimensionPixelSize(R.dimen.myedittext_value_textsize));
        mLineBackground = a.getDrawable(R.styleable.MyEditText_lineBackground);
        // A default of 0 means no fixed width, so setLayout lets the title wrap its content.
        mTitleWidth = a.getDimension(R.styleable.MyEditText_titleWidth, 0);
        mEditTextTopPadding = a.getDimension(R.styleable.MyEditText_valueTopPadding, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_top));
        mEditTextBottomPadding = a.getDimension(R.styleable.MyEditText_valueBottomPadding, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_bottom));
        // 0 keeps the CENTER_VERTICAL | LEFT gravity set in bindAttr; the later check in bindAttr
        // lets any positive value replace it.
        mEditTextGravity = a.getInteger(R.styleable.MyEditText_gravity, 0);
        mSuffixIcon = a.getDrawable(R.styleable.MyEditText_suffixIcon);
        mSuffixIconHiddenState = a.getBoolean(R.styleable.MyEditText_suffixIconHiddenState, true);
        mValueMarginLeft = a.getDimension(R.styleable.MyEditText_valueMarginLeft, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_margin_left));

        a.recycle();
    }

    private void initView(Context context) {
        mLlytEditContainer = new LinearLayout(context);
        mTvTitle = new TextView(context);
        mTvValue = new MyTextViewWithExpand(context);
        mVLine = new View(context);
    }

    private void bindAttr() {
        // 设置整个视图上下布局,默认布局方式
        setOrientation(LinearLayout.VERTICAL);
        // 设置标题与输入框为左右布局
        mLlytEditContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Empty strings are treated like absent ones and leave the view's text untouched.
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
        // 不允许换行
        mTvValue.setSingleLine(true);
        // 图标显示
        mTvValue.setDrawableVisibility(mSuffixIconHiddenState);
        // Only vertical padding is set; spacing from the title comes from the left margin in
        // setLayout.
        mTvValue.setPadding(0, (int) mEditTextTopPadding, 0, (int) mEditTextBottomPadding);

        mVLine.setBackgroundDrawable(mLineBackground);

        if (mSuffixIcon != null) {
            mTvValue.setDrawable(mSuffixIcon);
        }

        if (mEditTextGravity > 0) {
            mTvValue.setGravity(mEditTextGravity);
        }
    }

    private void setLayout() {
        // 设置标题与输入框为左右布局
        mEditContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins apply to the title-and-value row only; the divider added below keeps the
        // full width.
        mEditContainerLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_left);
        mEditContainerLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_right);

        mTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mTitleWidth > 0) {
            // A positive titleWidth replaces the wrap-content params, so several rows with the
            // same titleWidth start their values at the same x.
            mTitleLayoutParams = new LinearLayout.LayoutParams((int) mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width 0 with weight 1 gives the value all space left in the row after the title and
        // margin; e.g. a 300 px row with a 100 px title and a 16 px margin leaves 184 px.
        mValueLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        mValueLayoutParams.weight = 1;
        mValueLayoutParams.leftMargin = (int) mValueMarginLeft;

        // The divider spans the full width at the resource height and shows mLineBackground, which
        // may be null.
        mLineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.myedittext_line_height));

        mLlytEditContainer.addView(mTvTitle, mTitleLayoutParams);
        mLlytEditContainer.addView(mTvValue, mValueLayoutParams);

        addView(mLlytEditContainer, mEditContainerLayoutParams);

        addView(mVLine, mLineLayoutParams);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Null is ignored, so a hint cannot be cleared through here; an empty string does clear it.
     */
    public void setHintText(String hintText) {
        if (mTvValue != null && hintText != null) {
            mTvValue.setHint(hintText);
        }
    }

    /**
     * Setting text fires the text watcher, so a shown error state is cleared. Call
     * setErrorState(true) after setValue if the error should remain.
     */
    public void setValue(String value) {
        if (mTvValue != null && value != null) {
            mTvValue.setText(value);
        }
    }

    /**
     * Surrounding whitespace is stripped, so a value of "  " reads back as an empty string.
     */
    public String getValue() {
        if (mTvValue != null) {
            return mTvValue.getText().toString().trim();
        }
        return "";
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

        // Passes this whole popup, not the inner value view, to the listener so the caller can
        // tell rows apart.
        mTvValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMyPopupClickListener != null) {
                    mOnMyPopupClickListener.onClick(MyPopup.this);
                }
            }
        });

        // Recolours the title while the value view is focused and reports the change, again with
        // this popup as the view.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including one from setValue, ends the error state and restores the
                // normal value colour; the flag check limits this to one call per error.
                if (mErrorState) {
                    mErrorState = false;
                    setErrorState(mErrorState);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only the value text colour changes; the hint colour and the title stay as they are.
     */
    public void setErrorState(boolean errorState) {
        mErrorState = errorState;
        if (mErrorState) {
            mTvValue.setTextColor(mValueErrorTextColor);
        } else {
            mTvValue.setTextColor(mValueTextColor);
        }
    }

    public void setOnMyPopupClickListener(OnMyPopupClickListener onMyPopupClickListener) {
        this.mOnMyPopupClickListener = onMyPopupClickListener;
    }

    public static interface OnMyPopupClickListener {
        public void onClick(View view);

        public void onFocusChange(View view, boolean hasFocus);
    }
}
