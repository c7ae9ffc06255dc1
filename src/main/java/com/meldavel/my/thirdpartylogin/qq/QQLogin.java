/*
 * Wraps the Tencent QQ SDK as a process-wide singleton that logs in in two steps: authorization,
 * which yields an openid and access token, then a profile request, which yields a User. One
 * UiListener receives both SDK results and tells them apart by loginState: 0 while authorizing, 1
 * while fetching the profile, -1 when idle. It reports to the single QQLoginNotifyListener.
 * Callers must call init before login and route the host Activity's onActivityResult here. After
 * onOpenId they call fetchUserInfo to get the profile.
 */
package com.meldavel.my.thirdpartylogin.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.meldavel.framework.log.Logger;
import com.meldavel.my.R;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
    /**
     * Created eagerly, so every caller shares this object with its listener, context and login
     * state.
     */
    private static QQLogin instance = new QQLogin();
    private QQLoginNotifyListener notifyListener;
    private UiListener uiListener = new UiListener();
    private Context context;
    /**
     * Also passed as the first argument of onError and onCancel, so receivers can tell which step
     * failed.
     */
    private int loginState = -1;
    private String appId;
    /**
     * Kept across calls; fetchUserInfo refuses to run until an authorization has stored it.
     */
    private String openId;
    private Tencent authClient;

    public interface QQLoginNotifyListener {
        void onComplete(User user);
        void onError(int loginState, int errorCode);
        void onCancel(int loginState);
        void onOpenId(String openId);
    }

    /**
     * Gson fills nickname, gender and figureurl_2 from the profile JSON by field name, and openId
     * is set afterwards from the stored value.
     */
    public class User{
        private String nickname;
        private String gender;
        private String figureurl_2;
        private String openId;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFigureurl_2() {
            return figureurl_2;
        }

        public void setFigureurl_2(String figureurl_2) {
            this.figureurl_2 = figureurl_2;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

    private class UiListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            if(loginState == 0){
                try {
                    // The response is parsed once per key, and a missing key throws and skips the
                    // rest of this block, so openId may keep the value it held before.
                    openId = new JSONObject(o.toString()).getString("openid");
                    String access_token = new JSONObject(o.toString()).getString("access_token");
                    String expires_in = new JSONObject(o.toString()).getString("expires_in");
                    authClient.setOpenId(openId);
                    authClient.setAccessToken(access_token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty or absent openid is reported as onError(0, 0). Code 0 marks missing
                // data, while SDK failures below use -1.
                if(openId == null || openId.length() <= 0){
                    if(notifyListener != null){
                        notifyListener.onError(0, 0);
                    }
                }else{
                    if(notifyListener != null){
                        notifyListener.onOpenId(openId);
                    }
                }
            }else if(loginState == 1){
                // The reset to -1 sits inside this check, so the state stays 1 when no listener is
                // registered.
                if(notifyListener != null){
                    String result = o.toString();
                    Gson gson = new Gson();
                    User user = gson.fromJson(result, User.class);
                    user.setOpenId(openId);
                    notifyListener.onComplete(user);
                    loginState = -1;
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(notifyListener != null){
                notifyListener.onError(loginState, -1);
            }
            loginState = -1;
        }

        @Override
        public void onCancel() {
            if(notifyListener != null){
                notifyListener.onCancel(loginState);
            }
            loginState = -1;
        }
    }

    /**
     * Must run before login: it reads the app id from resources and creates authClient, and login
     * casts this context to Activity.
     */
    public boolean init(Context context){
        this.context = context;
        appId = this.context.getResources().getString(R.string.qq_login_app_id);
        authClient= Tencent.createInstance(appId, this.context);

        return authClient != null;
    }

    public void login(){
        // A still-valid session skips authorization and goes straight to the profile request.
        if(!authClient.isSessionValid()){
            authClient.login((Activity) context, "all", uiListener);
            loginState = 0;
        }else{
            fetchUserInfo();
        }
    }

    public void logout(){
        if(authClient != null && context != null) {
            Logger.log("qq login out");
            authClient.logout(context);
        }
    }

    public void fetchUserInfo(){
        // Without an openId from an earlier authorization, this fails at once with onError(1, 0)
        // and sends nothing.
        if(openId == null || openId.length() <= 0){
            if(notifyListener != null){
                notifyListener.onError(1, 0);
            }
            return;
        }

        UserInfo userInfo = new UserInfo(context, authClient.getQQToken());
        userInfo.getUserInfo(uiListener);
        loginState = 1;
    }

    public void setNotifyListener(QQLoginNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    /**
     * After this, logout does nothing and isQQInstalled returns false until init runs again.
     */
    public void clearContext(){
        context = null;
    }

    /**
     * Hands the Activity result to the SDK together with uiListener, so authorization results
     * reach the callbacks above.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    public static QQLogin getInstance(){
        return instance;
    }

    /**
     * Scans every installed package for QQ's package name; with no context it returns false
     * without scanning.
     */
    public boolean isQQInstalled(){
        if(context == null){
            return false;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null){
            for(int i = 0; i < packages.size(); i++){
                if(packages.get(i).packageName.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }
}
