/*
 * Shows an image that plays a loaded animation and swaps to a pressed image while touched. The
 * constructor reads attributes, captures the XML image and prepares one reusable animation,
 * optionally starting it once posted to the message queue. start and stop share a flag, so
 * repeated calls are no-ops. A press stops the animation, and release or cancel restarts it only
 * for auto views.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.meldavel.library.R;

public class MyProgressBar extends ImageView {
    private Drawable mDrawable;

    private Drawable mPressDrawable;

    private Context mContext;

    private boolean mIsAuto;

    private int mDurationMillis;

    private Animation mAnimation;

    private boolean mAnimaState;


    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        getAttr(context, attrs);

        // Captures the image XML set through super; touch release restores this one, not any image
        // set later by code.
        mDrawable = getDrawable();

        mAnimaState = false;

        initAnimation();

        if (mIsAuto) {
            // Posting defers the start until the view's message queue runs, after construction has
            // finished.
            this.post(() -> {
                mAnimation.start();
                start();
            });
        }
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyProgressBar);

        mIsAuto = a.getBoolean(R.styleable.MyProgressBar_animAuto, false);
        mPressDrawable = a.getDrawable(R.styleable.MyProgressBar_pressDrawable);
        mDurationMillis = a.getInteger(R.styleable.MyProgressBar_durationMillis, 0);

        a.recycle();
    }

    private void initAnimation() {
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.myprogressbar_anim);
            mAnimation.setInterpolator(new LinearInterpolator());
            // 0, the default, keeps the duration defined in the animation resource.
            if (mDurationMillis > 0) {
                mAnimation.setDuration(mDurationMillis);
            }
            //动画执行完毕后是否停在结束时的角度上
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);
            mAnimation.setFillBefore(true);
        }
    }

    public void start() {
        // The flag prevents a running animation from being restarted from its beginning.
        if (mAnimaState == false) {
            this.clearAnimation();
            this.startAnimation(mAnimation);

            mAnimaState = true;
        }
    }

    public void stop() {
        if (mAnimaState == true) {
            this.clearAnimation();

            mAnimaState = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a press image the view consumes no touches and returns false, so events go to
        // its parent and super is never called.
        if (mPressDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.stop();
                setImageDrawable(mPressDrawable);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only an auto view restarts spinning on release or cancel; otherwise it stays stopped.
                if (mIsAuto) {
                    setImageDrawable(mDrawable);
                    this.start();
                } else {
                    setImageDrawable(mDrawable);
                }
            }

            // super still runs so click handling works, but true is returned regardless of its
            // result.
            super.onTouchEvent(event);
            return true;
        } else {
            return false;
        }
    }

    public interface OnMyProgressBarClickListener {
        public void onClick(View view);
    }
}
