/*
 * Shows one childcare article in a WebView. The article comes from the "article" intent extra, and
 * the view model built from it reports a read count and supplies the page URL. The page gets a
 * JavaScript bridge named main, whose retry reloads the article URL. Host-lookup and connection
 * failures of the page itself swap in a local error page. The "more" action opens a popup bound to
 * the view model, and from it the WebView can be captured to a JPEG and handed to the
 * screenshot-share screen. Read-count upload failures appear as toasts chosen by their HTTP state.
 */
package com.meldavel.found.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.found.R;
import com.meldavel.found.articledetail.ChildArticleDetailViewModel;
import com.meldavel.found.binding.ChildCareArticleDetailBinding;
import com.meldavel.found.binding.ChildCareArticleDetailWebBinding;
import com.meldavel.found.contract.ChildArticleDetailContract;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui.screenshort.activity.ScreenShortActivityV2;
import com.meldavel.library.ui.screenshort.faces.ScreenShareHelper;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.google.gson.JsonObject;

import java.io.File;

@Route(path = "/found/childcare_article_detail_activity")
public class ChildCareArticleDetailActivity extends BaseActivity implements ChildArticleDetailContract.View {

    private ChildCareArticleDetailWebBinding mBinding;

    private ChildArticleDetailViewModel mChildArticleDetailViewModel;

