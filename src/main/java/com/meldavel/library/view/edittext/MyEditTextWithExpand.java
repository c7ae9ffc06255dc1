/*
 * EditText with an optional right-end icon whose visibility follows one of two modes and whose
 * taps are reported to a click listener. In hidden-state mode, the default, the icon shows only
 * while there is text and is refreshed after each edit; otherwise it shows whenever a drawable is
 * set. setDrawable, setDrawablePadding and setDrawableVisibility all end in the private
 * setDrawable, which applies the current drawable, mode and padding together.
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
 * 带扩展的edittext
 */
public class MyEditTextWithExpand extends EditText implements View.OnFocusChangeListener {

    private Drawable mDrawable;
    private int mDrawablePadding;
    /**
     * true ties the icon to non-empty text; false shows it regardless of text.
     */
    private boolean mHasDrawableHiddenState = true;

    public MyEditTextWithExpand(Context context) {
        super(context);
        init();
    }

    public MyEditTextWithExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditTextWithExpand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mHasDrawableHiddenState) {
                    setDrawable();
                }
            }
        });
        mDrawablePadding = getContext().getResources().getDimensionPixelSize(R.dimen.small_title_fontsize);
        // No drawable is set yet at this point, so this only clears the right compound drawable
        // and applies the padding.
        setDrawable();
    }

    /**
     * 设置Drawable
     *
     * @param drawable 资源
     */
    public void setDrawable(Drawable drawable) {
        // A null drawable removes the icon and turns off the hit test in onTouchEvent.
        this.mDrawable = drawable;
        setDrawable();
    }

    public void setDrawablePadding(int drawablePadding) {
        this.mDrawablePadding = drawablePadding;
        setDrawable();
    }

    private void setDrawable() {
        if (mHasDrawableHiddenState) {
            // In hidden-state mode an empty field shows nothing, which also leaves onTouchEvent no
            // hit area.
            if (length() < 1) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
        }
        // Padding is reapplied on every call, so a later setDrawablePadding takes effect even when
        // the drawable is unchanged.
        setCompoundDrawablePadding(mDrawablePadding);
    }

    /**
     * 设置hint文本
     *
     * @param hintText 文本
     */
    public void setHintText(String hintText) {
        setHint(hintText);
    }

    /**
     * 设置是否有Drawable显示
     *
     * @param hasDrawableHiddenState 状态
     */
    public void setDrawableVisibility(boolean hasDrawableHiddenState) {
        mHasDrawableHiddenState = hasDrawableHiddenState;
        // The refresh is posted to the view's message queue, so it runs after the current work,
        // e.g. after MyEditText's constructor has set the drawable and padding.
        post(new Runnable() {
            @Override
            public void run() {
                setDrawable();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // Left edge of the right drawable area; with width 400, totalPaddingRight 60 and
                // paddingRight 10, taps count for x from 341 to 389.
                int rect = getWidth() - getTotalPaddingRight();
                // 判断触摸点是否在水平范围内
                boolean isInnerWidth = (x > rect) && (x < (getWidth() - getPaddingRight()));
                int y = (int) event.getY();
                // 判断触摸点是否在控件的竖直范围内
                boolean isDrawableY = (y > 0) && (y < getHeight());
                if (isInnerWidth && isDrawableY) {
                    // The listener receives this edit text, and the event still goes on to
                    // EditText below.
                    if (mOnMyEditTextWithExpandClickListener != null) {
                        mOnMyEditTextWithExpandClickListener.onClick(this);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // 当输入框获取焦点时，如果文本框内容不为空，则显示右边图片，否则，隐藏右边图片
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the icon is always shown, focus changes leave it as it is.
        if (mHasDrawableHiddenState) {
            if (hasFocus) {
                setDrawable();
            } else {
                // 此处为失去焦点时的处理内容
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    public interface OnMyEditTextWithExpandClickListener {
        void onClick(View v);
    }

    private OnMyEditTextWithExpandClickListener mOnMyEditTextWithExpandClickListener;

    public void setOnMyEditTextWithExpandClickListener(OnMyEditTextWithExpandClickListener l) {
        mOnMyEditTextWithExpandClickListener = l;
    }
}
