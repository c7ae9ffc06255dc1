/*
 * Draws eight balls on a circle, 45 degrees apart. Each ball has its own scale and alpha. Its
 * scale animates from 1 to 0.4 to 1 and its alpha from 255 to 77 to 255 over 1000 ms, with ball i
 * delayed by i * 120 ms, so the shrink and fade travel round the ring. Update listeners write the
 * arrays and request a redraw, and draw reads them on each frame.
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
 * Eight balls on a circle that shrink and fade one after another, giving a spinning look.
 */
public class BallSpinFadeLoaderIndicator extends BaseIndicatorController {
    private static final int COUNT = 8;
    private static final float MIN_SCALE = 0.4f;

    private final float[] scales = new float[COUNT];
    private final int[] alphas = new int[COUNT];

    public BallSpinFadeLoaderIndicator() {
        for (int i = 0; i < COUNT; i++) {
            scales[i] = 1f;
            alphas[i] = 255;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The radius is a tenth of the shorter side, and the orbit keeps a full-size ball inside:
        // for a side of 100, radius 10 and orbit 40 put the outer edge at 50.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        float orbit = Math.min(getWidth(), getHeight()) / 2f - radius;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < COUNT; i++) {
            double angle = Math.PI * 2 * i / COUNT;
            // The animated alpha is scaled by the paint's own alpha in integer arithmetic: 77 *
            // 128 / 255 = 38.
            paint.setAlpha(alphas[i] * alpha / 255);
            canvas.drawCircle(cx + (float) (orbit * Math.cos(angle)), cy + (float) (orbit * Math.sin(angle)),
                    radius * scales[i], paint);
        }
        // This restores the caller's alpha so that later drawing with the same Paint is not faded.
        paint.setAlpha(alpha);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            // The delays run from 0 to 840 ms, within one 1000 ms cycle, so no two balls start
            // together.
            long delay = i * 120L;
            ValueAnimator scaleAnim = repeat(ValueAnimator.ofFloat(1f, MIN_SCALE, 1f), 1000, delay);
            scaleAnim.addUpdateListener(animation -> {
                scales[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            ValueAnimator alphaAnim = repeat(ValueAnimator.ofInt(255, 77, 255), 1000, delay);
            alphaAnim.addUpdateListener(animation -> {
                alphas[index] = (int) animation.getAnimatedValue();
                postInvalidate();
            });
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
