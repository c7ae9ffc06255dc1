/*
 * A TextView that can show one drawable at its right edge and tells a registered listener when a
 * finger is lifted over that drawable. setDrawable(Drawable) installs the icon, and onTouchEvent
 * hit-tests each release against the icon's column.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DeletableTextView extends TextView {
    private Drawable mDrawable;
    private OnMyDeletableTextViewClickListener onMyDeletableTextViewClickListener;

    public DeletableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DeletableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setDrawable();
    }

    /**
     * At construction mDrawable is still null, so this call leaves no compound drawable on any
     * side until setDrawable(Drawable) is called.
     */
    private void setDrawable() {
        //设置图片，依次为左、上、右、下
        setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
    }

    public void setDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
        setCompoundDrawablesWithIntrinsicBounds(null, null, this.mDrawable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, and only when an icon is set; the event is still passed to
        // super.onTouchEvent afterwards, so normal TextView touch handling is kept.
        if (mDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // getTotalPaddingRight includes the right drawable, its padding and the view's right
            // padding, so the band is the drawable's column: width 300, paddingRight 10, icon 40
            // wide gives totalPaddingRight 50 and the band 250 < x < 290.
            int x = (int) event.getX();
            //判断触摸点是否在水平范围内
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
                    (x < (getWidth() - getPaddingRight()));
            int y = (int) event.getY();
            boolean isInnerHeight = (y > 0) && (y < getHeight());

            //如果触摸的是删除区域，则通知监听器
            if (isInnerWidth && isInnerHeight && onMyDeletableTextViewClickListener != null) {
                onMyDeletableTextViewClickListener.onClick(this);
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnMyDeletableTextViewClickListener(OnMyDeletableTextViewClickListener onMyDeletableTextViewClickListener) {
        this.onMyDeletableTextViewClickListener = onMyDeletableTextViewClickListener;
    }

    public interface OnMyDeletableTextViewClickListener {
        void onClick(View deletableTextView);
    }
}
