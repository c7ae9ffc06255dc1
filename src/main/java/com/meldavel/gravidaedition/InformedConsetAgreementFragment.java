/*
 * Shows the service agreement as a web page from ServerConfig's H5 host and lets the user read it
 * page by page. The next button calls scrollCtrl.next() in the page's JavaScript. The page answers
 * through the "main" bridge: step 0 keeps the next button, and step 1 swaps it for the agree and
 * refuse buttons. Agree and refuse reach the OnConsetAgreeListener as onAgree(true) or
 * onAgree(false). After a load error, the next button turns into a close button that reports
 * refusal, and tapping the empty view reloads the agreement.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.framework.view.emptyview.OnEmptyViewClickListener;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.view.ProgressWebView;

/**
 * 服务协议
 * 
 */
public class InformedConsetAgreementFragment extends FragmentPageBase 
		implements OnClickListener {
	private ProgressWebView mWebView;
	/**
	 * Becomes true when any page finishes loading and is never set back to false here. Until then,
	 * next clicks only show a toast.
	 */
	private boolean mPageLoadState = false;
	/**
	 * 用于监听知情同意数Fragment传递数据
	 */
	private OnConsetAgreeListener mListener;
	private EmptyViewForIndicator mEmptyView;
	private Button mBtnNext;
	/**
	 * Keeps the button's original text so a retry can restore it after an error has replaced it
	 * with "关闭".
	 */
	private CharSequence mNextText;
	private LinearLayout mLlytAgree;
	private String mEmptyUrl = "file:///android_asset/empty.html";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_informed_conset_agreement,
				container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		
		init();
	}

	private void init() {
		// Views are found through the host activity rather than this fragment's own root view.
		mWebView = (ProgressWebView) mActivity.findViewById(R.id.wv_informed_conset_agreement);
		mLlytAgree = (LinearLayout) mActivity.findViewById(R.id.llyt_informed_consent_agreement);
		mBtnNext = (Button) mActivity.findViewById(R.id.btn_informed_consent_agreement_next);
		mNextText = mBtnNext.getText();
		mBtnNext.setOnClickListener(mOnClickListener);
		
		mActivity.findViewById(R.id.btn_informed_conset_agreement_agree).
				setOnClickListener(this);
		mActivity.findViewById(R.id.btn_informed_conset_agreement_agree_no).
				setOnClickListener(this);
		
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(new ErrorChromeClient(mWebView.getProgressBar()));
		// The page reaches JsBridge as window.main, calling onNextResult(step) and log(text).
		mWebView.addJavascriptInterface(new JsBridge(), "main");
		
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollBarSize(getResources().getDimensionPixelSize(R.dimen.webview_scrollbar_height));
        
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch the agreement from the network again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    settings.setAllowFileAccess(true);
        
		mWebView.loadUrl("file:///android_asset/empty.html");
		
		// Kept final so the empty view's retry handler can load the same address again.
		final String url = ServerConfig.config.getH5Host() + "/h5/agreement.html";
		mWebView.loadUrl(url);
		
		mEmptyView = (EmptyViewForIndicator) mActivity.findViewById(R.id.ev_infromed_conset_agreement);
		mEmptyView.setBindView(mWebView);
		mEmptyView.setOnEmptyViewClickListener(new OnEmptyViewClickListener() {
			
			@Override
			public void onClick(View v) {
				mEmptyView.hidden();
				// A retry makes the next button page again; only a load error turns it into "关闭",
				// which reports a refusal and closes the consent screen.
				mWebView.loadUrl(url);
				mBtnNext.setText(mNextText);
				mBtnNext.setOnClickListener(mOnClickListener);
			}
		});
	}
	
	private class JsBridge {
		@JavascriptInterface
		public void onNextResult(final int step) {
			// JavascriptInterface methods run on a WebView background thread, so view changes are
			// posted to the UI thread. Step values other than 0 or 1 change nothing.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (step == 0){
						mBtnNext.setVisibility(View.VISIBLE);
						mLlytAgree.setVisibility(View.GONE);
					} else if (step == 1){
						mBtnNext.setVisibility(View.GONE);
						mLlytAgree.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void log(final String log){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("", "------->WebView.log: "+log);
				}
			});
		}
	}
	
	private class ErrorChromeClient extends ProgressWebView.CustomWebChromeClient{
		public ErrorChromeClient(ProgressBar progressBar) {
			super(progressBar);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The title is checked case-insensitively, so a title like "404 Error" becomes "404
			// error", matches, and replaces the page with the local error page.
			if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")){
				mWebView.loadUrl("file:///android_asset/err.html?type=1&text=加载失败");
			}
		}
	}
	
	private WebViewClient mWebViewClient = new WebViewClient(){
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mPageLoadState = true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// -2 is WebViewClient.ERROR_HOST_LOOKUP, the value the platform reports when the host
			// name cannot be resolved.
			if (errorCode == -2) {
				mWebView.loadUrl("file:///android_asset/err.html?type=1&text=网络异常");
			}
			// Every load error ends on the blank page with the empty view shown and the next button
			// closing, as there is no agreement. The empty view's click handler performs the retry.
			mWebView.loadUrl(mEmptyUrl);
			mEmptyView.show(0);
			mBtnNext.setText("关闭");
			mBtnNext.setOnClickListener(mOnCloseClickListener);
		}
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request,
				WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}
	};
	
	/**
	 * 点击阅读下一页
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
	
		@Override
		public void onClick(View v) {
			// The page's reply to scrollCtrl.next(), if any, comes back through
			// JsBridge.onNextResult.
			if (mPageLoadState) {
				mWebView.loadUrl("javascript:scrollCtrl.next();");

			} else {
				ToastUtil.show(mActivity, "信息加载中, 请耐心等候...", 1);
			}
		}
	};
	
	/**
	 * 没有服务协议则点击关闭
	 */
	private OnClickListener mOnCloseClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closing counts as refusal. With no listener set, the click does nothing.
			if (null != mListener) {
				mListener.onAgree(false);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// With no listener set, neither button has any effect.
		switch (v.getId()) {
		/**同意服务协议*/
		case R.id.btn_informed_conset_agreement_agree:
			if (null != mListener) {
				mListener.onAgree(true);
			}
			break;
		/**不同意服务协议*/
		case R.id.btn_informed_conset_agreement_agree_no:
			if (null != mListener) {
				mListener.onAgree(false);
			}
			break;
		}
	}
	
	/**
	 * 用于传递同意知情同意书之后的逻辑
	 * @param mOnConsetAgreeListener
	 */
	public void setOnConsetAgreeListener(OnConsetAgreeListener mOnConsetAgreeListener) {
		// The hosting activity sets this right after constructing the fragment, before any button
		// can be clicked.
		this.mListener = mOnConsetAgreeListener;
	}
	
	/**
	 * 用于服务协议同意与否
	 */
	public static interface OnConsetAgreeListener {
		/**
		 * 若为true代表同意, 否则反之
		 * @param isAgree
		 */
		public void onAgree(boolean isAgree);
	}
}
