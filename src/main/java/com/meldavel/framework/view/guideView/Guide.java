/*
 * Shows a guide over an activity: show() inflates each component of the builder into a full-size
 * MaskView added to the activity's content frame, and dismiss() removes it. On every layout the
 * mask measures the target view's bounds relative to itself, widens them by the padding and places
 * each component beside that rectangle by its anchor, fit position and dp offsets. Drawing fills
 * the mask with black at the builder's alpha except for a hole over the target, shaped as a
 * rectangle, rounded rectangle or circle. The builder's listener hears onShown after the mask is
 * added and onDismiss after it is removed.
 */
package com.meldavel.framework.view.guideView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide built by GuideBuilder. show() covers the activity's content; dismiss() (or a tap on
 * the cover) removes it; the builder's listener hears both.
 */
public class Guide implements GuideView {
    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public boolean isShowing() {
        // Showing means a mask exists and is still attached to a parent; show() and dismiss() use
        // this to ignore repeated calls.
        return maskView != null && maskView.getParent() != null;
    }

    @Override
    public void show(Activity activity) {
        if (isShowing()) {
            return;
        }
        // android.R.id.content is the activity's content frame; the mask is added to it at
        // MATCH_PARENT so it covers the whole page.
        ViewGroup content = activity.findViewById(android.R.id.content);
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Components and child views are added in the same order, so child i in onLayout matches
        // components.get(i).
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            maskView.add(component, view);
        }
        // A tap on the mask that no child consumes dismisses the guide.
        maskView.setOnClickListener(v -> dismiss());
        content.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) maskView.getParent()).removeView(maskView);
        // Cleared so isShowing() turns false and the next show() builds a fresh mask.
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF target = new RectF();
        private final List<Component> components = new ArrayList<>();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw unless this flag is cleared, and the dim layer is drawn
            // there; being clickable makes the mask take touches instead of the page below.
            setWillNotDraw(false);
            setClickable(true);
        }

        void add(Component component, View view) {
            components.add(component);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        /**
         * Example: target at window (100,300) sized 200x50, mask at (0,80), padding 8 dp at
         * density 2 (16 px) gives (84,204,316,286); with no target view the rectangle stays empty,
         * so no hole is cut and components are placed around the origin.
         */
        private void findTarget() {
            target.setEmpty();
            View view = builder.targetView;
            if (view == null) {
                return;
            }
            int[] viewAt = new int[2];
            int[] selfAt = new int[2];
            view.getLocationInWindow(viewAt);
            getLocationInWindow(selfAt);
            float padding = dp(builder.highlightPadding);
            target.set(viewAt[0] - selfAt[0] - padding, viewAt[1] - selfAt[1] - padding,
                    viewAt[0] - selfAt[0] + view.getWidth() + padding, viewAt[1] - selfAt[1] + view.getHeight() + padding);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Recomputed on every layout so the highlight follows the target after it moves.
            findTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = components.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                // Left and right put the child outside the rectangle horizontally and fit it
                // vertically; top and bottom do the reverse; over centres it on the target; an
                // unknown anchor falls back to bottom.
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = target.left - w;
                        y = fit(component.getFitPosition(), target.top, target.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(component.getFitPosition(), target.left, target.right, w);
                        y = target.top - h;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = target.right;
                        y = fit(component.getFitPosition(), target.top, target.bottom, h);
                        break;
                    case Component.ANCHOR_OVER:
                        x = target.centerX() - w / 2f;
                        y = target.centerY() - h / 2f;
                        break;
                    case Component.ANCHOR_BOTTOM:
                    default:
                        x = fit(component.getFitPosition(), target.left, target.right, w);
                        y = target.bottom;
                        break;
                }
                x += dp(component.getXOffset());
                y += dp(component.getYOffset());
                // Coordinates are truncated to whole pixels.
                child.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        /**
         * With start 84, end 316 and size 100: FIT_START gives 84, FIT_END 216, and FIT_CENTER or
         * any other value gives 200 - 50 = 150.
         */
        private float fit(int fitPosition, float start, float end, int size) {
            if (fitPosition == Component.FIT_START) {
                return start;
            }
            if (fitPosition == Component.FIT_END) {
                return end - size;
            }
            return (start + end) / 2f - size / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            path.reset();
            // Even-odd fill leaves the target shape unpainted, since it lies inside the full
            // rectangle and is covered twice.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!target.isEmpty()) {
                if (builder.highlightStyle == GuideBuilder.STYLE_CIRCLE) {
                    // The radius is half the larger side, e.g. 116 for a 232x82 target, so the
                    // circle spans the full width of the rectangle.
                    path.addCircle(target.centerX(), target.centerY(),
                            Math.max(target.width(), target.height()) / 2f, Path.Direction.CCW);
                } else {
                    // STYLE_RECT and any unknown style use corner 0, which draws a plain
                    // rectangle.
                    float corner = builder.highlightStyle == GuideBuilder.STYLE_ROUND_RECT ? dp(builder.highlightCorner) : 0;
                    path.addRoundRect(target, corner, corner, Path.Direction.CCW);
                }
            }
            // Black at the builder's alpha, 150 of 255 unless set.
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            canvas.drawPath(path, paint);
        }
    }
}
