/*
 * Wraps a WebView with a horizontal ProgressBar that it holds as a child view and updates from its
 * own WebChromeClient. The bar is placed with absolute layout params at the top of the content.
 * Each scroll moves it to the current scroll offset so it stays at the top of the visible page,
 * and it is hidden once loading reports 100.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.meldavel.library.R;

public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, height from a dimension resource, placed at (0,0) of the web content.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.webview_progressbar_height),0,0));
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progressbar_color));
        addView(mProgressBar);
        // Setting a different chrome client class later stops these progress updates reaching the
        // bar.
        setWebChromeClient(new CustomWebChromeClient(mProgressBar));
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast holds because init gave the bar AbsoluteLayout params. Moving it to the scroll
        // origin keeps it pinned on screen.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static class CustomWebChromeClient extends WebChromeClient {

        private ProgressBar progressBar;

        public CustomWebChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value below 100 shows the bar again, so a new load after completion makes it
            // reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
