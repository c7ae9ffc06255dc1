/*
 * Changes the user's bound mobile number in two server calls: one requests an SMS validation code
 * for the new number, the other submits the number and code. The SMS button goes through
 * getSmsValidateCode, which checks ValidateCodeHelper before requestValidateCode sends the request
 * and disables the button. A reply with result 1 starts both the helper's cooldown and the field's
 * chronometer. The submit button validates the input in order, then updateMobilephone posts it; on
 * success the local GravidaDao record is updated and the page closes. mOrigMobilePhone, read in
 * onInitial, is shared by both paths to reject the number that is already bound. Both requests
 * turn off caching and reuse one loading dialog, which every listener dismisses.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.MobilePhoneValidator;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ValidateCodeHelper;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.MyEditTextWithShortMessageValidation;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号码Fragment
 * 
 * @className BindMobilephoneFragment
 */
public class BindMobilephoneFragment extends FragmentPageBase implements View.OnClickListener {

	/**
	 * Tag shared by both requests for showing the one loading dialog.
	 */
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";
	private MyEditText mEtMobilePhone;
	private Button mBtnSubmit;
	private MyEditTextWithShortMessageValidation mEtShortMessageValidation;
	/** 提示对话框 */
	private LoadingDialogFragment mLoadingDialog;
	/** 短信获取验证码控制类 */
	private ValidateCodeHelper mValidateCodeUtil;
	/** 当前已绑定的手机号码 */
    private String mOrigMobilePhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bind_mobilephone, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		initView();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		mEtMobilePhone = (MyEditText) mActivity.findViewById(R.id.et_bind_mobilephone_mobilephone);
		mEtShortMessageValidation = (MyEditTextWithShortMessageValidation) mActivity
				.findViewById(R.id.et_bind_mobilephone_smsvalidatecode);
		mEtShortMessageValidation
				.setOnEditTextWithShortMessageValidationClickListener(mOnEditTextWithShortMessageValidationClickListener);
		mBtnSubmit = (Button) mActivity.findViewById(R.id.btn_bind_mobilephone_submit);
		mBtnSubmit.setOnClickListener(this);
		TopBar tbChangeMobihlephoneTitleTop = (TopBar) mActivity
				.findViewById(R.id.tbar_bind_mobilephone_top);
		tbChangeMobihlephoneTitleTop.setOnTopBarClickListener(mOnTopBarClickListener);

