// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a sign-in and share service SDK that Maven
// Central does not serve in this API (it serves only the later io.github.sinaweibosdk 11.x). Weibo cannot be reached here: a sign-in answers cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::cancel);
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /** No Weibo result can arrive here: nothing is handled. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
