/*
 * Adds a damped pull-and-bounce effect to a vertical ScrollView, acting on the first child
 * captured after inflation. While the outer view rests at its top or bottom edge, each finger move
 * scrolls that child by 0.4 of the finger delta, until its offset reaches 200 pixels either way.
 * On release a Handler loop scrolls the child back to 0 in tenth-size steps, one every 5 ms.
 * Shared fields carry the last touch y, the distance still to undo and the step size between the
 * touch handling and that Handler. Scroll and over-scroll callbacks are forwarded to optional
 * listeners.
 */
package com.meldavel.framework.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyVerticalScrollView extends ScrollView {

	private static final float DAMP = 0.4f;
	private static final int MAX_WIDTH = 200;

	private static final int DEFAULT_POSITION = 0;

	private View mInnerView;

	/**
	 * Last touch y. The value 0 marks that no point is recorded, so the first move after a reset
	 * takes its own y and moves by 0.
	 */
	private float mStartPressedY = DEFAULT_POSITION;

	/**
	 * Set on release and cleared by any damped move, so a new drag stops a running bounce-back at
	 * its next Handler message.
	 */
	boolean mReboundState = false;

	int mMoveDistanceY = 0;

	int mEachStep = 0;

	private ScrollChangedListener mScrollChangedListener = null;

	private OverScrolledListener mOverScrolledListener = null;

	public MyVerticalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyVerticalScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyVerticalScrollView(final Context context) {
		super(context);
		init();
	}

	public interface ScrollChangedListener {
		void onScrollChanged(MyVerticalScrollView scrollView,
							 int left, int top, int oldLeft, int oldTop);
	}

	public interface OverScrolledListener {
		void onOverScrolled(int scrollX, int scrollY,
							boolean clampedX,
							boolean clampedY);

	}

	@Override
	protected void onFinishInflate() {
		// Only the first child gets the effect. Without a child, mInnerView stays null and touches
		// go straight to the ScrollView.
		if (getChildCount() > 0) {
			mInnerView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mInnerView == null) {
			return super.onTouchEvent(ev);
		} else {
			touchEvent(ev);
		}

		// The ScrollView still handles every event after the damping step, so normal scrolling
		// continues away from the edges.
		return super.onTouchEvent(ev);
	}

	public void touchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartPressedY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float nowY = ev.getY();
				if (mStartPressedY == DEFAULT_POSITION) {
					mStartPressedY = nowY;
				}
				// Example: a 50 pixel downward move gives move 50 and scrollBy(0, -20), pulling
				// the content down by 20.
				int move = (int) (nowY - mStartPressedY);
				mStartPressedY = nowY;
				if (isCanRebound()) {
					int moddd = mInnerView.getScrollY();
					// Once the child is already shifted 200 pixels or more either way, further
					// moves add no offset.
					if (moddd < MAX_WIDTH && moddd > -MAX_WIDTH) {
						mInnerView.scrollBy(0, (int) (-move * DAMP));
						mReboundState = false;
					} else {
						return;
					}
				} else {
					return;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mReboundState = true;
				animation();
				mStartPressedY = 0;
				break;
		}
	}

	private void animation() {
		mMoveDistanceY = mInnerView.getScrollY();
		// Uses ten equal steps with a floor of one pixel. An offset of -155 gives step -15, while
		// -7 gives -7/10 = 0, so the step becomes signum -1.
		mEachStep = mMoveDistanceY / 10 != 0 ? mMoveDistanceY / 10 : Integer.signum(mMoveDistanceY);
		mResetLocationHandler.sendEmptyMessage(0);
	}

	Handler mResetLocationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mMoveDistanceY == 0 || !mReboundState) {
				return;
			}

			mMoveDistanceY -= mEachStep;
			// Stops overshoot past 0. With -155 and step -15, ten steps leave -5 and the next one
			// would give 10, so it is clamped to 0 and the loop ends on the following message.
			if ((mEachStep < 0 && mMoveDistanceY > 0)
					|| (mEachStep > 0 && mMoveDistanceY < 0)) {
				mMoveDistanceY = 0;
			}
			mInnerView.scrollTo(0, mMoveDistanceY);
			// Re-posts itself every 5 ms until the distance reaches 0 or a new drag clears the
			// rebound state.
			sendEmptyMessageDelayed(0, 5);
		};
	};

	public boolean isCanRebound() {
		// The outer view is at an edge when its scroll is 0, or when it equals child height minus
		// own height, which is the deepest possible scroll.
		int w = mInnerView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		return scrollY == 0 || scrollY == w;
	}

	public void setOnScrollChangedListener(ScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}

	public void setOnOverScrolledListener(OverScrolledListener listener) {
		mOverScrolledListener = listener;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
								  boolean clampedX,
								  boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (null != mOverScrolledListener) {
			mOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX,
					clampedY);
		}
	};

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (null != mScrollChangedListener) {
			mScrollChangedListener.onScrollChanged(this, left, top, oldLeft,
					oldTop);
		}
	}

	public void init() {
		// setOverScrollMode exists from API level 9. Turning over-scroll off keeps the system edge
		// effect out of the custom bounce.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			this.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		}
	}
}
