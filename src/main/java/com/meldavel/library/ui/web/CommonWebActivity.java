/*
 * Shows a web page in a WebView under a title bar, taking the title and URL from the launching
 * intent's "webTitle" and "webUrl" extras. onCreate wires the bar, then init installs a JavaScript
 * bridge, the page-load and progress clients and the settings before loadPage opens the URL. DNS
 * and connection failures in the main frame swap in a bundled error page, and the bridge's retry
 * call reloads the stored URL.
 */
package com.meldavel.library.ui.web;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.log.Logger;
import com.meldavel.library.R;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;

@Route(path = "/library/common_web_activity")
public class CommonWebActivity extends BaseActivity {

    private ProgressWebView mWebView;
    private String mWebUrl;

    private WebViewClient mWebViewClient = new WebViewClient() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedError" + error.getErrorCode() + error.getDescription());
            // Only main-frame DNS and connection failures replace the page. Every other error is logged and
            // the failed page is left as it is.
            if (request.isForMainFrame() && (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP || error.getErrorCode() == WebViewClient.ERROR_CONNECT)) {
                // Posting defers the new load until this error callback has returned, rather than
                // starting it from inside the callback.
                view.post(() -> loadErrorPage(view));
            }
        }

        private static void loadErrorPage(WebView webView) {
            webView.loadUrl("file:///android_asset/err.html" + "?type=1&text="+"网络异常");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        mWebView = findViewById(R.id.wv_web_content);
        String windowTitle = "";
        Intent intent = getIntent();
        if (intent != null) {
            windowTitle = intent.getStringExtra("webTitle");
            mWebUrl = intent.getStringExtra("webUrl");
        }

        TopBar topBar = findViewById(R.id.tb_web_title);
        topBar.setTitle(windowTitle);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        init();
    }

    private void init() {
        // Page scripts reach JsBridge through a global object named "main".
        mWebView.addJavascriptInterface(new JsBridge(), "main");

        // A blank asset page is loaded first; the requested URL is loaded only at the end of init,
        // after JavaScript, DOM storage and the no-cache mode are set.
        mWebView.loadUrl("file:///android_asset/empty.html");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new ProgressChromeClient(mWebView.getProgressBar()));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadPage();
    }

    /**
     * Reads mWebUrl each time, so a retry returns to the intent's URL rather than reloading the
     * error page.
     */
    private void loadPage() {
        mWebView.loadUrl(mWebUrl);
    }

    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {
        public ProgressChromeClient(ProgressBar bar) {
            super(bar);
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void retry() {
            runOnUiThread(this::reloadPage);
        }

        private void reloadPage() {
            loadPage();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish gives every close path, including the top bar's left button, the same
        // slide-right exit animation.
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
