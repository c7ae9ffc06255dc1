/*
 * Forwards every scroll change of the view, with its new and old offsets, to one optional
 * listener; setOnScrollChangedListener replaces the previous listener, and null removes it.
 */
package com.meldavel.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll change to a listener (the chart pages follow
 * their curves with it).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private ScrollChangedListener mScrollChangedListener = null;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface ScrollChangedListener {
		void onScrollChanged(MyHorizontalScrollView scrollView,
							 int left, int top, int oldLeft, int oldTop);
	}

	public void setOnScrollChangedListener(ScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first, so the view's own handling is done before the listener hears the
		// change.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollChangedListener != null) {
			// The view is passed along so one listener can serve several scroll views.
			mScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
