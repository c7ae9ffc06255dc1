/*
 * Extends EditText to show a clear icon at the right end whenever the field holds text, and to
 * empty the field when a touch is released over that icon. A TextWatcher refreshes the icon after
 * every edit, and the icon is also set once at construction. onTouchEvent checks the release point
 * against the icon's area before passing the event on. onFocusChange hides the icon when focus is
 * lost and restores it from the current text when focus returns.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meldavel.gravidaedition.R;

/**
 * 登陆页面的输入框
 */
public class MyEditTextWithClear extends EditText implements View.OnFocusChangeListener {
	// 点击清除内容的图片
	private Drawable mClearDrawable;
	private Context mContext;

	public MyEditTextWithClear(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public MyEditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public MyEditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * 初始化{@link R.drawable.ic_login_clear}
	 */
	private void init() {
		// 这个drawable可以在设置EditView左右的图片，这里取得是right位置的那个图片
		mClearDrawable = mContext.getResources().getDrawable(R.drawable.ic_login_clear);

		// 当EditText中的内容改变时，画面中的图片会跟着改变
		addTextChangedListener(new TextWatcher() { 

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) { 

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) { 

					}

					@Override
					public void afterTextChanged(Editable s) { 
						setDrawable(); 

					} 
				});
		setDrawable();
	}

	/**
	 * 设置清除按钮{@link R.drawable.ic_login_clear}
	 */
	private void setDrawable() {
		// 如果当前输入框为空，则不显示删除按钮
		if (length() == 0)
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// 如果不为空，则显示删除按钮
		else
			setCompoundDrawablesWithIntrinsicBounds(null, null, mClearDrawable, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 手指抬起的位置在清除按钮的区域内时，清空内容
		if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			// 判断座标X是否在图片的位置
			int x = (int) event.getX();
			// The icon occupies the space between the total right padding and the plain right
			// padding. Example: width 400, right padding 10 and a 40 px icon with no drawable
			// padding give a total of 50, so x must fall between 350 and 390. With no icon shown,
			// both paddings are equal and no x matches.
			boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) // 大于图片左边的x,小于后边的x
					&& (x < (getWidth() - getPaddingRight()));

			// 判断座标Y是否在图片的位置
			int y = (int) event.getY();
			boolean isInnerHeight = (y > 0) && (y < getHeight());

			if (isInnerWidth && isInnerHeight) {
				// setText fires the TextWatcher, which removes the icon once the field is empty.
				this.setText("");
			}
		}
		// The event still reaches EditText, so normal EditText touch handling still runs after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) { 
			setDrawable();
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

}
