package com.meldavel.library.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 文字点击: makes part of a TextView's text clickable.
 */
public class TextViewUtil {

    /**
     * @param start first character
     * @param end   one past the last character
     */
    public void setClickSpan(TextView textView, int start, int end, View.OnClickListener listener) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
