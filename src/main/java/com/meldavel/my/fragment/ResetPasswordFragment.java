/*
 * Collects a new password and a verification code and sends them through ResetPasswordViewModel,
 * together with the phone and secret taken from the forwarded bundle. The view model receives this
 * fragment both as its snackbar contract and as its view, and gets from it the two HttpObservable
 * instances that report back. Each observer shows the shared loading dialog when subscribed and
 * dismisses it on success or on error. showErrorMessage turns errors into a snackbar. A successful
 * reset with a positive gravida id resets CipherUtils. loadingDialog is created in
 * onActivityCreatedProxy, so requests must start after that.
 */
package com.meldavel.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.KeyboardHelper;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.databinding.ResetPasswordBinding;
import com.meldavel.my.viewmodel.ResetPasswordContract;
import com.meldavel.my.viewmodel.ResetPasswordViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 *   填写密码信息
 */
public class ResetPasswordFragment extends PermissionCheckFragment implements SnackbarViewContract, ResetPasswordContract.View {
    private ResetPasswordBinding binding;
    private ResetPasswordViewModel viewModel;
    /**
     * Shared by both observers; the one instance is shown and dismissed for every request.
     */
    private LoadingDialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false);
        viewModel = new ResetPasswordViewModel(mActivity, this, this);
        binding.setPresenter(new ClickHandler());
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // The observers dereference loadingDialog on subscribe, next and error, so it must exist
        // before the first request is made.
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), mActivity.getResources().getString(R.string.please_wait),
                getResources().getColor(R.color.alert_loading_dialog_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
    }

    public class ClickHandler {
        public final SafeConsumer<View> backCommand = new SafeConsumer<>(view -> goBack(view));

        private void goBack(View view) throws Exception {
            backFragment();
        }

        public void onSubmitClick(View view) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            KeyboardHelper.hideSoftInput(mActivity);
            // The password is read from phoneEdit and the code from codeEdit. The phone and secret
            // come from the forwarded bundle, where getString gives null for a missing key.
            String password = binding.phoneEdit.getValue();
            String code = binding.codeEdit.getValue();
            viewModel.resetPassword(getForwardData().getString("phone"), password, code, getForwardData().getString("secret"));
        }
    }

    @Override
    public HttpObservable<Gravida> resetPasswordObserver() {
        return new HttpObservable<Gravida>() {

            @Override
            public void onNext(Gravida gravida) {
                // onNext only delegates; onResetSuccess calls the base onNext itself before
                // closing the dialog.
                onResetSuccess(gravida);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                super.doOnSubscribe(disposable);
                // Both observers use the same dialog tag, so either request shows the one
                // loadingDialog.
                loadingDialog.show(getChildFragmentManager(), "alert-reset-password-dialog");
            }

            public void onResetSuccess(Gravida gravida) {
                super.onNext(gravida);
                loadingDialog.dismissAllowingStateLoss();
                // Both conditions must hold. A result of 1 with gravida id 0, or any other result,
                // only closes the dialog and leaves CipherUtils untouched.
                if (gravida.getResult() == 1 &&
                        gravida.getGravidaId() > 0) {
                    CipherUtils.reset(mActivity);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The cast requires every error delivered here to be an HttpRequestException; its
                // httpState chooses the message.
                HttpRequestException requestException = (HttpRequestException) e;
                int httpState = requestException.getHttpState();
                //显示错误提示信息
                showErrorMessage(httpState);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<List<MonitorUser>> updateMonitorUserObserver() {
        // Follows the same show and dismiss pattern as the reset observer, with no check on the
        // returned list.
        return new HttpObservable<List<MonitorUser>>() {

            @Override
            public void onNext(List<MonitorUser> monitorUsers) {
                onMonitorUsersLoaded(monitorUsers);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                super.doOnSubscribe(disposable);
                loadingDialog.show(getChildFragmentManager(), "alert-reset-password-dialog");
            }

            public void onMonitorUsersLoaded(List<MonitorUser> monitorUsers) {
                super.onNext(monitorUsers);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HttpRequestException requestException = (HttpRequestException) e;
                int httpState = requestException.getHttpState();
                //显示错误提示信息
                showErrorMessage(httpState);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int type, int icon, int duration) {
        // Text, type and duration go to SnackbarUtils on the host activity.
        SnackbarUtils.showSnackbar(getActivity(), text.toString(), type, duration);
    }

    /**
     * Maps the HTTP state to a message: -1 gives common_network_fail, -2 gives
     * common_request_time_out, and any other value, such as 500, gives login_fail.
     */
    private void showErrorMessage(int httpState) {
        String showMessage;
        switch (httpState) {
            case -1:
                showMessage = mActivity.getResources().getString(R.string.common_network_fail);
                break;
            case -2:
                showMessage = mActivity.getResources().getString(R.string.common_request_time_out);
                break;
            default:
                showMessage = mActivity.getResources().getString(R.string.login_fail);
                break;
        }
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or replaced.
        SnackbarUtils.showSnackbar(getActivity(), showMessage, 0, BaseTransientBottomBar.LENGTH_INDEFINITE);
    }

}
