/*
 * Runs the sign-in screen, where LoginFragmentViewModel performs password, SMS-code and
 * third-party login and this fragment supplies the HttpObservable callbacks and view updates. One
 * loading dialog, created in onActivityCreatedProxy, is shown when a request subscribes and closed
 * on failure or on a final result, and failures become snackbars through showLoginError. A
 * successful SMS send stores the returned code on the view model and starts a 60-second countdown
 * in the send button text; further sends are refused while it runs. onDestroy unregisters the view
 * model's listeners and stops the countdown.
 */
package com.meldavel.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.user.AppConfig;
import com.meldavel.user.UserStorage;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.activity.RegisterAndBindingActivity;
import com.meldavel.my.databinding.LoginBinding;
import com.meldavel.my.viewmodel.LoginFragmentContract;
import com.meldavel.my.viewmodel.LoginFragmentViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginFragment extends PermissionCheckFragment implements SnackbarViewContract, LoginFragmentContract.View {
    private LoginBinding binding;
    private LoginFragmentViewModel viewModel;
    private LoadingDialogFragment loadingDialog;

    /**
     * Set when a countdown starts and disposed when it ends; onSendCodeClick checks it to block
     * resending.
     */
    private Disposable countdownDisposable;
    /**
     * Counted down in the button text; onCountdownTick stops at tick 60 by a literal comparison,
     * so the two values must change together.
     */
    public final int countdownSeconds = 60;

    /**
     * Registered with the view model in onCreateView, before loadingDialog exists, which is why
     * loadingDialogSate checks it for null.
     */
    private LoginFragmentViewModel.loginSuccessListener loginSuccessListener = new LoginFragmentViewModel.loginSuccessListener() {
        @Override
        public void thirdPartyLoginSuccess(Bundle bundle) {
            // Reads the third-party profile from the bundle and starts RegisterAndBindingActivity
            // with it, passing the fixed value 2 first; sex defaults to false when absent, and
            // missing string keys come back as null.
            int openType = bundle.getInt("openType");
            String openId = bundle.getString("openId");
            String nickName = bundle.getString("nickName");
            String headPortrait = bundle.getString("headPortrait");
            String unionId = bundle.getString("unionId");
            boolean sex = bundle.getBoolean("sex", false);
            RegisterAndBindingActivity.start(getContext(), 2, openType, openId,
                    unionId, nickName, headPortrait, sex);
        }

        @Override
        public void loadingDialogSate(boolean show) {
            if(loadingDialog == null) return;
            if(show){
                // Uses the same tag and logining text as the login observers, so the listener and
                // getLoginObserver drive the same dialog.
                loadingDialog.showWithMessage(getChildFragmentManager(),"login-diagnose-dialog", getResources().getString(R.string.logining));
            }else{
                loadingDialog.dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        viewModel = new LoginFragmentViewModel(mActivity, this, this);
        viewModel.setLoginSuccessListener(loginSuccessListener);
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        binding.setPresenter(new LoginClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Clears full-screen mode for this screen so the system bar is shown.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created with an empty message; every show path in this fragment supplies its text
        // through showWithMessage.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(),
                "",
                mActivity.getResources().getColor(R.color.alert_loading_dialog_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size),
                false);
        // The background is loaded by Glide, center-cropped and without animation, from a resource
        // id boxed as an Integer.
        RequestOptions options = new RequestOptions().centerCrop().dontAnimate();
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_login_bg))
                .apply(options).into(binding.firstImage);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Both settings are written before restoreSavedAccount runs.
        AppConfig.setUserMode(0);
        UserStorage.setRememberPassword(true);   //登录界面记住密码按钮默认点击
        viewModel.restoreSavedAccount();
    }

    @Override
    public HttpObservable<Gravida> getLoginObserver() {
        return new HttpObservable<Gravida>() {
            @Override
            public void onNext( @NonNull Gravida gravida) {
                handleResult(gravida);
            }

            public void handleResult(Gravida gravida) {
                // Only a result other than 1 closes the dialog here. For 1 it stays open, and
                // updateMonitorUserObserver, which shows nothing on subscribe, dismisses it on
                // success.
                if(gravida.getResult() != 1){
                    loadingDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.showWithMessage(getChildFragmentManager(),"login-diagnose-dialog", getResources().getString(R.string.logining));
            }

            @Override
            public void onError(Throwable e) {
                showLoginError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<Gravida> checkOpenIdObserver() {
        return new HttpObservable<Gravida>() {
            @Override
            public void onNext(@NonNull Gravida gravida) {
                handleResult(gravida);
            }

            public void handleResult(Gravida gravida) {
                // Same rule as getLoginObserver: result 1 keeps the dialog open for the next step.
                if(gravida.getResult() != 1){
                    loadingDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.showWithMessage(getChildFragmentManager(),"login-diagnose-dialog", getResources().getString(R.string.logining));
            }

            @Override
            public void onError(Throwable e) {
                showLoginError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<List<MonitorUser>> updateMonitorUserObserver() {
        return new HttpObservable<List<MonitorUser>>() {
            @Override
            public void onNext(@NonNull List<MonitorUser> monitorUserList) {
                handleResult(monitorUserList);
            }

            public void handleResult(List<MonitorUser> monitorUserList) {
                // Closes the dialog the login observers left open, then hands off to
                // CipherUtils.onLoginSuccess.
                loadingDialog.dismissAllowingStateLoss();
                CipherUtils.onLoginSuccess(mActivity);
            }

            // Shows nothing, because the dialog opened by the login request is still on screen
            // after a result of 1.
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                showLoginError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    // start the resend countdown, ticking once per second until the fragment is destroyed
    private void startCountdown() {
        // interval with zero initial delay emits 0, 1, 2, and so on once a second, starting at
        // once. bindUntilEvent ends it at DESTROY, and observeOn delivers each tick on the main
        // thread, where the view-model field is set.
        countdownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) this::onCountdownTick);
    }

    private void onCountdownTick(Long aLong) throws Exception {
        // Tick n shows countdownSeconds minus n: tick 0 shows 60s and tick 59 shows 1s. Tick 60
        // disposes the timer and sets the plain text, so the button passes through 61 states.
        if(aLong == 60){
            countdownDisposable.dispose();
            viewModel.sendCodeButtonText.set("重新获取");
        }else{
            viewModel.sendCodeButtonText.set(String.format("重新获取（%ss）", (countdownSeconds - aLong)));
        }
    }

    /**
     * show login fail's friendly message
     * @param httpState -1 network failure, -2 request timeout, otherwise login failure
     */
    // An HTTP failure is shown by its state; any other error by its message.
    private void showLoginError(Throwable e) {
        // A null e falls through both branches and shows nothing.
        if(e instanceof HttpRequestException){
            showLoginError(((HttpRequestException) e).getHttpState());
        }else if(e != null){
            SnackbarUtils.showSnackbar(getActivity(), e.getMessage(), 0, -2);
        }
    }

    private void showLoginError(int httpState) {
        String message;
        if(httpState == -1){
            message = mActivity.getResources().getString(R.string.common_network_fail);
        }else if(httpState == -2){
            message = mActivity.getResources().getString(R.string.common_request_time_out);
        }else{
            message = mActivity.getResources().getString(R.string.login_fail);
        }
        // Every login error uses duration 0 and gravity -2, the same values as the other failure
        // snackbars in this fragment.
        SnackbarUtils.showSnackbar(getActivity(), message, 0, -2);
    }

    @Override
    public HttpObservable<HttpResult<JsonObject>> sendSmsObserver() {
        return new HttpObservable<HttpResult<JsonObject>>() {
            @Override
            public void onNext(@NonNull HttpResult<JsonObject> codeHttpResult) {
                handleResult(codeHttpResult);
            }

            public void handleResult(HttpResult<JsonObject> httpResult) {
                // The base onNext runs first, then the dialog is closed whether or not the send
                // succeeded.
                super.onNext(httpResult);
                loadingDialog.dismissAllowingStateLoss();
                //验证码发送成功
                if(httpResult.isSucceedful()) {
                    SnackbarUtils.showSnackbar(getActivity(), "发送验证码成功", 0, -3);
                    //start the countdown timer
                    JsonObject resultJsonObject = httpResult.getData();
                    // A successful response must carry data with a result member; its string value
                    // is kept on the view model through setSentSmsCode before the countdown
                    // starts.
                    String sentCode = resultJsonObject.get("result").getAsString();
                    viewModel.setSentSmsCode(sentCode);
                    // The countdown starts only on success, so after a failed send the button can
                    // be used again at once.
                    startCountdown();
                }else{
                    SnackbarUtils.showSnackbar(getActivity(), httpResult.getMsg(), 0, -2);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Send failures show a fixed message instead of going through showLoginError.
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
                SnackbarUtils.showSnackbar(getActivity(), "发送验证码失败", 0, -2);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                loadingDialog.showWithMessage(getChildFragmentManager(), "login-diagnose-dialog", "发送中...");
            }
        };
    }

    /**
     * show sense message
     * @param text information
     * @param duration long or short
     * @param height offset Y
     * @param gravity
     */
    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int height, int gravity) {
        SnackbarUtils.showSnackbar(getActivity(), text.toString(), duration, gravity);
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        //用于处理第三方登录授权回调参数
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.unregisterListeners();
        // bindUntilEvent also ends the timer at DESTROY; this explicit dispose is skipped when no
        // countdown was started or it has already finished.
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
    }

    /**
     * click handler
     */
    public class LoginClickHandler {
        public void onRegisterClick(View view) {
            if(ClickUtil.isFastClick()) return;
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            // RegisterFragment is opened with type 0 here and with type 1 for a forgotten
            // password.
            forwardFragment(RegisterFragment.class, bundle);
        }

        // find password: RegisterFragment with type 1
        public void onForgetPasswordClick(View view) {
            if(ClickUtil.isFastClick()) return;
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            forwardFragment(RegisterFragment.class, bundle);
        }

        public void onLoginClick(View view){
            if(ClickUtil.isFastClick()) return;
            viewModel.login();
        }

        public void onTogglePasswordClick(View view){
            // Flips loginMode between 0 and 1; any value other than 0 becomes 0.
            if(viewModel.getLoginMode().get() == 0){
                viewModel.setLoginMode(1);
            }else{
                viewModel.setLoginMode(0);
            }
        }

        public void onSendCodeClick(View view) {
            if(ClickUtil.isFastClick()) return;
            // A running countdown blocks another send; once tick 60 disposes the timer, the button
            // sends again.
            if(countdownDisposable != null && !countdownDisposable.isDisposed()) return;
            viewModel.sendSmsCode();
        }
    }
}
