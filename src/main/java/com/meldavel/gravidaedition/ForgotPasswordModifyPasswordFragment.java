/*
 * Runs the last step of password recovery: the user enters a new password twice, and it is sent
 * along with the mobile number handed over by ForgotPasswordFragment. onInitial reads that number
 * from the forward data, and onClick sends the confirmation entry to loginRequest. loginRequest
 * checks both entries through checkPassword and posts the number with a hex digest of the
 * password. If the server returns result 1 and a positive user id, the response listener marks the
 * app as logged in, saves the user record with a locally encrypted password, binds the monitor
 * service and jumps to MonitorFragment. Any other reply shows a failure message.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ByteConverter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.PasswordCipher;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.picasso.ImageLoader;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.TopBar.OnTopBarClickListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordModifyPasswordFragment extends FragmentPageBase implements OnClickListener {
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

    private MyEditText mEtPassword;
    private MyEditText mEtRePassword;

    private LoadingDialogFragment mLoadingDialog;
    private OnTopBarClickListener mOnTopBarClickListener = new OnTopBarClickListener() {

        @Override
        public void onLeftClick(View vClicked) {
            backFragment();
        }

        @Override
        public void onRightClick(View vClicked) {
        }

    };
    private ResponseListener2<Gravida> mForgotPasswordResponseListener = new ResponseListener2 <Gravida> (this) {

        @Override
        public void onResponse(Map<String, String> mHeaders, Gravida response) {
            // Needs both a result of 1 and a user id above 0; a result of 1 with an id of 0 or
            // less is still reported as a failure.
            if (response.getResult() == 1) {
                // Shows the success state on the loading dialog; the dismiss at the end of this
                // method then closes the dialog on every branch.
                mLoadingDialog.showSucceed();
                if (response.getGravidaId() > 0) {
                    // 登录状态有变化
                    MyApplication.getInstance().setGravidaId(response.getGravidaId());
                    // The id, login flag and token are stored on the application before the record
                    // is saved and the monitor page opens.
                    MyApplication.getInstance().setLoginState(true);
                    MyApplication.getInstance().setUserToken(response.getToken());
                    // 将密码保存到Gravida对象中
                    response.setPassword(PasswordCipher.encrypt(mEtPassword.getValue().trim()));
                    // 保存数据
                    saveUserInfo(response);
                    // 绑定服务
                    BindMonitorService.getInstance().bind(mActivity);
                    // 跳转监护界面
                    jumpFragment(MonitorFragment.class, mActivity.getFragmentCount());
                } else {
                    ToastUtil.show(mActivity, "密码找回失败，请重试", Toast.LENGTH_LONG);
                }
            } else {
                ToastUtil.show(mActivity, "密码找回失败，请重试", Toast.LENGTH_LONG);
            }
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };
    private ErrorResponseListener mForgotPasswordResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int nType, VolleyError errorInfo) {
            // Closes the dialog, then maps error type -1 to the network message, -2 to the timeout
            // message, and any other type to the generic failure.
            mLoadingDialog.dismissAllowingStateLoss();
            if (nType == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
            } else if (nType == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * Mobile number passed on from ForgotPasswordFragment under the key mobilePhone; it stays null
     * until onInitial runs with getCutoverMode() true.
     */
    private String mMobilePhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_reset, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    private void initView() {
        // Views are found on the activity, so this runs from onActivityCreatedProxy after the
        // layout has been inflated.
        mEtPassword = (MyEditText) mActivity.findViewById(R.id.et_forget_password_reset_password);
        mEtRePassword = (MyEditText) mActivity.findViewById(R.id.et_forget_password_reset_repassword);
        mActivity.findViewById(R.id.btn_forget_password_reset_password).setOnClickListener(this);
        ((TopBar) mActivity.findViewById(R.id.tbar_forget_password_reset_head)).setOnTopBarClickListener(mOnTopBarClickListener);
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        if (getCutoverMode()) {
            mEtPassword.requestFocus();
            final Bundle forwardData = getForwardData();
            // The number is read only when getCutoverMode() is true; other onInitial calls keep
            // the value already held.
            mMobilePhone = forwardData.getString("mobilePhone");
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
            case R.id.btn_forget_password_reset_password:
                KeyboardUtil.hide(mActivity);
                // Sends the confirmation entry; checkPassword inside loginRequest requires it to
                // equal the first entry after trimming.
                loginRequest(mMobilePhone, mEtRePassword.getValue().trim());
                break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;
        // The back key's down event goes straight back to the code page without confirmation and
        // is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isConsumed = true;
            backFragment();
        }
        return isConsumed;
    }

    private void loginRequest(String userName, String password) {
        // Nothing is sent and no dialog is shown unless checkPassword passes.
        if (checkPassword()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobilePhone", userName);
            try {
                // The server receives only the hex form of EncryptUtil's digest over the password
                // bytes. The saved record instead gets PasswordCipher's encryption of the trimmed
                // first entry.
                final byte[] digest = EncryptUtil.digest(ByteConverter.toBytes(password));
                params.put("password", EncryptUtil.toHex(digest));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            new VolleyRequestBuilder<Gravida>().
                    url(ApiUrl.getUrl("gravida/ForgotPassword")).
                    headers(RequestParams.getCommonParams()).
                    params(RequestParams.toParams(params)).
                    setShouldCache(false).
                    setResponseListener(mForgotPasswordResponseListener).
                    setErrorListener(mForgotPasswordResponseErrorListener).
                    submit(mActivity, Gravida.class);
            // The loading dialog is shown after the request is submitted, and the listeners close
            // it.
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
        }
    }

    private boolean checkPassword() {
        boolean isAvailable = false;
        final String pwd1 = mEtPassword.getValue().trim();
        final String pwd2 = mEtRePassword.getValue().trim();
        // The trimmed length must be 6 to 20 inclusive: five characters fail, twenty pass and
        // twenty-one fail. The match check runs only after the length passes.
        if (pwd1.length() < 6 || pwd1.length() > 20) {
            mEtPassword.requestFocus();
            ToastUtil.show(mActivity, "请输入6-20位的密码", Toast.LENGTH_LONG);
        } else if (!pwd1.equals(pwd2)) {
            // A mismatch shows a message but, unlike a length failure, moves focus nowhere.
            ToastUtil.show(mActivity, "两次密码输入不一致", Toast.LENGTH_LONG);
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    private void saveUserInfo(Gravida gravida) {
        // The remote URL is the image host followed by the portrait path; it stays empty when the
        // path is null or empty.
        String url = "";
        if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
            url = ServerConfig.instance.getImageHost() + gravida.getHeadPortrait();
        }
        // The portrait is downloaded only if the record was saved, the file is not already in the
        // image directory and a URL was built. With a null portrait, the empty URL blocks the
        // download.
        if (new GravidaDao().save(gravida)) {
            final String imageDir = StoragePathUtil.getImageDir(mActivity);
            if (!new File(imageDir + gravida.getHeadPortrait()).exists() && url.length() > 0) {
                ImageLoader.download(mActivity, url, imageDir, gravida.getHeadPortrait());
            }
        }
    }

}
