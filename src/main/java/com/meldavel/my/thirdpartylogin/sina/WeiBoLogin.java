/*
 * Wraps the Sina Weibo SDK as a singleton for login, profile lookup and logout. login either
 * reuses an in-memory access token or starts SSO authorization. AuthListener stores the resulting
 * token and reports its uid through onOpenId. fetchUserInfo then requests the profile, and
 * requestListener parses it into a User for onComplete. loginState (0 authorizing, 1 fetching, -1
 * idle) is passed along with errors and cancels. init must run with an Activity first, and that
 * Activity must forward onActivityResult here for SSO results to arrive.
 */
package com.meldavel.my.thirdpartylogin.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiBoLogin {
    private static WeiBoLogin instance = new WeiBoLogin();
    private WeiBoLogin.WeiBoLoginNotifyListener notifyListener;
    private Context context;
    private int loginState = -1;
    private String userId;
    public AuthInfo authInfo;
    public SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    private EmptyRequestListener emptyListener = new EmptyRequestListener();
    /**
     * Receives the profile result. A non-empty body with a listener present reports onComplete and
     * returns without resetting loginState. Any other outcome reports onError(loginState, -1) if a
     * listener exists, then resets the state to -1.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // 调用 User#parse 将JSON串解析成User对象
                User user = User.parse(response);
                userId = user.id;
                if(notifyListener != null){
                    notifyListener.onComplete(user);
                    return;
                }
            }
            if(notifyListener != null){
                notifyListener.onError(loginState, -1);
            }
            loginState = -1;
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if(notifyListener != null){
                notifyListener.onError(loginState, -1);
            }
            loginState = -1;
        }
    };

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler
     * #authorizeCallBack} 后， 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    private class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // During authorization the token is rebuilt from the bundle. When it is valid and a
            // listener exists, its uid becomes userId and goes out through onOpenId. An invalid
            // session gives onError(0, 0).
            if(loginState == 0) {
                accessToken = Oauth2AccessToken.parseAccessToken(token.getBundle());
                if (accessToken.isSessionValid()) {
                    if(notifyListener != null){
                        userId = accessToken.getUid();
                        notifyListener.onOpenId(userId);
                    }
                } else {
                    if(notifyListener != null){
                        notifyListener.onError(0, 0);
                    }
                }
                loginState = -1;
            }else if(loginState == 1) {
                if(notifyListener != null){
                    String result = token.getBundle().toString();
                    Gson gson = new Gson();
                    User user = gson.fromJson(result, User.class);
                    userId = user.id;
                    notifyListener.onComplete(user);
                    loginState = -1;
                }
            }
        }

        @Override
        public void cancel() {
            if(notifyListener != null){
                notifyListener.onCancel(loginState);
            }
            loginState = -1;
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if(notifyListener != null){
                notifyListener.onError(loginState, -1);
            }
            loginState = -1;
        }
    }

    public static WeiBoLogin getInstance(){
        return instance;
    }

    /**
     * Requires an Activity context, since both WbSdk.install and SsoHandler take one. A
     * constructor never yields null, so this returns true whenever it returns at all.
     */
    public boolean init(Context c){
        context = c;
        authInfo = new AuthInfo(context, Constants.APP_KEY, Constants.REDIRECT_URL, null);
        WbSdk.install((Activity) context, authInfo);
        ssoHandler =new SsoHandler((Activity) context);

        return ssoHandler != null;
    }

    public void login(){
        // Any stored non-empty token skips authorization. logout blanks the token, so the next
        // login authorizes again.
        if(accessToken != null && accessToken.getToken().length() != 0){
            fetchUserInfo();
        }else {
            loginState = 0;
            ssoHandler.authorize(new AuthListener());
        }
    }

    public void logout(){
        if(accessToken != null){
            // The token handed to the request is parsed from the bundle before setToken("") runs,
            // and emptyListener discards the revoke result.
            RevokeTokenRequest revokeTokenRequest = new RevokeTokenRequest(context, Constants.APP_KEY, Oauth2AccessToken.parseAccessToken(accessToken.getBundle()));
            //清空本地token
            accessToken.setToken("");
            revokeTokenRequest.revokeToken(emptyListener);
        }
    }

    public void fetchUserInfo(){
        // Requires a stored token with a numeric uid. A null accessToken or null uid throws
        // NullPointerException, and a non-numeric uid makes Long.parseLong throw
        // NumberFormatException.
        UserInfoRequest userInfoRequest = new UserInfoRequest(context, Constants.APP_KEY, accessToken);
        loginState = 1;
        userInfoRequest.requestUserInfo(Long.parseLong(accessToken.getUid()), requestListener);
    }

    public void setNotifyListener(WeiBoLogin.WeiBoLoginNotifyListener listener) {
        notifyListener = listener;
    }

    /**
     * Passes the result to SsoHandler so the SSO AuthListener fires; returns false in every case.
     */
    public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data){
        if(ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Also drops ssoHandler, so onActivityResult ignores results and login needs init to run
     * again.
     */
    public void clearContext(){
        context = null;
        ssoHandler = null;
    }

    public interface WeiBoLoginNotifyListener {
        void onComplete(User user);
        void onError(int loginState, int errorCode);
        void onCancel(int loginState);
        void onOpenId(String openId);
    }

    /**
     * Used for token revocation, whose outcome is not acted on.
     */
    private class EmptyRequestListener implements RequestListener {
        @Override
        public void onComplete(String jsonStr) {
            //do nothing
        }

        @Override
        public void onWeiboException(WeiboException e) {
            //do nothing
        }
    }
}
