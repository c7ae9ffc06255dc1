package com.meldavel.upload_monitor_data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Remark field inside the sheet's scroll view: while its own text can scroll, a drag on it scrolls
 * the text instead of the surrounding scroll view.
 */
public class EditTextWithScrollView extends AppCompatEditText {

    public EditTextWithScrollView(Context context) {
        super(context);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null && canTextScroll()) {
            int action = event.getActionMasked();
            // The parent gets the gesture back when the finger is lifted.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    private boolean canTextScroll() {
        return canScrollVertically(1) || canScrollVertically(-1);
    }
}
