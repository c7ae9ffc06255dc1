/*
 * Shows one childcare article in a WebView and lets the user share it. init reads the article id,
 * title, cover and summary from the launching intent. It sends a read-count request and then loads
 * the article page, whose address is built from the H5 host and the id. A failed host lookup or a
 * page title containing "error" makes the WebView switch to a local error page. The top bar's
 * right button opens a share dialog built from the intent values and the same page address. Back
 * and the left button both finish the screen.
 */
package com.meldavel.gravidaedition.childarticle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.ResponseErrorListener;
import com.meldavel.framework.http.volley.ResponseListener;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ActivityUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentActivityBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.view.ProgressWebView;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChildCareArticleDetailActivity extends FragmentActivityBase implements TopBar.OnTopBarClickListener {

    private ProgressWebView mWebView;
    /**
     * Values taken from the intent extras; used only to build the share content.
     */
    private String mArticleTitle, mArticleCover, mArticleSummary;
    /**
     * Article page address set in init; loaded into the WebView and reused as both the title link
     * and the link of a share.
     */
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_care_article_detail);
        ActivityUtil.setup(this, false);
        init();
    }

    private void init() {
        ((TopBar) findViewById(R.id.tbar_child_article_detail_top)).setOnTopBarClickListener(this);
        mWebView = (ProgressWebView) findViewById(R.id.wv_child_care_article);

        Intent intent = getIntent();
        // getExtras() must not be null; a missing articleId reads as 0 and missing strings as
        // null.
        int articleId = intent.getExtras().getInt("articleId");
        mArticleTitle = intent.getExtras().getString("articleTitle");
        mArticleCover = intent.getExtras().getString("articleCover");
        mArticleSummary = intent.getExtras().getString("summary");

        // The read-count request runs independently of the page load; its failure only shows a
        // toast.
        uploadArticleReadCount(articleId);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new TitleErrorChromeClient(mWebView.getProgressBar()));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // With caching off, each open fetches the article page again instead of reusing a stored
        // copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl("file:///android_asset/empty.html");
        // Example: articleId 42 gives <H5 host>/h5/childcarearticle.html?articleId=42.
        mUrl = ServerConfig.current.getH5Host() + "/h5/childcarearticle.html?articleId=" + articleId;
        mWebView.loadUrl(mUrl);
    }

    private void uploadArticleReadCount(int articleId) {
        Map<String, String> publishParams = new HashMap<>();
        // The id is sent as a string parameter, for example 42 becomes "42".
        publishParams.put("articleId", String.valueOf(articleId));
        new VolleyRequestBuilder<JsonObject>()
                .setUrl(ApiUrl.build("ChildcareArticle/AddReadCount"))
                .setHeaders(RequestParams.defaultHeaders())
                .setParams(RequestParams.build(publishParams))
                .setResponseListener(mReadArticleDetailResponseListener)
                .setErrorListener(mReadArticleDetailErrorResponseListener)
                .requestForClass(this, JsonObject.class);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failed host lookup swaps in the local error page with type=1 and a message
            // text; other error codes keep the WebView's default handling.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                mWebView.loadUrl("file:///android_asset/err.html?type=1&text=网络异常");
            }
        }
    };

    /**
     * Keeps the progress bar handling of CustomWebChromeClient and adds a check on each received
     * page title.
     */
    private class TitleErrorChromeClient extends ProgressWebView.CustomWebChromeClient {

        public TitleErrorChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The check ignores case, so any title containing "error" (for example "404 Error")
            // loads the local failure page; a null or empty title is ignored, and super is not
            // called here.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                mWebView.loadUrl("file:///android_asset/err.html?type=1&text=加载失败");
            }
        }
    }

    private ResponseListener<JsonObject> mReadArticleDetailResponseListener = new ResponseListener<JsonObject>() {

        @Override
        public void onResponse(JsonObject response) {
            handleDetailResponse(response);
        }

        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
            handleDetailResponseWithHeaders(headers, response);
        }

        public void handleDetailResponse(JsonObject response) {
            // A missing result field reads as 0, so only a response with result equal to 1 takes
            // the second branch.
            int result = response.has("result") ? response.get("result").getAsInt() : 0;
            if (!response.has("result") || result != 1) {
            } else {
            }
        }

        public void handleDetailResponseWithHeaders(Map<String, String> headers, JsonObject response) {

        }
    };

    private ResponseErrorListener mReadArticleDetailErrorResponseListener = new ResponseErrorListener() {

        @Override
        public void onError(int errorType, VolleyError error) {
            // -1: network failure, -2: request timed out
            if (errorType == -1) {
                // These long toasts report only the read-count request; the article page loads on
                // its own.
                ToastUtil.show(ChildCareArticleDetailActivity.this,"网络异常",Toast.LENGTH_LONG);
            } else if (errorType == -2) {
                ToastUtil.show(ChildCareArticleDetailActivity.this,"请求超时",Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(ChildCareArticleDetailActivity.this,"请求失败",Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onError(int errorType, Map<String, String> headers, VolleyError error) {

        }
    };

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // Passing null lets the user pick the target platform; true shows the edit page before
        // sending.
        showShare(this, null, true);
    }

    public void showShare(final Context context, String platform, boolean showContentEdit) {
        final OnekeyShare oks = new OnekeyShare();
        // 不显示编辑页面时直接分享
        oks.setSilent(!showContentEdit);
        // 指定分享平台，和slient一起使用可以直接分享
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(mArticleTitle);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mUrl);
        // 分享文本
        oks.setText(mArticleSummary);
        // 分享链接
        oks.setUrl(mUrl);
        // imageUrl是图片的网络路径
        oks.setImageUrl(ServerConfig.current.getImageHost() + mArticleCover.substring(0, 8) + "/" + mArticleCover);
        // The image address is the image host, then the cover's first eight characters, a slash
        // and the full cover name. For example, "abcdefgh.jpg" gives host +
        // "abcdefgh/abcdefgh.jpg", so the cover needs at least eight characters.
        oks.show(context);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // When Weibo is picked but its client is not installed, only a toast is shown; the
                // share parameters are left unchanged.
                if (platform == ShareSDK.getPlatform(context, SinaWeibo.NAME) && !platform.isClientValid()) {
                    ToastUtil.show(context,"您未安装新浪微博客户端",Toast.LENGTH_LONG);
                }
            }
        });
    }

    /*
     * 拦截返回键
     * */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Same back handling as the list screen: consumed on ACTION_DOWN, everything else goes to
        // default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