    private PopupWindow mPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_child_care_article_detail);
        // The actions are bound before init, so back still works when init returns early.
        mBinding.setDetailState(new DetailActions());
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Without extras the view model is never created, the WebView loads nothing, and only back
        // is usable.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // The caller must put a Serializable ChildcareArticle under the key "article".
        ChildcareArticle article = (ChildcareArticle) intent.getExtras().getSerializable("article");
        mChildArticleDetailViewModel = new ChildArticleDetailViewModel(this, this, article);
        initView();
    }

    private void initView() {
        // Runs once per creation, before the page loads. Its failures arrive at
        // uploadArticleReadCountObserver.
        mChildArticleDetailViewModel.uploadArticleReadCount();
        // Exposed to page scripts as the global object main, so a script can call main.retry().
        mBinding.webView.addJavascriptInterface(new RetryBridge(), "main");
        // The empty asset page is requested first. loadPage at the end replaces it with the
        // article once the client and settings are in place.
        mBinding.webView.loadUrl("file:///android_asset/empty.html");
        mBinding.webView.setWebViewClient(mWebViewClient);
        mBinding.webView.setWebChromeClient(new ProgressChromeClient(mBinding.webView.getProgressBar()));
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        mBinding.webView.getSettings().setAllowFileAccess(true);
        // Always fetches the article from the network instead of from cache.
        mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadPage();
    }

    /**
     * A field initializer, so it already exists when initView installs it.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v("URL", url);
            super.onPageFinished(view, url);
        }

        // The overload with WebResourceRequest and WebResourceError exists only from API 23, which
        // the annotation records.
        @RequiresApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedError" + error.getErrorCode() + error.getDescription());
            // Only host-lookup and connection failures of the page itself swap in the local error
            // page. Other errors, and those of its images or scripts, leave the page in place.
            if (request.isForMainFrame() && (error.getErrorCode() == ERROR_HOST_LOOKUP || error.getErrorCode() == ERROR_CONNECT)) {
                // The error page gets its type and message through the query string.
                mBinding.webView.loadUrl("file:///android_asset/err.html" + "?type=1&text=网络异常");
            }
        }
    };


    /**
     * Shared by initView and the retry bridge. It reads the URL from the view model on each call.
     */
    private void loadPage() {
        mBinding.webView.loadUrl(mChildArticleDetailViewModel.getUrl());
    }


    @Override
    public HttpObservable<JsonObject> uploadArticleReadCountObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onError(Throwable ex) {
                // The failure is cast to HttpRequestException so that its HTTP state can choose
                // the message.
                HttpRequestException httpexception = (HttpRequestException) ex;
                remindError(httpexception.getHttpState());
            }
        };
    }

    /**
     * Chooses a message by state: -1 gives the network-failure string, -2 gives the timeout
     * string, and any other value gives the generic request-failure string.
     */
    private void remindError(int errState) {
        ToastUtil.show((errState == -1) ?
                AppFramework.getApplication().getResources().getString(R.string.common_network_fail) :
                (errState == -2) ? AppFramework.getApplication().getResources().getString(R.string.common_request_time_out) :
                        AppFramework.getApplication().getResources().getString(R.string.common_request_fail));
    }

    private void initPopWindow() {
        // Each call inflates a new layout and creates a new PopupWindow, which replaces
        // mPopupWindow. The layout is bound to the view model and to a new DetailActions, so its
        // buttons can reach shareScreenshot.
        ChildCareArticleDetailBinding popwindowView =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.popwindow_article_detail, null, false);
        popwindowView.setItemState(mChildArticleDetailViewModel);
        popwindowView.setDetailState(new DetailActions());
        mPopupWindow = new PopupWindow(popwindowView.getRoot(),
                getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int margin = getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right);
        // Aligns the popup's right edge a margin away from the screen's right edge. For example,
        // on a 1080 px screen with a 400 px popup and a 20 px margin, xOff is 660.
        int xOff = getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth() - margin;
        // Devices at API 19 or above use the low height offset below the title bar; older devices
        // use the other offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mPopupWindow.showAtLocation(mBinding.titleBar, Gravity.NO_GRAVITY, xOff,
                    mBinding.titleBar.getHeight() + getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            mPopupWindow.showAtLocation(mBinding.titleBar, Gravity.NO_GRAVITY, xOff,
                    mBinding.titleBar.getHeight() + getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    @Override
    public void onPopWindowDismiss() {
        // Called through the contract by the view model. It dismisses the most recently created
        // popup.
        mPopupWindow.dismiss();
    }

    /**
     * Used both for the title bar and for the popup layout.
     */
    public class DetailActions {
        public final SafeConsumer<View> backClick;
        public final SafeConsumer<View> moreClick;

        public DetailActions() {
            backClick = new SafeConsumer<>(DetailActions.this::onBackClick);
            moreClick = new SafeConsumer<>(DetailActions.this::onMoreClick);
        }

        private void onBackClick(View view) throws Exception {
            ChildCareArticleDetailActivity.this.finish();
        }

        private void onMoreClick(View view) throws Exception {
            initPopWindow();
        }

        public void shareScreenshot(View v) {
            mPopupWindow.dismiss();
            String storage = StorageUtil.getStoragePath();
            // The file is named after the current time in milliseconds, so each share writes a new
            // file under the storage path's sdcard folder.
            String cachePath = storage + "/sdcard/" + System.currentTimeMillis() + ".jpg";
            // The WebView is captured as shown at the moment of the tap.
            ScreenShareHelper.saveViewAsJpeg(mBinding.webView, new File(cachePath));
            Intent intent = new Intent(ChildCareArticleDetailActivity.this, ScreenShortActivityV2.class);
            intent.putExtra("filePath", cachePath);
            intent.putExtra("title", "截图分享");
            // The share screen receives the image path, a title and the article id.
            intent.putExtra("articleId", mChildArticleDetailViewModel.getChildcareArticle().getArticleId());
            startActivity(intent);
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }

    /**
     * Passes the WebView's own progress bar to the base client and adds no behaviour.
     */
    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {

        public ProgressChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }

    }

    private class RetryBridge {

        @JavascriptInterface
        public void retry() {
            // Interface methods run on a WebView background thread, while loadUrl must run on the
            // UI thread, hence the hop.
            runOnUiThread(RetryBridge.this::reload);
        }

        private void reload() {
            loadPage();
        }

    }
}
