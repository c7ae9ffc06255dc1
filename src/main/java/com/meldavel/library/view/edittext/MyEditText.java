/*
 * Builds a vertical form row: a horizontal container holding a title TextView and a
 * MyEditTextWithExpand, with a full-width divider View below it. The constructor reads XML
 * attributes into fields, creates the children, applies the attributes to them, lays them out and
 * then wires listeners, and each step relies on the ones before it. Focus, text-change,
 * editor-action and icon-click events from the inner edit text are passed on to listeners stored
 * on this class, with this row as the view where the callback takes one. Any text change clears
 * the error colouring set by setErrorState.
 */
package com.meldavel.library.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.meldavel.library.R;

import java.lang.reflect.Field;

/**
 * 通用edittext
 */
public class MyEditText extends LinearLayout {
    /**
     * Built once in setLayout and used there when the children are added.
     */
    private LinearLayout.LayoutParams mEditContainerLayoutParams, mTitleLayoutParams, mValueLayoutParams, mLineLayoutParams;

    /**
     * mValue is the initial text and mDefValue the hint; a null or empty value leaves the inner
     * edit text untouched.
     */
    private String mTitle, mValue, mDefValue;
    private int mTitleTextColor, mTitlePressTextColor, mValueTextColor, mValueErrorTextColor, mDefValueTextColor;
    private float mTitleTextSize, mValueTextSize, mTitleWidth;
    private Drawable mLineBackground;
    private Drawable mSuffixIcon;
    private int mMaxLength;
    private int mInputType;
    private float mValueTopPadding;
    private float mValueBottomPadding;
    private float mHolderLeftPadding;
    private float mHolderRightPadding;
    private int mEditTextGravity;
    private float mSuffixIconPadding;
    /**
     * Passed to MyEditTextWithExpand.setDrawableVisibility: true shows the suffix icon only while
     * there is text, false shows it whenever a drawable is set.
     */
    private boolean mSuffixIconHiddenState;

