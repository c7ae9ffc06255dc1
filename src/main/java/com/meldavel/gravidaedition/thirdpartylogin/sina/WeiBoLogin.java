/*
 * Runs Weibo sign-in through the SDK's SSO handler and reports results to one notify listener.
 * init must receive an Activity context before login, which either authorizes (step 0) or, once an
 * access token is held, requests the user's profile (step 1). loginStep tells the shared callbacks
 * which step is pending and is reset to -1 on cancel and on errors. The host activity forwards its
 * results to onActivityResult so the SSO handler can finish authorization.
 */
package com.meldavel.gravidaedition.thirdpartylogin.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiBoLogin {
	
	private static WeiBoLogin instance = new WeiBoLogin();
	public AuthInfo authInfo;
	public SsoHandler ssoHandler;
	private Context context;
	//0表示登陆，1表示获取用户信息
	private int loginStep = -1;
	private WeiBoLoginNotifyListener notifyListener;
	private EmptyRequestListener emptyListener = new EmptyRequestListener();
	/**
	 * A non-empty body is parsed into User and its id kept as openId; with a listener set it goes
	 * to onComplete and returns early, leaving loginStep at 1, while an empty body ends in onError
	 * and a reset to -1.
	 */
	private RequestListener userInfoListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                openId = user.id;
                if(notifyListener != null){
            		notifyListener.onComplete(user);
            		return;
            	}
            }
            if(notifyListener != null){
        		notifyListener.onError(loginStep, -1);
        	}
        	loginStep = -1;
        }
        
        @Override
        public void onWeiboException(WeiboException e) {
        	if(notifyListener != null){
        		notifyListener.onError(loginStep, -1);
        	}
        	loginStep = -1;
        }
    };
	
	private Oauth2AccessToken accessToken;
	private String openId;
	
	public static WeiBoLogin getInstance(){
		return instance;
	}
	
	public boolean init(Context c){
		context = c;  
		authInfo = new AuthInfo(context,Constants.APP_KEY, Constants.REDIRECT_URL, null);
		ssoHandler = new SsoHandler((Activity) context, authInfo);
		return ssoHandler != null;
	}

	public void login() {
		// A held, non-empty token skips authorization; logout empties the token, so the next login
		// authorizes again.
		if(accessToken != null && accessToken.getToken().length() != 0){
			fetchUserInfo();
		}else{
			 loginStep = 0;
			 ssoHandler.authorize(new WeiboAuthCallback());
		}
	}
	
	public void logout() {
		if(accessToken != null){
			// The token is cleared locally before revocation is sent, and the revocation result
			// goes to a listener that ignores it.
			WeiboTokenRevoker revoker = new WeiboTokenRevoker(context, Constants.APP_KEY, accessToken);
	    	accessToken.setToken("");
	    	revoker.revoke(emptyListener);
		}
	}
	
	 private class WeiboAuthCallback implements WeiboAuthListener {

		@Override
		public void onCancel() {
			if(notifyListener != null){
				notifyListener.onCancel(loginStep);
			}
			loginStep = -1;
		}

		@Override
		public void onComplete(Bundle value) {
			if(loginStep == 0){
				accessToken = Oauth2AccessToken.parseAccessToken(value);
				// With a listener set, a valid session stores the uid as openId and reports it; an
				// invalid one gives onError(0, 0). Either way step 0 ends here.
				if (accessToken.isSessionValid()) {
					if(notifyListener != null){
						openId = accessToken.getUid();
						notifyListener.onOpenId(openId);
					}
		        } else {
		            if(notifyListener != null){
						notifyListener.onError(0, 0);
					}
		        }
		        loginStep = -1;
			}else if(loginStep == 1){
				if(notifyListener != null){
					String json = value.toString();
					Gson gson = new Gson();
			        User user = gson.fromJson(json, User.class); 
			        openId = user.id;
					notifyListener.onComplete(user);
					loginStep = -1;
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
			if(notifyListener != null){
				notifyListener.onError(loginStep, -1);
			}
			loginStep = -1;			
		}
		
	 }
	
	public void fetchUserInfo(){
		WeiboUserInfoRequest request = new WeiboUserInfoRequest(context, Constants.APP_KEY, accessToken);
    	loginStep = 1;
    	// The uid is parsed as a long, so a uid that is not numeric throws NumberFormatException
    	// here; this call needs accessToken from a completed authorization.
    	request.request(Long.parseLong(accessToken.getUid()), userInfoListener);
	}

	private class EmptyRequestListener implements RequestListener{

	    @Override
	    public void onComplete(String response) {
	    }

	    @Override
	    public void onWeiboException(WeiboException e) {
	    }
	};
	
	 public void setNotifyListener(WeiBoLoginNotifyListener listener){
		 notifyListener = listener;
	 }

	public interface WeiBoLoginNotifyListener{
		public void onOpenId(String id);
		public void onComplete(User user);
		
		public void onCancel(int step);
		public void onError(int step, int errorType);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Always returns false, whether or not the SSO handler was there to take the result.
		return false;
	}
	
}
