/*
 * Screen for changing the account's mobile number: the user asks for a validation code for the
 * typed phone, then submits the phone and the code together. The view model runs both requests
 * using the observers from getValidationCodeObserver and updateMobilephoneObserver. Each observer
 * opens one shared loading dialog on subscribe, closes it on the result or on an error, and turns
 * errors into toasts through showRequestError. The contract callback onModifySuccess stores
 * modifyPhone=true in backParams, which onBackParameters hands to the previous page.
 */
package com.meldavel.my.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.R;
import com.meldavel.my.databinding.ModifyMobilePhoneBinding;
import com.meldavel.my.viewmodel.ModifyMobilePhoneContract;
import com.meldavel.my.viewmodel.ModifyMobilePhoneViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

/**
 * 修改手机号码框架
 */
public class ModifyMobilePhoneFragment extends PermissionCheckFragment implements
        ModifyMobilePhoneContract.View {
    private ModifyMobilePhoneBinding binding;

    private ModifyMobilePhoneViewModel viewModel;

    private LoadingDialogFragment loadingDialog;

    /**
     * Stays null until onModifySuccess runs, so leaving without a successful change hands back
     * null.
     */
    private Bundle backParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_modify_mobilephone, container, false);
        viewModel = new ModifyMobilePhoneViewModel(mActivity, this);
        binding.setPresenter(new ModifyMobilePhoneHandlers());
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // The loading dialog is created here, after onCreateView, and both observers use it once a
        // request subscribes.
        initView();
    }

    private void initView() {
        //初始化加载框
        loadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(), "", getResources().getColor(
                        R.color.head_bgcolor), mActivity.getResources()
                        .getDimensionPixelSize(R.dimen.device_loading_size),
                false);
        viewModel.bindPhoneEditText(binding.codeEditText);
    }

    //======== 接口回调 ======================================================

    @Override
    public HttpObservable<JsonObject> getValidationCodeObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // While a code is being sent, the dialog shows the send-code message; the update
                // request shows the please-wait text instead.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-modify-mobilephone",
                        mActivity.getResources().getString(R.string.my_personal_setting_modify_mobilephone_send_code));
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
                // The error is cast to HttpRequestException to read its HTTP state, which
                // showRequestError maps to a message.
                HttpRequestException res = (HttpRequestException) e;
                showRequestError(res.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateMobilephoneObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-modify-mobilephone",
                        mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                loadingDialog.dismissAllowingStateLoss();
                // Both fields are cleared only after a successful update; on an error the typed
                // values stay.
                binding.codeEditText.setValue("");
                binding.phoneEditText.setValue("");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException res = (HttpRequestException) e;
                showRequestError(res.getHttpState());
            }
        };
    }

    @Override
    public void onModifySuccess() {
        backParams = new Bundle();
        backParams.putBoolean("modifyPhone", true);
    }

    // -1: network failure, -2: request timed out
    private void showRequestError(int httpState) {
        if (httpState == -1) {
            ToastUtil.show(AppFramework.getApplication().getResources().getString(R.string.common_network_fail));
        } else if (httpState == -2) {
            ToastUtil.show(AppFramework.getApplication().getResources().getString(R.string.common_request_time_out));
        } else {
            ToastUtil.show(AppFramework.getApplication().getResources().getString(R.string.common_request_fail));
        }
    }

    @Override
    public Bundle onBackParameters() {
        return backParams;
    }

    //======== 接口回调 ======================================================

    public class ModifyMobilePhoneHandlers {
        public final SafeConsumer<View> backClick = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<MyEditText> textClick = new SafeConsumer<>(ModifyMobilePhoneHandlers::clearText);
        public final SafeConsumer<View> sendCodeClick = new SafeConsumer<>(this::sendValidationCode);

        private void onBackClick(View view) throws Exception {
            backFragment();
        }

        private static void clearText(MyEditText editText) throws Exception {
            editText.setValue("");
        }

        private void sendValidationCode(View view) throws Exception {
            // Sends whatever the phone field holds; no check is made here before the view model is
            // called.
            viewModel.sendValidationCode(binding.phoneEditText.getValue());
        }

        public void submitPhoneChange(View view) {
            String phone = binding.phoneEditText.getValue();
            String code = binding.codeEditText.getValue();
            viewModel.modifyMobilePhone(phone, code);
        }

        public void startCountdown(View view) {
            binding.drawerView.start();
        }

        public void callServicePhone(View view) {
            // ACTION_DIAL opens the dialer with the service number from resources filled in, but
            // does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + mActivity.getResources().getString(R.string.service_phone_call)));
            // Starts the dialer as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        public void hideCountdown(View view) {
            binding.drawerView.hidden();
        }
    }
}
