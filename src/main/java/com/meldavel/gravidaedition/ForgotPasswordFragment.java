/*
 * Runs the first step of password recovery: the user enters a mobile number, asks for an SMS code,
 * types that code in, and moves on only when the server accepts it. Tapping the code button goes
 * through a rate check in ValidateCodeHelper and then posts the number to the server. The reply
 * listener records the send and starts or stops the countdown on the code field. The next-step
 * button checks the inputs locally and posts the number and code for checking; a result of 1
 * forwards the number to ForgotPasswordModifyPasswordFragment. Both requests share one loading
 * dialog, which their listeners dismiss, and leaving by the back key or the top bar first asks for
 * confirmation.
 */
package com.meldavel.gravidaedition;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.meldavel.gravidaedition.view.MyEditTextWithShortMessageValidation.OnEditTextWithShortMessageValidationClickListener;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.TopBar.OnTopBarClickListener;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordFragment extends FragmentPageBase implements OnClickListener {
    /**
     * Tag for the leave-confirmation dialog; onDialogDone compares against it to tell which dialog
     * answered.
     */
    private static final String ALERT_DIALOG = "alert-dialog";
    /**
     * Tag under which the shared loading dialog is shown by both requests.
     */
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

    private MyEditText mEtMobilePhone;
    private MyEditTextWithShortMessageValidation mEtValidateCode;
    private Button mBtnResetPassword;

    /**
     * Tracks the sent code requests so that getSmsValidateCode can refuse requests made too often;
     * created in initView.
     */
    private ValidateCodeHelper mValidateCodeUtil;

    private AlertDialogFragment mAlertDialog;
    private OnEditTextWithShortMessageValidationClickListener mOnEditTextWithShortMessageValidationClickListener = new OnEditTextWithShortMessageValidationClickListener() {

        @Override
        public void onClick(View vClicked) {
            // Ignores a tap that follows another too quickly, so one press cannot fire two SMS
            // requests.
            if (!ClickUtil.isFastDoubleClick()) {
                // 获取验证码
                getSmsValidateCode();
            }
        }
    };
    private OnTopBarClickListener mOnTopBarClickListener = new OnTopBarClickListener() {

        @Override
        public void onLeftClick(View vClicked) {
            // The top-bar back button does not leave at once; it asks first, and onDialogDone does
            // the leaving.
            mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
        }

        @Override
        public void onRightClick(View vClicked) {
        }

    };
    private LoadingDialogFragment mLoadingDialog;

    private ResponseListener2<JsonObject> mForgotPasswordMobilePhoneToSmsValidateCodeResponseListener = new ResponseListener2 <JsonObject>(this) {

        @Override
        public void onResponse(Map<String, String> mHeaders, JsonObject response) {
            // Reads the integer result field. Going by the messages shown, 1 means the SMS was
            // sent, -4 that the number is not registered, -5 that the number cannot be used for
            // recovery, and anything else a general failure.
            final int result = response.get("result").getAsInt();
            if (result == 1) {
                ToastUtil.show(mActivity, "短信已发送，请稍等", Toast.LENGTH_LONG);
                // Only a successful send is recorded with the helper, so failed attempts do not
                // count against the request limit.
                mValidateCodeUtil.recordSend();
                // refresh view
                mEtValidateCode.startChronometer();
            } else if (result == -4) {
                ToastUtil.show(mActivity, "手机号码未注册", Toast.LENGTH_LONG);
                // Stops the countdown on the code field, since no code is on its way.
                mEtValidateCode.stopChronometer();
            } else if (result == -5){
                ToastUtil.show(mActivity, "您输入的手机号码无法用于密码找回", Toast.LENGTH_LONG);
                mEtValidateCode.stopChronometer();
            } else {
                ToastUtil.show(mActivity, "获取验证码失败，请重试", Toast.LENGTH_LONG);
                mEtValidateCode.stopChronometer();
            }
            // Runs after every branch, so the dialog shown in requestValidateCode closes whatever
            // the result.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };
    private ErrorResponseListener mForgotPasswordMobilePhoneToSmsValidateCodeResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int nType, VolleyError errorInfo) {
            // A failed request also stops the countdown and closes the loading dialog before
            // telling the user what went wrong.
            mEtValidateCode.stopChronometer();
            mLoadingDialog.dismissAllowingStateLoss();
            // Error type -1 shows the network-failure message, -2 the timeout message, and any
            // other type a generic failure.
            if (nType == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
            } else if (nType == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
            }
        }
    };
    private ResponseListener2<JsonObject> mCheckValidateCodeResponseListener = new ResponseListener2<JsonObject> ( this ){
        @Override
        public void onResponse(Map<String, String> mHeaders, JsonObject response) {
            final int result = response.get("result").getAsInt();
            // Only result 1 accepts the code; the countdown is stopped before moving on to the
            // new-password page.
            if (result == 1) {
                mEtValidateCode.stopChronometer();
                nextFragment();
            } else {
                // Any other result keeps the user on this page with the code field as it was, so
                // they can try again.
                ToastUtil.show(mActivity, "短信验证码错误", Toast.LENGTH_LONG);
            }
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };
    private ErrorResponseListener mCheckValidateCodeResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int nType, VolleyError errorInfo) {
            // Leaves the countdown untouched; it only closes the dialog and reports the error type
            // in the same way as the SMS error listener.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password, container ,false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    public void initView() {
        // Views are looked up on the activity rather than on this fragment's view. That is why
        // initView is called from onActivityCreatedProxy, after onCreateView has inflated the
        // layout.
        mEtMobilePhone = (MyEditText) mActivity.findViewById(R.id.et_forget_password_mobilephone);
        mEtValidateCode = (MyEditTextWithShortMessageValidation) mActivity.findViewById(R.id.et_forget_password_smsvalidatecode);
        mEtValidateCode.setOnEditTextWithShortMessageValidationClickListener(mOnEditTextWithShortMessageValidationClickListener);
        mBtnResetPassword = (Button) mActivity.findViewById(R.id.btn_forget_password_next_step);
        mBtnResetPassword.setOnClickListener(this);
        TopBar tbar = (TopBar) mActivity.findViewById(R.id.tbar_forgot_password_top);
        tbar.setOnTopBarClickListener(mOnTopBarClickListener);
        // Confirmation dialog asking whether to give up recovery; both the top-bar and the
        // back-key exits reuse it.
        mAlertDialog=AlertDialogFragment.newInstance("温馨提示", "您确定要放弃找回密码？", "是", "否", false);
        // One loading dialog serves both requests, and each show call passes its own message.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "正在发送验证码短信，请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
        // 初始化获取验证码工具
        mValidateCodeUtil = ValidateCodeHelper.create(mActivity, "Cfg_ForgotPassword_GetValidateCode_");
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Focus and keyboard are set up only when getCutoverMode() is true. The keyboard calls are
        // posted to the field, so they run after the current UI-thread work.
        if (getCutoverMode()) {
            mEtMobilePhone.requestFocus();
            mEtMobilePhone.post(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtMobilePhone, 2);
                    imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
            case R.id.btn_forget_password_next_step:
                String mobilePhone = mEtMobilePhone.getValue();
                // Checks run in order: empty number, invalid number, empty code. The first check
                // that fails focuses its field, shows a message and stops, so the code-check
                // request is sent only when all three pass.
                if (mobilePhone.equals("")) {
                    mEtMobilePhone.requestFocus();
                    ToastUtil.show(mActivity, "请输入手机号码", Toast.LENGTH_LONG);
                    break;
                }
                if (!MobilePhoneValidator.isValid(mobilePhone)) {
                    mEtMobilePhone.requestFocus();
                    ToastUtil.show(mActivity, "手机号码不正确", Toast.LENGTH_LONG);
                    break;
                }
                if (mEtValidateCode.getValue().equals("")) {
                    mEtValidateCode.requestFocus();
                    ToastUtil.show(mActivity, "请输入短信验证码", Toast.LENGTH_LONG);
                    break;
                }
                checkValdiateCodeRequest();
                break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed, and it opens the confirmation dialog instead
        // of leaving; every other key returns false.
        boolean isConsumed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isConsumed = true;
            mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
        }
        return isConsumed;
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int message) {
        // Goes back only when the confirmation dialog's positive button was pressed; the negative
        // answer or a cancel keeps the user here.
        if (tag.equals(ALERT_DIALOG) && message == DialogInterface.BUTTON_POSITIVE) {
            backFragment();
        }
    }

    @Override
    public void onLeave() {
        // Stops the countdown when the page is left, so it does not keep running behind the next
        // page.
        mEtValidateCode.stopChronometer();
    }

    /**
     * 获取短信验证码
     */
    private void getSmsValidateCode() {
        // A request goes out while the helper still reports sends remaining; once none remain, it
        // goes out only after the cooldown is over. Otherwise the user is told to wait.
        final String mobilePhone = mEtMobilePhone.getValue();
        if (mobilePhone != null && mobilePhone.length() > 0) {
            if (mValidateCodeUtil.getRemainingTimes() > 0) {
                // 允许调用接口获取短信验证
                requestValidateCode();
            } else if (mValidateCodeUtil.isCooldownOver()) {
                requestValidateCode();
            } else {
                ToastUtil.show(mActivity, "获取验证码次数过于频繁，请稍候再试", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(mActivity, "请输入手机号码", Toast.LENGTH_LONG);
        }
    }

    /**
     * 发送获取短信验证码请求
     */
    private void requestValidateCode() {
        // Hides the keyboard and shows the loading dialog before sending; the listeners dismiss
        // the dialog when the reply or the error arrives.
        KeyboardUtil.hide(mActivity);
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在发送验证码短信，请稍等...");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mEtMobilePhone.getValue());
        new VolleyRequestBuilder<JsonObject>().
                url(ApiUrl.getUrl("gravida/GetForgotPasswordMobilePhoneToSmsValidateCode")).
                headers(RequestParams.getCommonParams()).
                params(RequestParams.toParams(params)).
                setShouldCache(false).
                setResponseListener(mForgotPasswordMobilePhoneToSmsValidateCodeResponseListener).
                setErrorListener(mForgotPasswordMobilePhoneToSmsValidateCodeResponseErrorListener).
                submit(mActivity, JsonObject.class);
        // The code button is disabled right after the request is submitted, so it cannot be tapped
        // again while waiting; the response listener then starts or stops the countdown.
        mEtValidateCode.disableValidateCodeButton();
    }

    /**
     * 发送检验验证码请求
     */
    private void checkValdiateCodeRequest() {
        KeyboardUtil.hide(mActivity);
        // Sends the number together with the typed code. The number is read from the field again,
        // and nextFragment passes on that field's value when the check succeeds.
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在校验您输入的验证码，请稍等...");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mEtMobilePhone.getValue());
        params.put("validateCode", mEtValidateCode.getValue());
        new VolleyRequestBuilder<JsonObject>().
                url(ApiUrl.getUrl("gravida/CheckValidateCode")).
                headers(RequestParams.getCommonParams()).
                params(RequestParams.toParams(params)).
                setShouldCache(false).
                setResponseListener(mCheckValidateCodeResponseListener).
                setErrorListener(mCheckValidateCodeResponseErrorListener).
                execute(mActivity, JsonObject.class);
    }

    private void nextFragment() {
        Bundle param = new Bundle();
        // The key mobilePhone must match the one ForgotPasswordModifyPasswordFragment reads from
        // getForwardData in onInitial.
        param.putString("mobilePhone", mEtMobilePhone.getValue());
        forwardFragment(ForgotPasswordModifyPasswordFragment.class, param);
    }

}
