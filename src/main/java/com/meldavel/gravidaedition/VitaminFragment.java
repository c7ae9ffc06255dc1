/*
 * Shows a server-hosted H5 page in a web view for the current gravida, with a back button in the
 * top bar. The view first loads a local blank page, then the server page with gravidaId and
 * projectType=1. Host lookup failures and pages whose title contains "error" are replaced with a
 * local error page.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.view.ProgressWebView;
import com.meldavel.gravidaedition.view.TopBar;

public class VitaminFragment extends FragmentPageBase implements TopBar.OnTopBarClickListener {
    private ProgressWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vitamin, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        init();
    }

    private void init() {
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_vitamin_top);
        topBar.setOnTopBarClickListener(this);

        mWebView = (ProgressWebView) mActivity.findViewById(R.id.wv_vitamin);
        // The local blank page is loaded before the clients and settings below are applied; the
        // real page follows at the end of init.
        mWebView.loadUrl("file:///android_asset/empty.html");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new ErrorTitleChromeClient(mWebView.getProgressBar()));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Gives the server URL + "/h5/genetest2.html?gravidaId=<id>&projectType=1" once the line
        // below appends the parameters.
        String assessmentInforUrl = ServerConfig.current.getServerUrl() + "/h5/genetest2.html?";
        mWebView.loadUrl(assessmentInforUrl + "gravidaId=" + MyApplication.getInstance().getGravidaId()+"&projectType=1");
    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only ERROR_HOST_LOOKUP, a failed DNS resolution, swaps in the local error page;
            // other errors keep the default handling.
            if (errorCode== WebViewClient.ERROR_HOST_LOOKUP){
                mWebView.loadUrl("file:///android_asset/err.html?type=1&text=网络异常");
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    private class ErrorTitleChromeClient extends ProgressWebView.CustomWebChromeClient {
        public ErrorTitleChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Matching ignores case, so a title such as "404 Error" sends the view to the local
            // error page; empty or null titles are ignored.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                mWebView.loadUrl("file:///android_asset/err.html?type=1&text=加载失败");
            }
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The top bar's left button leaves the page; the right button does nothing.
        backFragment();
    }

    @Override
    public void onRightClick(View view) {}

    @Override
    public boolean getKeyboardPatchEnabled() {
        return true;
    }
}
