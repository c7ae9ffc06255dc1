package com.meldavel.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with rounded corners.
 */
public class MyRoundAngleImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;

    public MyRoundAngleImageView(Context context) {
        super(context);
    }

    public MyRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param radius corner radius in pixels
     */
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClip.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
