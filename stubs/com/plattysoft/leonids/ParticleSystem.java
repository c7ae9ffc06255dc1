// Stand-in for Leonids (com.plattysoft.leonids), a particle library that Maven Central does not
// serve: emits copies of one drawable from a point over the activity's content, each moving at a
// random speed and angle within the ranges, scaled within the scale range and fading out at the
// end of its life.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final long timeToLive;
    private final Bitmap bitmap;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();

    private float minScale = 1f, maxScale = 1f;
    private long fadeOut = 0;
    private float minSpeed = 0f, maxSpeed = 0f;
    private int minAngle = 0, maxAngle = 0;

    private ParticleField field;
    private ValueAnimator animator;
    private int emitX, emitY;
    private float particlesPerMs;
    private long emittingTime;
    private long emitted;
    private boolean emitting;
    private long lastTime;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = a;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        Drawable drawable = a.getResources().getDrawable(drawableRedId, a.getTheme());
        this.bitmap = toBitmap(drawable);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return b;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setFadeOut(long milisecondsBeforeEnd) {
        this.fadeOut = milisecondsBeforeEnd;
        return this;
    }

    /** Speeds in pixels per ms (scaled by density), angles in degrees (0 = right, 90 = down). */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        float density = activity.getResources().getDisplayMetrics().density;
        this.minSpeed = speedMin * density;
        this.maxSpeed = speedMax * density;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** Emits from (emitterX, emitterY) in window coordinates for emittingTime ms. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        this.emitX = emitterX - location[0];
        this.emitY = emitterY - location[1];
        this.particlesPerMs = particlesPerSecond / 1000f;
        this.emittingTime = emittingTime;
        this.emitted = 0;
        this.emitting = true;
        if (field == null) {
            field = new ParticleField(activity);
            parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        startAnimator();
    }

    public void stopEmitting() {
        emitting = false;
    }

    private void startAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        lastTime = 0;
        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(Long.MAX_VALUE / 4);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> onUpdate(a.getCurrentPlayTime()));
        animator.start();
    }

    private void onUpdate(long time) {
        long delta = lastTime == 0 ? 0 : time - lastTime;
        lastTime = time;
        if (emitting && time > emittingTime) {
            emitting = false;
        }
        if (emitting) {
            long due = (long) (time * particlesPerMs);
            while (emitted < due && particles.size() < maxParticles) {
                particles.add(newParticle());
                emitted++;
            }
            if (emitted < due) {
                emitted = due;
            }
        }
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.age += delta;
            if (p.age >= timeToLive) {
                it.remove();
                continue;
            }
            p.x += p.vx * delta;
            p.y += p.vy * delta;
            long left = timeToLive - p.age;
            p.alpha = fadeOut > 0 && left < fadeOut ? (int) (255 * left / fadeOut) : 255;
        }
        if (field != null) {
            field.invalidate();
        }
        if (!emitting && particles.isEmpty()) {
            finish();
        }
    }

    private Particle newParticle() {
        Particle p = new Particle();
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        int angle = minAngle + (maxAngle > minAngle ? random.nextInt(maxAngle - minAngle) : 0);
        double rad = Math.toRadians(angle);
        p.vx = (float) (speed * Math.cos(rad));
        p.vy = (float) (speed * Math.sin(rad));
        p.scale = minScale + random.nextFloat() * (maxScale - minScale);
        p.x = emitX - bitmap.getWidth() * p.scale / 2f;
        p.y = emitY - bitmap.getHeight() * p.scale / 2f;
        return p;
    }

    private void finish() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (field != null && field.getParent() instanceof ViewGroup) {
            ((ViewGroup) field.getParent()).removeView(field);
        }
        field = null;
    }

    private static final class Particle {
        float x, y, vx, vy, scale = 1f;
        int alpha = 255;
        long age;
    }

    private final class ParticleField extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : particles) {
                paint.setAlpha(p.alpha);
                canvas.save();
                canvas.translate(p.x, p.y);
                canvas.scale(p.scale, p.scale);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.restore();
            }
        }
    }
}
