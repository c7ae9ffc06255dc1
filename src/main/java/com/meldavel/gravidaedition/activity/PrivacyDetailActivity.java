/*
 * Shows a web page whose address comes from the launching intent's "webUrl" extra, in a
 * ProgressWebView under a TopBar whose left button closes the screen. onCreate reads the extra and
 * wires the bar. init then attaches the shared WebViewClient and a chrome client built around the
 * view's progress bar, and loadPage starts loading. The client keeps every link inside the same
 * view, swaps in a bundled error page for error code -2, and cancels any load that reports a
 * certificate error. Closing always plays a slide-to-the-right transition because finish is
 * overridden.
 */
package com.meldavel.gravidaedition.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.gravidaedition.R;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;

@Route(path = "/app/privacy_activity")
public class PrivacyDetailActivity extends BaseActivity {
    /**
     * Set in onCreate before init runs. The client's error handler also loads into this view, so
     * it must be assigned before the first load starts.
     */
    private ProgressWebView mWebView;
    /**
     * Stays null when the activity is started without the "webUrl" extra, because getStringExtra
     * returns null for a missing key.
     */
    private String mWebUrl;
    /**
     * One client instance is set on the view in init and handles page finish, errors, link
     * navigation and certificate errors for every load.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * 页面加载完成时调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v("URL", url);
            super.onPageFinished(view, url);
        }

        /**
         * 加载出现错误时调用
         */
        @Override
        public void onReceivedError(final WebView view, final int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only error code -2 redirects to the bundled err.html, with a query carrying the
            // error type and message text. Every other code leaves whatever the default handling
            // in super shows.
            if (errorCode == -2) {
                mWebView.loadUrl("file:///android_asset/err.html" + "?type=1&text=网络异常");
            }
        }

        /**
         * 拦截链接跳转，在当前WebView中打开
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the host handled it, so
            // each followed link opens in this view rather than leaving the activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();  //证书校验失败时取消加载
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);

        mWebView=(ProgressWebView) findViewById(R.id.wv_privacy_detail_web);

        Intent intent = getIntent();
        if (intent != null) {
            mWebUrl = intent.getStringExtra("webUrl");
        }

        TopBar tb_privacy_title = (TopBar) findViewById(R.id.tb_privacy_detail_title);
        tb_privacy_title.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // init relies on mWebView and mWebUrl, both set above.
        init();
    }

    private void init() {
        mWebView.setWebViewClient(mWebViewClient);
        // The chrome client gets the view's own progress bar so load progress can drive it.
        mWebView.setWebChromeClient(new ProgressChromeClient(mWebView.getProgressBar()));

        loadPage();
    }

    /**
     * 先加载空白页，再加载目标页面
     */
    private void loadPage() {
        mWebView.loadUrl("file:///android_asset/empty.html");
        mWebView.loadUrl(mWebUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every close, so the top bar's back button and any other path
        // both use the push-right animations.
        overridePendingTransition(R.anim.activity_transition_push_right_in,
                R.anim.activity_transition_push_right_out);
    }

    /**
     * 处理webView的各项加载状态
     */
    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {

        public ProgressChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }

    }
}
