/*
 * Runs a WeChat OAuth login through the WeChat SDK and reports each outcome to one
 * IWeChatNotifyListener. init or initWithTokens reads the app id and secret from string resources
 * and registers the app, and requestAuth then sends a SendAuth request. handleResponse takes the
 * SDK reply and, on success, trades the returned code for tokens through AccountService;
 * requestUserInfo then fetches the profile using the stored accessToken and openId. The shared
 * static instance keeps these tokens between calls, so init must run before any request, and the
 * listener receives onSaveWeChatInfo, onLoginSucceed or a numeric onFailResult code.
 */
package com.meldavel.my.thirdpartylogin.wx;

import android.content.Context;
import android.text.TextUtils;

import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatResult;
import com.meldavel.my.R;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.TapFunction;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 微信登录类
 */
public class WeChatLogin extends BaseLifecycleViewModel {

	/**
	 * Created eagerly; the public constructor still allows other instances, and each one keeps its
	 * own tokens and listener.
	 */
	private static WeChatLogin instance = new WeChatLogin();

	public static WeChatLogin getInstance() {
		return instance;
	}

	private final AccountService httpClient = new AccountService();

	private Context context;
	private IWXAPI api;
	private String appId;
	private String appSecret;
	/**
	 * Set by initWithTokens and overwritten by a successful code exchange; requestUserInfo sends
	 * accessToken and openId as they stand at call time.
	 */
	private String accessToken, refreshToken, unionId, openId;

	private IWeChatNotifyListener listener;

	public WeChatLogin() {
		super(null);
	}


	/**
	 * Starts with empty tokens, so calling requestUserInfo right after this sends empty
	 * accessToken and openId.
	 */
	public boolean init(Context context) {
		return initWithTokens(context, "", "", "");
	}

	public boolean initWithTokens(Context context, String openId, String accessToken, String refreshToken) {
		this.context = context;
		this.openId = openId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		appId = context.getResources().getString(R.string.wechat_login_app_id);
		appSecret = context.getResources().getString(R.string.wechat_login_secret);
		api = WXAPIFactory.createWXAPI(this.context, appId, true);
		// Returns the SDK's registration result; the context stays held until release clears it.
		return api.registerApp(appId);
	}


	public void requestAuth() {
		sendAuthRequest("snsapi_userinfo", "");
	}


	/**
	 * api is null until init has run, so calling this first throws a NullPointerException.
	 */
	public void sendAuthRequest(String scope, String state) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		req.state = state;
		api.sendReq(req);
	}


	public void handleResponse(BaseResp resp) {
		// Only these three codes are handled, and any other errCode gets no listener callback;
		// cancel reports 2 and denial reports 1.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The token exchange runs only when the reply carries no openId, and the cast
				// assumes the reply is a SendAuth.Resp.
				if (TextUtils.isEmpty(resp.openId)) {
					requestAccessToken(((SendAuth.Resp) resp).code);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (listener != null) {
					listener.onFailResult(2);
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (listener != null) {
					listener.onFailResult(1);
				}
				break;
		}
	}

	public void onReq(BaseReq req) {
	}

	/**
	 * 通过code获取AccessToken
	 *
	 * @param code req请求参数
	 */
	private void requestAccessToken(String code) {
		// A null or empty code reports failure 3 without any network call.
		if (code != null && code.length() > 0) {
			httpClient.getAccessToken(appId, appSecret, code, "https://api.weixin.qq.com/sns/oauth2/access_token")
					.subscribeOn(AndroidSchedulers.mainThread())
					.compose(this.<WeChatResult>bindToLifecycle())
					.map(new TapFunction<WeChatResult>() {
						@Override
						public void onValue(WeChatResult weChatResult) {
							// A reply without an access token reports failure 6; otherwise all
							// four values are stored on this instance before the listener is asked
							// to cache them.
							if (!TextUtils.isEmpty(weChatResult.getAccessToken()) && weChatResult.getAccessToken().length() > 0) {
								accessToken = weChatResult.getAccessToken();
								refreshToken = weChatResult.getRefreshToken();
								openId = weChatResult.getOpenId();
								unionId = weChatResult.getUnionid();
								if (listener != null) {
									listener.onSaveWeChatInfo(accessToken, refreshToken, openId, unionId);
								}
							} else {
								if (listener != null) {
									listener.onFailResult(6);
								}
							}
						}
					})
				.onErrorResumeNext(new HttpErrorHandler<WeChatResult>() {
					@Override
					public void call(Throwable throwable) {
						if (listener != null) {
							listener.onFailResult(6);
						}
					}
				})
				.subscribe((Consumer<WeChatResult>) WeChatLogin::onAccessTokenResult);
		} else {
			if (listener != null) {
				listener.onFailResult(3);
			}
		}
	}

	/**
	 * 通过AccessToken获取user info
	 */
	public void requestUserInfo() {
		httpClient.getUserInfo(accessToken, openId, "https://api.weixin.qq.com/sns/userinfo")
				.subscribeOn(AndroidSchedulers.mainThread())
				.compose(this.<WeChatResult>bindToLifecycle())
				.map(new TapFunction<WeChatResult>() {
					@Override
					public void onValue(WeChatResult weChatResult) {
						// Any non-zero errCode, such as 40003 for an invalid token, is a failure.
						// A non-numeric errCode makes Integer.valueOf throw.
						boolean tokenInvalid = weChatResult.getErrCode() != null &&
								Integer.valueOf(weChatResult.getErrCode()) != 0;
						// A null errCode counts as success: "0" or no errCode calls
						// onLoginSucceed, while "40003" reports 6.
						if (tokenInvalid) {
							if (listener != null) {
								listener.onFailResult(6);
							}
						} else {
							if (listener !=null){
								listener.onLoginSucceed(weChatResult.getNickname(), weChatResult.getSex(), weChatResult.getHeadimgurl());
							}
						}
					}
				})
				.onErrorResumeNext(new HttpErrorHandler<WeChatResult>() {
					@Override
					public void call(Throwable throwable) {
						if (listener != null) {
							listener.onFailResult(6);
						}
					}
				})
				.subscribe((Consumer<WeChatResult>) WeChatLogin::onUserInfoResult);
	}


	public void setNotifyListener(IWeChatNotifyListener listener) {
		this.listener = listener;
	}


	/**
	 * False before init, because api is still null then.
	 */
	public boolean isWeChatAvailable() {
		if (api == null) {
			return false;
		} else {
			return api.isWXAppInstalled() && api.isWXAppSupportAPI();
		}
	}


	/**
	 * The listener, api and tokens are kept, so only the SDK link and the context are dropped.
	 */
	public void release() {
		if (api != null) {
			api.detach();
		}

		context = null;
	}


	private static void onAccessTokenResult(WeChatResult response) throws Exception {
	}

	private static void onUserInfoResult(WeChatResult response) throws Exception {
	}

	public void checkAccessToken() {
	}

	/**
	 * 微信登录回调
	 */
	public interface IWeChatNotifyListener {

		/**
		 * access token有效的通知
		 */
		void onAccessTokenEffective();

		/**
		 * 获取用户信息成功
		 *
		 * @param nickname              微信昵称
		 * @param isMale                是否为男性
		 * @param headImgUrl            微信头像URL
		 */
		void onLoginSucceed(String nickname, boolean isMale, String headImgUrl);

		/**
		 * 失败
		 *
		 * @param errorCode 错误码
		 */
		void onFailResult(int errorCode);

		/**
		 * 缓存accesstoken
		 */
		void onSaveWeChatInfo(String accessToken, String refreshToken, String openId, String unionId);
	}
}
