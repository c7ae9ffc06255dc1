/*
 * Sends a POST to Weibo's OAuth2 revoke endpoint through WeiboRequest, which attaches the access
 * token; WeiBoLogin.logout uses it to end a session.
 */
package com.meldavel.my.thirdpartylogin.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class RevokeTokenRequest extends WeiboRequest {

    public RevokeTokenRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void revokeToken(RequestListener listener) {
        String url = "https://api.weibo.com/oauth2/revokeoauth2";
        // Only the app key goes in here. executeRequest adds access_token, or logs and drops the
        // call if the token is null.
        WeiboParameters params = new WeiboParameters(appKey);
        executeRequest(url, params, "POST", listener);
    }

}
