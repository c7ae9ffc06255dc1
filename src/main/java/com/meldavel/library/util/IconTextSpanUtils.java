/*
 * Builds a spannable line that starts with an inline drawable, centred by VerticalAlignImageSpan,
 * followed by the given text.
 */
package com.meldavel.library.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.SpanUtils;

public class IconTextSpanUtils {
    //插入icon 文字
    public static SpannableStringBuilder buildIconTextSpan(Context context, @DrawableRes int drawableRes, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        VerticalAlignImageSpan imgSapn = new VerticalAlignImageSpan(context, drawableRes, DynamicDrawableSpan.ALIGN_CENTER);
        // Inserts two spaces. The first is covered by the image span, and the second stays as a
        // gap before the text.
        builder.insert(builder.length(), "  ");
        // The span covers index 0 only, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at its
        // edges out of the image.
        builder.setSpan(imgSapn, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // No styles are applied before create(), so the content is appended as plain text.
        CharSequence textSpan = new SpanUtils().append(content).create();
        builder.append(textSpan);
        return builder;
    }

}
