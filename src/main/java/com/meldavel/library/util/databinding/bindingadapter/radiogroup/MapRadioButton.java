/*
 * A RadioButton that, when its gravity is exactly CENTER, moves its left compound drawable so the
 * drawable and text are centred as one block; any other gravity keeps it at the left edge.
 */
package com.meldavel.library.util.databinding.bindingadapter.radiogroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class MapRadioButton extends RadioButton {

    public MapRadioButton(Context context) {
        super(context);
    }

    public MapRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the left drawable (index 0) is moved; with no left drawable the superclass draws as
        // usual.
        Drawable drawable = this.getCompoundDrawables()[0];
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        int moveLeft;
        if (getGravity() == Gravity.CENTER) {
            float textLength = getPaint().measureText(getText().toString());
            // The float difference is truncated before halving: width 300, drawable 40 and text
            // 100.6 give (int)159.4 = 159, then 79.
            moveLeft = (int) (getWidth() - drawable.getIntrinsicWidth() - textLength) / 2;
        } else {
            moveLeft = 0;
        }

        drawable.setBounds(moveLeft, 0, drawable.getIntrinsicWidth() + moveLeft, drawable.getIntrinsicHeight());
        super.onDraw(canvas);

    }
}
