/*
 * Runs a registration page where the user enters a mobile number and a password, gets an SMS code,
 * and has it checked by the server before moving on to RegisterBaseInfoFragment. The SMS button
 * leads to getSmsValidateCode, which checks the number and asks mValidateCodeUtil whether another
 * request is allowed. The top bar's right button leads to checkValidateCode, which either skips
 * the server check or calls onCheckValidateCodeRequest. Both requests show mLoadingDialog, and
 * their listeners dismiss it and report the outcome by toast. When the page is returned to,
 * onInitial restores the values passed back, so an unchanged number can continue without a new
 * code.
 */
package com.meldavel.gravidaedition;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.util.MobilePhoneValidator;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ValidateCodeHelper;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.MyEditTextWithShortMessageValidation;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterFragment extends FragmentPageBase {
	/** Tag */
	private static final String ALERT_DIALOG = "alert-dialog";
	/**
	 * Both network requests share this loading dialog tag.
	 */
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";
	
	/** 是否是回退 */
	private boolean mBackState = false;
	
	/** 控件 */
	private MyEditText mEtMobilePhone;
	private MyEditText mEtPassWord;
	private MyEditTextWithShortMessageValidation mEtSmsValidateCode;
	
	/** 弹出框 */
	private AlertDialogFragment mAlertDialog;
	/** 正在请求提示框 */
	private LoadingDialogFragment mLoadingDialog;
	/** 验证码辅助类 */
	private ValidateCodeHelper mValidateCodeUtil;
	
	/** 手机号码 */
	private String mMobilePhone;
	/**
	 * These are filled only from data passed back in onInitial. next() forwards each one only when
	 * it is non-null.
	 */
	private String mNickName;
	private String mHeadPortraitFileName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View sv = inflater.inflate(R.layout.fragment_register, container, false);
		return sv;
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// initView finds its views through mActivity, so it must run here, after the fragment's
		// layout is part of the activity.
		initView();
	}
	
	/**
	 * 初始化View
	 */
	public void initView() {
		TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_register_free_head);
		topBar.setOnTopBarClickListener(mOnTopBarClickListener);
		
		mEtMobilePhone = (MyEditText) mActivity.findViewById(R.id.et_register_free_mobilephone_value);
		mEtPassWord = (MyEditText) mActivity.findViewById(R.id.et_register_free_password_value);
		mEtSmsValidateCode = (MyEditTextWithShortMessageValidation) mActivity.findViewById(R.id.et_register_free_smsvalidatecode);
		mEtSmsValidateCode.setOnEditTextWithShortMessageValidationClickListener(mOnEditTextWithShortMessageValidationClickListener);

        // This one dialog is reused by both the back key and the left top bar button. Its result
        // comes back through onDialogDone under ALERT_DIALOG.
        mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要放弃注册？", "是", "否", false);
        
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
        
        // The helper is keyed by this prefix. Its counters decide in getSmsValidateCode whether
        // another code may be requested.
        mValidateCodeUtil = ValidateCodeHelper.getInstance(mActivity, "Cfg_Register_GetValidateCode_");
	}
	
	@Override
	public void onInitial() {
		super.onInitial();
		// A true cutover mode is handled as a fresh entry. Otherwise the page is being returned
		// to, and values are read from getBackData.
		if (getCutoverMode()) {
			mEtMobilePhone.requestFocus();
			// Showing the keyboard is posted to the field's queue, so it runs after onInitial
			// returns rather than during it.
			mEtMobilePhone.post(new Runnable() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mEtMobilePhone, InputMethodManager.SHOW_FORCED);
	                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			});
			
			mBackState = false;
			// A fresh entry clears the nickname and head portrait file name, so neither is carried
			// over from an earlier visit.
			mNickName = null;
			mHeadPortraitFileName = null;
		} else {
			mBackState = true;
			
			// The bundle may be null. Each key is read only if present, so a missing key leaves
			// the field's earlier value in place.
			Bundle bundle = getBackData();
			if (bundle != null) {
				if (bundle.containsKey("nickName")) {
					mNickName = bundle.getString("nickName");
				}
				
				if (bundle.containsKey("headPortraitFileName")) {
					mHeadPortraitFileName = bundle.getString("headPortraitFileName");
				}
				
				if (bundle.containsKey("mobilePhone")) {
					mMobilePhone = bundle.getString("mobilePhone");
				}
			}
		}
	}
	
	@Override
	public void onDialogDone(String tag, boolean cancelable, int which) {
		// Only the positive button of the quit dialog leaves the page. The negative button, or any
		// other tag, does nothing.
		if (tag.equals(ALERT_DIALOG) && which == DialogInterface.BUTTON_POSITIVE) {
			backFragment();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the ACTION_DOWN of back is consumed, so one press opens the dialog once. Every
		// other key returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * TopBar点击事件
	 */
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
		@Override
		public void onLeftClick(View view) { 
			mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
		}

		@Override
		public void onRightClick(View view) { 
			checkValidateCode();
		}
	};
	
	private MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener mOnEditTextWithShortMessageValidationClickListener = new MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener() {
		@Override
		public void onClick(View view) {
			// Quick repeated taps are dropped so that one press does not send two SMS requests.
			if (!ClickUtil.isFastDoubleClick()) {
				getSmsValidateCode();
			}
		}
	};
	
	/**
	 * 获取短信验证码
	 */
	private void getSmsValidateCode() {
		if (checkInputInfo()) {
			// While the helper reports a remaining count above zero, the code is requested at
			// once. At zero, it is requested only if canRequestAgain allows it; otherwise a "too
			// frequent" toast is shown.
			if (mValidateCodeUtil.getRemainingCount() > 0) {
				requestValidateCode();
			} else {
				if (mValidateCodeUtil.canRequestAgain()){
					requestValidateCode();
				} else {
					ToastUtil.show(mActivity, "获取验证码次数过于频繁，请稍候再试", Toast.LENGTH_SHORT);
				}
			}
		}
	}
	
	/**
	 * 检查输入
	 */
	private boolean checkInputInfo() {
		boolean flag = false;
		// The empty check comes before the format check so that a blank field gets its own
		// message. In both failure cases focus moves to the phone field.
		if (mEtMobilePhone.getValue().equals("")) {
			mEtMobilePhone.requestFocus();
			Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (!MobilePhoneValidator.isValid(mEtMobilePhone.getValue())) {
			mEtMobilePhone.requestFocus();
			Toast.makeText(mActivity, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 检查密码
	 */
	private boolean checkPassword() {
		boolean ret = true;
		String password = mEtPassWord.getValue();
		
		// Both bounds are inclusive. A 5-character password is rejected, 6 or 20 characters pass,
		// and 21 is rejected.
		if (password.length() < 6 || password.length() > 20) {
			ToastUtil.show(mActivity, "请输入6-20位的密码", Toast.LENGTH_LONG);
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * 获取短信验证码
	 */
	private void requestValidateCode() {
		// The keyboard is hidden and the loading dialog shown before sending. Both listeners
		// dismiss the dialog.
		KeyboardUtil.hideSoftInput(mActivity);
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
		
		String mobilePhone = mEtMobilePhone.getValue();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", mobilePhone);
		
		new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("gravida/GetRegisterMobilePhoneToSmsValidateCode"))
		.headers(RequestParams.createHeaders()).params(RequestParams.createParams(params)).shouldCache(false)
		.listener(mRegisterToSmsValidateCodeResponseListener)
		.errorListener(mRegisterToSmsValidateCodeErrorResponseListener)
		.submit(mActivity, JsonObject.class);
		
		// The button is disabled right after the request is sent, before any reply. The listeners
		// then either start the countdown or stop it.
		mEtSmsValidateCode.disableValidateCodeButton();
	}
	
	private ResponseListener2<JsonObject> mRegisterToSmsValidateCodeResponseListener = new ResponseListener2<JsonObject>(this) {
		@Override
		public void onResponse(Map<String, String> headers, JsonObject response) {
			// A result of 1 means the code was sent. Only then is the request recorded in the
			// helper and the countdown started. A result of -3 means the number is already
			// registered. Any other value is a generic failure.
			int result = response.get("result").getAsInt();
			if (result == 1){
				ToastUtil.show(mActivity, "短信已发送，请稍等", Toast.LENGTH_LONG);
				mValidateCodeUtil.recordRequest();
				mEtSmsValidateCode.startChronometer();
			} else if (result == -3){
				mEtSmsValidateCode.stopChronometer();
				ToastUtil.show(mActivity, "手机号码已注册，请更换", Toast.LENGTH_LONG);
			} else {
				mEtSmsValidateCode.stopChronometer();
				ToastUtil.show(mActivity, "获取验证码失败，请重试", Toast.LENGTH_LONG);
			}
			// dismissAllowingStateLoss avoids the exception a plain dismiss throws if the activity
			// state was saved while the request was in flight.
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};
	
	private ErrorResponseListener mRegisterToSmsValidateCodeErrorResponseListener = new ErrorResponseListener(this) {
		@Override
		public void onErrorResponse(int errorCOde, VolleyError error) {
			mEtSmsValidateCode.stopChronometer();
			mLoadingDialog.dismissAllowingStateLoss();
			// The toast string is chosen by errorCOde: one for -1, one for -2, and a general one
			// for anything else. The countdown is stopped first.
			if (errorCOde == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
			} else if (errorCOde == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	 * 校验短信验证码
	 */
	private void checkValidateCode() {
		String mobilePhone = mEtMobilePhone.getValue();
		// On a return where the field still equals the number passed back, only the password
		// length is rechecked before next(). For example, if mMobilePhone was passed back as A and
		// the field still reads A, the SMS check is skipped. If the field was edited to B, the
		// full path below runs.
		if (mBackState && mobilePhone.equals(mMobilePhone)) {
			if (checkPassword()) {
				next();
			}
		} else {
			// The full path checks the phone, then the password length, then that the code is
			// non-empty. The server check runs only when all of these pass.
			if (checkInputInfo() && checkPassword()) {
				if (mEtPassWord.getValue().equals("")){
					mEtPassWord.requestFocus();
					ToastUtil.show(mActivity, "请输入密码", Toast.LENGTH_SHORT);
				} else if (mEtSmsValidateCode.getValue().equals("")) {
					mEtSmsValidateCode.requestFocus();
					ToastUtil.show(mActivity, "请输入短信验证码", Toast.LENGTH_SHORT);
				} else {
					KeyboardUtil.hideSoftInput(mActivity);
					onCheckValidateCodeRequest();
				}
			}
		}
	}
	
	/**
	 * 下一步
	 */
	private void next() {
		// mobilePhone and password are always put in the bundle. The optional keys match those
		// read back in onInitial when the user returns here.
		Bundle bundle = new Bundle();
		bundle.putString("mobilePhone", mEtMobilePhone.getValue());
		bundle.putString("password", mEtPassWord.getValue());
		if (mNickName != null) {
			bundle.putString("nickName", mNickName);
		}
		if (mHeadPortraitFileName != null) {
			bundle.putString("headPortraitFileName", mHeadPortraitFileName);
		}
		forwardFragment(RegisterBaseInfoFragment.class, bundle);
	}
	
	/**
	 * 请求校验验证码
	 */
	private void onCheckValidateCodeRequest() {
		// The keyboard was already hidden by checkValidateCode, so here only the loading dialog is
		// shown.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", mEtMobilePhone.getValue());
		params.put("validateCode", mEtSmsValidateCode.getValue());
		
		new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("gravida/CheckValidateCode"))
		.headers(RequestParams.createHeaders()).params(RequestParams.createParams(params)).shouldCache(false)
		.listener(mCheckValidateCodeResponseListener)
		.errorListener(mCheckValidateCodeResponseErrorListener)
		.execute(mActivity, JsonObject.class);
	}
	
	/**
	 * 提交短信验证码正常监听事件
	 */
	private ResponseListener2<JsonObject> mCheckValidateCodeResponseListener = new ResponseListener2<JsonObject>(this) {
		@Override
		public void onResponse(Map<String, String> headers, JsonObject response) {
			int result = response.get("result").getAsInt();
			// Only a result of 1 moves on to next(). Any other value is reported as a wrong code.
			// The dialog is dismissed at the end in both cases.
			if (result == 1) {
				next();
			} else {
				ToastUtil.show(mActivity, "短信验证码错误", Toast.LENGTH_LONG);
				mLoadingDialog.dismissAllowingStateLoss();
			}
			
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};
	
	/**
	 * 提交短信验证码异常监听事件
	 */
	private ErrorResponseListener mCheckValidateCodeResponseErrorListener = new ErrorResponseListener(this) {
		@Override
		public void onErrorResponse(int errorCOde, VolleyError error) {
			// This uses the same errorCOde-to-string mapping as the SMS error listener, but it
			// leaves the countdown alone.
			mLoadingDialog.dismissAllowingStateLoss();
			if (errorCOde == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
			} else if (errorCOde == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}
	};
	
	@Override
	public void onLeave() { 
		// The countdown is stopped on leaving so that it does not keep running while the page is
		// not shown.
		mEtSmsValidateCode.stopChronometer();
	}
}
