package com.meldavel.my.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.meldavel.my.R;

/**
 * Moves the NestedScrollView's translationY between minOffset (collapsed) and maxOffset (expanded)
 * as the user scrolls vertically. It drags the header sections and alphas along and snaps to the
 * nearer end when scrolling stops.
 */
public class MyBehavior extends CoordinatorLayout.Behavior {
	private static final String TAG = MyBehavior.class.getSimpleName();
	private View header;
	private View scrollView;
	private View toolbarLayout;
	private View topBar;
	private View funcSection;
	private View bgImage;
	/**
	 * -1 means not yet measured; onLayoutChild computes both once.
	 */
	private int maxOffset = -1;
	private int minOffset = -1;
	private ValueAnimator animator;
	private boolean isSettling = false;
	private Context context;

	public MyBehavior(Context context,
			AttributeSet attrs) {
    	super(context, attrs);
		this.context = context;
    }

	// 依赖于下方的NestedScrollView
    @Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		// Header child views are looked up once, on the first call that has a child.
		if(child != null && header == null) {
			header = child;
			topBar = child.findViewById(R.id.topbar_my);
			toolbarLayout = child.findViewById(R.id.llyt_toolbar_my);
			funcSection = child.findViewById(R.id.llyt_func_section_my);
			bgImage = child.findViewById(R.id.iv_bg_section_my);
		}

		if(dependency != null && (dependency instanceof NestedScrollView)) {
			scrollView = dependency;
			return true;
		}
		
