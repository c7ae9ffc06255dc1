/*
 * Hosts an HTML questionnaire in a WebView and carries data between the page and the view model.
 * onCreate reads the launch extras, and the page loads from a stored URL or from a default on the
 * server. After each page load, a JSON object with the user id, assess id, time, answer and
 * navigation type is pushed into main.initAnswer. The page calls back through the "android" bridge
 * to submit an answer or close, and through "main" to retry. View model results become the result
 * for request code 222 or are sent back into the page.
 */
package com.meldavel.module_pay_service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meldavel.framework.log.Logger;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.databinding.PayWebBaseBinding;
import com.meldavel.module_pay_service.ui.viewModule.QuestionnaireViewModel;
import com.meldavel.storage.PayServiceInfo;
import com.meldavel.user.UserStorage;
import com.blankj.utilcode.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionnaireActivity extends LoadingActivity<QuestionnaireViewModel,PayWebBaseBinding> {
    /**
     * Answer JSON text. If no extra supplied it, it is filled from the stored assessment answers
     * on the first page load.
     */
    String mAnswer;
    String mIsPregnancy;
    private int mNavigationType;
    private String mLastModifyTime;
    /**
     * Record id from the extras. 0 means none, and then assessId is left out of the initAnswer
     * data.
     */
    int mRecordId;
    private ProgressWebView mWebView;
    /**
     * Puts answer and lastModifyTime only when they are non-empty, and always puts isPregnancy, as
     * an empty string when null or empty. Starts for result with request code 222, which
     * QuestionnaireListActivity checks.
     */
    public static void start(Activity context, String answer, int assessId, String isPregnancy, String lastModifyTime, int navigationType) {
        Intent intent = new Intent(context, QuestionnaireActivity.class);
        if (!TextUtils.isEmpty(answer)) {
            intent.putExtra("answer", answer);
        }
        intent.putExtra("recordId", assessId);
       if (TextUtils.isEmpty(isPregnancy)){
            intent.putExtra("isPregnancy", "");
        }else {
           intent.putExtra("isPregnancy", isPregnancy);
       }
        if (!TextUtils.isEmpty(lastModifyTime)) {
            intent.putExtra("lastModifyTime", lastModifyTime);
        }
        intent.putExtra("navigationType", navigationType);
        context.startActivityForResult(intent, 222);
    }
    /**
     * Same launch with navigationType 0.
     */
    public static void start(Activity context, String answer, int assessId, String isPregnancy, String lastModifyTime) {
        start(context,answer, assessId,isPregnancy, lastModifyTime, 0);
    }
    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .setTitle("孕妇安全等级评估表")
                .build();

    }
    private void toggleQuestionnaireIp(View view) {
        if ("http://test.health-service.example/evalution/".equals(SPUtils.getInstance().getString("questionnaire_ip"))) {
            SPUtils.getInstance().put("questionnaire_ip", ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/questionnaire.html");
        } else {
            SPUtils.getInstance().put("questionnaire_ip", "http://test.health-service.example/evalution/");
        }
        showWarnSnackBar("当前IP:"+ SPUtils.getInstance().getString("questionnaire_ip"));
        loadPage();
    }
    @Override
    protected int setContentViewId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = mBindingView.webView;
        // recordId and navigationType default to 0 when absent.
        mRecordId = getIntent().getIntExtra("recordId", 0);
        mIsPregnancy = getIntent().getStringExtra("isPregnancy");
        mAnswer = getIntent().getStringExtra("answer");
        mLastModifyTime = getIntent().getStringExtra("lastModifyTime");
        mNavigationType = getIntent().getIntExtra("navigationType", 0);
        // lastModifyTime arrives as "yyyy-MM-dd HH:mm:ss" text and is turned into epoch
        // milliseconds, as text, before it is sent to the page.
        if (mLastModifyTime != null) {
            mLastModifyTime = parseTime(mLastModifyTime);
        }
        initWebView();
    }

    /**
     * Parses in the device's default time zone and returns milliseconds as a string, e.g.
     * "1970-01-01 00:00:01" in a UTC zone gives "1000". A ParseException returns null, which then
     * reaches the page as a JSON null.
     */
    private String parseTime(String timeString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timeString);
            return date.getTime() + "";
        } catch (ParseException e) {
            return null;
        }
    }

    private void initWebView() {
        // Exposes AndroidBridge as window.android and MainBridge as window.main to page scripts.
        mWebView.addJavascriptInterface(new AndroidBridge(), "android");
        mWebView.addJavascriptInterface(new MainBridge(), "main");
        mWebView.loadUrl("file:///android_asset/empty.html");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new ProgressChromeClient(mWebView.getProgressBar()));

        // JavaScript must be on for the bridges and for the javascript: URLs used in this class.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        loadPage();

        // A submitted answer only sets the result intent with answer, dueDate and lastModifyTime;
        // the page stays open until it calls nvBack or the user leaves.
        mViewModel.answerText.observe(this, answer -> {
            Intent intent = new Intent();
            intent.putExtra("answer", answer);
            intent.putExtra("dueDate", mViewModel.getDueDate());
            intent.putExtra("lastModifyTime", mViewModel.getLastModifyTime());
            setResult(RESULT_OK, intent);
        });

        // The draft is inserted unquoted as {"answer": draft}, so it must already be valid JSON
        // text.
        mViewModel.assessDraft.observe(this, s -> {
            mWebView.loadUrl(String.format("javascript:main.toNextPage({\"answer\":%s})", s));
        });

        // A due-date conflict replaces the result with just errorDueDate, so a caller reading
        // "answer" gets none and QuestionnaireListActivity returns early.
        mViewModel.dueDateConflict.observe(this, errorDueDate -> {
            Intent intent = new Intent();
            intent.putExtra("errorDueDate", errorDueDate);
            setResult(RESULT_OK, intent);
        });
    }


    /**
     * Uses the "questionnaire_ip" preference when set, otherwise the server base URL plus
     * /net/h5/questionnaire.html.
     */
    private void loadPage() {
        mWebView.loadUrl(SPUtils.getInstance().getString("questionnaire_ip", ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/questionnaire.html"));
    }

    /**
     * webview bridge
     */
    private class AndroidBridge {


        /**
         * finish() ends the activity with whatever result was set so far.
         */
        @JavascriptInterface
        public void nvBack(final String arg) {
          finish();
        }

        /**
         * Forwards the page's answer text with the record id and pregnancy flag; the view model's
         * results are handled by the observers set up in initWebView.
         */
        @JavascriptInterface
        public void nvGetAnswer(final String arg) {
            mViewModel.submitAssess(arg, mRecordId, mIsPregnancy);
        }
    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        // Runs after every page load, empty.html and the error page included, and builds the
        // initAnswer argument by hand. E.g. userId 12, recordId 5, time null, answer {"a":1} and
        // type 1 give
        // {"userId":12,"assessId":5,"lastModifyTime":null,"answer":{"a":1},"navigationType":1}.
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            StringBuilder sb = new StringBuilder();
            sb.append("{\"userId\":").append(UserStorage.getGravidaId());

            PayServiceInfo payServiceInfo = UserStorage.getPayServiceInfoOrDefault(new PayServiceInfo());

            // Stored answers are used only when no answer came in the extras; once set, mAnswer
            // keeps that value for later loads.
            if (payServiceInfo.getAssessBean() != null && payServiceInfo.getAssessBean().getAnswers() != null) {
                String answer = payServiceInfo.getAssessBean().getAnswers();
                if (mAnswer == null) {
                    mAnswer = answer;
                }
            }

            if (mRecordId != 0) {
                sb.append(",\"assessId\":").append(mRecordId);
            }
            String js = "javascript:main.initAnswer(" + sb.append(",\"lastModifyTime\":").append(mLastModifyTime).append(",\"answer\":").append(mAnswer).append(",\"navigationType\":").append(mNavigationType).append("}").toString() + ")";
            webView.loadUrl(js);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedError" + error.getErrorCode() + error.getDescription());
            // Only main-frame DNS or connection failures switch to the local error page; other
            // errors, and failures of subresources, are only logged.
            if (request.isForMainFrame() && (error.getErrorCode() == ERROR_HOST_LOOKUP || error.getErrorCode() == ERROR_CONNECT)) {
                mWebView.loadUrl("file:///android_asset/err.html" + "?type=1&text=网络异常");
            }

        }
    };


    private class ProgressChromeClient extends ProgressWebView.CustomWebChromeClient {

        /**
         * Hands the WebView's progress bar to the base chrome client; onProgressChanged adds
         * nothing beyond the base behaviour.
         */
        public ProgressChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }
    }


    private class MainBridge {
        @JavascriptInterface
        public void retry() {
            // Bridge methods are called off the UI thread, and WebView.loadUrl must run on the UI
            // thread, so the reload is posted with runOnUiThread.
            runOnUiThread(this::reloadPage);
        }


        private void reloadPage() {
            loadPage();
        }
    }

}
