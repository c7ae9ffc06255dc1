/*
 * Lets a user who signed in through a third-party platform bind that identity to an existing
 * account. onInitial reads openId and openType from the forward data, so it has to run before a
 * submit. The submit button checks that the account and password are not empty, and bindRequest
 * then posts them, with the digested password, to the bind endpoint while a loading dialog is
 * shown. On success the listener stores the id, token and login state in MyApplication, saves the
 * record and head portrait locally, and clears the stack back to MonitorFragment. Leaving through
 * the back key or the top bar first logs out the QQ, WeChat and Weibo helpers.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ByteConverter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.picasso.ImageLoader;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.thirdpartylogin.qq.QQLogin;
import com.meldavel.gravidaedition.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.TopBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定用户账号Fragment
 * 
 * @className BindAccountFragment
 */
public class BindAccountFragment extends FragmentPageBase implements View.OnClickListener {

	/**
	 * Tag used to show the loading dialog in the child fragment manager.
	 */
	private static final String ALERT_LOADING_DIALOG = "alert-bind-account-diagnose-dialog";

	private MyEditText mEtAccount;
	private MyEditText mEtPassword;

	private LoadingDialogFragment mLoadingDialog;

	/**
	 * The third-party identity (mOpenType and mOpenId) comes from the forward data and is sent
	 * unchanged with the bind request.
	 */
	private int mOpenType;
	private String mOpenId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bind_account, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		// The dialog starts with an empty message; bindRequest passes its text at show time.
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "",
				mActivity.getResources().getColor(R.color.alert_loading_dialog_color), false);

		mEtAccount = (MyEditText) mActivity.findViewById(R.id.et_bind_account_account);
		mEtPassword = (MyEditText) mActivity.findViewById(R.id.et_bind_account_password);
		mActivity.findViewById(R.id.btn_bind_account_submit).setOnClickListener(this);
		TopBar tbRegister = (TopBar) mActivity.findViewById(R.id.tbar_bind_account_top);
		tbRegister.setOnTopBarClickListener(mOnTopBarClickListener);
	}

	@Override
	public void onInitial() {
		super.onInitial();

		// With no forward data, mOpenId stays null and mOpenType stays 0, and the request sends
		// those values.
		if (getForwardData() != null) {
			Bundle bundle = getForwardData();
			mOpenId = bundle.getString("openId");
			mOpenType = bundle.getInt("openType");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_account_submit:
			// Taps that ClickUtil.isFastClick flags are dropped before any validation or request.
			if (!ClickUtil.isFastClick()) {
				// Both fields are trimmed, so input made only of spaces counts as empty and is
				// rejected below.
				String account = mEtAccount.getValue().trim();
				String password = mEtPassword.getValue().trim();

				if (TextUtils.isEmpty(account)) {
					ToastUtil.show(mActivity, "账号不能为空", Toast.LENGTH_LONG);
					return;
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.show(mActivity, "密码不能为空", Toast.LENGTH_LONG);
					return;
				}

				bindRequest(account, password);
			}
			break;
		default:
			break;
		}
	}

	private void bindRequest(String account, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		try {
			// The typed password is never sent as is: its bytes are digested and hex-encoded. If
			// either checked exception is thrown, only the stack trace is printed and the map has
			// no password entry.
			map.put("password",
					EncryptUtil.toHexString(EncryptUtil.digest(ByteConverter.toBytes(password))));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("openId", mOpenId);
		map.put("openType", String.valueOf(mOpenType));

		// The base params and the form map go to gravida/BindAccount, and the response is parsed
		// into a Gravida for the listeners below.
		new VolleyRequestBuilder<Gravida>().setUrl(ApiUrl.getUrl("gravida/BindAccount"))
				.setBaseParams(RequestParams.getBaseParams()).setParams(RequestParams.fromMap(map))
				.setSuccessListener(mBindAccountRequestListener)
				.setErrorListener(mBindAccountRequestErrorListener).execute(mActivity, Gravida.class);

		// The dialog is shown after execute is called; each listener dismisses it.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "请稍等...");
	}

	private ResponseListener2<Gravida> mBindAccountRequestListener = new ResponseListener2<Gravida>(this) {

		@Override
		public void onResponse(Gravida gravida) {
			if (gravida != null) {
				int result = gravida.getResult();
				String token = gravida.getToken();
				int gravidaId = gravida.getGravidaId();

				// Success needs all three checks to hold. For example, result 1 with gravidaId 0
				// matches none of the branches, so no toast appears and only the dialog is
				// dismissed.
				if (result == 1 && token.length() > 0 && gravidaId > 0) {
					// Session state is set in MyApplication before saveUserInfo persists the
					// record.
					MyApplication.getInstance().setGravidaId(gravidaId);
					MyApplication.getInstance().setUserToken(token);
					MyApplication.getInstance().setLoginState(true);
					saveUserInfo(gravida);
					ToastUtil.show(getActivity(), "绑定账号成功", Toast.LENGTH_SHORT);

					BindMonitorService.getInstance().toggleBluetoothMode(mActivity);
					
					// 清空MonitorFragment之前的堆栈
					clearFragment(MonitorFragment.class);
				} else if (result == 0) {
					ToastUtil.show(mActivity, "账号绑定失败, 请重试", Toast.LENGTH_LONG);
				} else if (result == -3) {
					ToastUtil.show(mActivity, "用户名已被其他用户注册", Toast.LENGTH_LONG);
				} else if (result == -10) {
					ToastUtil.show(mActivity, "第三方平台用户已被其他平台用户占用", Toast.LENGTH_LONG);
				} else if (result == -11) {
					ToastUtil.show(mActivity, "账号信息验证不正确, 请重试", Toast.LENGTH_LONG);
				}
			}

			// Runs for every response, including a null one, so the dialog never stays open after
			// a reply.
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};

	private ErrorResponseListener mBindAccountRequestErrorListener = new ErrorResponseListener(this) {

		@Override
		public void onError(int what, VolleyError error) {
			mLoadingDialog.dismissAllowingStateLoss();

			// The what code chooses the message: -1 is a network failure, -2 is a timeout, and any
			// other value is a generic request failure.
			if (what == -1) {
				ToastUtil.show(mActivity,
						mActivity.getResources().getString(R.string.common_network_fail),
						Toast.LENGTH_LONG);
			} else if (what == -2) {
				ToastUtil.show(mActivity, mActivity.getResources()
						.getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			} else {
				ToastUtil
						.show(mActivity, mActivity.getResources().getString(R.string.common_request_fail),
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
			// Does the same logout and fragment pop as the back key, then also asks the activity
			// to go back.
			back();
			mActivity.backFragment();
		}
	};

	/**
	 * 拦截返回键操作
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is consumed and reported as handled. The up event and
		// every other key go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Logs out of all three third-party login helpers before popping this fragment, whichever one
	 * was used.
	 */
	private void back() {
		QQLogin.getInstance().logout();
		WeChatLogin.getInstance().release();
		WeiBoLogin.getInstance().logout();
		backFragment();
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo(Gravida gravida) {
		// Stays empty when there is no head portrait, and an empty URL skips the download below.
		String imageBaseUrl = "";
		if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
			imageBaseUrl = ServerConfig.config.getImageBaseUrl() + gravida.getHeadPortrait();
		}

		// 入库
		GravidaDao gravidaDao = new GravidaDao();
		// The avatar is downloaded only if the save succeeds and no file already exists at cache
		// dir + head portrait name.
		if (gravidaDao.save(gravida)) {
			// 保存头像图片
			String imageCacheDir = StoragePathUtil.getStoragePath(mActivity);
			if (!new File(imageCacheDir + gravida.getHeadPortrait()).exists()
					&& imageBaseUrl.length() > 0) {
				ImageLoader.load(mActivity, imageBaseUrl, imageCacheDir, gravida.getHeadPortrait());
			}
		}
		// Runs whether or not the database save succeeded.
		IMBridge.instance.init(mActivity);
	}
}
