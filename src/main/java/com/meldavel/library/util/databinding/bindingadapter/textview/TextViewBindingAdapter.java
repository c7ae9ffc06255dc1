/*
 * Binding adapters for TextView: one resolves a colour resource for android:textColor, the other
 * shifts the view sideways when offsetX is positive.
 */
package com.meldavel.library.util.databinding.bindingadapter.textview;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

public class TextViewBindingAdapter {
    /**
     * 修改颜色为自定义的颜色
     */
    @BindingAdapter(value = {"android:textColor"})
    public static void bindTextColor(TextView textView, int resourceId) {
        // The int is resolved as a colour resource id, not used as a raw ARGB value.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), resourceId));
    }

    /**
     * 控制水平偏移位置
     */
    @BindingAdapter(value = {"offsetX"})
    public static void bindOffsetX(final TextView view, final int offsetX) {
        // Only the sign of offsetX matters; the shift is half the current width with integer
        // division, so a width of 101 gives 50.
        if (offsetX > 0 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            view.setTranslationX(view.getWidth() / 2);
        }
    }
}
