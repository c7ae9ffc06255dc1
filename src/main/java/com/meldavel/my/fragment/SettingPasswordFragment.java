/*
 * Collects a password and a code and submits them through RegistViewModel.regist, which receives
 * only those two values. The view model is built with this fragment as its snackbar contract and
 * its RegistContract view. It obtains from the fragment the observers for the registration request
 * and for the monitor-user update. Both observers open the shared loading dialog on subscribe and
 * close it on success or on error. Only the monitor-user observer acts on success, logging the
 * stored gravida id and resetting CipherUtils; its errors are not passed to the base handler.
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
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.databinding.SettingPasswordFragmentBinding;
import com.meldavel.my.viewmodel.RegistContract;
import com.meldavel.my.viewmodel.RegistViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Implements RegistContract.View through RegistObserver and updateMonitorUserObserver, and
 * SnackbarViewContract through showSnackbar.
 */
public class SettingPasswordFragment extends PermissionCheckFragment implements SnackbarViewContract, RegistContract.View  {
    private SettingPasswordFragmentBinding binding;
    private RegistViewModel viewModel;
    private LoadingDialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_password, container, false);
        binding.setPresenter(new ClickHandler());
        viewModel = new RegistViewModel(mActivity, this, this);
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        // Creates loadingDialog, which every observer here dereferences, so this must run before
        // any request.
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

        /**
         * Unlike the reset screen, the keyboard is not hidden here. After the fast-click guard,
         * the password from phoneEdit and the code from codeEdit go straight to regist.
         */
        public void onSubmitClick(View view) {
            if (ClickUtil.isFastClick()) {
                return;
            }

            String password = binding.phoneEdit.getValue();
            String code = binding.codeEdit.getValue();
            viewModel.regist(password, code);
        }
    }

    @Override
    public HttpObservable<JsonObject> RegistObserver() {
        return new HttpObservable<JsonObject>() {

            @Override
            public void onNext(JsonObject personalInfo) {
                onRegistSuccess(personalInfo);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                loadingDialog.show(getChildFragmentManager(), "alert-regist-submit-dialog");
            }

            // Success only closes the dialog; the JsonObject is not read and the base onNext is
            // not called.
            public void onRegistSuccess(JsonObject jsonObject) {
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                // Errors close the dialog and are passed to the base handler.
                loadingDialog.dismissAllowingStateLoss();
                super.onError(e);
            }
        };
    }

    @Override
    public HttpObservable<List<MonitorUser>> updateMonitorUserObserver() {
        return new HttpObservable<List<MonitorUser>>() {

            @Override
            public void onNext(List<MonitorUser> monitorUsers) {
                onUserListLoaded(monitorUsers);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                // Shows the same dialog under the same tag as RegistObserver, this time passing
                // the please_wait text explicitly.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-regist-submit-dialog", getResources().getString(R.string.please_wait));
            }

            public void onUserListLoaded(List<MonitorUser> monitorUsers) {
                loadingDialog.dismissAllowingStateLoss();
                // Logs the gravida id held in UserStorage, then resets CipherUtils; the loaded
                // list itself is not used.
                Logger.log("menstrualPeriodData：" + UserStorage.getGravidaId());
                CipherUtils.reset(mActivity);
            }

            @Override
            public void onError(Throwable e) {
                // Errors only close the dialog: no message is shown and the base onError is not
                // called.
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int type, int icon, int duration) {
        // Forwards text, type and duration to SnackbarUtils for the host activity.
        SnackbarUtils.showSnackbar(getActivity(), text.toString(), type, duration);
    }

}
