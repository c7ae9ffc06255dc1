/*
 * Finishes a third-party sign-in by collecting a mobile phone, a password and an SMS code, then
 * registering the account on the server. onInitial takes the openId and optional profile data from
 * the forwarded bundle. The code button runs getSmsValidateCode, which calls requestValidateCode.
 * The right top-bar button runs checkValidateCode, then onCheckValidateCodeRequest, and on success
 * next(), whose Register response saves the returned Gravida, sets the application's login state
 * and jumps to MonitorFragment. Each request shows the shared loading dialog and its listeners
 * dismiss it. The back key and the left top-bar button both open the abandon-confirmation dialog.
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
import com.meldavel.framework.util.ByteConverter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.util.MobilePhoneValidator;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.PasswordCipher;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.ValidateCodeHelper;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.MyEditTextWithShortMessageValidation;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterThirdPartyFragment extends FragmentPageBase {

	/**
	 * Tags for dialogs shown through getChildFragmentManager(); onDialogDone acts only on
	 * ALERT_DIALOG, so the loading dialog's tag is ignored there.
	 */
	private static final String ALERT_DIALOG = "alert-dialog";
	private static final String ALERT_LOADING_DIALOG ="alert-diagnose-dialog";

	private MyEditText mEtMobilePhone;
	private MyEditText mEtPassWord;
	private MyEditTextWithShortMessageValidation mEtSmsValidateCode;
	
	private LoadingDialogFragment mLoadingDialog;
	private AlertDialogFragment mAlertDialog;
	private ValidateCodeHelper mValidateCodeUtil;
	
	/**
	 * The profile fields below are filled from the forward bundle in onInitial and sent by next().
	 * If a key is missing they keep their defaults, so openType is sent as "-1", sex as "0", and
	 * nickName or openId as null.
	 */
	private String mOpenId;
	private String mNickName;
	private String mHeadPortraitFileName;
	private boolean mSex = false;
	private int mOpenType = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register_thirdparty, container, false);
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState)
	{
		super.onActivityCreatedProxy(savedInstanceState);
		initView();
	}

	
	/*
	 * 初始化View
	 */
	public void initView()
	{
		// Views are looked up through the activity's findViewById, not this fragment's root, so
		// these IDs must resolve within the whole activity view tree.
		TopBar tbarHead = (TopBar)mActivity.findViewById(R.id.tbar_register_thirdparty_head);
		tbarHead.setOnTopBarClickListener(mOnTopBarClickListener);
		
		mEtMobilePhone=(MyEditText)mActivity.findViewById(R.id.et_register_thirdparty_mobilephone);
		mEtPassWord=(MyEditText)mActivity.findViewById(R.id.et_register_thirdparty_password);
		mEtSmsValidateCode=(MyEditTextWithShortMessageValidation)mActivity.findViewById(R.id.et_register_thirdparty_smsvalidatecode);
		mEtSmsValidateCode.setOnEditTextWithShortMessageValidationClickListener(mOnEditTextWithShortMessageValidationClickListener);
		
		// Confirmation for leaving the page; onDialogDone calls backFragment() only for the
		// positive button.
		mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要放弃完善账号信息？", "是", "否", false);
		mLoadingDialog=LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "请稍等...", getResources().getColor(R.color.alert_loading_dialog_color),false);
		
		// Keeps the SMS request throttling state used by getSmsValidateCode (getRemainingCount,
		// canRequest) and started by startTimer on a successful send.
		mValidateCodeUtil = ValidateCodeHelper.create(mActivity, "Cfg_Register_ThirdParty_GetValidateCode_");
	}
	
    /**
     * 初始化
     */
	@Override
	public void onInitial() {		
		super.onInitial();
		
		// When getCutoverMode() is false, none of the focus, keyboard or bundle handling below
		// runs, so the fields keep whatever values they already hold.
		if(!getCutoverMode()){
			return;
		}
		
		mEtMobilePhone.requestFocus();
		// Posted to the view's message queue so the keyboard request runs after the current pass,
		// once the focused field can accept input.
		mEtMobilePhone.post(new Runnable() 
		{
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtMobilePhone, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
		
		// A null bundle reads nothing. A bundle without "openId" toasts and leaves the page. With
		// it, each other key is optional and read only if present.
		final Bundle bundle=getForwardData();
		if(bundle!=null)
		{
			if(bundle.containsKey("openId"))
			{
				mOpenId=bundle.getString("openId");
				
				if(bundle.containsKey("headPortrait"))
				{
					mHeadPortraitFileName=bundle.getString("headPortrait");
				}
				if(bundle.containsKey("nickName"))
				{
					mNickName=bundle.getString("nickName");
				}
				if(bundle.containsKey("openType"))
				{
					mOpenType=bundle.getInt("openType");
				}
				if(bundle.containsKey("sex"))
				{
					mSex=bundle.getBoolean("sex");
				}
			}
			else
			{
				ToastUtil.show(mActivity, "第三方登录出错，请重试", Toast.LENGTH_SHORT);
				backFragment();
			}
		}
	}

	/**
	 * 对话框点击事件接口
	 */
	@Override
	public void onDialogDone(String tag, boolean cancelled, int which) 
	{
		// Only the positive button of the abandon dialog leaves the page; the negative button and
		// any other tag do nothing.
		if(tag.equals(ALERT_DIALOG))
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
				{
					backFragment();
					break;
				}
			}
		}
	}
	
	/**
	 * 监听系统返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The back key is consumed on ACTION_DOWN to show the abandon dialog. Its ACTION_UP and
		// all other keys return false and are not handled here.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{
			mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
			return true;
		}
		return false;
	}
	
	/**
	 * 获取验证码按钮点击事件
	 */
	private MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener mOnEditTextWithShortMessageValidationClickListener=new MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// Repeated taps within ClickUtil's fast-click window are dropped, so one tap sends at
			// most one code request.
			if(!ClickUtil.isFastClick())
			{
				getSmsValidateCode();
			}
		}
	};

	/*
	 * 获取手机验证码
	 */
	private void getSmsValidateCode()
	{
		if(checkInputInfo())
		{	
			// With remaining count above zero the request goes out at once. At zero, canRequest()
			// decides: for example, count 0 and canRequest() false gives the "too frequent" toast
			// and sends nothing.
			if(mValidateCodeUtil.getRemainingCount()>0){
				
				requestValidateCode();
				
			}else{
				
				if(!mValidateCodeUtil.canRequest()){
					ToastUtil.show(mActivity, "获取验证码次数过于频繁，请稍候再试", Toast.LENGTH_SHORT);
					return;
				}
				
				requestValidateCode();
			}
		}
	}
	
	/**
	 * 顶部的导航栏点击事件的接口
	 */
	private TopBar.OnTopBarClickListener mOnTopBarClickListener=new TopBar.OnTopBarClickListener()
	{
		@Override
		public void onLeftClick(View v)
		{
			mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
		}
		
		@Override
		public void onRightClick(View v)
		{
			// The right top-bar button submits the form: local checks, server code check, then
			// registration.
			checkValidateCode();
		}
	};
	
	/**
	 * 检查手机号码
	 */
	private boolean checkInputInfo()
	{	
		boolean bReturn = false;
		// An empty number is checked before MobilePhoneValidator so the user gets the "enter a
		// number" message instead of the format message.
		if(mEtMobilePhone.getValue().equals(""))
		{
			mEtMobilePhone.requestFocus();
			Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(!MobilePhoneValidator.isValid(mEtMobilePhone.getValue()))
			{
				mEtMobilePhone.requestFocus();
				Toast.makeText(mActivity, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}
			else
			{
				bReturn = true;
			}
		}
		return bReturn;
	} 
	
	/**
	 * 检查密码
	 * */
	private boolean checkPassword() {
		boolean bReturn = true;
		String password = mEtPassWord.getValue();
		// Accepts 6 to 20 characters inclusive; for example, 5 characters fails with a toast and
		// 20 passes.
		if (password.length() < 6 || password.length() > 20) {
			bReturn = false;
			ToastUtil.show(mActivity, "请输入6-20位的密码", Toast.LENGTH_LONG);
		}
		return bReturn;
	}
	
	/**
	 * 请求获取手机验证码
	 */
	private void requestValidateCode()
	{
		KeyboardUtil.hideKeyboard(mActivity);
		mLoadingDialog.show(getChildFragmentManager(),ALERT_LOADING_DIALOG);
		
		String mobilePhone=mEtMobilePhone.getValue();

		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("mobilePhone", mobilePhone);
		
		new VolleyRequestBuilder<JsonObject>()
			.setUrl(ApiUrl.build("gravida/GetRegisterMobilePhoneToSmsValidateCode"))
			.setHeaders(RequestParams.createHeaders())
			.setParams(RequestParams.createParams(dataMap))
			.setShouldCache(false)
			.setListener(mRegisterToSmsValidateCodeResponseListener)
			.setErrorListener(mRegisterToSmsValidateCodeErrorResponseListener)
			.executeMultipart(mActivity, JsonObject.class);
		
		// The code button is disabled as soon as the asynchronous request is queued. The listeners
		// then call startChronometer on success or stopChronometer on any failure.
		mEtSmsValidateCode.disableValidateCodeButton();
	}

	/*
	 * 获取验证码回调接口
	 */
	private ResponseListener2<JsonObject> mRegisterToSmsValidateCodeResponseListener=new ResponseListener2<JsonObject>(this)
	{
		@Override
		public void onResponse(Map<String, String> requestHeaders, JsonObject responseData)
		{
			// Result 1 means sent and starts both the helper timer and the field's chronometer.
			// Result -3 means the number is already used, and any other value is a generic
			// failure.
			int iRet = responseData.get("result").getAsInt();
			if(iRet==1)
			{
				ToastUtil.show(mActivity, "短信已发送，请稍等", Toast.LENGTH_LONG);
				
				mValidateCodeUtil.startTimer();
				mEtSmsValidateCode.startChronometer();
			}else if(iRet == -3){
				
				mEtSmsValidateCode.stopChronometer();
				ToastUtil.show(mActivity, "手机号码已被其他用户使用，请更换", Toast.LENGTH_LONG);
				
			}else
			{
				mEtSmsValidateCode.stopChronometer();
				ToastUtil.show(mActivity, "获取验证码失败，请重试", Toast.LENGTH_LONG);
			}
			
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};
	
	/*
	 * 获取验证码时出错回调接口
	 */
	private ErrorResponseListener mRegisterToSmsValidateCodeErrorResponseListener=new ErrorResponseListener(this)
	{
		@Override
		public void onError(int id, VolleyError error)
		{
			mEtSmsValidateCode.stopChronometer();
			mLoadingDialog.dismissAllowingStateLoss();
			
			// Ids -1 and -2 each pick their own string resource; any other id shows the generic
			// request-failure text.
			if(id==-1)
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),Toast.LENGTH_LONG );
			}
			else if(id==-2)
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			}
			else
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	 *  检查密码和短信验证码
	 */
	private void checkValidateCode()
	{
		// The && stops early, so checkPassword runs only after the phone check passes and the user
		// sees at most one of their toasts.
		if(checkInputInfo() && checkPassword())
		{

	        if(mEtPassWord.getValue().equals(""))
	        {
	        	mEtPassWord.requestFocus();
	        	ToastUtil.show(mActivity, "请输入密码", Toast.LENGTH_SHORT);
	        }
	        else if(mEtSmsValidateCode.getValue().equals(""))
	        {
	        	mEtSmsValidateCode.requestFocus();
	        	ToastUtil.show(mActivity, "请输入短信验证码", Toast.LENGTH_SHORT);
	        }
	        else
	    	{
	        	KeyboardUtil.hideKeyboard(mActivity);
	        	// The keyboard is hidden before the loading dialog appears; registration in next()
	        	// runs only after the server accepts the code.
	        	onCheckValidateCodeRequest();
	    	}
		}
	}
	
	/**
	 *	在检验验证码成功之后，进入下一步
	 */
	private void next()
	{

		String mobilePhone=mEtMobilePhone.getValue();
		String password=mEtPassWord.getValue();
		
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("mobilePhone", mobilePhone);

		try
		{
			// The password is hashed with EncryptUtil.digest and the result encrypted with
			// EncryptUtil.encrypt. If either throws, only a stack trace is printed and the request
			// is sent with no "password" entry.
			dataMap.put("password", EncryptUtil.encrypt(EncryptUtil.digest(ByteConverter.toBytes(password))));
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		dataMap.put("nickName", mNickName);
		dataMap.put("openId", mOpenId);
		dataMap.put("sex", mSex?"1":"0");
		dataMap.put("openType", String.valueOf(mOpenType));
		
		// imageFile stays null unless a head portrait name was forwarded. Then the storage path
		// and the name are joined by plain string concatenation, with no separator added.
		File imageFile = null;
		String picPath = "";
		if(mHeadPortraitFileName!=null && mHeadPortraitFileName.length()>0){
			picPath = StoragePathUtil.getPath(mActivity) +mHeadPortraitFileName;
		}
	    if(picPath != null && picPath.length() > 0){
	    	imageFile = new File(picPath);
		}

		// Sent as multipart so the head portrait file can be attached under "headPortrait" beside
		// the form fields.
		new VolleyRequestBuilder<Gravida>()
			.setUrl(ApiUrl.build("gravida/Register"))
			.setHeaders(RequestParams.createHeaders())
			.setParams(RequestParams.createParams(dataMap))
			.addFile("headPortrait", imageFile)
			.setShouldCache(false)
			.setListener(mRegisterResponseListener)
			.setErrorListener(mRegisterResponseErrorListener)
			.executeMultipart(mActivity, Gravida.class);
	}
	
	/**
	 * Handles the Register reply. On result 1 it completes the returned Gravida from local values,
	 * saves it and switches the app to logged in.
	 */
	private ResponseListener2<Gravida> mRegisterResponseListener=new ResponseListener2<Gravida>(this) {
		
		@Override
		public void onResponse(Map<String, String> requestHeaders, Gravida responseData) {
			int iRet=responseData.getResult();
			if(iRet==1)
			{
	            responseData.setGravidaId(responseData.getGravidaId());
	            responseData.setMobilePhone(mEtMobilePhone.getValue().trim());
	            // The trimmed plain password is set first and then replaced by its PasswordCipher
	            // form, so the saved record holds the ciphered value.
	            responseData.setPassword(mEtPassWord.getValue().trim());
                responseData.setNickName(mNickName);
                responseData.setSex(mSex?"1":"0");
                responseData.setHeadPortrait(mHeadPortraitFileName);
                responseData.setPassword(PasswordCipher.encrypt(responseData.getPassword()));

	            // The list of receiving numbers starts with a single entry, the registered mobile
	            // phone.
	            List<String> list = new ArrayList<String>();
	            list.add(responseData.getMobilePhone());
	            responseData.setReceiveMobilephone(list);
                
	            // The record is saved before the application login state is set, so the stored
	            // user exists once the app counts as logged in.
	            GravidaDao objGravidaDao = new GravidaDao();
	            objGravidaDao.save(responseData);
                
	            // The user is logged in with the token from the response and remember-password set
	            // to false.
	            MyApplication.getInstance().setLoginState(true);
	            MyApplication.getInstance().setGravidaId(responseData.getGravidaId());
	            MyApplication.getInstance().setRememberPassword(false);
	            MyApplication.getInstance().setUserToken(responseData.getToken());
	            
		        // The IM connection starts only after the token and gravida id are set on
		        // MyApplication.
		        IMBridge.INSTANCE.connect(mActivity);
                
				mEtSmsValidateCode.stopChronometer();
				
                // 完成整个注册过程，返回监测界面
                jumpFragment(MonitorFragment.class, mActivity.getFragmentCount());
			}
			else if(iRet==-3)
			{
				// Result -3 means the phone is taken, -10 that the third-party account is already
				// bound elsewhere, and -11 that account verification failed. Any other value gives
				// the generic failure.
				ToastUtil.show(mActivity, "手机号码已被其他用户使用，请更换", Toast.LENGTH_LONG);
			}else if(iRet==-10){
				ToastUtil.show(mActivity, "第三方平台用户已被其他平台用户占用", Toast.LENGTH_LONG);
			}
            else if (iRet==-11)
            {
                ToastUtil.show(mActivity, "账号信息验证不正确", Toast.LENGTH_LONG);
            }
			else
			{
				ToastUtil.show(mActivity, "账号信息完善失败，请重试", Toast.LENGTH_LONG);
			}

			// Runs on every branch, including after jumpFragment on success, so the dialog opened
			// in onCheckValidateCodeRequest is always closed here.
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};
	
	/**
	 * Network-level failure of the Register request. It is the same mapping as the other error
	 * listeners but leaves the chronometer running.
	 */
	private ErrorResponseListener mRegisterResponseErrorListener=new ErrorResponseListener(this) {
		
		@Override
		public void onError(int id, VolleyError error) {
			mLoadingDialog.dismissAllowingStateLoss();
			
			if(id==-1)
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),Toast.LENGTH_LONG );
			}
			else if(id==-2)
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			}
			else
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}
	};
	

	// 服务端校验
	private void onCheckValidateCodeRequest() 
	{
		// The loading dialog opened here stays visible through next() when the code is accepted;
		// the Register listeners then dismiss it.
		mLoadingDialog.show(getChildFragmentManager(),ALERT_LOADING_DIALOG);
		
		Map<String, String> dataMap = new HashMap<>();
		
		dataMap.put("mobilePhone", mEtMobilePhone.getValue());
		dataMap.put("validateCode", mEtSmsValidateCode.getValue());
		
		// This request is sent with execute, while the SMS code and Register requests use
		// executeMultipart.
		new VolleyRequestBuilder<JsonObject>()
			.setUrl(ApiUrl.build("gravida/CheckValidateCode"))
			.setHeaders(RequestParams.createHeaders())
			.setParams(RequestParams.createParams(dataMap))
			.setShouldCache(false)
			.setListener(mCheckValidateCodeResponseListener)
			.setErrorListener(mCheckValidateCodeResponseErrorListener)
			.execute( this.mActivity, JsonObject.class) ;
	}
	
	private ResponseListener2<JsonObject> mCheckValidateCodeResponseListener=new ResponseListener2<JsonObject>(this) {
		
		@Override
		public void onResponse(Map<String, String> requestHeaders, JsonObject responseData) {
			// Result 1 goes straight to next() without dismissing the dialog. Any other value
			// shows a wrong-code message and dismisses it.
			int iRet = responseData.get("result").getAsInt();
			if(iRet==1)
			{
				next();
			}
			else
			{
				ToastUtil.show(mActivity, "短信验证码错误",Toast.LENGTH_LONG );
				mLoadingDialog.dismissAllowingStateLoss();
			}
		}
	};
	
	/**
	 * Transport failure of the code check; it dismisses the dialog and maps ids -1 and -2 like the
	 * other error listeners.
	 */
	private ErrorResponseListener mCheckValidateCodeResponseErrorListener=new ErrorResponseListener(this) {
		
		@Override
		public void onError(int id, VolleyError error) {
			mLoadingDialog.dismissAllowingStateLoss();
			
			if(id==-1)
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),Toast.LENGTH_LONG );
			}
			else if(id==-2)
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			}
			else
			{
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}
	};

	@Override
	public void onLeave() {
		// Stops the field's countdown when the page is left. The ValidateCodeHelper timer started
		// on a successful send is not touched here.
		mEtSmsValidateCode.stopChronometer();
	}
}
