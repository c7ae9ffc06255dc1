/*
 * Shows a server-hosted page in a web view for the current gravida id, with a back button wired
 * through data binding. onCreateView inflates the layout and binds a BackClickHandler, and
 * onActivityCreatedProxy then calls setupWebView, which reads the web view from that binding.
 * setupWebView loads a local asset page first, then attaches the shared client and a progress
 * chrome client, turns on JavaScript and file access, turns off caching, and loads the remote
 * page. When the host name cannot be resolved, the client swaps the page for a local error asset.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.WebViewBinding;
import com.meldavel.user.UserStorage;

public class FolicAcidFragment extends PermissionCheckFragment {
    private WebViewBinding binding;
    private ProgressWebView webView;


    /**
     * One client instance is reused for every load in this web view. Of the failures it sees, only
     * host lookup errors get custom handling; the other overrides just call super.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only DNS failures redirect; any other error code keeps the default WebView
            // behaviour. The error page gets its type and message through the query string, so
            // err.html must read them from its URL.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                webView.loadUrl("file:///android_asset/err.html" + "?type=1&text=" + "网络异常");
            }


        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_folic, container, false);

        BackClickHandler handler = new BackClickHandler();

        binding.setWebViewModel(handler);
        return binding.getRoot();
    }

    @Override
    public boolean getKeyboardPatchEnabled() {
        return true;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        setupWebView();
    }

    private void setupWebView() {
        // The webView field is assigned here and read by webViewClient.onReceivedError, so the
        // client depends on this method having run first.
        webView = binding.webView;

        webView.loadUrl("file:///android_asset/empty.html");

        webView.setWebViewClient(webViewClient);
        // The progress bar belongs to ProgressWebView, so loading progress is shown inside the web
        // view's own layout.
        webView.setWebChromeClient(new ProgressChromeClient(webView.getProgressBar()));

        //支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.getSettings().setAllowFileAccess(true);//允许访问文件

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载url
        webView.loadUrl(ServerConfig.ServerUrls.getServerUrl() + "/net/h5/genetest1.html?" + "gravidaId=" + UserStorage.getGravidaId()+"&"+"projectType=0");
    }

    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {
        public ProgressChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }
    }

    /**
     * Bound to the layout as webViewModel. The private onBackClick declares Exception, so it is
     * exposed only through the SafeConsumer field backAction.
     */
    public class BackClickHandler {

        private void onBackClick(View view) throws Exception {
            backFragment();
        }

        public final SafeConsumer<View> backAction =
                new SafeConsumer<>(BackClickHandler.this::onBackClick);
    }

}
