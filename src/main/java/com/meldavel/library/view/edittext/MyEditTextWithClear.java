/*
 * EditText that shows a clear icon at its right end while it holds text, and empties itself when
 * that icon area is tapped. A text watcher recomputes the icon after every change, and
 * onTouchEvent hit-tests the right compound drawable region when the finger lifts. When
 * onFocusChange is called, it hides the icon on blur and restores the text-dependent state on
 * focus.
 */
package com.meldavel.library.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meldavel.library.R;

/**
 * 带删除按钮的EditText
 */
public class MyEditTextWithClear extends EditText implements View.OnFocusChangeListener {
    private Drawable mClearDrawable;
    /**
     * Assigned in each constructor before init runs, because init loads the drawable through it.
     */
    private Context mContext;
    private int mDrawablePadding;

    /**
     * 动态加载
     *
     * @param context
     */
    public MyEditTextWithClear(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 使用属性加载
     *
     * @param context
     * @param attrs
     */
    public MyEditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 使用属性加载并且带style的加载
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MyEditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mClearDrawable = mContext.getResources().getDrawable(R.drawable.ic_input_clear);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //输入之前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //输入之后
            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after each edit, so the icon appears with the first character and
                // disappears when the text becomes empty.
                setDrawable();
            }
        });
        mDrawablePadding = getContext().getResources().getDimensionPixelSize(R.dimen.small_title_fontsize);
        setDrawable();
    }

    //设置删除图片
    private void setDrawable() {
        // Empty text shows no icon, which also shrinks the right padding so the touch test below
        // finds no hit area.
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mClearDrawable, null);
        }
        setCompoundDrawablePadding(mDrawablePadding);
    }

    // 处理删除事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // 判断触摸点是否在水平范围内
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                        && (x < (getWidth() - getPaddingRight()));
                int y = (int) event.getY();
                // 判断触摸点是否在控件的竖直范围内
                boolean isDrawableY = y > 0 && y < getHeight();
                if (isInnerWidth && isDrawableY) {
                    // Clearing the text fires the watcher, which then removes the icon.
                    this.setText("");
                }
            }
        }
        // Every event still goes to EditText, so normal touch handling runs even after a clear.
        return super.onTouchEvent(event);
    }

    // 当输入框获取焦点时，如果文本框内容不为空，则显示删除图片，否则，隐藏删除图片
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setDrawable();
        } else {
            // 此处为失去焦点时的处理内容
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
