/*
 * Hosts the agreement web page in a ProgressWebView and lets a native next button drive it.
 * bindWebView sets up the view, registers a JavaScript bridge named "main" and loads the page.
 * onPageFinished marks the page as loaded, and after that onNextClick runs scrollCtrl.next()
 * inside the page. The page can answer through the bridge, and onNextResult then changes
 * nextEnabled, which the layout can bind to. bindWebView must run before onNextClick, because the
 * click reads the webView field that it sets.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.databinding.ObservableField;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;

public class AgreementViewModel extends BaseLifecycleViewModel {
    /**
     * Stays false until some page in this WebView reports finished, and onNextClick checks it
     * before touching the page.
     */
    private boolean pageLoaded = false;
    private ProgressWebView webView;
    private String blankPageUrl = "file:///android_asset/empty.html";
    /**
     * Set to true in the constructor. Within this class it only changes when the page calls
     * onNextResult.
     */
    public final ObservableField<Boolean> nextEnabled = new ObservableField<>();

    public AgreementViewModel(Context context) {
        super(context);
        nextEnabled.set(true);
    }

    public void bindWebView(ProgressWebView webView) {
        this.webView = webView;
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient(webView.getProgressBar()));
        // Page scripts reach the bridge as the global "main", and can call its log and
        // onNextResult methods.
        webView.addJavascriptInterface(new JsBridge(), "main");

        webView.setHorizontalScrollBarEnabled(false);//滚动条水平设置
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarSize(getContext().getResources().getDimensionPixelSize(R.dimen.webview_scrollbar_height));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);

        // The local asset page is requested first, and the remote page requested right after
        // replaces it as the page being loaded.
        webView.loadUrl(blankPageUrl);
        // Built from the configured base URL, so the page follows whichever server ServerConfig
        // points at.
        String finishUrl = ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/agreement.html";
        webView.loadUrl(finishUrl);
    }

    public void onNextClick(View view) {
        if (pageLoaded) {
            // Runs the script inside the current page. Any answer arrives later through
            // JsBridge.onNextResult, not as a return value here.
            webView.loadUrl("javascript:scrollCtrl.next();");
        } else {
            ToastUtil.showToast("信息加载中, 请耐心等候...");
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Set for any page that finishes, including the local asset pages.
            pageLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failed host lookup swaps in the local error page. Every other error keeps the
            // default handling.
            if (errorCode == ERROR_HOST_LOOKUP) {
                webView.loadUrl("file:///android_asset/err.html?type=1&text=网络异常");
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {

        public ProgressChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void log(final String message) {
            ((BaseActivity) getContext()).runOnUiThread(() -> logWebMessage(message));
        }

        private void logWebMessage(String msg) {
            Log.v("", "------->WebView.log: " + msg);
        }


        @JavascriptInterface
        public void onNextResult(final int result) {
            ((BaseActivity) getContext()).runOnUiThread(() -> handleNextResult(result));
        }

        /**
         * A result of 0 enables the button and 1 disables it. Any other value leaves nextEnabled
         * unchanged.
         */
        private void handleNextResult(int result) {
            if (result == 0) {
                nextEnabled.set(true);
            } else if (result == 1) {
                nextEnabled.set(false);
            }
        }

    }
}
