package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
	
	
	public VerticalViewPager(Context context) {
		super(context);
		
		init();
	}
	
	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init() {
		// The majority of the work in making a vertical ViewPager comes from
		// transforming the meanings of X and Y throughout the
		// implementation.
		// This turns the meaning of X axis into Y and vice versa. Once the setPageTransformer
		// is configured, the rest of the implementation comes from swapping X
		// and Y in
		// onInterceptTouchEvent and onTouchEvent.
		setPageTransformer(true, new FadeSlideTransformer());
		// The easiest way to get rid of the overscroll drawing that happens on
		// the left and right
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
	/**
	 * Swaps the X and Y coordinates of your touch event.
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// This rescales as well as swaps, and it changes the event in place. Example on 1080x1920:
		// (540,480) becomes (270,960), and a second call restores (540,480).
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		ev.setLocation(newX, newY);
		return ev;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev); // return touch coordinates to original reference frame for
					// any child views
		return intercepted;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Unlike interception, the event is left swapped after this call.
		return super.onTouchEvent(swapXY(ev));
	}
	
	private class FadeSlideTransformer implements PageTransformer {
		
		@Override
		public void transformPage(View view, float position) {
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);
			} else if (position <= 1) { // [-1,1]
			
				// Counteract the default slide transition
				view.setAlpha(1);
				// translationX cancels the horizontal slide, and translationY moves the page by
				// its height instead. Example: at position 0.5 the page is shifted half its height
				// down.
				view.setTranslationX(view.getWidth() * -position);
				view.setTranslationY(position * view.getHeight());
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}
}
