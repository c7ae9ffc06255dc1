// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a sign-in and share service SDK that Maven
// Central does not serve in this API (it serves only the later io.github.sinaweibosdk 11.x). Weibo's open API cannot be reached here: every request answers with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onWeiboException(new WeiboException("Weibo is not reachable: " + url)));
    }
}
