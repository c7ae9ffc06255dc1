/*
 * Builds a centred vertical column of an indicator view, a remind picture and a text, and switches
 * between a loading state, where the indicator animates, and a remind state, where the picture
 * shows and taps reach the listener. show() stores the mode, picks the visible children from the
 * mode and from whether a picture and a text are set, hides the bound view and starts or stops the
 * indicator; hidden() undoes this. The nested IndicatorView owns the controller, makes itself the
 * controller's target and records whether the animators run. Detaching pauses a running animation
 * and the next attach resumes it.
 */
package com.meldavel.framework.view.emptyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown over or instead of a page's content: either a loading animation with an
 * optional text (mode 1), or a remind picture with a text (mode 0, empty data or failure) that can
 * be tapped to load again. A bound view (a web view, a player) is hidden while this view shows and
 * shown again when it hides.
 */
public class EmptyViewForIndicator extends LinearLayout {
    /**
     * Values stored in mMode. Any mode other than MODE_LOADING is laid out like the remind state,
     * but taps reach the listener only when the mode is exactly MODE_REMIND.
     */
    public static final int MODE_REMIND = 0;
    public static final int MODE_LOADING = 1;

    private final IndicatorView mIndicatorView;
    private final ImageView mRemindImage;
    private final TextView mRemindText;
    private View mBindView;
    private OnEmptyViewClickListener mOnEmptyViewClickListener;
    /**
     * Starts as MODE_LOADING, so getMode() reports loading before any show() call.
     */
    private int mMode = MODE_LOADING;
    /**
     * Set on detach to whether the indicator was running; read and cleared on the next attach.
     */
    private boolean mRunOnAttach;

    public EmptyViewForIndicator(Context context) {
        this(context, null);
    }

    public EmptyViewForIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewForIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        // Default indicator size of 40 dp, replaced by setLoadingDrawable(indicator, color, size).
        int size = dp(40);
        mIndicatorView = new IndicatorView(context);
        addView(mIndicatorView, new LayoutParams(size, size));
        mRemindImage = new ImageView(context);
        mRemindImage.setVisibility(GONE);
        addView(mRemindImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRemindText = new TextView(context);
        mRemindText.setGravity(Gravity.CENTER);
        mRemindText.setTextColor(Color.GRAY);
        mRemindText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        addView(mRemindText, textParams);

        // Only the remind state reacts to a tap; the loading state just swallows it.
        setOnClickListener(v -> {
            if (mMode == MODE_REMIND && mOnEmptyViewClickListener != null) {
                mOnEmptyViewClickListener.onClick(v);
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 40 dp at density 2.75
     * gives 110.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLoadingDrawable(BaseIndicatorController indicator) {
        mIndicatorView.setIndicator(indicator);
    }

    /**
     * @param color indicator colour
     * @param size  indicator width and height in pixels
     */
    public void setLoadingDrawable(BaseIndicatorController indicator, int color, int size) {
        mIndicatorView.setColor(color);
        // The cast holds because the constructor added the indicator with
        // LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mIndicatorView.getLayoutParams();
        params.width = size;
        params.height = size;
        mIndicatorView.setLayoutParams(params);
        mIndicatorView.setIndicator(indicator);
    }

    public void setRemindDrawale(Drawable drawable) {
        mRemindImage.setImageDrawable(drawable);
    }

    public void setRemindText(CharSequence text) {
        mRemindText.setText(text);
    }

    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        mOnEmptyViewClickListener = listener;
    }

    public void setBindView(View view) {
        mBindView = view;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Shows the loading state.
     */
    public void show() {
        show(MODE_LOADING);
    }

    public void show(int mode) {
        show(mode, null);
    }

    /**
     * @param mode MODE_REMIND (0) or MODE_LOADING (1)
     * @param text text under the picture or indicator; null keeps the current text
     */
    public void show(int mode, String text) {
        mMode = mode;
        if (text != null) {
            mRemindText.setText(text);
        }
        boolean loading = mode == MODE_LOADING;
        mIndicatorView.setVisibility(loading ? VISIBLE : GONE);
        // The picture needs both the remind state and a drawable; the text shows in either state
        // whenever it is non-empty, so passing "" hides it while null keeps the old text.
        mRemindImage.setVisibility(!loading && mRemindImage.getDrawable() != null ? VISIBLE : GONE);
        mRemindText.setVisibility(mRemindText.getText().length() > 0 ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        if (mBindView != null) {
            mBindView.setVisibility(GONE);
        }
        // setRunning ignores a call that does not change the state, so calling show() again while
        // loading does not restart the animators.
        mIndicatorView.setRunning(loading);
    }

    public void hidden() {
        // Cancels the animators before the view goes away, so they do not keep running and
        // redrawing while gone.
        mIndicatorView.setRunning(false);
        setVisibility(GONE);
        if (mBindView != null) {
            mBindView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if the view is still a visible loading view; the flag is cleared either way
        // so a later attach cannot reuse an old value.
        if (mRunOnAttach && mMode == MODE_LOADING && getVisibility() == VISIBLE) {
            mIndicatorView.setRunning(true);
        }
        mRunOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reads the running state before it is cleared below, otherwise the next attach would
        // never resume.
        mRunOnAttach = mIndicatorView.mRunning;
        mIndicatorView.setRunning(false);
        super.onDetachedFromWindow();
    }

    /**
     * Draws the indicator and runs its animation while shown.
     */
    private static class IndicatorView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private BaseIndicatorController mIndicator;
        private boolean mRunning;

        IndicatorView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GRAY);
        }

        void setColor(int color) {
            mPaint.setColor(color);
            invalidate();
        }

        /**
         * Stops the old controller's animators, wires the new one to this view and builds its
         * animators, then restores the earlier running state, which starts the new controller if
         * the old one was running.
         */
        void setIndicator(BaseIndicatorController indicator) {
            boolean running = mRunning;
            setRunning(false);
            mIndicator = indicator;
            if (indicator != null) {
                indicator.setTarget(this);
                indicator.initAnimation();
            }
            setRunning(running);
        }

        void setRunning(boolean running) {
            // If no controller is set the running flag is still recorded, so a controller given
            // later through setIndicator starts at once when the flag is true.
            if (mIndicator != null && running != mRunning) {
                mIndicator.setAnimationStatus(running ? BaseIndicatorController.AnimStatus.START
                        : BaseIndicatorController.AnimStatus.CANCEL);
            }
            mRunning = running;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mIndicator != null) {
                // The controller draws with this view's paint, so setColor decides its colour.
                mIndicator.draw(canvas, mPaint);
            }
        }
    }
}
