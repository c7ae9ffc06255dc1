/*
 * Makes the pager itself stretch when dragged past its first or last page. On those pages each
 * move shifts the whole view through layout() by half the finger delta, and release slides it back
 * with a 300 ms TranslateAnimation before restoring its bounds. onInterceptTouchEvent records the
 * press x and the resting bounds that positionChange and rebound compare against, so it must see
 * the DOWN before moves arrive. setViewCount tells the pager which index is last, and
 * setScroll(false) blocks all swiping.
 */
package com.meldavel.framework.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
	private static final float RATIO = 0.5f;
	private static final float SCROLL_WIDTH = 30;
	TranslateAnimation mTranslateAnim = null;
	private Rect mStartPosition = null;
	private float mStartX = 0.0f;
	private int mViewCount = 0;
	/**
	 * When non-zero, moves that would stretch the pager are accepted without shifting it.
	 */
	private float mCurrentItemPos = 0;
	private boolean isScroll = true;

	public MyViewPager(Context ctx) {
		super(ctx);
	}


	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void setViewCount(int count) {
		this.mViewCount = count;
	}

	public void setCurrentItemPos(int pos) {
		this.mCurrentItemPos = pos;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With scrolling disabled, touches are never intercepted, and onTouchEvent consumes them
		// without paging.
		if (!isScroll) {
			return false;
		}
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			int curItem = getCurrentItem();
			// With the default view count of 0, only page 0 counts as an edge. A count of 1 makes
			// page 0 both first and last, and it is handled as first.
			if (curItem == 0 || curItem == (mViewCount - 1)) {
				cancelTranslateAnima();
				mStartX = event.getX();
				// Bounds are taken on the first press on an edge page and refreshed on resize.
				// Later shifts from layout() never overwrite them.
				if (null == mStartPosition) {
					mStartPosition = new Rect();
					mStartPosition.set(this.getLeft(), this.getTop(),
							this.getRight(), this.getBottom());
				}
			}
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (null != mStartPosition) {
			mStartPosition.set(this.getLeft(), this.getTop(),
					this.getRight(), this.getBottom());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isScroll) {
			return true;
		}
		int curItem = getCurrentItem();
		boolean isFirst = curItem == 0;
		if (curItem != 0 && curItem != (mViewCount - 1)) {
			return super.onTouchEvent(event);
		}

		float x = 0.0F;
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getX();
				float offset = x - mStartX;
				mStartX = x;

				// A rejected move is consumed here and not passed to the pager, so it neither
				// pages nor stretches.
				if (!positionChange(offset, isFirst)) {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				rebound();
				break;
		}
		return super.onTouchEvent(event);
	}

	private boolean positionChange(float offset, Boolean isFirst) {
		int left = this.getLeft();
		int top = this.getTop();
		int right = this.getRight();
		int bottom = this.getBottom();
		// This is the stretch case. On the first page it takes a move of at most 30 pixels that
		// keeps the view right of its rest position; on the last page, a move of at least -30 that
		// keeps it left of rest. Example: on the first page, offset 20 shifts left and right by
		// 10.
		if (((left + (int) ((offset) * RATIO)) > mStartPosition.left)
				&& ((offset <= SCROLL_WIDTH)) && isFirst
				|| ((right + (int) ((offset) * RATIO)) < mStartPosition.right)
				&& ((offset >= -SCROLL_WIDTH)) && !isFirst) {
			if(mCurrentItemPos != 0) {
				return true;
			}
			this.layout(left + (int) ((offset) * RATIO), top,
					right + (int) ((offset) * RATIO), bottom);
		} else if (((left + (int) ((offset) * RATIO)) < mStartPosition.left)
				&& (offset <= SCROLL_WIDTH) && isFirst
				|| ((right + (int) ((offset) * RATIO)) > mStartPosition.right)
				&& (offset >= -SCROLL_WIDTH) && !isFirst) {
			this.layout(mStartPosition.left, mStartPosition.top,
					mStartPosition.right, mStartPosition.bottom);
			return true;
		}
		return false;
	}


	private void rebound() {
		cancelTranslateAnima();

		final int left = getLeft();
		// Animates from the current spot back to rest. With left at 40 and rest at 0, the view
		// moves by -40 pixels.
		mTranslateAnim = new TranslateAnimation(0, mStartPosition.left - left, 0, 0);
		mTranslateAnim.setDuration(300);
		mTranslateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The hasEnded() check means the view is put back at its rest bounds only once the
				// animation has really finished.
				if (animation.hasEnded()) {
					clearAnimation();
					layout(mStartPosition.left, mStartPosition.top,
							mStartPosition.right, mStartPosition.bottom);
				}
			}
		});
		startAnimation(mTranslateAnim);
	}

	private void cancelTranslateAnima() {
		// Dropping the reference keeps rebound and a new press from acting on an older animation.
		if (null != mTranslateAnim) {
			mTranslateAnim.cancel();
			mTranslateAnim = null;
		}
	}
}
