/*
 * ImageView that plays an animation loaded from a resource and, when a pressed drawable is
 * configured, swaps to it while touched. The constructor reads styled attributes, keeps the XML
 * source drawable, builds the animation once and, in auto mode, posts a start to run later on the
 * UI thread. startAnim and stopAnim share the mAnimaState flag, and touch handling stops and
 * restarts the animation through them.
 */
package com.meldavel.gravidaedition.view;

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

import com.meldavel.gravidaedition.R;

/**
 * 自定义旋转组建，放在xml布局中使用，支持单击事件
 * 
 */
public class MyProgressBar extends ImageView {
	private Context mContext;
	private Animation mAnimation;
	private Drawable mDrawable, mPressDrawable;
	private boolean mAnimaState;// 动画是否开启
	private boolean mIsAuto;// 自动开始旋转动画
	private int mDurationMillis;// 旋转周期

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyProgressBar);
		// Attributes are read by index: 1 is auto start, 2 the pressed drawable and 0 the
		// duration, which defaults to 0.
		mIsAuto = ta.getBoolean(1, false);
		mPressDrawable = ta.getDrawable(2);
		mDurationMillis = ta.getInteger(0, 0);
		ta.recycle();

		// Captured only here, so a release always restores this drawable even if another image was
		// set in between.
		mDrawable = getDrawable();
		mAnimaState = false;
		initAnimation();
		if (mIsAuto) {
			post(new Runnable() {
				@Override
				public void run() {
					// 提前启动一次动画
					mAnimation.start();
					startAnim();
				}
			});
		}
	}

	/**
	 * 构建旋转动画
	 */
	private void initAnimation() {
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.myprogressbar_anim);
			mAnimation.setInterpolator(new LinearInterpolator());
			// With the default 0 or a negative value, the duration from the animation resource is
			// kept.
			if (mDurationMillis > 0) {
				mAnimation.setDuration(mDurationMillis);
			}
			mAnimation.setFillEnabled(true);
			mAnimation.setFillAfter(true);
			mAnimation.setFillBefore(true);
		}
	}

	public interface OnMyProgressBarClickListener {
		void onClick(View v);
	}

	/**
	 * 开启旋转动画
	 */
	public void startAnim() {
		// The flag makes a second call do nothing, so a running animation is not restarted from
		// its beginning.
		if (!mAnimaState) {
			clearAnimation();
			startAnimation(mAnimation);
			mAnimaState = true;
		}
	}

	/**
	 * 关闭旋转动画
	 */
	public void stopAnim() {
		if (mAnimaState) {
			clearAnimation();
			mAnimaState = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 只有设置了按下图片，才会接受并处理点击事件，否则直接不响应
		if (mPressDrawable != null) {
			// 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. ACTION_CANCEL is handled like
			// ACTION_UP. Other actions only reach super.
			if (event.getAction() == 0) {
				stopAnim();
				setImageDrawable(mPressDrawable);
			} else if (event.getAction() == 1
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Without auto mode, an animation stopped on press stays stopped after release.
				if (mIsAuto) {
					setImageDrawable(mDrawable);
					startAnim();
				} else {
					setImageDrawable(mDrawable);
				}
			}
			super.onTouchEvent(event);
			return true;
		} else {
			// Returning false leaves the touch unconsumed, so this view gets no later events of
			// that gesture.
			return false;
		}
	}

}
