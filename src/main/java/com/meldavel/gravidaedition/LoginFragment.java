/*
 * Runs the login screen, which offers phone-number-and-password login plus WeChat, QQ and Weibo
 * quick login. Password login encrypts the password and posts it to the login endpoint. On a valid
 * response it stores session values in the application singleton, saves the user record locally,
 * then requests the monitor-user list, whose response replaces the local monitor users and opens
 * the monitor screen. Quick login first asks the server whether the platform's open id is linked
 * to an account. If it is, the same post-login steps run; otherwise the platform profile is
 * fetched, its avatar is saved, and the login-type screen opens. mOpenId and mOpenType link the
 * click handlers, the platform callbacks and the activity-result forwarding.
 */
package com.meldavel.gravidaedition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ByteConverter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.db.GravidaDao;
import com.meldavel.gravidaedition.db.HeartRateDao;
import com.meldavel.gravidaedition.db.MonitorUserDao;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.PasswordCipher;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.picasso.ImageLoader;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.heart.BindHeartRateSevice;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.entity.MonitorUser;
import com.meldavel.gravidaedition.thirdpartylogin.qq.QQLogin;
import com.meldavel.gravidaedition.thirdpartylogin.sina.User;
import com.meldavel.gravidaedition.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyProgressBar;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class LoginFragment extends FragmentPageBase implements View.OnClickListener {

	/**
	 * One tag is used for every show call of the quick-login loading dialog.
	 */
	private static final String ALERT_LOADING_DIALOG = "login-diagnose-dialog";
	/**
	 * Spinner dialog for the quick-login flows, created once in initWidget; password login uses
	 * the overlay layer below instead.
	 */
	private LoadingDialogFragment mLoadingDialog;

	private EditText mEtUserName;
	private EditText mEtPassword;
	
	/**
	 * Together with the next two fields this forms the loading layer that showLoadingLayer and
	 * hideLoadingLayer toggle during password login.
	 */
	private View mVLoadingLayer;
	private CanInterceptLayout mRlytLoginContainer;
	private MyProgressBar mPbLoginProgress;

	/**保存上一次选择的用户名*/
	private String mPreUserName = "";
	/**是否密码可见标志位*/
	private boolean mHasPasswordVisible;
	private CircleImageView mIvHeadPortrait;
	private LinearLayout mLlytRegister;
	
	/**
	 * Set by each platform's open-id callback and read later when that platform's profile arrives,
	 * so loginTypeSelect receives the id from the earlier step; onInitial resets it to empty.
	 */
	private String mOpenId; // 第三方OpenId
	/**
	 * Set at the start of each quick-login method; it decides which SDK onParentActivityResult
	 * forwards to and which platform name the check-open-id error toast shows.
	 */
	private int mOpenType; // 第三方类型 0:微信 1:QQ 2:新浪
	/**
	 * With mQQInitState, this makes WeChat and QQ init and listener registration happen at most
	 * once per fragment instance; Weibo has no such flag and re-inits on every tap.
	 */
	private boolean mWechatInitState = false;
	private boolean mQQInitState = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Widgets are looked up later through mActivity.findViewById, so this view must be
		// attached to the activity by the time onActivityCreatedProxy runs.
		View rlytContainer = inflater.inflate(R.layout.fragment_login, container, false);
		return rlytContainer;
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// 取消全屏 !!!
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Starts with the keyboard hidden and pans rather than resizes the window when it opens,
		// so the focused field stays visible.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initWidget();
	}

	@Override
	public void onInitial() {
		super.onInitial();
		// Turns the remember-password setting on before initLoginInfo reads it back.
		MyApplication.getInstance().setRememberPassword(true);
		initLoginInfo();
		// Drops any open id left over from an earlier quick-login attempt.
		mOpenId = "";
	}

	private void initWidget() {
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", mActivity.getResources().getColor(R.color.alert_loading_dialog_color), true);

		mRlytLoginContainer = (CanInterceptLayout) mActivity.findViewById(R.id.rlyt_login_container);
		mVLoadingLayer = mActivity.findViewById(R.id.v_login_layer);
		mPbLoginProgress = (MyProgressBar) mActivity.findViewById(R.id.mpbar_login_loading);

		mIvHeadPortrait = (CircleImageView) mActivity.findViewById(R.id.iv_login_head_photo);
		mEtUserName = (EditText) mActivity.findViewById(R.id.et_login_username);
		mEtUserName.setOnFocusChangeListener(mUserNameFocusChangeListener);
		mEtPassword = (EditText) mActivity.findViewById(R.id.et_login_password);
		mEtPassword.setOnEditorActionListener(mOnEditorActionListener);

		Button btnLoginSubmit = (Button) mActivity.findViewById(R.id.btn_login_submit);
		btnLoginSubmit.setOnClickListener(this);
		btnLoginSubmit.requestFocus();

		mLlytRegister = (LinearLayout) mActivity.findViewById(R.id.llyt_register);
		mLlytRegister.setOnClickListener(this);
		mActivity.findViewById(R.id.llyt_login_forget_password).setOnClickListener(this);

		mActivity.findViewById(R.id.iv_login_account_clear).setOnClickListener(this);
		mActivity.findViewById(R.id.iv_login_password_visible).setOnClickListener(this);

		// 第三方登陆
		mActivity.findViewById(R.id.rlyt_login_way_qq).setOnClickListener(this);
		mActivity.findViewById(R.id.rlyt_login_way_sina).setOnClickListener(this);
		mActivity.findViewById(R.id.rlyt_login_way_wx).setOnClickListener(this);
	}

	/**
	 * Fires only when the username field loses focus with non-empty text that differs from
	 * mPreUserName. In that case it looks up the stored avatar file name for that phone number and
	 * shows it. Example: leaving the field with the same number as before triggers no database
	 * query.
	 */
	private View.OnFocusChangeListener mUserNameFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			String userName = mEtUserName.getText().toString().trim();
			if (!hasFocus && userName.length() > 0 && !userName.equals(mPreUserName)) {
				mPreUserName = userName;
				String headPortrait = new GravidaDao().queryHeadPortrait(userName);
				setHeadPortrait(headPortrait);
			}
		}
	};

	/**
	 * Prefills the phone number and decrypted password only when a stored user has a phone number.
	 * mPreUserName is synced to the field so the focus listener doesn't reload the avatar just
	 * shown.
	 */
	private void initLoginInfo() {
		boolean isShow = MyApplication.getInstance().getRememberPassword();
		if (isShow) {
			// 加载用户登录信息
			Gravida user = MyApplication.getInstance().getUserInfo();
			if (user != null) {
				if (user.getMobilePhone() != null) {
					mEtUserName.setText(user.getMobilePhone());
					// 获取保存的密码
					String decryString = PasswordCipher.decrypt(user.getPassword());
					mEtPassword.setText(decryString);
				}
				mPreUserName = mEtUserName.getText().toString().trim();
				setHeadPortrait(user.getHeadPortrait());
			}
		}
	}

	private void setHeadPortrait(String headPortraitFileName) {
		// The file path is the app storage path with the stored file name appended, and the cache
		// policies skip the memory and HTTP caches. This way a file rewritten under the same name
		// shows its new content.
		Picasso.a(mActivity).a(new File(StoragePathUtil.getStoragePath(mActivity) + headPortraitFileName)).a(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).a(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).b()
				.d().a().b(R.drawable.login_img_tab).a(mIvHeadPortrait);
	}

	@Override
	public void onClick(View v) {
		// Ignores a click that comes too soon after the previous one, so a double tap can't send
		// two login requests or open a screen twice.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv_login_account_clear:
				accountClear();
				break;
			case R.id.iv_login_password_visible:
				passwordVisible();
				break;
			case R.id.llyt_login_forget_password:
				forwardFragment(ForgotPasswordFragment.class);
				break;
			case R.id.btn_login_submit:
				// Both fields are trimmed first, so text of only spaces counts as empty in
				// loginRequest.
				loginRequest(mEtUserName.getText().toString().trim(), mEtPassword.getText().toString().trim());
				break;
			case R.id.llyt_register:
				forwardFragment(RegisterFragment.class);
				break;
			case R.id.rlyt_login_way_wx: // 微信登陆
				wechatLogin();
				break;
			case R.id.rlyt_login_way_qq: // QQ登陆
				qqLogin();
				break;
			case R.id.rlyt_login_way_sina: // 微博登陆
				weiBoLogin();
				break;
		}
	}

	/** 清空editText内容 */
	private void accountClear() {
		mEtUserName.setText("");
		mEtPassword.setText("");
	}

	/** 密码可见与不可见状态切换 */
	private void passwordVisible() {
		// Setting the input type replaces all earlier flags. Because the flag flips after the
		// change, the first tap shows the password as plain text and the second masks it again.
		if (!mHasPasswordVisible) {
			mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT); // 密码可见
		} else {
			mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 密码不可见
		}
		mHasPasswordVisible = !mHasPasswordVisible; // 切换状态标志位
	}

	/**
	 * Validation checks the username first and then the password; the first empty field gets focus
	 * and a toast, and nothing is sent. Only when both are filled does the request go out with the
	 * password converted to bytes, encrypted and hex-encoded. The map is then encoded by
	 * RequestParams.
	 */
	private void loginRequest(String userName, String password) {
		if (userName.length() == 0) {
			mEtUserName.requestFocus();
			ToastUtil.show(mActivity, getString(R.string.loginactivity_request_username_null), Toast.LENGTH_SHORT);
		}
		else if (password.length() == 0) {
			mEtPassword.requestFocus();
			ToastUtil.show(mActivity, getString(R.string.loginactivity_request_userpass_null), Toast.LENGTH_SHORT);
		}
		else {
			// Both fields may have the keyboard open, so it is closed before the loading layer
			// appears.
			closeKeyboard();

			Map<String, String> params = new HashMap<>();
			params.put("mobilePhone", userName);
			
			try {
				byte[] passbytes = ByteConverter.toBytes(password);
				byte[] encryptedPassBytes = EncryptUtil.encrypt(passbytes);
				params.put("password", EncryptUtil.toHex(encryptedPassBytes));
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			}
			
			// setShouldCache(false) keeps Volley from answering the login from its cache; submit
			// is used here, while the follow-up requests use execute.
			new VolleyRequestBuilder<Gravida>()
					.url(ApiUrl.getUrl("gravida/Login"))
					.headers(RequestParams.getHeaders())
					.params(RequestParams.encode(params))
					.setShouldCache(false)
					.setResponseListener(mLoginResponseListener)
					.setErrorListener(mLoginResponseErrorListener)
					.submit(mActivity, Gravida.class);

			// Shown after the request is queued; it blocks touches until one of the two login
			// listeners hides it.
			showLoadingLayer();
		}
	}

	/**
	 * Treats the keyboard's Done action as the login button. Returning false leaves the event
	 * unconsumed, so the IME's default handling for Done still runs.
	 */
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			//判断是否是“OK”键
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				loginRequest(mEtUserName.getText().toString().trim(), mEtPassword.getText().toString().trim());
			}
			return false;
		}
	};

	/**
	 * A login counts as successful only with result 1, a positive gravida id and a non-empty
	 * token; anything else just toasts. The layer is hidden in both cases, and on success the
	 * screen change waits for the monitor-user list response.
	 */
	private ResponseListener2<Gravida> mLoginResponseListener = new ResponseListener2<Gravida>(this){
		@Override
		public void onResponse(Map<String, String> headers, Gravida gravida) {

			// 登录成功
			if (gravida.getResult() == 1 && gravida.getGravidaId() > 0 && gravida.getToken() != null && gravida.getToken().length() > 0) {
				
				MyApplication.getInstance().setGravidaId(gravida.getGravidaId());
				MyApplication.getInstance().setLoginState(true);
				MyApplication.getInstance().setUserToken(gravida.getToken());
				// Stored in PasswordCipher form; initLoginInfo decrypts this value back into the
				// password field on the next visit.
				gravida.setPassword(PasswordCipher.encrypt(mEtPassword.getText().toString()));
				saveUserInfo(gravida);
				
				MyApplication.getInstance().setGravidaName(gravida.getGravidaName());
				MyApplication.getInstance().setGravidaDudate(gravida.getDueDate());
				
				// Looks up the latest heart-rate record for the currently bound device to see
				// which gravida it was last used with.
				long deviceId = BindHeartRateSevice.getInstance().getBoundDeviceId();
				HeartRateDao heartRateDao = new HeartRateDao();
				String previousBindRecord = heartRateDao.queryLatestRecord(String.valueOf(deviceId));

				// 心率设备此前绑定的是其他孕妇时解除绑定
				if (!TextUtils.isEmpty(previousBindRecord)) {
					// The record string starts with a gravida id before the first underscore.
					// Example: a record "42_..." gives 42, and a login as gravida 17 then unbinds
					// the device and clears it.
					int previousBindGravidaId = Integer.parseInt(previousBindRecord.split("_")[0]);
					if (gravida.getGravidaId() != previousBindGravidaId) {
						BindHeartRateSevice.getInstance().unbind();
						BindHeartRateSevice.getInstance().clearBoundDevice();
					}
				}
				// The monitor-user list response, not this listener, moves on to the monitor
				// screen.
				updateMonitorUser(gravida.getGravidaId());
			}
			else {
				ToastUtil.show(mActivity, "登录信息错误", Toast.LENGTH_LONG);
			}
			hideLoadingLayer();
		}

	};

	/**
	 * Shared by the password login and the monitor-user list request. Type -1 means no connection,
	 * -2 means timeout, and any other type is a general failure. The dialog is dismissed only if
	 * added, because the list request may follow a quick login that showed it.
	 */
	private ErrorResponseListener mLoginResponseErrorListener = new ErrorResponseListener(this) {
		@Override
		public void onError(int type, VolleyError volleyError) {
			if (type == -1){
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
			}
			else if (type == -2){
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			} else{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
			if (mLoadingDialog.isAdded()) {
				mLoadingDialog.dismissAllowingStateLoss();
			}
			hideLoadingLayer();
		}
	};

	/**
	 * The remote avatar URL is built only when the file name is non-empty. After a successful
	 * save, the image is downloaded into local storage under the same name, and only if that file
	 * is missing, so setHeadPortrait can later load it locally. IMBridge is initialised whether or
	 * not the save succeeded.
	 */
	private void saveUserInfo(Gravida gravida) {
		// 获取头像信息
		String photoUrl = "";
		if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
			photoUrl = ServerConfig.config.getImageBaseUrl() + gravida.getHeadPortrait();
		}

		// 保存新的信息
		if (new GravidaDao().save(gravida)) {
			String rootPath = StoragePathUtil.getStoragePath(mActivity);
			File file = new File(rootPath + gravida.getHeadPortrait());
			if (!file.exists() && photoUrl.length() > 0) {
				ImageLoader.download(mActivity, photoUrl, rootPath, gravida.getHeadPortrait());
			}
		}

		IMBridge.instance.init(mActivity);
	}

	private void closeKeyboard() {
		KeyboardUtil.hideKeyboard(mActivity, mEtUserName);
		KeyboardUtil.hideKeyboard(mActivity, mEtPassword);
	}

	/**
	 * Touch interception, the overlay and the spinner are switched together; hideLoadingLayer
	 * reverses all three.
	 */
	private void showLoadingLayer() {
		mRlytLoginContainer.setInterceptTouchState(true);
		mVLoadingLayer.setVisibility(View.VISIBLE);
		mPbLoginProgress.startAnim();
	}

	private void hideLoadingLayer() {
		mRlytLoginContainer.setInterceptTouchState(false);
		mVLoadingLayer.setVisibility(View.GONE);
		mPbLoginProgress.stopAnim();
	}

	// ///////////////////////// weChat 登陆 //////////////////////////////
	private WeChatLogin.IWeChatNotifyListener mIWeChatNotifyListener = new WeChatLogin.IWeChatNotifyListener() {
		// WeChat delivers the openid here; it is kept in mOpenId and checked with open type 0. The
		// later onLoginSucceed callback brings the profile and pairs it with that stored id.
		@Override
		public void onSaveWeChatInfo(String nickname, String headImgUrl, String openid) {
			if (!TextUtils.isEmpty(openid)) {
				mOpenId = openid;
				checkOpenId(openid, 0);
			}
		}

		@Override
		public void onLoginSucceed(String nickname, boolean sex, String headImgUrl) {
			loginTypeSelect(0, mOpenId, nickname, headImgUrl, sex);
		}

		@Override
		public void onFailResult(int errorCode) {
			mLoadingDialog.dismissAllowingStateLoss();
			// 2: 用户取消
			if (errorCode == 2) {
				ToastUtil.show(mActivity, "您已经取消了微信快捷登录", Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, "微信快捷登录失败, 请重试", Toast.LENGTH_LONG);
			}
		}

		@Override
		public void onAccessTokenEffective() {
			// A still-valid access token only closes the dialog; nothing else happens here.
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};

	/**
	 * If init fails, the flag stays false, so the next tap tries init again, and the listener is
	 * registered only on the first successful init. The dialog is shown only after WeChat is found
	 * to be available.
	 */
	private void wechatLogin() {
		mOpenType = 0;

		if (!mWechatInitState) {
			if (!WeChatLogin.getInstance().init(mActivity)) {
				ToastUtil.show(mActivity, "无法使用微信快捷登录", Toast.LENGTH_LONG);
				return;
			}
			mWechatInitState = true;
			WeChatLogin.getInstance().setNotifyListener(mIWeChatNotifyListener);
		}
		
		if (WeChatLogin.getInstance().isWeChatAvailable()) {
			mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在登录...");
			WeChatLogin.getInstance().login();
		} else {
			ToastUtil.show(mActivity, "您的手机未安装微信应用, 无法使用微信快捷登录", Toast.LENGTH_LONG);
		}
	}

	// ///////////////////////// QQ 登陆 //////////////////////////////
	private QQLogin.QQLoginNotifyListener mQQLoginNotifyListener = new QQLogin.QQLoginNotifyListener() {
		@Override
		public void onCancel(int errorCode) {
			mLoadingDialog.dismissAllowingStateLoss();
			ToastUtil.show(mActivity, "您已取消了QQ快捷登录", Toast.LENGTH_LONG);
		}

		@Override
		public void onError(int errorCode, int errorStep) {
			mLoadingDialog.dismissAllowingStateLoss();
			ToastUtil.show(mActivity, "QQ快捷登录失败, 请重试", Toast.LENGTH_LONG);
		}

		// QQ open ids are checked with open type 1; an empty id is ignored and the dialog stays
		// up.
		@Override
		public void onOpenId(String openId) {
			if (!TextUtils.isEmpty(openId)) {
				mOpenId = openId;
				checkOpenId(openId, 1);
			}
		}

		// sex is true when QQ reports the gender "男". A null user is ignored, which leaves the
		// loading dialog showing.
		@Override
		public void onComplete(QQLogin.User user) {
			if (user != null) {
				loginTypeSelect(1, mOpenId, user.getNickname(), user.getFigureurl_2(), user.getGender().equals("男"));
			}
		}
	};

	/**
	 * Same once-only init and listener registration as WeChat, gated by mQQInitState; QQ must be
	 * installed before the dialog and login start.
	 */
	private void qqLogin() {
		mOpenType = 1;

		if (!mQQInitState) {
			if (!QQLogin.getInstance().init(mActivity)) {
				ToastUtil.show(mActivity, "无法使用QQ快捷登录", Toast.LENGTH_LONG);
				return;
			}
			mQQInitState = true;
			QQLogin.getInstance().setNotifyListener(mQQLoginNotifyListener);
		}
		if (QQLogin.getInstance().isQQInstalled()) {
			mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在登录...");
			QQLogin.getInstance().login();
		} else {
			ToastUtil.show(mActivity, "您的手机未安装QQ应用, 无法使用QQ快捷登录", Toast.LENGTH_LONG);
		}
	}

	// ///////////////////////// 新浪微博 登陆 //////////////////////////////
	private WeiBoLogin.WeiBoLoginNotifyListener mWeiBoLoginNotifyListener = new WeiBoLogin.WeiBoLoginNotifyListener() {
		@Override
		public void onCancel(int errorCode) {
			mLoadingDialog.dismissAllowingStateLoss();
			ToastUtil.show(mActivity, "您已经取消了新浪微博快捷登录", Toast.LENGTH_LONG);
		}

		@Override
		public void onError(int errorCode, int errorStep) {
			mLoadingDialog.dismissAllowingStateLoss();
			ToastUtil.show(mActivity, "新浪微博登录失败", Toast.LENGTH_LONG);
		}

		// Weibo open ids are checked with open type 2.
		@Override
		public void onOpenId(String openId) {
			if (!TextUtils.isEmpty(openId)) {
				mOpenId = openId;
				checkOpenId(openId, 2);
			}
		}

		@Override
		public void onComplete(User user) {
			// sex is true when the Weibo gender is anything other than "m".
			loginTypeSelect(2, mOpenId, user.getScreen_name(), user.getProfile_image_url(), !user.getGender().equals("m"));
		}
	};

	/**
	 * The dialog is shown before any init check. When the first init succeeds, logout is called,
	 * then init runs again, the listener is re-registered and login starts, all on every tap.
	 */
	private void weiBoLogin() {
		mOpenType = 2;
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在登录...");

		if (WeiBoLogin.getInstance().init(mActivity)) {
			WeiBoLogin.getInstance().logout();
		}
		WeiBoLogin.getInstance().init(mActivity);
		WeiBoLogin.getInstance().setNotifyListener(mWeiBoLoginNotifyListener);
		WeiBoLogin.getInstance().login();
	}

	/**
	 * Only Weibo (type 2) and QQ (type 1) receive activity results; with type 0 nothing is
	 * forwarded. The type is whichever platform was tapped last.
	 */
	@Override
	public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
		if (mOpenType == 2) {
			WeiBoLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		} else if (mOpenType == 1) {
			QQLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	// ------------------------------------------------------

	protected void checkOpenId(String openId, final int openType) {
		Map<String, String> params = new HashMap<>();
		params.put("openId", openId);
		params.put("openType", String.valueOf(openType));

		new VolleyRequestBuilder<Gravida>()
				.url(ApiUrl.getUrl("gravida/CheckOpenId"))
				.headers(RequestParams.getHeaders())
				.params(RequestParams.encode(params))
				.setResponseListener(mCheckOpenIdRequestListener)
				.setErrorListener(mCheckOpenIdErrorRequestListener)
				.execute(mActivity, Gravida.class);

	}

	/**
	 * A null body, a result other than 1, a non-positive id or an empty token means no linked
	 * account. In that case the matching SDK is asked for the user profile, which arrives in the
	 * platform's profile callback and leads to loginTypeSelect. A linked account shows the dialog
	 * and finishes the login directly.
	 */
	private ResponseListener2<Gravida> mCheckOpenIdRequestListener = new ResponseListener2<Gravida>(this) {
		@Override
		public void onResponse(Map<String, String> headers, Gravida gravida) {
			Map<String, String> params = RequestParams.decode(headers);
			int openType = Integer.parseInt(params.get("openType"));

			if (gravida == null || gravida.getResult() != 1 || gravida.getGravidaId() <= 0 || gravida.getToken() == null || gravida.getToken().length() <= 0) { // 登陆失败
				if (openType == 1) {
					QQLogin.getInstance().fetchUserInfo();
				} else if (openType == 0) {
					WeChatLogin.getInstance().requestUserInfo();
				} else if (openType == 2) {
					WeiBoLogin.getInstance().fetchUserInfo();
				}
				return;
			}

			mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在登录...");
			loginCompleted(gravida);
		}
	};

	/**
	 * Same error codes as the password login. For a general failure the platform name comes from
	 * mOpenType and is empty for an unknown type.
	 */
	private ErrorResponseListener mCheckOpenIdErrorRequestListener = new ErrorResponseListener(this) {
		@Override
		public void onError(int type, VolleyError volleyError) {
			mLoadingDialog.dismissAllowingStateLoss();
			if (type == -1){
				ToastUtil.show(mActivity, "世界上最遥远的距离就是没网...", Toast.LENGTH_LONG);
			}
			else if (type == -2){
				ToastUtil.show(mActivity, "请求超时", Toast.LENGTH_LONG);
			} else{
				ToastUtil.show(mActivity, (mOpenType == 0 ? "微信" : (mOpenType == 1 ? "QQ" : (mOpenType == 2 ? "新浪" : ""))) + "登录失败, 请重试", Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Repeats the password-login success steps without the heart-rate device check. The stored
	 * password is whatever text the password field holds at this moment.
	 */
	private void loginCompleted(Gravida gravida) {
		MyApplication.getInstance().setGravidaId(gravida.getGravidaId());
		MyApplication.getInstance().setLoginState(true);
		MyApplication.getInstance().setUserToken(gravida.getToken());
		gravida.setPassword(PasswordCipher.encrypt(mEtPassword.getText().toString()));
		saveUserInfo(gravida);

		MyApplication.getInstance().setGravidaName(gravida.getGravidaName());
		MyApplication.getInstance().setGravidaDudate(gravida.getDueDate());
		updateMonitorUser(gravida.getGravidaId());
		ToastUtil.show(mActivity, "登录成功", Toast.LENGTH_SHORT);
	}
	
	/**
	 * gravidaId is sent as a parameter and recovered from the decoded headers in
	 * mGetUserListResponseListener. Failures reuse the login error listener.
	 */
	private void updateMonitorUser(final int gravidaId) {
		Map<String, String> params = new HashMap<>();
		params.put("gravidaId", String.valueOf(gravidaId));
		
		new VolleyRequestBuilder<List<MonitorUser>>()
				.url(ApiUrl.getUrl("MonitorUser/GetList"))
				.headers(RequestParams.getHeaders())
				.params(RequestParams.encode(params))
				.setShouldCache(false)
				.setResponseListener(mGetUserListResponseListener)
				.setErrorListener(mLoginResponseErrorListener)
				.execute(mActivity, new TypeToken<List<MonitorUser>>(){}.getType());
	}
	
	/**
	 * Saves the platform avatar under a fresh file name, then opens the login-type screen. The
	 * download and save run inside the observable; subscribeOn and observeOn choose the threads
	 * for that work and for the forwarding. A failed save or an IOException goes to onError, which
	 * still forwards, just with an empty file name.
	 */
	@SuppressWarnings("deprecation")
	protected void loginTypeSelect(final int openType, final String openId, final String nickName,
									final String figureurl, final boolean sex) {

		// 后台线程下载并保存第三方头像, 主线程跳转
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subsriber) {
				try {
					Bitmap bitmapRaw = Picasso.a(mActivity).a(figureurl).a(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).a(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).g();
					String fileName = getHeadPortraitFileName();
					boolean rst = FileUtil.saveBitmap(mActivity,
							StoragePathUtil.getStoragePath(mActivity),
							fileName,
							bitmapRaw);
					// A failed save turns the name to null, which routes to onError below.
					if (!rst) fileName = null;

					// The bitmap is recycled once saved, since only the file on disk is used after
					// this.
					if (bitmapRaw != null && !bitmapRaw.isRecycled()) bitmapRaw.recycle();
					if (null != fileName) {
						subsriber.onNext(fileName);
						subsriber.onCompleted();
					} else {
						subsriber.onError(new Exception("fileName is null."));
					}
				} catch (IOException e) {
					e.printStackTrace();
					subsriber.onError(e);
				}
			}
		}).subscribeOn(rx.b.a.d()).observeOn(rx.android.b.a.a()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				thirdPartyLoginSucceed(openType, openId, nickName, sex, "");
			}

			@Override
			public void onNext(Object o) {
				String fileName = (String) o;
				thirdPartyLoginSucceed(openType, openId, nickName, sex, fileName);
			}
		});

	}

	/**
	 * LoginTypeFragment reads the keys openType, openId, nickName, headPortrait and sex; the
	 * dialog is closed before the screen changes.
	 */
	private void thirdPartyLoginSucceed(int openType, String openId, String nickName, boolean sex, String headPortraitFileName) {
		Bundle bundle = new Bundle();
		bundle.putInt("openType", openType);
		bundle.putString("openId", openId);
		bundle.putString("nickName", nickName);
		bundle.putString("headPortrait", headPortraitFileName);
		bundle.putBoolean("sex", sex);
		mLoadingDialog.dismissAllowingStateLoss();
		forwardFragment(LoginTypeFragment.class, bundle);
	}

	/**
	 * Clears the stored monitor users for the gravida, then saves each user returned. The first
	 * user becomes the current user id, and an empty list sets it to 0; example: three users with
	 * the first id 7 give setUserId(7). Bluetooth mode is toggled before the jump to the monitor
	 * screen.
	 */
	private ResponseListener2<List<MonitorUser>> mGetUserListResponseListener = new ResponseListener2<List<MonitorUser>>(this) {
		@Override
		public void onResponse(Map<String, String> headers, List<MonitorUser> list) {
			MonitorUserDao monitorDao = new MonitorUserDao();
			Map<String, String> params = RequestParams.decode(headers);
			int gravidaId = Integer.parseInt(params.get("gravidaId"));
			monitorDao.clearByGravidaId(gravidaId);
			if (list.size() > 0) {
				for (MonitorUser monitorUser : list) {
					monitorDao.save(monitorUser);
				}
				MyApplication.getInstance().setUserId(list.get(0).getMonitorUserId());
			} else {
				MyApplication.getInstance().setUserId(0);
			}
			
			BindMonitorService.getInstance().toggleBluetoothMode(mActivity);
			jumpFragment(MonitorFragment.class);
		}
	};
	
	public String getHeadPortraitFileName() {
		// A random UUID goes into the resource format string, so each saved avatar gets a new file
		// name and never overwrites an earlier one.
		return String.format(mActivity.getResources().getString(R.string.user_headportrait_filename), UUID.randomUUID());
	}

	@Override
	public void onLeave() {
		super.onLeave();

		Picasso.a(mActivity).a(mIvHeadPortrait);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Picasso.a(mActivity).a(mIvHeadPortrait);
	}
}
