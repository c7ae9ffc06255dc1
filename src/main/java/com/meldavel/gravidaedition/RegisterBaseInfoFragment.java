/*
 * Collects a nickname and an optional head portrait for an account whose phone number and password
 * arrive in the forwarded bundle, then posts them as a registration request with the portrait file
 * attached. On a result of 1 it builds a Gravida record, saves it through GravidaDao, marks the
 * app as logged in with the returned id and token, and jumps to MonitorFragment. Picture picking
 * is delegated to PictureSettings, which calls back through the listener methods below. Its
 * current file name is what gets uploaded, what the portrait view shows and what onBackParameters
 * hands back, so those three stay in step.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ByteConverter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.dao.GravidaDao;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.PasswordCipher;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RegisterBaseInfoFragment extends FragmentPageBase implements
		View.OnClickListener, PictureSettings.OnPictureSettingsListener {
	private MyEditText mEtNickName;
	private CircleImageView mIvHeadPortrait;

	/**
	 * Filled from the forwarded bundle in onInitial. It is sent to the server, stored in the saved
	 * record and returned in onBackParameters.
	 */
	private String mMobilePhone;
	private String mPassword;

	private LoadingDialogFragment mLoadingDialog;

    private PictureSettings mPictureSettings;


    /**
     * The right button submits through the same registerRequest as the submit button, so the
     * nickname check applies to both.
     */
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
		@Override
		public void onLeftClick(View v) {
			backFragment();
		}

		@Override
		public void onRightClick(View v) {
			registerRequest();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_register_baseinfo,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		// Registers the camera permission that onReadyTakePictures checks and requests before a
		// picture is taken.
		setPermissions(false, Manifest.permission.CAMERA, getResources().getString(R.string.camera));

		initView();
	}

	public void initView() {
		mEtNickName = (MyEditText) mActivity.findViewById(R.id.et_register_userinfo_nickname);
		mIvHeadPortrait =  (CircleImageView) mActivity.findViewById(R.id.iv_register_userinfo_userportrait);
		mIvHeadPortrait.setOnClickListener(this);


		mActivity.findViewById(R.id.btn_register_userinfo_submit).setOnClickListener(this);

		TopBar mTopBar = (TopBar) mActivity.findViewById(R.id.tbar_register_baseinfo_head);
		mTopBar.setOnTopBarClickListener(mOnTopBarClickListener);


		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "\u8bf7\u7a0d\u7b49...",
				getResources().getColor(R.color.alert_loading_dialog_color), false);


		// Built here because onInitial, onBackParameters and the request code all read its cache
		// path and current file name. They depend on initView having run first.
		mPictureSettings = new PictureSettings(mActivity,
				(CoverView) mActivity.findViewById(R.id.cv_user_headportrait_sets),
				getResources().getString(R.string.user_headportrait_dir),
				ServerConfig.instance.getPortraitWidth(),ServerConfig.instance.getPortraitHeight());
		mPictureSettings.setListener(this);
	}

	@Override
	public void onInitial() {
		super.onInitial();

		// The bundle keys read here are the ones onBackParameters writes. Renaming a key on one
		// side loses that value when the page is shown again.
		if (getCutoverMode()) {
			Bundle bundle = getForwardData();
			mMobilePhone = bundle.getString("mobilePhone");
			mPassword = bundle.getString("password");
			if(bundle.containsKey("headPortraitFileName")) {
                String fileName = bundle.getString("headPortraitFileName");
                // An empty or null name clears the selection, so the next upload path holds no
                // picked file. A name whose file is gone from the cache is still kept, but no
                // picture is loaded.
                if(fileName != null && !fileName.equals("")) {
                    mPictureSettings.setFileName(fileName);

                    String headPortraitFilePath = mPictureSettings.getCachePath() + mPictureSettings.getCurrentFileName();

                    File file = new File(headPortraitFilePath);
                    if(file.exists()) {
                        setHeadProtrait();
                    }
                }else{
                    mPictureSettings.setFileName((String)null);
                }
            }
            if(bundle.containsKey("nickName")) {
                mEtNickName.setValue(bundle.getString("nickName"));
            }

        }
	}

	@Override
	public void onParentActivityResult(int requestCode, int resultCode,
									   Intent data) {
        // PictureSettings gets the camera or gallery result before the base class, so the picked
        // picture is processed whatever the parent does next.
        mPictureSettings.onActivityResult(requestCode,resultCode,data);
		super.onParentActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Bundle onBackParameters() {
		Bundle bundle = new Bundle();
		bundle.putString("mobilePhone", mMobilePhone);
		bundle.putString("password", mPassword);
		bundle.putString("nickName", mEtNickName.getValue());
		bundle.putString("headPortraitFileName", mPictureSettings.getCurrentFileName());
		return bundle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before the fast-click check, so even an ignored click closes it.
		closeKeyboard();

		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv_register_userinfo_userportrait:
                mPictureSettings.show();
                break;
			case R.id.btn_register_userinfo_submit:
				registerRequest();
				break;
		}
	}

	private void registerRequest() {
		// An empty nickname stops the request with a toast, before anything is sent or the loading
		// dialog is shown.
		if (mEtNickName.getValue().equals("")) {
            ToastUtil.show(mActivity, "\u8bf7\u8f93\u5165\u6635\u79f0", Toast.LENGTH_SHORT);
            return;
        }


        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mMobilePhone);
        try {
			// The server receives the MD5 digest of the password as hex. The copy stored locally
			// on success uses PasswordCipher instead.
			params.put("password", EncryptUtil.toHex(EncryptUtil.md5(ByteConverter.toBytes(mPassword))));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("nickName", mEtNickName.getValue());
		params.put("sex", "0");
		params.put("openId", "");
		params.put("openType", String.valueOf(-1));


		// Built from the cache path and the current file name. The File is handed to addFile as
		// the request's headPortrait part.
		String headPortraitFilePath = mPictureSettings.getCachePath() + mPictureSettings.getCurrentFileName();
        File headPortraitFile = null;
        if(headPortraitFilePath !=null && headPortraitFilePath.length() > 0) {
            headPortraitFile = new File(headPortraitFilePath);
        }

		new VolleyRequestBuilder<JsonObject>().setUrl(
				ApiUrl.build("gravida/Register"))
				.setHeaders(RequestParams.create()).setParams(
				RequestParams.create(params))
				.addFile("headPortrait", headPortraitFile)
				.setShouldCache(false).setListener(mRegisterResponseListener)
				.setErrorListener(mRegisterResponseErrorListener).execute(mActivity, JsonObject.class);

		// Shown after the request is queued. Both the response and the error listener dismiss it,
		// so each outcome ends the spinner.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
	}

	private void closeKeyboard() {
		KeyboardUtil.hideSoftKeyboard(mActivity, mEtNickName);
	}

	private ResponseListener2<JsonObject> mRegisterResponseListener = new ResponseListener2<JsonObject>(
			this) {
		@Override
		public void onResponse(Map<String, String> headers, JsonObject obj) {
			// The result code picks the branch: 1 saves the user and moves on, -3 gets its own
			// message, and any other value gets a generic failure message.
			int result = obj.get("result").getAsInt();
			if (result == 1) {
				Gravida entity = new Gravida();

				entity.setGravidaId(obj.get("id").getAsInt());
				entity.setMobilePhone(mMobilePhone);
				entity.setNickName(mEtNickName.getValue());
				entity.setChatId(obj.get("chatId").getAsString());
				entity.setChatKey(obj.get("chatKey").getAsString());

				String headPortrait = obj.get("headPortrait").getAsString();
				if(headPortrait != null && headPortrait.length()>0) {
					entity.setHeadPortrait(headPortrait);

					// keep a local copy of the picked picture under the server's file name
					if (isInsideFolder(mPictureSettings.getCachePath(), headPortrait)) {
						FileUtil.copyFile(mPictureSettings.getCachePath() + mPictureSettings.getCurrentFileName(),mPictureSettings.getCachePath() + headPortrait);
					}
				}
				String password = PasswordCipher.encrypt(mPassword);
				entity.setPassword(password);
				// The registered phone number becomes the only entry in the record's list of
				// receiving numbers.
				List<String> sms = new ArrayList<String>();
				sms.add(mMobilePhone);
				entity.setReceiveMobilephone(sms);
				GravidaDao dao = new GravidaDao();
				dao.save(entity);

				MyApplication.getInstance().setLoginState(true);
				MyApplication.getInstance().setGravidaId(entity.getGravidaId());
				MyApplication.getInstance().setUserToken(obj.get("token").getAsString());
				// Navigation happens before the dialog is dismissed below. The dismiss uses the
				// state-loss-tolerant variant, which fits a fragment that may already be leaving.
				jumpFragment(MonitorFragment.class,
						mActivity.getFragmentCount());
			} else if (result == -3) {
				ToastUtil.show(mActivity, "\u624b\u673a\u53f7\u7801\u5df2\u88ab\u5176\u4ed6\u7528\u6237\u7ed1\u5b9a",
						Toast.LENGTH_LONG);
			}else{
                ToastUtil.show(mActivity, "\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
                        Toast.LENGTH_LONG);
            }
			// Runs for every result code, so the dialog closes on success and on failure alike.
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};

	private ErrorResponseListener mRegisterResponseErrorListener = new ErrorResponseListener(
			this) {

		@Override
		public void onError(int netCode, VolleyError error) {
			mLoadingDialog.dismissAllowingStateLoss();

			// -1: no network connection, -2: request timed out
			if (netCode == -1) {
				ToastUtil.show(
						mActivity,
						getResources().getString(
								R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (netCode == -2) {
				ToastUtil.show(mActivity,
						getResources().getString(
								R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil
						.show(mActivity,
								getResources().getString(
										R.string.common_request_fail),
								Toast.LENGTH_LONG);
			}
		}
	};

	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

	/**
	 * Resolves both paths canonically, so "." and ".." segments are collapsed before comparing.
	 * The base gets a trailing separator so that a sibling folder sharing the prefix does not
	 * match. Example: baseDir "/data/heads/" with "a.jpg" gives "/data/heads/a.jpg", which starts
	 * with "/data/heads/", so true. With "../x.jpg" it gives "/data/x.jpg", so false. An
	 * IOException also yields false, which skips the copy.
	 */
	private static boolean isInsideFolder(String baseDir, String fileName) {
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			String targetPath = new File(baseDir + fileName).getCanonicalPath();
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

    @Override
    public boolean setPicToView(Bitmap bm) {
        setHeadProtrait();
        return true;
    }

    @Override
    public void startActForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReadyClose() {

    }

    @Override
    public void onCancel() {

    }

	@Override
	public boolean onReadyTakePictures() {
		if(PermissionUtil.hasPermission(mActivity,Manifest.permission.CAMERA)){
			return true;
		}else{
			requestPermission();
			return false;
		}
	}

	@Override
	public String getFileName() {
		String fileFormat = mActivity.getResources().getString(R.string.user_headportrait_filename);
		return String.format(fileFormat,UUID.randomUUID());
	}

	private void setHeadProtrait() {
		// The memory and network policies keep Picasso from reading or storing a cached copy, so
		// the view reflects the file's current contents.
		Picasso.with(mActivity).load(new File(mPictureSettings.getCachePath() + mPictureSettings.getCurrentFileName())).b(R.drawable.head_portrait).memoryPolicy(MemoryPolicy.NO_CACHE,new MemoryPolicy[]{MemoryPolicy.NO_STORE}).networkPolicy(NetworkPolicy.NO_CACHE,new NetworkPolicy[]{NetworkPolicy.NO_STORE}).b().d().into(mIvHeadPortrait);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		// Cancels any pending portrait load so it cannot write into the view after the page is
		// left. onDestroyView does the same.
		Picasso.with(mActivity).cancelRequest(mIvHeadPortrait);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Picasso.with(mActivity).cancelRequest(mIvHeadPortrait);
	}
}
