/*
 * Builds CommonWebActivity with webTitle and webUrl extras, calls its WebViewClient's
 * onReceivedError directly with hand-made request and error objects, and reads the last URL the
 * shadow WebView was told to load. error wraps an error code with a fixed description. mainFrame
 * returns a GET request for the given URL that reports itself as the main frame, with no redirect,
 * no gesture and no headers.
 */
package com.meldavel.library.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The generic web page: loads the webUrl it was opened with, and on a connection failure shows
 * the local error page instead; other errors leave the page as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebActivityTest {

    /**
     * Only getErrorCode varies between calls; the two tests below differ in nothing but this code.
     */
    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "failed";
            }
        };
    }

    /**
     * Marked as main-frame, so each error concerns the page's own document rather than one of its
     * sub-resources.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void loadsItsUrlAndShowsTheErrorPageWhenTheServerCannotBeReached() {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        // Port 9 on the loopback address. No real request is made; the string is only compared
        // with what the WebView was told to load.
        String url = "http://127.0.0.1:9/net/h5/questionnaire.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("webTitle", "调查问卷").putExtra("webUrl", url);
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_web_content);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A timeout is not handled as a connection failure: the last loaded URL is still the
        // page's own.
        client.onReceivedError(webView, mainFrame(url), error(WebViewClient.ERROR_TIMEOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // ERROR_CONNECT makes the activity load the bundled err.html asset, with type 1 and the
        // network text in its query.
        client.onReceivedError(webView, mainFrame(url), error(WebViewClient.ERROR_CONNECT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/err.html?type=1&text=网络异常", shadowOf(webView).getLastLoadedUrl());
    }
}
