package com.meldavel.my.thirdpartylogin.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Reads the signed-in Weibo user's profile.
 */
public class UserInfoRequest extends WeiboRequest {

    public UserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * GETs users/show for the given uid; the listener receives the reply text.
     */
    public void requestUserInfo(long uid, RequestListener listener) {
        String url = "https://api.weibo.com/2/users/show.json";
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        executeRequest(url, params, "GET", listener);
    }
}
