/*
 * Base for Weibo API calls: it holds a context, app key and OAuth2 token. executeRequest checks
 * its arguments, adds the token as the access_token parameter, then sends the call asynchronously
 * with AsyncWeiboRunner, which delivers the response or a WeiboException to the listener.
 */
package com.meldavel.my.thirdpartylogin.sina;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboRequest {
    private static final String TAG = WeiboRequest.class.getName();

    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken accessToken;

    public WeiboRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected void executeRequest(String url, WeiboParameters params, String httpMethod , RequestListener listener) {
        // Any null or empty argument, or a null token, is logged and the call dropped without
        // notifying the listener, so a caller waiting on it gets no callback.
        if (null == accessToken || TextUtils.isEmpty(url) || null == params || TextUtils.isEmpty(httpMethod) || null == listener) {
            LogUtil.e(TAG, "Argument error!");
            return ;
        }

        // 添加access_token
        params.put("access_token", accessToken.getToken());

        // A new runner per call; requestAsync returns at once and the listener is invoked later.
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync(url, params, httpMethod , listener);
    }
}
