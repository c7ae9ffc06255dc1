/*
 * A ScrollView that ignores touch events while the soft keyboard is showing, so its content cannot
 * be dragged until the keyboard is hidden.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 软键盘弹出时不处理触摸事件
 */
public class KeyboardScrollView extends ScrollView {

    public KeyboardScrollView(Context context) {
        super(context);
    }

    public KeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keyboard visibility is checked against the top activity, not this view's own context,
        // and it is checked again on every touch event.
        boolean isOpen = KeyboardUtils.isSoftInputVisible(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        if (isOpen){
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
