/*
 * Slides its first child in from one edge of this layout and back out, each start() call toggling
 * between open and closed. The constructor reads the percent, location and duration attributes,
 * then posts initChildRootView, which runs after layout to align the panel to its edge, size it
 * and push it fully off screen along one axis. start flips mHiddenState first, gets the from/to
 * offset for the new state from getDistance, and drives translationX or translationY (chosen by
 * mHasX) with a linear ValueAnimator. A finished close sets this whole view GONE, and mRunState
 * keeps a second animation from starting over a running one.
 */
package com.meldavel.library.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.R;

import java.lang.reflect.Method;

/**
 * 带点击隐藏功能的抽屉View
 */
public class DrawerView extends RelativeLayout implements View.OnClickListener {

	public static final int LOCATION_TOP    = 0;
	public static final int LOCATION_BOTTOM = 1;
	public static final int LOCATION_LEFT   = 2;
	public static final int LOCATION_RIGHT  = 3;

	/**
	 * Share of this view's height (top/bottom) or width (left/right), in percent, given to the
	 * panel; 0 or less keeps the panel's own size.
	 */
	private int mPercent;

	private int mLocation = LOCATION_TOP;

	/**
	 * Set by initChildRootView: true for left/right so start animates translationX, false for
	 * top/bottom so it animates translationY.
	 */
	private boolean mHasX = true;

	/**
	 * True while the panel is closed or closing; start flips it before animating, so it names the
	 * state being moved to.
	 */
	private boolean mHiddenState = true;

	/**
	 * True from start until onAnimationEnd; start returns early while it is set, so taps during an
	 * animation are dropped.
	 */
	private boolean mRunState = false;

	private boolean mHasCloseSelf = true;

	private int mDuration;

	/**
	 * First child, read in the posted initChildRootView; null until then, which start checks for.
	 */
	private View mPanel;

