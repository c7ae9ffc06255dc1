package com.meldavel.framework.view.guideView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: a dimmed cover over the activity with a window around the target view and the
 * components placed next to it. A tap on the cover dismisses it.
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    /** Highlight shapes. */
    public static final int STYLE_RECT = 0;
    public static final int STYLE_CIRCLE = 1;
    public static final int STYLE_ROUND_RECT = 2;

    View targetView;
    int alpha = 150;
    int highlightStyle = STYLE_RECT;
    int highlightCorner;
    int highlightPadding;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /**
     * Alpha of the cover, 0..255.
     */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighlightStyle(int style) {
        highlightStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        return setHighlightStyle(style);
    }

    /**
     * Corner radius of a round-rect highlight, in dp.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        highlightCorner = corner;
        return this;
    }

    /**
     * Space around the target, in dp.
     */
    public GuideBuilder setHighlightPadding(int padding) {
        highlightPadding = padding;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        return setHighlightPadding(padding);
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
