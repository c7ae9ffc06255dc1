/*
 * Drives the SMS verification-code screen for registration, password recovery and phone login.
 * updateSendState records which flow is active and may fire the first send. Each send first passes
 * a captcha check, then calls the endpoint for that flow; a successful reply saves the phone
 * through TokenUtils, and for register and recovery it also keeps the server's validateToken.
 * verifyCode then does one of two things: it checks the entered code and moves the view to the
 * next fragment, or, for a login that carries an openId, it binds the third-party account, stores
 * the session in UserStorage, caches the user and avatar and reloads monitor users. Every request
 * reports to an observer supplied by the view, and showMessage puts its text in both a snackbar
 * and a toast.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.KeyboardHelper;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.bean.state.ValidateOperateType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.ImageSaveUtils;
import com.meldavel.library.util.PhoneCodeCounter;
import com.meldavel.library.util.TokenUtils;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.captchaUtil.CallbackAdapter;
import com.meldavel.my.captchaUtil.CaptchaVerifier;
import com.meldavel.my.fragment.PersonalInfoFragment;
import com.meldavel.my.fragment.ResetPasswordFragment;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class InputCheckCodeViewModel extends BaseLifecycleViewModel {

    /**
     * Held weakly so a pending request does not keep the screen alive; the request methods and
     * notifySmsValidateState check it and return quietly once it is cleared.
     */
    private WeakReference<InputCheckCodeContract.View> viewRef;
    /**
     * Target for showMessage; once it is cleared, showMessage shows nothing at all, the toast
     * included.
     */
    private WeakReference<SnackbarViewContract> snackbarRef;

    private AccountService httpService;
    /**
     * Rate limiter for code requests, created with this screen's key prefix; handleSendResult and
     * the third-party reply handler decrement it on every reply, whether it succeeded or not.
     */
    private PhoneCodeCounter sendCodeLimiter;

    /**
     * Token from a successful register or recovery send, taken from data.result in the reply;
     * verifyCode passes it on to the code check and to thirdPartyLogin.
     */
    private String validateToken = "";

    /**
     * Selected flow: 0 register, 1 find password, 2 login. It stays -1 until updateSendState runs;
     * with -1 a passed captcha sends nothing, and checkValidateCode falls back to REGISTER.
     */
    private int operateType = -1;

    /**
     * Bound click command that runs onSendCodeClicked.
     */
    public final SafeConsumer<View> onClickCommand;

    /**
     * Set by verifyCode from whether the forwarded data carries a non-empty openId, and only read
     * there.
     */
    private boolean isThirdPartyLogin;

    /**
     * Observable for data binding; it is true only while operateType is 2.
     */
    public final ObservableField<Boolean> isLoginMode = new ObservableField<>();

    public InputCheckCodeViewModel(Context context,
                                   InputCheckCodeContract.View view,
                                   SnackbarViewContract snackbarView) {

        super(context);

        this.onClickCommand = new SafeConsumer<>(this::onSendCodeClicked);

        this.viewRef = new WeakReference<>(view);
        this.snackbarRef = new WeakReference<>(snackbarView);

        this.httpService = new AccountService();

        this.sendCodeLimiter = PhoneCodeCounter.create(context, "Cfg_ForgotPassword_GetValidateCode_");
    }

    /**
     * Returns the live view or null; the validation reply handler uses it to check again after the
     * response arrives.
     */
    private InputCheckCodeContract.View getView() {

        if (this.viewRef == null || this.viewRef.get() == null) {
            return null;
        }

        return this.viewRef.get();

    }

    /**
     * Called with the flow and the phone. If TokenUtils does not match the phone to the saved
     * user, a fresh send always goes out with the countdown started. For the same user, a new code
     * is sent only once the token has expired; otherwise the countdown is stopped and nothing is
     * sent.
     */
    public void updateSendState(int operateType,
                                String phone,
                                MyEditTextWithShortMessageValidation phoneEditText) {

        this.operateType = operateType;

        // operate type 2 is the login flow
        if (operateType == 2)
            isLoginMode.set(true);
        else
            isLoginMode.set(false);

        if (!TokenUtils.isSameUser(phone)) {
            phoneEditText.startChronometer();
            sendVerificationCode();
            return;
        }

        if (TokenUtils.isTokenExpired()) {
            phoneEditText.startChronometer();
            sendVerificationCode();
        } else {
            phoneEditText.stopChronometer();
        }

    }

    /**
     * Click path. While the limiter count is above zero, the same-user and expiry rule from
     * updateSendState applies. Once the count reaches zero, a send goes ahead only if
     * isCodeRequestAllowed permits it; otherwise the wait prompt goes through showMessage.
     */
    private void onSendCodeClicked(android.view.View view) throws Exception {

        if (this.sendCodeLimiter.getCount() > 0) {

            // Example: count 3, same phone, token not expired: only a toast asking to wait
            // appears, with no snackbar. With a different phone the code is sent at once.
            if (TokenUtils.isSameUser(viewRef.get().getForwardData().getString("phone"))) {
                if (TokenUtils.isTokenExpired()) {
                    this.sendVerificationCode();
                } else {
                    ToastUtil.show(this.getContext().getResources().getString(R.string.get_code_is_often_wait));
                }
            } else {
                this.sendVerificationCode();
            }

            return;
        }

        if (this.sendCodeLimiter.isCodeRequestAllowed()) {
            this.sendVerificationCode();
            return;
        }

        this.showMessage(this.getContext().getResources().getString(R.string.get_code_is_often_wait), 0, -1);

    }

    private void sendVerificationCode() {

        // The context must be a BaseActivity because it is cast here to hide the keyboard;
        // saveUserAndAvatar makes the same cast.
        KeyboardHelper.hide((BaseActivity) getContext());

        // The phone is read once, before the captcha, so the later request uses the number
        // forwarded when the check started.
        final String phone = viewRef.get().getForwardData().getString("phone");

        // The SMS request goes out only from the captcha success callback, carrying its ticket and
        // random string; any other callback outcome is left to CallbackAdapter and sends nothing
        // from here.
        CaptchaVerifier.verify(getContext(), new CallbackAdapter() {

            @Override
            public void onVerifySucceed(String ticket, String randStr) {
                // 0: register, 2: login, 1: find password
                if (operateType == 0) {
                    requestRegisterCode(phone, ticket, randStr);
                } else if (operateType == 2) {
                    requestThirdPartyCode(phone, ticket, randStr);
                } else if (operateType == 1) {
                    requestFindCode(phone, ticket, randStr);
                }
            }

        });

    }

    /**
     * Register-flow send. It returns without a request when the view or its register observer is
     * gone. A failure shows a network message and sets SMS state 1; a reply goes through
     * handleSendResult.
     */
    public void requestRegisterCode(String phone, String ticket, String randStr) {

        if (this.viewRef == null || this.viewRef.get() == null || this.viewRef.get().getRegistCodeObserver() == null)
            return;

        final HttpObservable realObserver = this.viewRef.get().getRegistCodeObserver();

        // doOnSubscribe hands the Disposable to the view's observer, and bindToLifecycle ties the
        // chain to this view model's lifecycle.
        this.httpService
                .getRegisterSmsCode(phone, ticket, randStr)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeRegisterCode(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Expects every error that reaches the handler to be an
                        // HttpRequestException; its HTTP state picks the text in showNetworkError.
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showNetworkError(ex.getHttpState());
                        notifySmsValidateState(1);
                    }
                })
                .map(new TapFunction<com.google.gson.JsonObject>() {
                    @Override
                    public void onValue(com.google.gson.JsonObject data) {
                        handleSendResult(data);
                    }
                })
                .subscribe(realObserver);

    }

    /**
     * Passes the subscription's Disposable to the view-supplied observer; each request below uses
     * the same kind of helper.
     */
    private static void doOnSubscribeRegisterCode(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * Password-recovery send; it has the same guards, error path and reply handling as
     * requestRegisterCode and differs only in the endpoint.
     */
    public void requestFindCode(String phone, String ticket, String randStr) {

        if (this.viewRef == null || this.viewRef.get() == null || this.viewRef.get().getFindCodeObserver() == null)
            return;

        final HttpObservable realObserver = this.viewRef.get().getFindCodeObserver();

        this.httpService
                .getForgotPasswordSmsCode(phone, ticket, randStr)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeFindCode(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showNetworkError(ex.getHttpState());
                        notifySmsValidateState(1);
                    }
                })
                .map(new TapFunction<com.google.gson.JsonObject>() {
                    @Override
                    public void onValue(com.google.gson.JsonObject data) {
                        handleSendResult(data);
                    }
                })
                .subscribe(realObserver);
    }

    private static void doOnSubscribeFindCode(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * Shared reply handler for the register and recovery sends. The limiter is decremented before
     * the code is examined, so a rejected request still uses up one attempt.
     */
    private void handleSendResult(com.google.gson.JsonObject data) {

        this.sendCodeLimiter.decrementCount();

        // Code 1 is success, 12010 and 12013 each get their own message, and any other code is a
        // generic failure. Every branch other than success sets SMS state 1.
        int code = data.get("code").getAsInt();

        if (code == 1) {
            // 成功
            String phone = viewRef.get().getForwardData().getString("phone");
            // The phone is saved with TokenUtils only on a successful send, so a failed send
            // leaves the saved user unchanged.
            TokenUtils.saveToken(phone);
            // Expects the reply shaped as data.result holding a string; this becomes validateToken
            // for verifyCode.
            validateToken = data.get("data").getAsJsonObject().get("result").getAsString();
            this.notifySmsValidateState(0);
            this.showMessage(this.getContext().getResources().getString(R.string.sms_already_send), 0, -3);
        } else if (code == 12010) {//手机号已注册
            this.notifySmsValidateState(1);
            this.showMessage(this.getContext().getResources().getString(R.string.phone_already_regist), 0, -1);
        } else if (code == 12013) {//手机号未注册，请注册
            this.notifySmsValidateState(1);
            this.showMessage(this.getContext().getResources().getString(R.string.phone_not_register), 0, -1);
        } else {
            // 失败
            this.notifySmsValidateState(1);
            this.showMessage(this.getContext().getResources().getString(R.string.get_check_code_error), 0, -1);
        }


    }

    /**
     * Login-flow send. Unlike the other two sends, its error path only shows the network message,
     * and a successful reply stores no validateToken.
     */
    public void requestThirdPartyCode(String phone, String ticket, String randStr) {

        if (this.viewRef == null || this.viewRef.get() == null || this.viewRef.get().getThirdPartyLoginCodeObserver() == null)
            return;

        final HttpObservable realObserver = this.viewRef.get().getThirdPartyLoginCodeObserver();

        this.httpService
                .getThirdPartySmsCode(phone, ticket, randStr)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeThirdPartyCode(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showNetworkError(ex.getHttpState());
                    }
                })
                .map(new TapFunction<com.google.gson.JsonObject>() {
                    @Override
                    public void onValue(com.google.gson.JsonObject data) {

                        // Decremented on every reply before the code is read, as in
                        // handleSendResult.
                        sendCodeLimiter.decrementCount();

                        int code = data.get("code").getAsInt();

                        if (code == 1) {
                            // 成功
                            String phone = viewRef.get().getForwardData().getString("phone");
                            TokenUtils.saveToken(phone);
                            notifySmsValidateState(0);
                            showMessage(getContext().getResources().getString(R.string.sms_already_send), 0, -3);
                        } else {
                            // 失败
                            notifySmsValidateState(1);
                            showMessage(getContext().getResources().getString(R.string.get_check_code_error), 0, -2);
                        }

                    }
                })
                .subscribe(realObserver);
    }

    private static void doOnSubscribeThirdPartyCode(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * Entry point for submitting the code. An empty code stops here with a prompt. Only login mode
     * with a non-empty openId goes to thirdPartyLogin; every other case, a plain login included,
     * goes to checkValidateCode with validateToken.
     */
    public void verifyCode(String code) {

        if (TextUtils.isEmpty(code)) {
            this.showMessage(this.getContext().getResources().getString(R.string.please_input_check_code), 0, -1);
            return;
        }

        String phone = viewRef.get().getForwardData().getString("phone");

        isThirdPartyLogin = !TextUtils.isEmpty(viewRef.get().getForwardData().getString("openId"));

        if (operateType == 2 && isThirdPartyLogin) {
            String openId = viewRef.get().getForwardData().getString("openId");
            // openType is read as an int and sent as text, so 3 becomes "3".
            String thirdPartyType = String.valueOf(viewRef.get().getForwardData().getInt("openType"));
            String unionId = viewRef.get().getForwardData().getString("unionId");
            this.thirdPartyLogin(phone, code, thirdPartyType, openId, validateToken, unionId);
        } else {
            this.checkValidateCode(phone, code, validateToken);
        }

    }

    /**
     * Checks the entered code with the server. It returns silently when the view or its observer
     * is gone.
     */
    public void checkValidateCode(String phone, String code, String token) {

        if (this.viewRef == null || this.viewRef.get() == null || this.viewRef.get().checkValidateCodeObserver() == null)
            return;

        final HttpObservable realObserver = this.viewRef.get().checkValidateCodeObserver();

        // REGISTER is the default, so operateType -1, or any value outside 0 to 2, is checked as a
        // registration.
        ValidateOperateType nvot = ValidateOperateType.REGISTER;

        if (this.operateType == 1) {
            nvot = ValidateOperateType.FIND_PWD;
        } else if (this.operateType == 0) {
            nvot = ValidateOperateType.REGISTER;
        } else if (this.operateType == 2) {
            nvot = ValidateOperateType.LOGIN;
        }

        this.httpService
                .checkValidateCode(phone, code, token, nvot)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeValidateCode(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showNetworkError(ex.getHttpState());
                    }
                })
                .map(new TapFunction<com.google.gson.JsonObject>() {
                    @Override
                    public void onValue(com.google.gson.JsonObject data) {
                        int code = data.get("code").getAsInt();

                        if (code == 1) {

                            // Fetched again because the view may have gone while the request ran;
                            // a missing view drops the successful result.
                            InputCheckCodeContract.View view = getView();

                            if (view == null) {
                                return;
                            }

                            // 验证成功
                            view.getForwardData().putString("secret", data.get("data").getAsJsonObject().get("result").getAsString());

                            // The server's data.result has just been stored in the forwarded
                            // bundle as "secret", so the next fragment receives it. Register and
                            // login both continue to PersonalInfoFragment; recovery continues to
                            // ResetPasswordFragment.
                            if (operateType == 0 && view != null) {
                                view.forwardFragment(PersonalInfoFragment.class, view.getForwardData());
                            } else if (operateType == 1 && view != null) {
                                view.forwardFragment(ResetPasswordFragment.class, view.getForwardData());
                            } else if (operateType == 2 && view != null) {
                                view.forwardFragment(PersonalInfoFragment.class, view.getForwardData());
                            }
                        } else {
                            // 验证失败
                            showMessage(getContext().getResources().getString(R.string.sms_code_validate_error), 0, -2);
                        }

                    }
                })
                .subscribe(realObserver);

    }

    private static void doOnSubscribeValidateCode(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * Binds the third-party identity to the phone using the entered code. The reply is converted
     * to a Gravida before the error handler, so a conversion failure is reported the same way as a
     * network error.
     */
    public void thirdPartyLogin(String phone,
                                String code,
                                String thirdPartyType,
                                String openId,
                                String token,
                                String unionId) {

        if (this.viewRef == null || this.viewRef.get() == null || this.viewRef.get().thirdPartyLoginObserver() == null)
            return;

        final HttpObservable realObserver = this.viewRef.get().thirdPartyLoginObserver();

        this.httpService
                .bindAccountByMobile(phone, code, thirdPartyType, openId, unionId)
                .map(v -> LoginResult.converter(v))
                .onErrorResumeNext(new HttpErrorHandler<Gravida>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showNetworkError(ex.getHttpState());
                    }
                })
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeThirdPartyLogin(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<Gravida>() {
                    @Override
                    public void onValue(Gravida data) {
                        // The session is stored only when all four checks pass: result 1, a
                        // positive id, and a token that is non-null and non-empty.
                        if (data.getResult() == 1 &&
                                data.getGravidaId() > 0 &&
                                data.getToken() != null &&
                                data.getToken().length() > 0) {
                            // UserStorage is filled before the user is saved and monitor users are
                            // loaded, so those steps run with the new login already recorded.
                            UserStorage.setGravidaId(data.getGravidaId());
                            UserStorage.setLoginState(true);
                            UserStorage.setToken(data.getToken());
                            saveUserAndAvatar(data);
                            loadMonitorUsers(data.getGravidaId());
                        }
                    }
                })
                .subscribe(realObserver);

    }

    private static void doOnSubscribeThirdPartyLogin(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * Refreshes the locally stored monitor users for one gravida. Here the map step comes before
     * the error handler, so an exception from the database work below also goes to that handler.
     */
    public void loadMonitorUsers(final int gravidaId) {

        if (this.viewRef == null || this.viewRef.get() == null || this.viewRef.get().updateMonitorUserObserver() == null)
            return;

        final HttpObservable realObserver = this.viewRef.get().updateMonitorUserObserver();

        this.httpService
                .getMonitorUser(gravidaId)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeMonitorUsers(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorUser>>() {
                    @Override
                    public void onValue(List<MonitorUser> monitorUsers) {

                        MonitorUserDao monitorUserDao = new MonitorUserDao();
                        // Rows for this gravida are deleted first, so the local table ends up
                        // matching the server list, even when that list is empty.
                        monitorUserDao.deleteUsers(gravidaId);

                        if (monitorUsers.size() > 0) {
                            // 保证存在然后把第一个设置为当前的Id
                            for (MonitorUser user : monitorUsers) {
                                monitorUserDao.saveMonitorUser(user);
                            }

                            // The first returned user becomes the current one. Example: ids 7 and
                            // 9 give current id 7, while an empty list sets the id to 0.
                            UserStorage.setUserId(monitorUsers.get(0).getMonitorUserId());
                        } else {
                            UserStorage.setUserId(0);
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showNetworkError(ex.getHttpState());
                    }
                })
                .subscribe(realObserver);

    }

    private static void doOnSubscribeMonitorUsers(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * The avatar URL is built only for a non-empty head-portrait path, for example the file server
     * URL followed by "a/b.jpg".
     */
    private void saveUserAndAvatar(Gravida data) {
        String path = "";

        if (data.getHeadPortrait() != null && data.getHeadPortrait().length() > 0) {
            path = ServerConfig.ServerUrls.getFileServerUrl() + data.getHeadPortrait();
        }

        GravidaDao gravidaDao = new GravidaDao();

        boolean result = gravidaDao.save(data);
        if (result) {//保存数据成功才去下载头像
            String dir = CipherUtils.getSavePath(getContext());
            // The local file uses the same relative name under the save directory; the download is
            // skipped when that file already exists or no URL was built.
            File imgFile = new File(dir + data.getHeadPortrait());
            if (!imgFile.exists() && path.length() > 0) {

                ImageSaveUtils.saveImage((BaseActivity) this.getContext(),
                        path,
                        dir,
                        data.getHeadPortrait());
            }
        }
    }

    /**
     * Maps the request state to text: -1 is a network failure, -2 a timeout, and any other value a
     * generic failure. All three use duration -2.
     */
    private void showNetworkError(int state) {
        showMessage(state == -1 ?
                        this.getContext().getResources().getString(R.string.common_network_fail) :
                        state == -2 ?
                                this.getContext().getResources().getString(R.string.common_request_time_out) :
                                this.getContext().getResources().getString(R.string.common_request_fail),
                0,
                -2);
    }

    /**
     * Passes state, a fixed -1 and then duration to the snackbar, and toasts the same text.
     */
    public void showMessage(String msg, int state, int duration) {

        if (snackbarRef == null || snackbarRef.get() == null) {
            return;
        }

        snackbarRef.get().showSnackbar(msg, state, -1, duration);
        ToastUtil.show(msg);

    }

    /**
     * Callers pass 0 after a successful send and 1 after a failure; it does nothing once the view
     * is gone.
     */
    public void notifySmsValidateState(int state) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        viewRef.get().setSmsValidateState(state);
    }

}