	public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPercent = 0;
		init(context, attrs);
	}

	public DrawerView(Context context) {
		this(context, null);
	}

	public DrawerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setCloseSelf(boolean o) {
		mHasCloseSelf = o;
	}

	private void init(Context context, AttributeSet attrs) {

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawerView);
		mPercent = ta.getInteger(R.styleable.DrawerView_percent, 0);

		mLocation = ta.getInteger(R.styleable.DrawerView_location, LOCATION_TOP);
		// Animation length in milliseconds, 300 when the attribute is absent.
		mDuration = ta.getInteger(R.styleable.DrawerView_duration, 300);

		ta.recycle();

		setOnClickListener(this);

		// Posted so it runs after the first layout pass, when this view and its child have
		// measured sizes.
		post(this::initChildRootView);
	}

	/**
	 * Expects at least one child with RelativeLayout params. Finds the panel's extent along the
	 * slide axis and translates it by that amount past its edge, so the drawer begins closed.
	 */
	public void initChildRootView() {

		mPanel = getChildAt(0);
		RelativeLayout.LayoutParams params = (LayoutParams) mPanel.getLayoutParams();

		int drawWidth;

		switch (mLocation) {
			case LOCATION_TOP:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				drawWidth = mPanel.getMeasuredHeight();

				// Example: this view 800 px tall with percent 40 gives 800 / 100f * 40 = 320, so
				// the panel becomes 320 px high and starts at translationY -320; exactly 100 skips
				// the float math and uses 800.
				if (mPercent > 0) {

					drawWidth = getMeasuredHeight();
					drawWidth = mPercent == 100 ? drawWidth : (int) (drawWidth / 100f * mPercent);

					params.height = drawWidth;
				} else {

					if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
						drawWidth = getMeasuredHeight();
						params.height = drawWidth;
					} else if (drawWidth == 0) {
						drawWidth = getTargetHeight(mPanel);
					}
				}

				mPanel.setTranslationY(-drawWidth);
				mHasX = false;
				break;
			case LOCATION_BOTTOM:

				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				drawWidth = mPanel.getMeasuredHeight();
				if (mPercent > 0) {

					drawWidth = getMeasuredHeight();
					drawWidth = mPercent == 100 ? drawWidth : (int) (drawWidth / 100f * mPercent);

					params.height = drawWidth;
				} else {
					if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
						drawWidth = getMeasuredHeight();
						params.height = drawWidth;
					} else if (drawWidth == 0) {
						drawWidth = getTargetHeight(mPanel);
					}
				}

				mPanel.setTranslationY(drawWidth);

				mHasX = false;

				break;
			case LOCATION_LEFT:

				((LayoutParams) mPanel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				drawWidth = mPanel.getMeasuredWidth();

				if (mPercent > 0) {
					drawWidth = getMeasuredWidth();
					drawWidth = mPercent == 100 ? drawWidth : (int) (drawWidth / 100f * mPercent);
					params.width = drawWidth;
				} else {

					if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
						drawWidth = getMeasuredWidth();
						params.width = drawWidth;
					} else if (drawWidth == 0) {
						drawWidth = getTargetWidth(mPanel);
					}
				}
				mPanel.setTranslationX(-drawWidth);
				mHasX = true;


				break;
			case LOCATION_RIGHT:

				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				drawWidth = mPanel.getMeasuredWidth();

				if (mPercent > 0) {
					drawWidth = getMeasuredWidth();

					drawWidth = mPercent == 100 ? drawWidth : (int) (drawWidth / 100f * mPercent);

					params.width = drawWidth;
				} else {
					if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
						drawWidth = getMeasuredWidth();
						params.width = drawWidth;
					} else if (drawWidth == 0) {
						drawWidth = getTargetWidth(mPanel);
					}
				}
				mPanel.setTranslationX(drawWidth);
				mHasX = true;
				break;
		}
		// Reapplied so the new alignment rule and size take effect in the next layout.
		mPanel.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Taps count only when close-on-click is on and ClickUtil does not flag them as coming too
		// fast.
		if (mHasCloseSelf && !ClickUtil.isFastClick()) {
			start();
		}

	}

	// 通过反射调用onMeasure测量面板的实际宽度
	private int getTargetWidth(View v) {
		try {
			// getDeclaredMethod only finds an onMeasure declared on the panel's own runtime class;
			// otherwise it throws and the catch measures with the same specs through measure().
			Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			m.setAccessible(true);
			m.invoke(
					v,
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredWidth(), MeasureSpec.UNSPECIFIED)
					,
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY)
			);
		} catch (Exception e) {
			e.printStackTrace();
			v.measure(
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
		// Reads the width stored by either path; the parent must already be measured for the specs
		// to carry real sizes.
		return v.getMeasuredWidth();
	}

	// 通过反射调用onMeasure测量面板的实际高度
	private int getTargetHeight(View v) {
		try {
			Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			m.setAccessible(true);
			m.invoke(
					v,
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY)
					,
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredHeight(), MeasureSpec.UNSPECIFIED)
			);
		} catch (Exception e) {
			e.printStackTrace();
			v.measure(
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
		}
		// Mirror of getTargetWidth: width fixed EXACTLY to the parent, height UNSPECIFIED, then
		// the resulting measured height.
		return v.getMeasuredHeight();
	}

	/**
	 * Calls start only while this view is VISIBLE and the drawer is open, so a closed drawer is not
	 * opened by this call.
	 */
	public void hidden() {
		if (getVisibility() == View.VISIBLE && !mHiddenState) {
			start();
		}
	}

	public void start() {

		if (mRunState) {
			return;
		}

		// Before the posted init has run, the call is queued behind it.
		if (mPanel == null) {
			post(this::start);
			return;
		}

		mRunState = true;

		// The view must be visible before opening; it goes GONE again only after a closing
		// animation ends.
		if (mHiddenState) {
			setVisibility(View.VISIBLE);
		}

		mHiddenState = !mHiddenState;

		mPanel.clearAnimation();

		// Read after the flip, so getDistance sees the target state.
		final Distance distance = getDistance();

		final ValueAnimator animator = ValueAnimator.ofFloat(distance.start, distance.end);
		animator.setTarget(mPanel);
		animator.setDuration(mDuration);
		animator.setInterpolator(new LinearInterpolator());

		animator.addUpdateListener(animation -> {
			if (mHasX) {
				mPanel.setTranslationX((Float) animation.getAnimatedValue());
			} else {
				mPanel.setTranslationY((Float) animation.getAnimatedValue());
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mPanel.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only a finished close hides the whole view; mRunState clears either way so the
				// next start is accepted.
				if (mHiddenState) {
					setVisibility(GONE);
				}

				mRunState = false;
			}
		});

		animator.start();
	}

	/**
	 * Example, top panel measured 320 px tall: opening gives -320 to 0, closing gives 0 to -320;
	 * bottom and right use +320, so the panel leaves through its own edge.
	 */
	private Distance getDistance() {

		Distance d = new Distance();

		switch (mLocation) {
			case LOCATION_TOP:
				int top = mPanel.getMeasuredHeight();
				d.start = mHiddenState ? 0 : -top;
				d.end = mHiddenState ? -top : 0;
				break;
			case LOCATION_BOTTOM:
				int bottom = mPanel.getMeasuredHeight();
				d.start = mHiddenState ? 0 : bottom;
				d.end = mHiddenState ? bottom : 0;
				break;
			case LOCATION_LEFT:
				int left = mPanel.getMeasuredWidth();
				d.start = mHiddenState ? 0 : -left;
				d.end = mHiddenState ? -left : 0;
				break;
			case LOCATION_RIGHT:
				int right = mPanel.getMeasuredWidth();
				d.start = mHiddenState ? 0 : right;
				d.end = mHiddenState ? right : 0;
				break;
		}

		return d;
	}

	public boolean getHiddenState() {
		return mHiddenState;
	}

	/**
	 * Start and end translation in pixels; ValueAnimator.ofFloat receives them widened to float.
	 */
	private static class Distance {
		int start;
		int end;
	}
}
