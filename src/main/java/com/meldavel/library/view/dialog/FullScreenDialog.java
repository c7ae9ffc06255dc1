/*
 * Shows a near-full-screen dialog whose body is a WebView loading a page from the server base URL,
 * with native buttons that the page's script drives. newInstance packs a relative url, a title and
 * an agree flag into the arguments, and onCreateDialog reads them, wires four buttons and sets up
 * the WebView with a JavaScript bridge named main. The page reports its scroll state through
 * onNextResult, which moves to the main thread and swaps the Next button for either the affirm
 * button or the agree row, depending on the flag. Agree dismisses and notifies the listener; the
 * other buttons only dismiss or scroll.
 */
package com.meldavel.library.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.meldavel.framework.log.Logger;
import com.meldavel.library.R;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.view.ProgressWebView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class FullScreenDialog extends DialogFragment {
    private ProgressWebView webView;
    /**
     * Held only in a field, not in the arguments.
     */
    private OnAgreeListener agreeListener;
    /**
     * Copied from the "agree" argument; updateButtons uses it to choose btn_affirm over ll_agree.
     */
    private boolean agreed;
    private View contentView;

    public interface OnAgreeListener {
        void onAgree();
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        agreeListener = listener;
    }

    public FullScreenDialog() {
    }

    public static FullScreenDialog newInstance(String url, String title, boolean agreed) {
        // These keys must match the ones read in onCreateDialog and loadContent.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("agree", agreed);
        FullScreenDialog fragment = new FullScreenDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings({"RedundantThrows"})
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        contentView = View.inflate(getContext(), R.layout.dialog_full_screen, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
        // Defaults to false when the argument is missing.
        agreed = getArguments().getBoolean("agree", false);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(getArguments().getString("title"));
        contentView.findViewById(R.id.btn_next).setOnClickListener(this::onNextClick);
        contentView.findViewById(R.id.btn_agree).setOnClickListener(this::onAgreeClick);
        contentView.findViewById(R.id.btn_affirm).setOnClickListener(this::onAffirmClick);
        contentView.findViewById(R.id.btn_notAgree).setOnClickListener(this::onNotAgreeClick);
        setupWebView();
        dialog.setView(contentView);
        return dialog;
    }

    private void onNextClick(View view) {
        // Runs the page's scrollCtrl.next() script; the page answers through the bridge's
        // onNextResult.
        webView.loadUrl("javascript:scrollCtrl.next();");
    }

    private void onAgreeClick(View view) {
        // Dismissing with state loss allowed avoids an exception if the click lands after state is
        // saved; the agree listener runs after the dismiss is requested.
        dismissAllowingStateLoss();
        if (agreeListener != null) {
            agreeListener.onAgree();
        }
    }

    private void onAffirmClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onNotAgreeClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * The WebView invokes these methods from page script on a thread other than the main thread,
     * so any view work is moved to the main thread.
     */
    private class FullScreenJsBridge {
        @JavascriptInterface
        public void log(String text) {
        }

        @JavascriptInterface
        public void onNextResult(int result) {
            // Moves the result onto the main thread, because updateButtons changes view
            // visibility.
            Observable.just(result)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Integer>) integer -> {
                        updateButtons(result, integer);
                    });
        }

        private void updateButtons(int result, Integer integer) throws Exception {
            // result 0-未滚到底   1-滚到底
            if (result == 0) {
                if (agreed) {
                    contentView.findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.btn_affirm).setVisibility(View.GONE);
                } else {
                    contentView.findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.ll_agree).setVisibility(View.GONE);
                }
            } else {
                if (agreed) {
                    contentView.findViewById(R.id.btn_next).setVisibility(View.GONE);
                    contentView.findViewById(R.id.btn_affirm).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.btn_next).setVisibility(View.GONE);
                    contentView.findViewById(R.id.ll_agree).setVisibility(View.VISIBLE);
                }
            }
        }

        @JavascriptInterface
        public void retry() {
            // Reloading touches the WebView, so it runs on the UI thread.
            getActivity().runOnUiThread(this::reloadPage);
        }

        private void reloadPage() {
            loadContent();
        }
    }

    private static class FullScreenChromeClient extends ProgressWebView.CustomWebChromeClient {
        public FullScreenChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Every error is logged, but only a main-frame error with code -2 replaces the page
            // with the local error asset; errors on sub-resources leave the page as it is.
            Logger.log("onReceivedError" + error.getErrorCode() + error.getDescription());
            //判断网络异常时，显示一个缺省页
            if (request.isForMainFrame() && error.getErrorCode() == -2) {
                webView.loadUrl("file:///android_asset/err.html" + "?type=1&text=网络异常");   //异常页面的路径和自己的方式发送参数
            }
        }
    };

    private void setupWebView() {
        webView = contentView.findViewById(R.id.webView);
        // The bridge is added before any load, because a JavaScript interface becomes visible to
        // pages only from the next load onward.
        webView.addJavascriptInterface(new FullScreenJsBridge(), "main");
        webView.loadUrl("file:///android_asset/empty.html");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new FullScreenChromeClient(webView.getProgressBar()));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadContent();
    }

    private void loadContent() {
        // Each load, including a retry from the page, first shows the blank asset and then
        // requests the real URL.
        webView.loadUrl("file:///android_asset/empty.html");
        // The argument is appended as text, so a missing "url" yields the base URL followed by
        // "null".
        String url = ServerConfig.ServerUrls.getBaseUrl() + getArguments().get("url");
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Width is the screen width minus 20dp, and the height keeps a 1024:1734 ratio; for
        // example, a width of 1020 px gives 1020 / 1024 * 1734 = 1727.2, stored as 1727.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f));
        layoutParams.height = (int) (layoutParams.width / 1024f * 1734);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
