/*
 * Extends EditText with an optional icon on the right that reports taps to a registered listener.
 * Every state change goes through the private no-argument setDrawable. It either clears the
 * compound drawables or installs mDrawable on the right, depending on mHasDrawableHiddenState and
 * whether the text is empty, and then reapplies mDrawablePadding. A TextWatcher added in init
 * re-runs that check after each edit, so in hiding mode the icon appears with the first character
 * and disappears when the field is emptied. onTouchEvent hit-tests the icon band on release and
 * then still passes the event on to EditText.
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

public class MyEditTextWithExpand extends EditText implements View.OnFocusChangeListener {

    // 扩展的图片
    private Drawable mDrawable;
    /**
     * Gap in pixels between the text and the icon. It starts from the dp_16 dimension resource and
     * is replaced by setDrawablePadding.
     */
    private int mDrawablePadding;

    // 隐藏图片的状态
    private boolean mHasDrawableHiddenState = true;

    // 扩展图片点击事件
    private OnMyEditTextWithExpandClickListener mOnMyEditTextWithExpandClickListener;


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
        // 设置文本改变事件
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Only hiding mode depends on text length, so always-show mode needs no update
                // after each edit.
                if (mHasDrawableHiddenState) {
                    setDrawable();
                }
            }
        });

        mDrawablePadding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);

        // 设置默认显示的图片
        setDrawable();
    }


    /**
     * 设置扩展的图标
     *
     * @param drawable 扩展的图标
     */
    public void setDrawable(Drawable drawable) {
        // Passing null removes the icon and also turns off tap detection in onTouchEvent.
        mDrawable = drawable;
        setDrawable();
    }


    /**
     * 设置图片的内边距
     *
     * @param dp_16 设置的内边距
     */
    public void setDrawablePadding(int dp_16) {
        mDrawablePadding = dp_16;
        setDrawable();
    }


    // 设置扩展的图片
    private void setDrawable() {
        // When mHasDrawableHiddenState is true, the icon shows only while there is text. For
        // example, with text "ab" it is installed, and after both characters are deleted length()
        // is 0 and it is cleared. Each call replaces all four compound drawables, so a left, top
        // or bottom drawable set elsewhere is dropped.
        if (mHasDrawableHiddenState) {
            if (length() == 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
        }
        setCompoundDrawablePadding(mDrawablePadding);
    }


    /**
     * 设置提示信息
     */
    public void setHintText(String string) {
        setHint(string);
    }


    /**
     * 设置扩展的图片在无内容时是否隐藏  true-隐藏，false-始终显示
     */
    public void setDrawableVisibility(boolean showFlag) {
        mHasDrawableHiddenState = showFlag;

        // The update is posted to the view's message queue, so it runs after this call returns
        // rather than at once.
        this.post(new Runnable() {

            @Override
            public void run() {
                setDrawable();
            }
        });
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // In hiding mode, gaining focus re-applies the length rule and losing focus removes the
        // icon even if text remains. In always-show mode, focus changes nothing.
        if (mHasDrawableHiddenState) {
            if (hasFocus) {
                setDrawable();
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 对扩展图片的点击处理
        if (mDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean touchRightCompoundDrawable = false;
            boolean touchInputArea = false;
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            // 判断点击的控制横向坐标是否在右边drawable
            if (eventX > (getWidth() - getTotalPaddingRight()) && eventX < (getWidth() - getPaddingRight())) {
                touchRightCompoundDrawable = true;
            }
            // 判断点击的控制纵向坐标是否在输入框内
            if (eventY > 0 && eventY < getHeight()) {
                touchInputArea = true;
            }
            // 如果满足条件，判断是否注册了点击扩展图片事件
            if (touchRightCompoundDrawable && touchInputArea && mOnMyEditTextWithExpandClickListener != null) {
                mOnMyEditTextWithExpandClickListener.onClick(this);
            }
        }

        // The event is always passed on, so EditText still handles focus and cursor placement for
        // taps on the icon.
        return super.onTouchEvent(event);
    }


    public void setOnMyEditTextWithExpandClickListener(OnMyEditTextWithExpandClickListener onMyEditTextWithExpandClickListener) {
        mOnMyEditTextWithExpandClickListener = onMyEditTextWithExpandClickListener;
    }


    /**
     * The callback receives this edit text as its view.
     */
    public interface OnMyEditTextWithExpandClickListener {

        void onClick(View myEditTextWithInfo);
    }

}
