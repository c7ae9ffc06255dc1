/*
 * Draws three circles in a row, centred in the indicator bounds, and scales each radius by its
 * entry in scales. createAnimation gives every ball a 1 to 0.3 to 1 scale animator of 750 ms,
 * passed through repeat with delays of 120, 240 and 360 ms, so the pulse moves along the row. Each
 * update writes the ball's scale and requests a redraw.
 */
package com.meldavel.library.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.meldavel.framework.view.emptyview.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

/**
 * Three balls in a row that pulse one after another.
 */
public class BallPulseIndicator extends BaseIndicatorController {
    private static final int COUNT = 3;

    private final float[] scales = {1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float spacing = 4;
        // The three diameters plus two gaps fill the shorter side exactly: with a 100x60 box, 6r =
        // 60 - 8 = 52, so r ≈ 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - spacing * 2) / 6f;
        // x is the centre of the first ball, one diameter plus one gap left of the middle, so the
        // second ball sits on the centre.
        float x = getWidth() / 2f - (radius * 2 + spacing);
        float y = getHeight() / 2f;
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(x + i * (radius * 2 + spacing), y, radius * scales[i], paint);
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        long[] delays = {120, 240, 360};
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            ValueAnimator scaleAnim = repeat(ValueAnimator.ofFloat(1f, 0.3f, 1f), 750, delays[i]);
            scaleAnim.addUpdateListener(animation -> {
                scales[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
