/*
 * Runs QQ sign-in as a two-step flow through the Tencent SDK and reports results to one notify
 * listener. init must come first with an Activity context, since login casts it and every later
 * call uses the SDK instance it creates. loginStep marks the pending step, 0 for authorization and
 * 1 for the user-info request, so one LoginUiListener type can tell the two responses apart. The
 * host activity must pass its results to onActivityResult for the SDK to deliver them.
 */
package com.meldavel.gravidaedition.thirdpartylogin.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.meldavel.gravidaedition.R;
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
	 * Eagerly created shared instance; getInstance always returns this one object.
	 */
	private static QQLogin instance = new QQLogin();
	private Context context;
	private Tencent tencent;
	//0表示登陆，1表示获取用户信息
	private int loginStep = -1;
	private QQLoginNotifyListener notifyListener;
	private String appId;
	private String openId;
	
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
	
	public boolean init(Context c){
		context = c;
		appId = context.getResources().getString(R.string.qq_login_app_id);
		tencent = Tencent.createInstance(appId, context);
		return tencent != null;
	}
	
	public void login() {
		// When tencent.a() is false, authorization starts and step 0 is marked; otherwise user
		// info is fetched directly.
		if(!tencent.a()){
			tencent.login((Activity)context, "all", new LoginUiListener());
			loginStep = 0;
		}else{
			fetchUserInfo();
		}
	}
	
	public void logout(){
		if(tencent != null && context != null){
			tencent.logout(context);
		}
	}
	
	public void fetchUserInfo() {
		// User info needs the openId saved by a completed step 0; without it the listener gets
		// onError(1, 0) and loginStep stays unchanged.
		if(openId != null && openId.length() > 0){
			UserInfo info = new UserInfo(context, tencent.c());
			info.a(new LoginUiListener());
			loginStep = 1;
		}else{
			if(notifyListener != null){
				notifyListener.onError(1, 0);
			}
		}
	}
	
	public void setNotifyListener(QQLoginNotifyListener listener){
		notifyListener = listener;
	}
	
	public void onActivityResult(int requestCode, int resultCode,Intent data){
			Tencent.onActivityResultData(requestCode, resultCode, data,  new LoginUiListener());
	}

	public static QQLogin getInstance() {
		return instance;
	}
	
	private class LoginUiListener implements IUiListener{

		@Override
		public void onCancel() {
			if(notifyListener != null){
				notifyListener.onCancel(loginStep);
			}
			loginStep = -1;
		}

		@Override
		public void onComplete(Object arg0) {
			// Step 0 reads openid, access_token and expires_in from the response JSON and hands
			// them back to the SDK instance. A parse failure leaves openId as it was, so a null or
			// empty openId ends in onError(0, 0). loginStep stays 0 after this branch.
			if(loginStep == 0){
				try {
					openId = new JSONObject(arg0.toString()).getString("openid");
					String access_toke = new JSONObject(arg0.toString()).getString("access_token");
					String expires_in = new JSONObject(arg0.toString()).getString("expires_in");
					tencent.a(openId);
					tencent.a(access_toke, expires_in);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(openId != null && openId.length() > 0){
					if(notifyListener != null){
						notifyListener.onOpenId(openId);
					}
				}else{
					if(notifyListener != null){
						notifyListener.onError(0, 0);
					}
				}
			}else if(loginStep == 1){
				// Step 1 maps the response JSON onto User by field name with Gson and adds the
				// stored openId; with no listener set, the result is dropped and loginStep stays
				// 1.
				if(notifyListener != null){
					String json = arg0.toString();
					Gson gson = new Gson();
			        User user = gson.fromJson(json, User.class); 
			        user.setOpenId(openId);
					notifyListener.onComplete(user);
					loginStep = -1;
				}
			}
		}

		@Override
		public void onError(UiError arg0) {
			if(notifyListener != null){
				notifyListener.onError(loginStep, -1);
			}
			loginStep = -1;
		}
	}

	public interface QQLoginNotifyListener{
		public void onOpenId(String id);
		public void onComplete(User info);
		
		public void onCancel(int step);
		public void onError(int step, int errorType);
	}

	/**
	 * Scans every installed package for the QQ package name; returns false when init has not set a
	 * context.
	 */
	public boolean isQQInstalled() {
		boolean ret = false;
		if(context != null){
			List<PackageInfo> allApps = context.getPackageManager().getInstalledPackages(0); 
			if(allApps != null){
				for(int i=0;i<allApps.size();i++){ 
					if(allApps.get(i).packageName.equals("com.tencent.mobileqq")){ 
						ret = true;
						break;
					}
				} 
			}
		}
		return ret;
	}
}
