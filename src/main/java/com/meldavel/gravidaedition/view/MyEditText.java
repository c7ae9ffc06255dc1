/*
 * Builds a labelled single-line input: a title TextView and a MyEditTextWithExpand share one
 * horizontal row, with a line View beneath them, all inside this vertical LinearLayout. The
 * constructor runs a fixed sequence, and each step relies on the one before: it reads XML
 * attributes into fields, creates the child views, applies the attributes, attaches the children
 * with their layout params, and wires the listeners. Focus changes recolour the title, and any
 * edit clears the error colouring. Clicks on the field and focus changes are forwarded to one
 * OnMyEditTextClickListener, with this view as the source.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

import java.lang.reflect.Field;

public class MyEditText extends LinearLayout {
	/** 标题TextView */
	private TextView mTvTitle;

	/** 输入框以及清空按钮的容器 */
	private LinearLayout mLlytEditContainer;

	/** 带展开按钮的输入框  */
    private MyEditTextWithExpand mEvValue;
	/** 横线 */
	private View mVLine;

	/** 标题 */
	private String mTitle;

	/** 内容 */
	private String mValue;

	/** 默认文案 */
	private String mDefValue;

	/** 标题文字颜色 */
	private int mTitleTextColor;
	
	/** 标题文字点击状态颜色 */
    private int mTitlePressTextColor;

	/** 内容文字颜色 */
	private int mValueTextColor;

	/** 默认文字颜色 */
	private int mDefValueTextColor;

	/** 内容文字错误状态颜色 */
	private int mValueErrorTextColor;

	/** 标题文字大小(px) */
	private float mTitleTextSize;

	/** 内容文字大小(px) */
	private float mValueTextSize;

	/** 横线背景 */
	private Drawable mLineBackground;

	/** 标题宽度(px) */
	private float mTitleWidth;

	/** 输入框容器的布局参数 */
	private LinearLayout.LayoutParams mEditContainerLayoutParams;

	/** 标题布局参数 */
	private LinearLayout.LayoutParams mTitleLayoutParams;

	/** 输入框布局参数 */
	private LinearLayout.LayoutParams mValueLayoutParams;

	/** 横线布局参数 */
	private LinearLayout.LayoutParams mLineLayoutParams;

	/** 输入框顶部内边距 */
	private float mValueTopPadding;

	/** 输入框底部内边距 */
	private float mValueBottomPadding;

	/** 最大限制位数 */
	private int mMaxLength;

	/** 输入模式 */
	private int mInputType;

	/** 是否是错误状态 */
	private boolean mErrorState = false;
	/** 输入框位置 */
	private int mEditTextGravity;

	/** 输入框容器左边距(px) */
	private float mHolderLeftPadding;

	/** 输入框容器右边距(px) */
	private float mHolderRightPadding;

	/** 快捷操作图片 */
	private Drawable mSuffixIcon;

	/**
	 * This padding is passed to the inner field as drawable padding only when it is above 0.
	 */
	private float mSuffixIconPadding;

	/** 快捷操作图片是否隐藏 */
	private boolean mSuffixIconHiddenState;

	/** 点击事件的监听 */
	private OnMyEditTextClickListener mOnMyEditTextClickListener;

	/**
	 * Only an XML constructor is declared. getAttr must run before bindAttr and setLayout, because
	 * both read the fields it fills.
	 */
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(context, attrs);
		initView(context);
		bindAttr();
		setLayout();
		bindEvent();
	}

	// 获取属性
	private void getAttr(Context context, AttributeSet attrs) {
		// Every value falls back to a resource default or to 0 when the attribute is absent. The
		// array is recycled at the end, so it must not be read after that.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyEditText);

		mTitle = tArray.getString(R.styleable.MyEditText_title);
		mValue = tArray.getString(R.styleable.MyEditText_value);
		mDefValue = tArray.getString(R.styleable.MyEditText_defvalue);

		mTitleTextColor = tArray.getColor(R.styleable.MyEditText_titletextColor,
				getResources().getColor(R.color.myedittext_title_textcolor));
		
		mTitlePressTextColor = tArray.getColor(R.styleable.MyEditText_titlePresstextColor, 
				getResources().getColor(R.color.myedittext_title_press_textcolor));

		mTitleTextSize = tArray.getDimension(R.styleable.MyEditText_titletextsize,
				 getResources().getDimensionPixelSize(R.dimen.myedittext_title_textsize));

		// Typed text takes its colour from the valuePresstextColor attribute, while the hint
		// colour applied in bindAttr comes from valuetextColor.
		mValueTextColor = tArray.getColor(R.styleable.MyEditText_valuePresstextColor,
				 getResources().getColor(R.color.myedittext_value_press_textcolor)); 
		
		mDefValueTextColor = tArray.getColor(R.styleable.MyEditText_valuetextColor,
				 getResources().getColor(R.color.myedittext_value_textcolor));

		mValueErrorTextColor = tArray.getColor(R.styleable.MyEditText_valueErrortextColor,
				 getResources().getColor(R.color.myedittext_value_error_textcolor));

		mValueTextSize = tArray.getDimension(R.styleable.MyEditText_valuetextsize,
				 getResources().getDimensionPixelSize(R.dimen.myedittext_value_textsize));

		mLineBackground = tArray.getDrawable(R.styleable.MyEditText_linebackgroud);

		// A 0 for max length, input type, title width or gravity means bindAttr or setLayout skips
		// the matching setting.
		mMaxLength = tArray.getInteger(R.styleable.MyEditText_maxlength, 0);

		mInputType = tArray.getInteger(R.styleable.MyEditText_inputType, 0);

		mTitleWidth = tArray.getDimension(R.styleable.MyEditText_titlewidth, 0);

		mValueTopPadding = tArray.getDimension(R.styleable.MyEditText_valuetoppadding, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_top));
		mValueBottomPadding = tArray.getDimension(R.styleable.MyEditText_valuebottompadding, getResources().getDimensionPixelSize(R.dimen.myedittext_edittext_padding_bottom));

		mHolderLeftPadding = tArray.getDimension(R.styleable.MyEditText_holderleftpadding, getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_left));
		mHolderRightPadding = tArray.getDimension(R.styleable.MyEditText_holderrightpadding, getResources().getDimensionPixelSize(R.dimen.myedittext_container_margin_right));
		mEditTextGravity = tArray.getInteger(R.styleable.MyEditText_gravity, 0);

		mSuffixIcon = tArray.getDrawable(R.styleable.MyEditText_drawable);

		mSuffixIconPadding = tArray.getDimension(R.styleable.MyEditText_drawablePadding, 0);

		// This defaults to true when the attribute is absent and is passed unchanged to the inner
		// field's setDrawableVisibility.
		mSuffixIconHiddenState = tArray.getBoolean(R.styleable.MyEditText_drawableVisibility, true);

		tArray.recycle();
	}

	// 初始化视图
	private void initView(Context context) {
		// The views are created in code rather than inflated, so they already exist when bindAttr
		// configures them.
		mLlytEditContainer = new LinearLayout(context);
		mTvTitle = new TextView(context);
		mEvValue = new MyEditTextWithExpand(context);
		mVLine = new View(context);

	}

	// 绑定属性
	private void bindAttr() {
		this.setOrientation(LinearLayout.VERTICAL);
		mLlytEditContainer.setOrientation(LinearLayout.HORIZONTAL);

		// Empty or missing strings leave the title, the text and the hint untouched.
		if (mTitle != null && mTitle.length() > 0) {
			mTvTitle.setText(mTitle);
		}

		if (mValue != null && mValue.length() > 0) {
			mEvValue.setText(mValue);
		}

		if (mDefValue != null && mDefValue.length() > 0) {
			mEvValue.setHint(mDefValue);
		}

		mTvTitle.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		mTvTitle.setTextColor(mTitleTextColor);
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);

		mEvValue.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		mEvValue.setTextColor(mValueTextColor);
		mEvValue.setHintTextColor(mDefValueTextColor);
		mEvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueTextSize);
		mEvValue.setBackgroundDrawable(null);
		mEvValue.setSingleLine(true);
		mEvValue.setDrawableVisibility(mSuffixIconHiddenState);
		mEvValue.setPadding(0, (int) mValueTopPadding, 0,
				(int) mValueBottomPadding);

		// Example: a maxlength of 11 installs an 11-character LengthFilter. setFilters replaces
		// any filters the field already had.
		if (mMaxLength > 0) {
			mEvValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					mMaxLength) });
		}

		if (mInputType != 0) {
			mEvValue.setInputType(mInputType);
		}

		setCursorDrawable();

		mVLine.setBackgroundDrawable(mLineBackground);
		if (mSuffixIcon != null) {
			mEvValue.setDrawable(mSuffixIcon);
		}
		if (mSuffixIconPadding > 0) {
			mEvValue.setDrawablePadding((int) mSuffixIconPadding);
		}
		// This runs after the default LEFT|CENTER_VERTICAL set above, so a positive gravity
		// attribute replaces that default.
		if (mEditTextGravity > 0) {
			mEvValue.setGravity(mEditTextGravity);
		}
	}

	/**
	 * 设置光标
	 */
	private void setCursorDrawable() {
		// Writes TextView's private mCursorDrawableRes field on the inner field by reflection. If
		// the field is missing or cannot be set, the exception is only printed and the default
		// cursor stays.
		try {
			Field f = TextView.class.getDeclaredField(
					"mCursorDrawableRes");
			if (f != null) {
				f.setAccessible(true);
				f.setInt(mEvValue, 0);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	// 设置布局
	private void setLayout() {
		mEditContainerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mEditContainerLayoutParams.leftMargin = (int) mHolderLeftPadding;
		mEditContainerLayoutParams.rightMargin = (int) mHolderRightPadding;
		mTitleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A width of 0 with weight 1 lets the input take all the horizontal space left after the
		// title.
		mValueLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// A title width above 0 fixes the title column and adds a resource margin between the
		// title and the input. Otherwise the title wraps its text and no margin is added.
		if (mTitleWidth > 0) {
			mTitleLayoutParams = new LinearLayout.LayoutParams((int) mTitleWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mValueLayoutParams.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.myedittext_edittext_margin_left);
		}

		mValueLayoutParams.weight = 1;

		mLineLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.myedittext_line_height));

		mLlytEditContainer.addView(mTvTitle, mTitleLayoutParams);
		mLlytEditContainer.addView(mEvValue, mValueLayoutParams);
		this.addView(mLlytEditContainer, mEditContainerLayoutParams);
		this.addView(mVLine, mLineLayoutParams);
	}

	/**
	 * 设置输入类型{@link R.styleable.MyEditText}
	 */
	public void setInputType(int inputType) {
		if (mEvValue != null) {
			mEvValue.setInputType(inputType);

			// Moves the cursor to the end of the current text after the input type changes.
			Selection.setSelection(mEvValue.getText(), mEvValue.getText()
					.length());
		}
	}

	/**
	 * 设置内容{@link R.styleable.MyEditText}
	 */
	public void setValue(String value) {
		// A null value is ignored and leaves the current text in place.
		if (mEvValue != null && value != null) {
			mEvValue.setText(value);
		}
	}

	/**
	 * 获取内容{@link R.styleable.MyEditText}
	 * 
	 * @return String
	 */
	public String getValue() {
		// Surrounding whitespace is trimmed. An empty string comes back only if the inner field is
		// null.
		return mEvValue != null ? mEvValue.getText().toString().trim() : "";
	}
    
	/**
	 * 获取内容{@link R.styleable.MyEditText}
	 * 
	 * @return String
	 */
	public String getValue(boolean isPass) {
		// Returns the untrimmed text when isPass is false, and an empty string when it is true.
		if (mEvValue != null && !isPass) {
			return mEvValue.getText().toString();
		}else {
			return "";
		}
	}

	/**
	 * 绑定事件
	 */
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
		
		// Clicks are forwarded only when a suffix icon was configured and a listener is set. The
		// source passed on is this MyEditText, not the inner field.
		mEvValue.setOnMyEditTextWithExpandClickListener(new MyEditTextWithExpand.OnMyEditTextWithExpandClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mSuffixIcon != null && mOnMyEditTextClickListener != null) {
                    mOnMyEditTextClickListener.onClick(MyEditText.this);
                }
            }
        });

		// 此监听会替换上面的焦点监听，因此同样更新标题颜色
		mEvValue.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvTitle.setTextColor(mTitlePressTextColor);
                } else {
                    mTvTitle.setTextColor(mTitleTextColor);
                }
                // The listener also hears focus changes, with this view as the source. The title
                // colour is updated first either way.
                if (mOnMyEditTextClickListener != null) {
                    mOnMyEditTextClickListener.onFocusChange(MyEditText.this, hasFocus);
                }
            }
        });
        mEvValue.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit made while in the error state switches the text back to the normal
                // colour, so an error shows only until the user next types.
                if (mErrorState) {
                    mErrorState = false;
                    setErrorState(mErrorState);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
	}
	
	/**
	 * 设置错误状态
	 */
	public void setErrorState(boolean errorState) {
	    // The error colour replaces the typed text colour. The hint colour is not changed.
	    this.mErrorState = errorState;
	    if (this.mErrorState) {
            mEvValue.setTextColor(mValueErrorTextColor);
        }else {
            mEvValue.setTextColor(mValueTextColor);
        }
	}

	/**
	 * Returns the inner field itself, so callers can change its text, listeners or settings
	 * directly.
	 */
	public EditText getEditText() {
		return mEvValue;
	}

	/**
	 * 设置点击事件的监听
	 */
	public void setOnMyEditTextClickListener(
			OnMyEditTextClickListener onMyEditTextClickListener) {
		// Only one listener is held. A new call replaces the old one, and null turns forwarding
		// off.
		mOnMyEditTextClickListener = onMyEditTextClickListener;
	}

	public interface OnMyEditTextClickListener {
		void onClick(View v);
        void onFocusChange(View v, boolean hasFocus);
	}
}
