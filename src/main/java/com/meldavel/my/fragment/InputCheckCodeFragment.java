/*
 * Hosts the SMS code entry step: it reads a phone number and a type from the forward data, shows
 * the number, and lets InputCheckCodeViewModel decide how to send the code. The view model reports
 * back through the contract methods here, switching the input's chronometer with
 * setSmsValidateState and subscribing to the HttpObservable instances these factories return.
 * Every observer shares one loading dialog, shown when its request subscribes and dismissed on a
 * result or an error. The click handler verifies the typed code, and a drawer offers a call to the
 * service line or a move to BindAccountFragment with the same forward data.
 */
package com.meldavel.my.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.databinding.PhoneVerifyBinding;
import com.meldavel.my.viewmodel.InputCheckCodeContract;
import com.meldavel.my.viewmodel.InputCheckCodeViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class InputCheckCodeFragment extends PermissionCheckFragment implements SnackbarViewContract,
        InputCheckCodeContract.View {
    private PhoneVerifyBinding binding;
    private LoadingDialogFragment loadingDialog;
    private InputCheckCodeViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_check_code, container, false);
        // Both contract arguments are this fragment, which acts as snackbar view and check-code
        // view; the view model is then handed to bindLifecycle.
        viewModel = new InputCheckCodeViewModel(mActivity, this, this);

        binding.setPresenter(new CheckCodeClickHandler());
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Created here, after onCreateView; every observer below dereferences loadingDialog, so
        // none may subscribe before this runs.
        loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
                mActivity.getResources().getString(R.string.please_wait),
                getResources().getColor(R.color.alert_loading_dialog_color), false);
        String phone = getForwardData().getString("phone");
        binding.checkCodeRemindText.setText(phone);
        binding.checkCodePhoneText.setText(mActivity.getResources()
                .getString(R.string.check_code_already_send_phone));
        // type comes from the caller's forward data and is passed unchanged to updateSendState
        // together with the phone number and the input widget.
        int type = getForwardData().getInt("type");
        viewModel.updateSendState(type, phone, binding.smsCodeInput);
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int height, int gravity) {
        SnackbarUtils.showSnackbar(getActivity(), text.toString(), duration, gravity);
    }

    @Override
    public void setSmsValidateState(int value) {
        // 0 starts the resend chronometer, 1 stops it and 2 disables the send-code button; any
        // other value changes nothing.
        if(value == 0){
            //发送验证码
            binding.smsCodeInput.startChronometer();
        }else if(value == 1){
            //停止验证
            binding.smsCodeInput.stopChronometer();
        }else if(value == 2){
            binding.smsCodeInput.disableValidateCodeButton();
        }
    }

    @Override
    public HttpObservable<JsonObject> getRegistCodeObserver() {
        // Shows the shared dialog on subscribe and closes it on a result or an error without
        // reading the result body. The next three factories follow the same pattern.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(@NonNull JsonObject result) {
                handleResult(result);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // All observers use this one dialog instance under this one tag.
                loadingDialog.show(getChildFragmentManager(), "alert-get-sms-code-dialog");
            }

            public void handleResult(JsonObject result) {
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> getFindCodeObserver() {
        // Handled the same way as getRegistCodeObserver; only the request the view model attaches
        // it to differs.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(@NonNull JsonObject result) {
                handleResult(result);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.show(getChildFragmentManager(), "alert-get-sms-code-dialog");
            }

            public void handleResult(JsonObject result) {
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> getThirdPartyLoginCodeObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(@NonNull JsonObject result) {
                handleResult(result);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.show(getChildFragmentManager(), "alert-get-sms-code-dialog");
            }

            public void handleResult(JsonObject result) {
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> checkValidateCodeObserver() {
        // Dismisses on both outcomes without inspecting the JsonObject, so this observer by itself
        // does not decide whether the code was accepted.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(@NonNull JsonObject result) {
                handleResult(result);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.show(getChildFragmentManager(), "alert-get-sms-code-dialog");
            }

            public void handleResult(JsonObject result) {
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<Gravida> thirdPartyLoginObserver() {
        // Typed for a Gravida result but, like the others, it only drives the loading dialog.
        return new HttpObservable<Gravida>() {
            @Override
            public void onNext(@NonNull Gravida gravida) {
                handleResult(gravida);
            }

            public void handleResult(Gravida gravida) {
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.show(getChildFragmentManager(), "alert-get-sms-code-dialog");
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<List<MonitorUser>> updateMonitorUserObserver() {
        // The one observer here that acts on success: after dismissing the dialog it calls
        // CipherUtils.onLoginSuccess with the host activity.
        return new HttpObservable<List<MonitorUser>>() {
            @Override
            public void onNext(@NonNull List<MonitorUser> monitorUserList) {
                handleResult(monitorUserList);
            }

            public void handleResult(List<MonitorUser> monitorUserList) {
                loadingDialog.dismissAllowingStateLoss();
                CipherUtils.onLoginSuccess(mActivity);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // Uses showWithMessage so the please-wait text is set explicitly, unlike the plain
                // show calls above.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-get-sms-code-dialog",
                        getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Closes the drawer when the fragment is left, so it does not stay open.
        binding.phoneNotUseDrawer.hidden();
    }

    public class CheckCodeClickHandler{
        /**
         * Bound to the layout as presenter; clickListener sends back-clicks to backFragment.
         */
        public final SafeConsumer<View> clickListener = new SafeConsumer<View>(this::onBackClick);

        private void onBackClick(View view) throws Exception {
            backFragment();
        }

        public void onConfirmClick(View view) {
            // isFastClick drops repeated taps so a double tap does not submit the code twice.
            if(ClickUtil.isFastClick()) return;
            String code = binding.smsCodeInput.getValue();
            // The raw input is passed unchanged; any checking of it is left to verifyCode.
            viewModel.verifyCode(code);
        }

        public void onHideClick(View view) {
            binding.phoneNotUseDrawer.hidden();
        }

        public void onForwardClick(View view) {
            // Passes the same forward data on, so the phone and type read in initViews reach
            // BindAccountFragment.
            forwardFragment(BindAccountFragment.class, getForwardData());
        }

        public void onCountdownClick(View view) {
            // Calls start on the drawer, the counterpart of the hidden calls in onHideClick and
            // onLeave.
            binding.phoneNotUseDrawer.start();
        }

        public void onDialClick(View view) {
            // ACTION_DIAL only fills the dialer with the service number from resources and the
            // user still places the call, so no call permission is needed. NEW_TASK lets the
            // dialer start in its own task.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mActivity.getResources().getString
                    (R.string.service_phone_call)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
