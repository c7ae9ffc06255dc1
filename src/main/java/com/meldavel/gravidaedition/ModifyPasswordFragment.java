/*
 * Lets the user change their password. Three fields are checked locally, then both the old and the
 * new password are hashed and hex-encoded. They are posted with the current gravida id to
 * gravida/ModifyPassword while a loading dialog is shown. On result 1 the response listener stores
 * the new password through PasswordCipher, clears the fields and saves the returned chat id and
 * key; other results only show a toast. The error listener closes the dialog and maps codes -1, -2
 * and anything else to string resources.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.ByteConverter;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.PasswordCipher;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordFragment extends FragmentPageBase implements View.OnClickListener {

	private MyEditText mEtOldPass;
	private MyEditText mEtNewPass;
	private MyEditText mEtReNewPass;
	/**
	 * Created once in initWidget and reused for every request; it is shown after a request is
	 * queued and dismissed by whichever listener fires.
	 */
	private LoadingDialogFragment mLoadingDialog;

	/**
	 * Tag under which the loading dialog is added to the child fragment manager.
	 */
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_modify_password, container, false);
		return view;
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		initWidget();
	}

	private void initWidget() {
		mEtOldPass = (MyEditText) mActivity.findViewById(R.id.et_modify_password_oldpass);
		mEtNewPass = (MyEditText) mActivity.findViewById(R.id.et_modify_password_newpass);
		mEtReNewPass = (MyEditText) mActivity.findViewById(R.id.et_modify_password_renewpass);
		View btnModifyPassword = mActivity.findViewById(R.id.btn_modify_password);
		btnModifyPassword.setOnClickListener(this);

		TopBar topbar = (TopBar) mActivity.findViewById(R.id.tbar_modify_password_top);
		topbar.setOnTopBarClickListener(mOnTopBarClickListener);

		// Built up front so that both response listeners can show success on it or dismiss it.
		mLoadingDialog = LoadingDialogFragment.newInstance(
				new BallSpinFadeLoaderIndicator(),
				"请稍等...",
				getResources().getColor(R.color.alert_loading_dialog_color),
				false);

		mEtOldPass.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickUtil.isFastClick flags are ignored entirely.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.btn_modify_password:
				// The keyboard is hidden before validation, so it closes even when checkInput
				// rejects the input.
				KeyboardUtil.hide(mActivity);
				modifyPasswordRequest();
				break;
			}
		}
	}

	private void modifyPasswordRequest() {
		if (checkInput()) {
			// 获取输入信息
			String oldpass = mEtOldPass.getValue();
			String newpass = mEtNewPass.getValue();

			// 构建参数
			Map<String, String> params = new HashMap<String, String>();
			int gravidaId = MyApplication.getInstance().getGravidaId();
			params.put("gravidaId", String.valueOf(gravidaId));

			try {
				// Each password goes from string to bytes, is hashed and then hex-encoded, so only
				// the hex digest is put in the params. If either exception is thrown, the stack
				// trace is printed and the request below is still built.
				params.put("oldPassword",
						EncryptUtil.encodeHex(EncryptUtil.hash(ByteConverter.toBytes(oldpass))));
				params.put("newPassword",
						EncryptUtil.encodeHex(EncryptUtil.hash(ByteConverter.toBytes(newpass))));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			new VolleyRequestBuilder<JsonObject>()
					.setUrl(ApiUrl.buildUrl("gravida/ModifyPassword"))
					.setHeaders(RequestParams.headers())
					.setParams(RequestParams.encode(params))
					.setCache(false)
					.setResponseListener(mModifyPasswordResponseListener)
					.setErrorListener(mModifyPasswordResponseErrorListener)
					.request(mActivity, JsonObject.class);

			// The dialog is shown only after the request has been handed to Volley.
			mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
		}
	}

	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onLeftClick(View v) {
			backFragment();
		}

		@Override
		public void onRightClick(View v) {
		}
	};

	/**
	 * Checks run in order and stop at the first failure, showing its toast: empty old, old shorter
	 * than 6, empty new, new shorter than 6, empty repeat, then mismatch. For example old
	 * "abc123", new "abcdef" and repeat "abcdeg" pass the first five checks and fail on the
	 * mismatch.
	 */
	private boolean checkInput() {
		String oldpass = mEtOldPass.getValue();
		String newpass = mEtNewPass.getValue();
		String renewpass = mEtReNewPass.getValue();

		if (oldpass.length() == 0) {
			ToastUtil.show(mActivity, "请填写您的原始密码", Toast.LENGTH_LONG);
		} else if (oldpass.length() < 6) {
			ToastUtil.show(mActivity, "请填写6-20位原始密码", Toast.LENGTH_LONG);
		} else if (newpass.length() == 0) {
			ToastUtil.show(mActivity, "请填写新密码", Toast.LENGTH_LONG);
		} else if (newpass.length() < 6) {
			ToastUtil.show(mActivity, "请填写6-20位新密码", Toast.LENGTH_LONG);
		} else if (renewpass.length() == 0) {
			ToastUtil.show(mActivity, "请重复输入新密码", Toast.LENGTH_LONG);
		} else if (!newpass.equals(renewpass)) {
			ToastUtil.show(mActivity, "两次新密码输入不一致", Toast.LENGTH_LONG);
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Result 1 means success and -6 means the old password was rejected; any other value gets the
	 * generic failure toast.
	 */
	private ResponseListener2<JsonObject> mModifyPasswordResponseListener = new ResponseListener2<JsonObject>(
			this) {
		@Override
		public void onSuccess(Map<String, String> headers, JsonObject response) {
			int result = response.get("result").getAsInt();
			if (result == 1) {
				// Read before the fields are cleared below; the local copy is stored in
				// PasswordCipher form, not hashed.
				String password = mEtNewPass.getValue();

				// 存储本地密码
				password = PasswordCipher.encrypt(password);
				new GravidaDao().updatePassword(MyApplication.getInstance().getGravidaId(), password);
				ToastUtil.show(mActivity, "密码修改成功", Toast.LENGTH_LONG);
				mEtOldPass.setValue("");
				mEtNewPass.setValue("");
				mEtReNewPass.setValue("");

				// 更新ChatID
				String chatId = response.get("chatId").getAsString();
				String chatKey = response.get("chatKey").getAsString();
				// A fresh Gravida that carries only the id and the new chat id and key is passed
				// to saveGravida.
				Gravida gravida = new Gravida();
				gravida.setGravidaId(MyApplication.getInstance().getGravidaId());
				gravida.setChatId(chatId);
				gravida.setChatKey(chatKey);
				new GravidaDao().saveGravida(gravida);
				mLoadingDialog.showSucceed();
			} else if (result == -6) {
				ToastUtil.show(mActivity, "原始密码不正确", Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, "密码修改失败，请重试", Toast.LENGTH_LONG);
			}

			// Reached for every result value, so the dialog never stays open after a response.
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};

	private ErrorResponseListener mModifyPasswordResponseErrorListener = new ErrorResponseListener(this) {
		@Override
		public void onError(int code, VolleyError error) {
			// The dialog is dismissed before the code is mapped to a message.
			mLoadingDialog.dismissAllowingStateLoss();
			if (code == -1) {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (code == -2) {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}
	};
}
