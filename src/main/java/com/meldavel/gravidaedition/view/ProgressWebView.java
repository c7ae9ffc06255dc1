/*
 * Lays a horizontal progress bar over a WebView and drives it from page-load progress. The bar is
 * added as a child with absolute layout parameters, and the nested WebChromeClient updates and
 * hides it. onScrollChanged moves the bar to the scroll offset so that it stays at the top of the
 * visible area.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.meldavel.gravidaedition.R;

/** 加个进度条 */
public class ProgressWebView extends WebView {

	private ProgressBar mProgressBar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 进度条
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays out its children with AbsoluteLayout params; here the bar spans the full
		// width at position 0,0.
		mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.webview_progressbar_height), 0, 0));
		Drawable drawable = getResources().getDrawable(R.drawable.webview_progressbar_color);
		mProgressBar.setProgressDrawable(drawable);
		addView(mProgressBar);
		// Setting another WebChromeClient later replaces this one, and the bar then stops
		// updating.
		setWebChromeClient(new CustomWebChromeClient(mProgressBar));
	}

	public ProgressBar getProgressBar() {
		return this.mProgressBar;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves the bar to the new scroll offset, which is the top-left corner of the visible area
		// in content coordinates.
		LayoutParams layoutParams = (LayoutParams) mProgressBar.getLayoutParams();
		layoutParams.x = l;
		layoutParams.y = t;
		mProgressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/** 进度条 */
	public static class CustomWebChromeClient extends WebChromeClient {
		private ProgressBar progressBar;

		public CustomWebChromeClient(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value makes it visible again, so the next page
			// load brings it back.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {

				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