		// 初始化提示对话框
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(),
				"正在发送验证码短信，请稍等...", getResources()
						.getColor(R.color.alert_loading_dialog_color), false);

		// 初始化发送短信控制类
		mValidateCodeUtil = ValidateCodeHelper.create(mActivity, "Cfg_BindMobilephone_GetValidateCode_");
	}

	@Override
	public void onInitial() {
		super.onInitial();

		// The forward data is read only in cutover mode. Otherwise mOrigMobilePhone stays null and
		// both same-number checks are skipped.
		if (getCutoverMode()) {
			mEtMobilePhone.requestFocus();
			Bundle bundle = getForwardData();
			// The containsKey guard leaves mOrigMobilePhone null when the caller passed no number.
			if (bundle.containsKey("mobilePhone")) {
				mOrigMobilePhone = bundle.getString("mobilePhone");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Fast repeated taps are filtered out before the click is dispatched by view id.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.btn_bind_mobilephone_submit:
				String mobilePhone = mEtMobilePhone.getValue();
				
				// The checks run in order and stop at the first failure, focusing the field at
				// fault. For example, a valid number equal to mOrigMobilePhone shows the
				// already-bound toast even if the code field is empty.
				if (mobilePhone.equals("")) {
					mEtMobilePhone.requestFocus();
					ToastUtil.show(mActivity, "请输入手机号码", Toast.LENGTH_LONG);
				} else if (!MobilePhoneValidator.isValid(mobilePhone)) {
					mEtMobilePhone.requestFocus();
					ToastUtil.show(mActivity, "手机号码不正确", Toast.LENGTH_LONG);
				} else if (mOrigMobilePhone != null && mobilePhone.equals(mOrigMobilePhone)) {
					mEtMobilePhone.requestFocus();
					ToastUtil.show(mActivity, "您当前已绑定该号码", Toast.LENGTH_LONG);
				} else if (mEtShortMessageValidation.getValue().equals("")) {
					mEtShortMessageValidation.requestFocus();
					ToastUtil.show(mActivity, "请输入短信验证码", Toast.LENGTH_LONG);
				} else {
					updateMobilephone();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLeave() {
		// The SMS countdown is stopped whenever the page is left.
		mEtShortMessageValidation.stopChronometer();
	}

	private MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener mOnEditTextWithShortMessageValidationClickListener = new MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener() {

		@Override
		public void onClick(View v) {
			// The SMS button inside the code field has its own fast-click filter.
			if (!ClickUtil.isFastClick()) {
				getSmsValidateCode();
			}
		}
	};

	/**
	 * 获取短信验证码
	 */
	private void getSmsValidateCode() {
		String mobilePhone = mEtMobilePhone.getValue();
		// Only emptiness is checked here; the number's format is validated only on submit.
		if (mobilePhone == null || mobilePhone.length() <= 0) {
			ToastUtil.show(mActivity, "请输入手机号码", Toast.LENGTH_LONG);
			return;
		}

		// 判断发送次数是否超限
		if (mValidateCodeUtil.getRemainingTimes() > 0) {
			requestValidateCode();
		} else {
			if(mValidateCodeUtil.isRequestAllowed()) {
				requestValidateCode();
			} else {
				// 被限制, 弹出提示框
				ToastUtil.show(mActivity, "获取验证码次数过于频繁，请稍候再试", Toast.LENGTH_SHORT);
			}
		}
	}

	private void requestValidateCode() {
		String mobilePhone = mEtMobilePhone.getValue();
		// 判断是否更改手机号码
		if (mOrigMobilePhone != null && mOrigMobilePhone.equals(mobilePhone)) {
			mEtMobilePhone.requestFocus();
			ToastUtil.show(mActivity, "您当前已绑定该号码", Toast.LENGTH_LONG);
		} else {
			// The dialog is shown before the request is built and stays up until one of the two
			// listeners below dismisses it.
			mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在发送验证码短信，请稍等...");

			Map<String, String> map = new HashMap<String, String>();
			// The user is identified by the gravidaId held in MyApplication, not by anything typed
			// on this page.
			map.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
			map.put("mobilePhone", mobilePhone);

			new VolleyRequestBuilder<JsonObject>()
					.setUrl(ApiUrl.getUrl("gravida/GetBindMobilePhoneToSmsValidateCode"))
					.setBaseParams(RequestParams.getBaseParams()).setParams(RequestParams.fromMap(map))
					// 使短信验证获取缓存功能失效
					.setCacheEnabled(false)
					.setSuccessListener(mBindMobilephoneToSmsValidateCodeResponseListener)
					.setErrorListener(mBindMobilephoneToSmsValidateCodeResponseErrorListener)
					.execute(mActivity, JsonObject.class);

			// 禁用获取验证码按钮
			mEtShortMessageValidation.disableValidateCodeButton();
		}
	}

	private ResponseListener2<JsonObject> mBindMobilephoneToSmsValidateCodeResponseListener = new ResponseListener2<JsonObject>(
			this) {

		@Override
		public void onResponse(Map<String, String> headers, JsonObject json) {
			// result 1 means the SMS was sent and starts the cooldown and countdown. -1 means
			// another user has already bound the number. Any other value is a send failure. Both
			// failure cases stop the countdown.
			int result = json.get("result").getAsInt();

			if (result == 1) {
				ToastUtil.show(mActivity, "短信已发送, 请稍等", Toast.LENGTH_LONG);
				// Starts the helper's cooldown in step with the field's visible countdown.
				mValidateCodeUtil.startCooldown();
				mEtShortMessageValidation.startChronometer();
			} else if (result == -1) {
				ToastUtil.show(mActivity, "手机号码已被其他用户绑定, 请更换", Toast.LENGTH_LONG);
				mEtShortMessageValidation.stopChronometer();
			} else {
				ToastUtil.show(mActivity, "短信发送失败, 请重试", Toast.LENGTH_LONG);
				mEtShortMessageValidation.stopChronometer();
			}

			mLoadingDialog.dismissAllowingStateLoss();
		}
	};

	private ErrorResponseListener mBindMobilephoneToSmsValidateCodeResponseErrorListener = new ErrorResponseListener(
			this) {

		@Override
		public void onError(int what, VolleyError error) {
			// On a transport error the countdown is stopped and the dialog dismissed before the
			// message is shown.
			mEtShortMessageValidation.stopChronometer();
			mLoadingDialog.dismissAllowingStateLoss();

			// -1 maps to the internet-failure string, -2 to the timeout string, and any other
			// value to the generic failure string.
			if (what == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (what == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail),
						Toast.LENGTH_LONG);
			}
		}
	};

	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onRightClick(View button) {

		}

		@Override
		public void onLeftClick(View button) {
			// Unlike BindAccountFragment, the back arrow here only pops the fragment, with no
			// extra cleanup.
			backFragment();
		}
	};

	/**
	 * 修改手机号码
	 */
	private void updateMobilephone() {
		// The dialog was created with the SMS message, so this call replaces that text for the
		// update request.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在努力修改手机号码, 请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		map.put("mobilePhone", mEtMobilePhone.getValue());
		map.put("validateCode", mEtShortMessageValidation.getValue());

		new VolleyRequestBuilder<JsonObject>()
				.setUrl(ApiUrl.getUrl("gravida/UpdateBindMobilePhone"))
				.setBaseParams(RequestParams.getBaseParams()).setParams(RequestParams.fromMap(map))
				.setCacheEnabled(false).setSuccessListener(mUpdateBindMobilePhoneResponseListener)
				.setErrorListener(mUpdateBindMobilePhoneResponseErrorListener)
				.execute(mActivity, JsonObject.class);
	}

	private ResponseListener2<JsonObject> mUpdateBindMobilePhoneResponseListener = new ResponseListener2<JsonObject>(
			this) {

		@Override
		public void onResponse(Map<String, String> headers, JsonObject json) {
			// result 1 stops the countdown, writes the new number locally, shows a success toast
			// and pops the page. -7 is a wrong code. Anything else is a generic failure. The
			// dialog is dismissed after every branch, including the pop.
			int result = json.get("result").getAsInt();

			if (result == 1) {
				mEtShortMessageValidation.stopChronometer();
				GravidaDao gravidaDao = new GravidaDao();
				// The local record receives the number as it reads in the field when the response
				// arrives, not a copy saved when the request was sent.
				gravidaDao.updateMobilePhone(MyApplication.getInstance().getGravidaId(),
						mEtMobilePhone.getValue());
				ToastUtil.show(mActivity, "手机号码修改成功", Toast.LENGTH_LONG);
				backFragment();
			} else if (result == -7) {
				ToastUtil.show(mActivity, "验证码错误", Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, "手机号码修改失败, 请重试", Toast.LENGTH_LONG);
			}

			mLoadingDialog.dismissAllowingStateLoss();
		}
	};

	private ErrorResponseListener mUpdateBindMobilePhoneResponseErrorListener = new ErrorResponseListener(
			this) {

		@Override
		public void onError(int what, VolleyError error) {
			mLoadingDialog.dismissAllowingStateLoss();

			// Same what-code mapping as the SMS error listener.
			if (what == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (what == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail),
						Toast.LENGTH_LONG);
			}
		}
	};

}
