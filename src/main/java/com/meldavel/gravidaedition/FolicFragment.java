/*
 * Shows the folic acid test page from the H5 server in a WebView for the current gravida. init
 * shows a local blank page, installs the page and chrome clients, turns on JavaScript and file
 * access, and loads the remote page with projectType 0. Network failures, and pages whose title
 * contains "error", are replaced by a local error page with a message.
 */
package com.meldavel.gravidaedition;

import android.annotation.SuppressLint;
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

/**
 * 叶酸检测
 * 
 */
public class FolicFragment extends FragmentPageBase implements TopBar.OnTopBarClickListener {
	
	private ProgressWebView mWebView;
	
	private WebViewClient mWebViewClient = new WebViewClient() {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request,
				WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only this error code swaps in the local error page; other errors keep the default
			// WebView behaviour.
			if (errorCode == -2/*网络异常*/) {
				mWebView.loadUrl("file:///android_asset/err.html" + "?" + "type=1" + "&" + "text=" + "网络异常");
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_folic, container,
				false);
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		init();
	}
	
	private void init() {
		TopBar tbar = (TopBar) mActivity.findViewById(R.id.tbar_folic_top);
		tbar.setOnTopBarClickListener(this);
		
		mWebView = (ProgressWebView) mActivity.findViewById(R.id.wv_folic);
		mWebView.loadUrl("file:///android_asset/empty.html");
		mWebView.setWebViewClient(mWebViewClient);
		mWebView
				.setWebChromeClient(new ErrorTitleChromeClient(mWebView
						.getProgressBar()));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setCacheMode(2);
	    
		String aUrl = ServerConfig.BASE_URLS.getH5BaseUrl() + "/h5/genetest1.html?";
		//叶酸
		mWebView.loadUrl(aUrl + "gravidaId=" + MyApplication.getInstance().getGravidaId() + "&projectType=" + 0);
	}
	
	
	/**
	 * Keeps the progress bar handling of CustomWebChromeClient and adds a check on the received
	 * page title.
	 */
	private class ErrorTitleChromeClient extends ProgressWebView.CustomWebChromeClient {
		
		public ErrorTitleChromeClient(ProgressBar progressBar) {
			super(progressBar);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The title check ignores case, and an empty or null title is left alone.
			if (!TextUtils.isEmpty(title)
					&& title.toLowerCase().contains("error")) {
				mWebView.loadUrl("file:///android_asset/err.html" + "?"
						+ "type=1" + "&" + "text=" + "加载失败");
			}
		}
	}

	
	@Override
	public void onLeftClick(View v) {
		backFragment();
	}
	
	@Override
	public void onRightClick(View v) {
	}
	
	/**
	 * 当前fragment需要在拥有软键盘时对所有FrameLayout补丁
	 */
	@Override
	public boolean getKeyboardPatchEnabled() {
		return true;
	}
}
