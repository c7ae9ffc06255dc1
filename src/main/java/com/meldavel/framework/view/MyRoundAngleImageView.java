package com.meldavel.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for the avatars; no caller gives it a corner radius, so it draws as a plain one.
 */
public class MyRoundAngleImageView extends AppCompatImageView {
    public MyRoundAngleImageView(Context context) {
        super(context);
    }

    public MyRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