    private LinearLayout mLlytEditContainer;
    private TextView mTvTitle;
    /**
     * Public and also returned by getEditText, so callers can reach the inner edit text directly.
     */
    public MyEditTextWithExpand mEvValue;
    private View mVLine;
    /**
     * Set by setErrorState and reset by the text watcher in bindEvent on the next edit.
     */
    private boolean mErrorState = false;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters: bindAttr reads the fields filled by getAttr and configures the views
        // made by initView, setLayout adds those views, and bindEvent registers listeners on them.
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
        bindEvent();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        //文本
        mTitle = typedArray.getString(R.styleable.MyEditText_title);
        // getString returns null when the attribute is absent, which bindAttr treats as no text.
        mValue = typedArray.getString(R.styleable.MyEditText_value);
        mDefValue = typedArray.getString(R.styleable.MyEditText_defValue);
        //文字颜色
        mTitleTextColor = typedArray.getColor(R.styleable.MyEditText_titleTextColor, getResources().getColor(R.color.myedittext_title_textcolor));
        mTitlePressTextColor = typedArray.getColor(R.styleable.MyEditText_titlePressTextColor, getResources().getColor(R.color.myedittext_title_press_textcolor));
        // getDimension yields a float in pixels, already scaled for the screen; the fallback is an
        // integer pixel size from resources.
        mTitleTextSize = typedArray.getDimension(R.styleable.MyEditText_titleTextSize, getResources().getDimensionPixelSize(R.dimen.myedittext_title_textsize));
        mValueTextColor = typedArray.getColor(R.styleable.MyEditText_valueTextColor, getResources().getColor(R.color.myedittext_value_press_textcolor));
        mDefValueTextColor = typedArray.getColor(R.styleable.MyEditText_defValueTextColor, getResources().getColor(R.color.myedittext_value_textcolor));
        mValueErrorTextColor = typedArray.getColor(R.styleable.MyEditText_valueErrorTextColor, getResources().getColor(R.color.myedittext_value_error_textcolor));
        mValueTextSize = typedArray.getDimension(R.styleable.MyEditText_valueTextSize, getResources().getDimensionPixelSize(R.dimen.myedittext_value_textsize));
        //line颜色
        mLineBackground = typedArray.getDrawable(R.styleable.MyEditText_lineBackground);
        //输入文本最大长度
        mMaxLength = typedArray.getInteger(R.styleable.MyEditText_maxLength, 0);
        //edittext inputType
        mInputType = typedArray.getInteger(R.styleable.MyEditText_inputType, 0);
        //title宽度
        mTitleWidth = typedArray.getDimension(R.styleable.MyEditText_titleWidth, 0);
        //顶部padding
        mValueTopPadding = typedArray.getDimension(R.styleable.MyEditText_valueTopPadding, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_top));
        //底部padding
        mValueBottomPadding = typedArray.getDimension(R.styleable.MyEditText_valueBottomPadding, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_bottom));
        //左边margin
        mHolderLeftPadding = typedArray.getDimension(R.styleable.MyEditText_holderLeftPadding, getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_left));
        //右边margin
        mHolderRightPadding = typedArray.getDimension(R.styleable.MyEditText_holderRightPadding, getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_right));
        //gravity
        mEditTextGravity = typedArray.getInteger(R.styleable.MyEditText_gravity, 0);
        //设置右边的drawable
        mSuffixIcon = typedArray.getDrawable(R.styleable.MyEditText_suffixIcon);
        //右边drawable的padding
        mSuffixIconPadding = typedArray.getDimension(R.styleable.MyEditText_suffixIconPadding, 0);
        //设置右边的drawable的显示状态
        mSuffixIconHiddenState = typedArray.getBoolean(R.styleable.MyEditText_suffixIconHiddenState, true);
        // Every attribute must be read before this recycle; nothing can be read from the
        // TypedArray afterwards.
        typedArray.recycle();
    }

    /**
     * The children are created bare; bindAttr and setLayout must run afterwards to configure and
     * attach them.
     */
    private void initView(Context context) {
        mLlytEditContainer = new LinearLayout(context);
        mTvTitle = new TextView(context);
        mEvValue = new MyEditTextWithExpand(context);
        mVLine = new View(context);
    }

    private void bindAttr() {
        //viewgroup排列方式
        setOrientation(LinearLayout.VERTICAL);
        //container排列方式
        mLlytEditContainer.setOrientation(LinearLayout.HORIZONTAL);
        //title
        if (mTitle != null && mTitle.length() > 0) {
            mTvTitle.setText(mTitle);
        }
        //edittext
        if (this.mValue != null && this.mValue.length() > 0) {
            // This runs before bindEvent, so neither the error reset nor the external watcher sees
            // this initial value.
            mEvValue.setText(mValue);
        }
        if (mDefValue != null && this.mDefValue.length() > 0) {
            mEvValue.setHint(mDefValue);
        }
        //title gravity
        mTvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        //title文字颜色
        mTvTitle.setTextColor(mTitleTextColor);
        //title文字大小
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        //edittext文字颜色
        mEvValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mEvValue.setTextColor(mValueTextColor);
        mEvValue.setHintTextColor(mDefValueTextColor);
        //edittext文字大小
        mEvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueTextSize);
        // Removing the edit text's own background leaves mVLine as the row's only underline.
        mEvValue.setBackgroundDrawable(null);
        mEvValue.setSingleLine(true);
        //是否显示清除图标
        mEvValue.setDrawableVisibility(mSuffixIconHiddenState);
        //padding
        mEvValue.setPadding(0, (int) mValueTopPadding, 0, (int) mValueBottomPadding);
        // A maxLength of 0, the default when absent, installs no filter; with 10, pasting 15
        // characters into an empty field keeps the first 10.
        if (mMaxLength > 0) {
            mEvValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // 0 means the attribute was absent, so the edit text keeps its default input type.
        if (mInputType != 0) {
            mEvValue.setInputType(mInputType);
        }
        // Must run after mEvValue exists; it affects only the inner edit text.
        setCursorDrawable();
        //line背景颜色
        mVLine.setBackgroundDrawable(mLineBackground);
        if (mSuffixIcon != null) {
            // setDrawable refreshes the compound drawables at once, using the visibility mode
            // already stored by setDrawableVisibility above.
            mEvValue.setDrawable(mSuffixIcon);
        }
        // Without a padding attribute, the inner edit text keeps the padding its own init read
        // from resources.
        if (mSuffixIconPadding > 0) {
            mEvValue.setDrawablePadding((int) mSuffixIconPadding);
        }
        // Gravity 0 keeps the LEFT | CENTER_VERTICAL set earlier; any positive value replaces it
        // completely.
        if (mEditTextGravity > 0) {
            mEvValue.setGravity(mEditTextGravity);
        }
    }

    /**
     * 通过反射重置edittext的光标drawable
     */
    private void setCursorDrawable() {
        try {
            // Reaches TextView's private mCursorDrawableRes by reflection and writes 0 into it on
            // mEvValue.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (mCursorDrawableRes != null) {
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.setInt(mEvValue, 0);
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
        mEditContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditContainerLayoutParams.leftMargin = (int) mHolderLeftPadding;
        mEditContainerLayoutParams.rightMargin = (int) mHolderRightPadding;
        //title
        mTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //edittext
        mValueLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When titleWidth is set, the title gets that fixed width and the edit text gets a left
        // margin; otherwise the title wraps its text and sits directly against the edit text.
        if (mTitleWidth > 0) {
            mTitleLayoutParams = new LinearLayout.LayoutParams((int) mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mValueLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_margin_left);
        }
        mValueLayoutParams.weight = 1.0f;
        //line
        mLineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.myedittext_line_height));

        mLlytEditContainer.addView(mTvTitle, mTitleLayoutParams);
        mLlytEditContainer.addView(mEvValue, mValueLayoutParams);
        // The container is added before the divider, so the vertical layout shows the row above
        // the line.
        addView(mLlytEditContainer, mEditContainerLayoutParams);
        addView(mVLine, mLineLayoutParams);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置EditText的InputType
     *
     * @param inputType
     */
    public void setInputType(int inputType) {
        if (mEvValue != null) {
            mEvValue.setInputType(inputType);
            // Places the caret after the last character, e.g. at index 3 for "abc".
            Selection.setSelection(mEvValue.getText(), mEvValue.getText().length());
        }
    }

    /**
     * 设置内容
     *
     * @param context
     */
    public void setValue(String context) {
        // A null argument is ignored and the current text kept, while "" clears it; the change
        // fires the watcher and so clears any error state.
        if (mEvValue != null && context != null) {
            mEvValue.setText(context);
        }
    }

    /**
     * 获取EditText内容
     *
     * @return
     */
    public String getValue() {
        if (mEvValue != null) {
            // Leading and trailing whitespace is removed, e.g. "  42 " returns "42";
            // getValue(false) keeps it.
            return mEvValue.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * 获取EditText内容
     *
     * @return
     */
    public String getValue(boolean isTrim) {
        if (mEvValue != null) {
            return isTrim ? mEvValue.getText().toString().trim() : mEvValue.getText().toString();
        } else {
            return "";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void bindEvent() {
        mEvValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTvTitle.setTextColor(mTitlePressTextColor);
            } else {
                mTvTitle.setTextColor(mTitleTextColor);
            }
        });
        // The click is forwarded only when a suffixIcon attribute was given, and the listener
        // receives this row rather than the inner edit text.
        mEvValue.setOnMyEditTextWithExpandClickListener(v -> {
            if (mSuffixIcon != null) {
                if (mOnMyEditTextWithExpandClickListener != null) {
                    mOnMyEditTextWithExpandClickListener.onClick(this);
                }
            }
        });
        // Recolours the title for the focus state and then reports the change with this row as the
        // view, because setOnFocusChangeListener below stores the callback instead of registering
        // it on this layout.
        mEvValue.setOnFocusChangeListener((v, hasFocus) -> {
            mTvTitle.setTextColor(hasFocus ? mTitlePressTextColor : mTitleTextColor);
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(MyEditText.this, hasFocus);
            }
        });
        mEvValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The error colouring is dropped before the external watcher runs, so a caller
                // that sets the error inside its own onTextChanged keeps it.
                if (mErrorState) {
                    mErrorState = false;
                    setErrorState(mErrorState);
                }
                // Only onTextChanged reaches the registered watcher; its beforeTextChanged and
                // afterTextChanged are never called.
                if (mOnEditorTextWatcherListener != null) {
                    mOnEditorTextWatcherListener.onTextChanged(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mEvValue.setOnEditorActionListener((textView, actionId, event) -> {
            // Without a suffixIcon the external listener is skipped and false is returned, leaving
            // the action to the edit text's own handling.
            if (mSuffixIcon != null) {
                if (mOnEditorActionListener != null) {
                    return mOnEditorActionListener.onEditorAction(textView, actionId, event);
                }
            }
            return false;
        });
    }

    /**
     * 设置错误状态
     *
     * @param errorState
     */
    public void setErrorState(boolean errorState) {
        // true switches the value text to the error colour and false back to the normal one; the
        // next edit ends the error state on its own.
        this.mErrorState = errorState;
        if (mErrorState) {
            mEvValue.setTextColor(mValueErrorTextColor);
        } else {
            mEvValue.setTextColor(mValueTextColor);
        }
    }

    /**
     * 获取MyEditTextWithExpand
     *
     * @return
     */
    public EditText getEditText() {
        return mEvValue;
    }

    // region listener

    private TextWatcher mOnEditorTextWatcherListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private TextView.OnEditorActionListener mOnEditorActionListener;

    /**
     * Overrides View's method: the listener is kept for the inner edit text's focus events instead
     * of being attached to this layout.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.mOnFocusChangeListener = l;
    }

    public void setOnMyEditTextWithExpandClickListener(MyEditTextWithExpand.OnMyEditTextWithExpandClickListener l) {
        this.mOnMyEditTextWithExpandClickListener = l;
    }

    /**
     * Holds a single watcher; a second call replaces the first instead of adding to it.
     */
    public void addTextChangedListener(TextWatcher l) {
        this.mOnEditorTextWatcherListener = l;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        this.mOnEditorActionListener = l;
    }

    private MyEditTextWithExpand.OnMyEditTextWithExpandClickListener mOnMyEditTextWithExpandClickListener;

    // endregion listener
}