		return super.layoutDependsOn(parent, child, dependency);
	}

	@Override public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		// Runs on the first layout only. It always returns true, so the parent never lays out the
		// header; it is laid out here once, at full height.
		if(maxOffset == -1) {
			minOffset = toolbarLayout.getMeasuredHeight();

			// E.g. toolbar 48, func section 120, margin 16 give minOffset 48 and maxOffset 184.
			maxOffset = minOffset + funcSection.getMeasuredHeight() +
					context.getResources().getDimensionPixelSize(R.dimen.my_header_llyt_margin_top);

			funcSection.setTranslationY(minOffset);
			scrollView.setTranslationY(maxOffset);

			child.layout(0, 0, parent.getWidth(), maxOffset);

            CoordinatorLayout.LayoutParams scrollViewLayoutParams = (CoordinatorLayout.LayoutParams)scrollView.getLayoutParams();
		    // The scroll view fills what is left below the header, e.g. 1000 - 184 = 816.
		    scrollViewLayoutParams.height = parent.getHeight() - maxOffset;

		    // 更新toolbar
			toolbarLayout.setVisibility(View.GONE);
		}
		return true;
	}

	@Override public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		return super.onDependentViewChanged(parent, child, dependency);
	}

	// 只接受竖直方向的嵌套滚动
	@Override public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild,
			View target, int nestedScrollAxes) {
		return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
	}

	@Override public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View directTargetChild,
			View target, int nestedScrollAxes) {
		cancelAnimation();
		// isSettling blocks animateToFull until a settle animation delivers its end
		// value.
		isSettling = true;
	}

	@Override public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx,
			int dy, int[] consumed) {
		int offset = (int)(target.getTranslationY());

		// dy > 0 collapses down to minOffset. dy < 0 expands up to maxOffset, but only when
		// the target cannot scroll further up.
		if (dy > 0 && offset > minOffset || dy < 0 && offset < maxOffset && !ViewCompat.canScrollVertically(target, -1)) {
			int newOffset = 0;
			if (dy > 0) {
				// Clamped: offset 100, dy 60 and minOffset 48 give 48, not 40.
				newOffset = offset - dy >= minOffset ? offset - dy : minOffset;
			} else if (dy < 0) {
				newOffset = offset - dy <= maxOffset ? offset - dy : maxOffset;
			}

			if(dy > 0 || dy < 0) {
				// The func section moves at half the scroll view's speed: maxOffset 184 and
				// newOffset 84 give diff 50, so its translation is 48 - 50 = -2.
				int diff = (maxOffset - newOffset) / 2;
				int newFuncOffset = minOffset - diff;

				{
					funcSection.setTranslationY(newFuncOffset);
					scrollView.setTranslationY(newOffset);
					// All of dy is reported as consumed, even when clamping moved the header by
					// less.
					consumed[1] = dy;

					// 调整滚动区域的高度
					updateHeaderHeight(newOffset);

                    updateAlphas();
				}
			}
		}
	}

	@Override public boolean onNestedPreFling(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTargetChild,
			float velocityX, float velocityY) {
		// While a settle animation runs, flings are consumed, so the list does not fling.
		return (animator != null && animator.isRunning()) ? true : super.onNestedPreFling(parent, child, directTargetChild, velocityX, velocityY);
	}

	// 嵌套滚动结束后回弹到最近的一端
	@Override public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
		// Snaps to whichever end is nearer. With minOffset 48 and func height 120, offsets above
		// 108 expand and the rest collapse.
		float curOffset = scrollView.getTranslationY();

		// Already fully expanded, so there is nothing to animate.
		if(curOffset == maxOffset) {
			return;
		}

		if(curOffset > funcSection.getHeight() / 2 + minOffset) {
			// Duration scales with distance: 76 px left of 184 gives (int)(76 / 184 * 500) = 206
			// ms.
			animateTranslation(curOffset, maxOffset, (int) (1.0f * (maxOffset - curOffset) / maxOffset * 500));
		} else {
			animateTranslation(curOffset, minOffset, (int) (1.0f * (curOffset - minOffset) / maxOffset * 500));
		}
	}

	public void animateToFull() {
		int curOffset = (int) scrollView.getTranslationY();

		// Skipped while settling. The animation starts from minOffset, not from the current
		// offset.
		if(curOffset == maxOffset || isSettling) {
			return;
		}

		animateTranslation(minOffset, maxOffset, (int) (1.0f * (maxOffset - minOffset) / maxOffset * 500));
	}

	private void animateTranslation(float from, float to, int duration) {
		// A negative duration, from an offset outside the range, only clears isSettling.
		if(duration < 0) {
			isSettling = false;
			return;
		}

		// Cancelled first so two animators never write translations at once.
		cancelAnimation();

		animator = ValueAnimator.ofFloat(from, to);
		animator.addUpdateListener(valueAnimator -> onAnimationUpdate(to, valueAnimator));
		animator.setDuration(duration);
		animator.start();
	}

	private void onAnimationUpdate(float to, ValueAnimator valueAnimator) {
		float newOffset = (float) valueAnimator.getAnimatedValue();

		float diff = (maxOffset - newOffset) / 2.0f;
		float newFuncOffset = minOffset - diff;

		{
			funcSection.setTranslationY(newFuncOffset);
			scrollView.setTranslationY(newOffset);

			// 调整滚动区域的高度
			updateHeaderHeight((int) newOffset);

            updateAlphas();
		}

		// isSettling is cleared when the animator delivers its end value.
		if(newOffset == to) {
			isSettling = false;
		}
	}

	private void updateHeaderHeight(int newOffset) {
		// setLayoutParams requests a relayout, so the list's height tracks its offset: parent
		// height - offset.
		CoordinatorLayout.LayoutParams scrollViewLayoutParams = (CoordinatorLayout.LayoutParams)scrollView.getLayoutParams();
		scrollViewLayoutParams.height = ((CoordinatorLayout)scrollView.getParent()).getHeight() - newOffset;
		scrollView.setLayoutParams(scrollViewLayoutParams);
	}

	private void updateAlphas() {
        // ratio runs from minRatio (collapsed) to 1 (expanded), e.g. 48 / 184 ≈ 0.26.
        float minRatio = minOffset * 1.0f / maxOffset;
        float ratio = scrollView.getTranslationY() / maxOffset;

        Log.v(TAG, "FuncSection alpha: " + ratio);
        funcSection.setAlpha(ratio);
        bgImage.setAlpha(ratio);
        funcSection.setVisibility(ratio <= minRatio ? View.GONE : View.VISIBLE);

        if(ratio >= minRatio && ratio <= 1) {
            // With minRatio 0.26, middle is 0.37 and threshold 0.63. Above the threshold the top
            // bar fades in; below it the toolbar fades in.
            float middle = (1 - minRatio) / 2;
            float threshold = minRatio + middle;

            if (ratio >= threshold) {
                float alpha = (ratio - threshold) / middle;
                Log.v(TAG, "Toolbar1 alpha: " + alpha);
                topBar.setAlpha(alpha);
                if (alpha > 0 && topBar.getVisibility() != View.VISIBLE) topBar.setVisibility(View.VISIBLE);
                if(toolbarLayout.getVisibility() != View.GONE) toolbarLayout.setVisibility(View.GONE);
            } else {
                float alpha = 1 - (ratio - minRatio) / middle;
                Log.v(TAG, "Toolbar2 alpha: " + (toolbarLayout.getVisibility() == View.GONE));
                toolbarLayout.setAlpha(alpha);
                if (alpha > 0 && toolbarLayout.getVisibility() != View.VISIBLE) toolbarLayout.setVisibility(View.VISIBLE);
                if(topBar.getVisibility() != View.GONE) topBar.setVisibility(View.GONE);
            }

            // Pins the alphas exactly at the two limits.
            if (ratio <= minRatio) {
                topBar.setAlpha(0);
                toolbarLayout.setAlpha(1);
            }

            if (ratio >= 1) {
                topBar.setAlpha(1);
                toolbarLayout.setAlpha(0);
            }
        }
	}

	private void cancelAnimation() {
		if(animator != null) {
			animator.cancel();
		}
	}
}
