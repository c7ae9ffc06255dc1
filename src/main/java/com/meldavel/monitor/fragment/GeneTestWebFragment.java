/*
 * Shows a server-hosted H5 page inside a WebView with a progress bar. onCreateView inflates the
 * layout and binds a back-click handler. onActivityCreatedProxy then configures the WebView and
 * loads a page URL that carries the user's gravidaId. A WebViewClient swaps in a bundled error
 * page when the host cannot be resolved, and ProgressChromeClient receives the WebView's progress
 * bar for page loading.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.VitaminBinding;
import com.meldavel.user.UserStorage;

/**
 * 基因检测
 */
public class GeneTestWebFragment extends PermissionCheckFragment {


    private VitaminBinding binding;

    private ProgressWebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_vitamin,
                container, false);
        binding.setViewModel(new VitaminClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        setupWebView();
    }
    private void setupWebView(){
        webView=binding.webView;
        // A bundled blank asset is loaded first; the remote page replaces it at the end of this
        // method, after the client and settings are in place.
        webView.loadUrl("file:///android_asset/empty.html");
        webView.setWebViewClient(webViewClient);

        // The chrome client is given the WebView's own progress bar so load progress can be shown
        // on it.
        webView.setWebChromeClient(new ProgressChromeClient(webView
                .getProgressBar()));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 加载服务端页面
        String url = ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/genetest2.html?";

        // With a gravidaId of 42, the text after the trailing '?' becomes
        // gravidaId=42&projectType=1.
        url+="gravidaId="+ UserStorage.getGravidaId()+"&" + "projectType=1";

        webView.loadUrl(url);


    }

    @Override
    public boolean getKeyboardPatchEnabled() {
        return true;
    }

    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {

        public ProgressChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }
    }
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // -2 is the platform's host-lookup failure code. Other load errors leave the WebView's
            // own error display in place.
            if (errorCode == -2){
                //加载失败的页面替换
                webView.loadUrl("file:///android_asset/err.html" + "?type=1" + "&text=网络异常");

            }
        }

        @Override
        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

    };
    public class VitaminClickHandler {

        /**
         * SafeConsumer wraps onBackClick, which is declared to throw, so the layout can bind it as
         * the back button command that returns to the previous fragment.
         */
        public final SafeConsumer<View> backClick=new SafeConsumer<>(this::onBackClick);
        private void onBackClick(View view) throws Exception {
            backFragment();
        }
    }
}
