/*
 * Drives a login screen that supports three routes: account plus password, phone number plus SMS
 * code, and QQ, WeChat or Weibo sign-in through their singleton login helpers. Password and SMS
 * logins go through AccountService observables, and their results are delivered to HttpObservable
 * observers that the view supplies. A successful login writes id, token and fetal count to
 * UserStorage, saves the Gravida through GravidaDao, and then reloads monitor users. Third-party
 * callbacks first check the open id with the server. When the server already knows the id, the
 * session is stored. Otherwise the provider's profile is fetched, the avatar is cached, and a
 * Bundle is passed to the listener. setLoginSuccessListener must run before any third-party login
 * starts, because those methods call the listener directly.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.ObservableField;

import com.meldavel.user.UserStorage;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.library.util.ImageSaveUtils;
import com.meldavel.library.util.databinding.bindingadapter.bean.BindableString;
import com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditorActionEvent;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.activity.EditUserInfoActivity;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.bean.ValidateCodeResultVo;
import com.meldavel.my.captchaUtil.CallbackAdapter;
import com.meldavel.my.captchaUtil.CaptchaVerifier;
import com.meldavel.my.thirdpartylogin.qq.QQLogin;
import com.meldavel.my.thirdpartylogin.sina.User;
import com.meldavel.my.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.my.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.bumptech.glide.Glide;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class LoginFragmentViewModel extends BaseLifecycleViewModel {
    /**
     * Filled from the password input only by password-mode login. The password success path and
     * saveLoginResult both encrypt this value into the saved Gravida.
     */
    private String password;
    /**
     * Stays true after the first successful WeChatLogin init, so init and setNotifyListener run
     * once for this ViewModel. Weibo has no such flag and is re-initialised on every attempt.
     */
    private boolean weChatListenerRegistered = false;
    private boolean qqListenerRegistered = false;
    /**
     * Held weakly so this ViewModel does not keep the view alive. showSnackbar does nothing once
     * the reference is cleared.
     */
    private final WeakReference<SnackbarViewContract> snackbarRef;
    /**
     * 0 means account plus password and 1 means phone plus SMS code. login() only tests for 0, so
     * every other value takes the SMS path.
     */
    private ObservableField<Integer> loginMode = new ObservableField<>(0);
    public ObservableField<String> loginButtonText = new ObservableField<>("验证码登陆");
    public ObservableField<String> sendCodeButtonText = new ObservableField<>("发送验证码");
    public ObservableField<String> accountHint = new ObservableField<>("请输入账户名称");
    /**
     * Starts as the hide icon while passwordVisible is true. togglePasswordVisibility keeps the
     * two fields in step.
     */
    public final ObservableField<Drawable> passwordIcon = new ObservableField<>();
    public final ObservableField<Drawable> accountIcon = new ObservableField<>();
    public final ObservableField<Boolean> passwordVisible = new ObservableField<>();

    // Bindable data
    public final BindableString account = new BindableString();
    /**
     * login() calls get().trim() on this field and on the two others, so each must hold a non-null
     * string by the time login runs.
     */
    public final BindableString passwordInput = new BindableString();
    /**
     * Holds the code the user typed. It is sent together with sentSmsCode to loginByPhoneCode.
     */
    public final BindableString smsCodeInput = new BindableString();

    /**
     * Supplies every network observable used here: login, loginByPhoneCode, getMonitorUser,
     * checkOpenId and getSms.
     */
    private com.meldavel.my.http.AccountService loginService;
    /**
     * Provides the HttpObservable observers that each request subscribes. When the view is gone,
     * the requests that need it are skipped.
     */
    private WeakReference<LoginFragmentContract.View> viewRef;
    public final SafeConsumer<MyEditText> clearTextCommand = new SafeConsumer<>(LoginFragmentViewModel::clearEditText);
    public final SafeFunction<EditorActionEvent, Boolean> editorActionCommand = new SafeFunction<>(this::onEditorAction);
    private WeChatLogin.IWeChatNotifyListener weChatLoginListener;
    private QQLogin.QQLoginNotifyListener qqLoginListener;
    private WeiBoLogin.WeiBoLoginNotifyListener weiboLoginListener;
    /**
     * Receives loading-dialog changes and the third-party result Bundle. Several paths call it
     * without a null check.
     */
    private loginSuccessListener listener;
    /**
     * Starts as an empty string, so loginWithQq's shortcut stays off until some provider reports
     * an id. It is shared by all three providers.
     */
    private String openId = "";
    private String unionId;
    /**
     * Defaults to 0, which equals WX_LOGIN.
     */
    private int loginType;
    /**
     * login() refuses SMS mode while this is empty. It is passed to loginByPhoneCode as the third
     * argument.
     */
    private String sentSmsCode;

    public void setSentSmsCode(String sentSmsCode) {
        this.sentSmsCode = sentSmsCode;
    }

    /**
     * Empties the bound edit text when the clear command fires.
     */
    private static void clearEditText(MyEditText view) throws Exception {
        view.setValue("");
    }

    /**
     * Only the IME "done" action starts login. Every other action is ignored, and the method
     * always returns false.
     */
    private Boolean onEditorAction(EditorActionEvent event) throws Exception {
        if (event.getActionId() == EditorInfo.IME_ACTION_DONE) {
            login();
        }
        return false;
    }

    /**
     * Builds one listener for each provider. They are attached to the provider singletons only
     * later, in the matching loginWith method.
     */
    public LoginFragmentViewModel(Context context, LoginFragmentContract.View view, SnackbarViewContract snackbarView) {
        super(context);
        // QQ failures show a snackbar with length -2, and cancels use -1. Both hide the loading
        // dialog when a listener exists.
        this.qqLoginListener = new QQLogin.QQLoginNotifyListener() {
            @Override
            public void onError(int code, int detail) {
                if (listener != null) {
                    listener.loadingDialogSate(false);
                }
                showSnackbar(getContext().getResources().getString(R.string.qq_login_fail), -2);
            }

            @Override
            public void onOpenId(String qqOpenId) {
                if (!TextUtils.isEmpty(qqOpenId)) {
                    openId = qqOpenId;
                    if (listener != null) {
                        listener.loadingDialogSate(true);
                        checkOpenId(qqOpenId, null, QQ_LOGIN);
                    }
                }
            }

            @Override
            public void onComplete(QQLogin.User user) {
                // Reached after checkOpenId asks QQ for the profile because the server did not
                // return a usable session. The sex flag is true only when the gender equals the
                // literal compared here.
                thirdPartyLogin(QQ_LOGIN, openId, null, user.getNickname(), user.getFigureurl_2(), "男".equals(user.getGender()));
            }

            @Override
            public void onCancel(int code) {
                if (listener != null) {
                    listener.loadingDialogSate(false);
                }
                showSnackbar(getContext().getResources().getString(R.string.qq_login_cancel), -1);
            }
        };
        this.weChatLoginListener = new WeChatLogin.IWeChatNotifyListener() {
            @Override
            public void onSaveWeChatInfo(String accessToken, String refreshToken, String wxOpenId, String wxUnionId) {
                if (!TextUtils.isEmpty(wxOpenId)) {
                    openId = wxOpenId;
                    unionId = wxUnionId;
                    if (listener != null) {
                        listener.loadingDialogSate(true);
                        checkOpenId(wxOpenId, wxUnionId, WX_LOGIN);
                    }
                }
            }

            @Override
            public void onLoginSucceed(String nickName, boolean sex, String headUrl) {
                // Uses the ids saved by onSaveWeChatInfo, not values from this callback.
                thirdPartyLogin(WX_LOGIN, openId, unionId, nickName, headUrl, sex);
            }

            @Override
            public void onFailResult(int code) {
                if (listener != null) {
                    listener.loadingDialogSate(false);
                    if (code == 2) {
                        showSnackbar(getContext().getResources().getString(R.string.wx_login_cancel), -1);
                    } else {
                        showSnackbar(getContext().getResources().getString(R.string.wx_login_fail), -2);
                    }
                }
            }

            @Override
            public void onAccessTokenEffective() {
                listener.loadingDialogSate(false);
            }
        };
        this.weiboLoginListener = new WeiBoLogin.WeiBoLoginNotifyListener() {
            // Same flow as QQ: store the id, show loading, and check it with the server as
            // SINA_LOGIN.
            @Override
            public void onOpenId(String weiboOpenId) {
                if (!TextUtils.isEmpty(weiboOpenId)) {
                    openId = weiboOpenId;
                    if (listener != null) {
                        listener.loadingDialogSate(true);
                        checkOpenId(weiboOpenId, null, SINA_LOGIN);
                    }
                }
            }

            @Override
            public void onError(int code, int detail) {
                if (listener != null) {
                    listener.loadingDialogSate(false);
                }
                showSnackbar(getContext().getResources().getString(R.string.sina_login_fail), -2);
            }

            @Override
            public void onCancel(int code) {
                if (listener != null) {
                    listener.loadingDialogSate(false);
                }
                showSnackbar(getContext().getResources().getString(R.string.sina_login_cancle), -1);
            }

            @Override
            public void onComplete(User user) {
                // The sex flag is true only when the gender equals "m".
                thirdPartyLogin(SINA_LOGIN, openId, null, user.getScreen_name(), user.getProfile_image_url(),
                        "m".equals(user.getGender()));
            }
        };
        // Views are held weakly, and the service is created per ViewModel. The password starts
        // visible with the hide icon shown.
        this.viewRef = new WeakReference<>(view);
        this.snackbarRef = new WeakReference<>(snackbarView);
        this.loginService = new com.meldavel.my.http.AccountService();
        this.passwordVisible.set(true);
        this.passwordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        this.accountIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_account));
    }

    /**
     * The icon is chosen from the value before it flips. For example, while passwordVisible is
     * true the show icon is set, and then the flag becomes false.
     */
    public void togglePasswordVisibility(View view) {
        passwordIcon.set(passwordVisible.get() ? getContext().getResources().getDrawable(R.drawable.ic_login_password_show) : getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        passwordVisible.set(!passwordVisible.get());
    }

    public ObservableField<Integer> getLoginMode(){
        return loginMode;
    }

    /**
     * Mode 1 switches the button text, hint and icon to the phone variants. Any other value
     * restores the account variants. The value is not range-checked.
     */
    public void setLoginMode(int loginMode) {
        this.loginMode.set(loginMode);
        loginButtonText.set(loginMode == 1 ? "密码登录" : "验证码登录");
        accountHint.set(loginMode == 1 ? "请输入手机号" : "请输入账户名称");
        accountIcon.set(loginMode == 1 ? getContext().getResources().getDrawable(R.drawable.ic_login_phone) : getContext().getResources().getDrawable(R.drawable.ic_login_account));
    }

    /**
     * Runs only when UserStorage's remember-password flag is on and a current Gravida is stored.
     * The mobile phone takes priority over the account. The stored password is decrypted back into
     * the input. If both phone and account are null, nothing is filled.
     */
    public void restoreSavedAccount() {
        if (UserStorage.isRememberPassword()) {
            Gravida gravida = GravidaDao.getCurrentGravida();
            if (gravida != null) {
                if (gravida.getMobilePhone() != null) {
                    account.set(gravida.getMobilePhone());
                    String password = CryptoHelper.decrypt(gravida.getPassword());
                    passwordInput.set(password);
                } else if (gravida.getAccount() != null) {
                    account.set(gravida.getAccount());
                    String password = CryptoHelper.decrypt(gravida.getPassword());
                    passwordInput.set(password);
                }
            }
        }
    }

    /**
     * Validates the fields for the current mode and stops at the first problem with a snackbar. It
     * then subscribes the matching request to the view's login observer, and does nothing if that
     * observer or the view is missing.
     */
    public void login() {
        String acc = account.get().trim();
        String pass = passwordInput.get().trim();
        String verify = smsCodeInput.get().trim();
        if (loginMode.get() == 0) {
            if (TextUtils.isEmpty(acc)) {
                showSnackbar(getContext().getString(R.string.loginactivity_request_username_null), -1);
                return;
            }
            if (TextUtils.isEmpty(pass)) {
                showSnackbar(getContext().getString(R.string.loginactivity_request_userpass_null), -1);
                return;
            }
            // Kept so the success handler can store the encrypted password.
            password = pass;
        } else {
            if (TextUtils.isEmpty(acc)) {
                showSnackbar("请输入手机号码", -1);
                return;
            }
            // This check comes before the typed code, so the "code not sent" message wins when
            // both are missing.
            if (TextUtils.isEmpty(sentSmsCode)) {
                showSnackbar("验证码尚未发送", -1);
                return;
            }
            if (TextUtils.isEmpty(verify)) {
                showSnackbar("请输入验证码", -1);
                return;
            }
        }
        if (viewRef != null && viewRef.get() != null
                && viewRef.get().getLoginObserver() != null) {
            HttpObservable loginObservable = viewRef.get().getLoginObserver();
            if (loginMode.get() == 0) {
                // doOnSubscribe hands the Disposable to the view's observer. Raw responses become
                // a Gravida, the chain is bound to the lifecycle, and transport errors go to
                // HttpErrorHandler. onValue then applies the result before the observer receives
                // it.
                loginService.login(acc, pass)
                        .doOnSubscribe((Consumer<Disposable>) disposable -> loginObservable.doOnSubscribe(disposable))
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(result -> LoginResult.converter(result))
                        .compose(bindToLifecycle())
                        .onErrorResumeNext(new HttpErrorHandler<Gravida>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        })
                        .map(new TapFunction<Gravida>() {
                            @Override
                            public void onValue(Gravida gravida) {
                                if (gravida.getResult() == 1) {
                                    // Success needs result 1, a positive id and a non-empty token.
                                    // For example, result 1 with id 0 falls to the failure branch,
                                    // which reports onError(null) to the observer and shows a
                                    // snackbar.
                                    if (gravida.getGravidaId() > 0 && gravida.getToken() != null && gravida.getToken().length() > 0) { // login success
                                        UserStorage.setGravidaId(gravida.getGravidaId());
                                        UserStorage.setLoginState(true);
                                        UserStorage.setToken(gravida.getToken());
                                        UserStorage.setFetalNum(gravida.getFetalNum());
                                        // Encrypts the field set above, not the local pass
                                        // variable.
                                        gravida.setPassword(CryptoHelper.encrypt(password));
                                        // Copies the lease fields from the previously stored
                                        // Gravida, so that saving the server response keeps them.
                                        Gravida storedGravida = GravidaDao.getCurrentGravida();
                                        if (storedGravida != null) {
                                            gravida.setLeaseId(storedGravida.getLeaseId());
                                            gravida.setLeaseServiceState(storedGravida.getLeaseServiceState());
                                            gravida.setLeaseRemindState(storedGravida.getLeaseRemindState());
                                        }
                                        // Stores the name as typed, so restoreSavedAccount can
                                        // fill it in later.
                                        gravida.setAccount(acc);
                                        // The Gravida is saved before loadMonitorUsers replaces
                                        // that user's monitor users.
                                        saveGravida(gravida);
                                        loadMonitorUsers(gravida.getGravidaId());
                                    } else {
                                        loginObservable.onError(null);
                                        showSnackbar(getContext().getResources().getString(R.string.login_info_fail), -2);
                                    }
                                }else {
                                    loginObservable.onError(null);
                                    showSnackbar(getContext().getResources().getString(R.string.login_info_fail), -2);
                                }
                            }
                        })
                        .subscribe(loginObservable);
            } else {
                // SMS mode sends the phone, the typed code and sentSmsCode. This path does not set
                // the password on the saved Gravida.
                loginService.loginByPhoneCode(acc, verify, sentSmsCode)
                        .doOnSubscribe((Consumer<Disposable>) disposable -> loginObservable.doOnSubscribe(disposable))
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(result -> ValidateCodeResultVo.converter(result))
                        .compose(bindToLifecycle())
                        .onErrorResumeNext(new HttpErrorHandler<Gravida>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        })
                        .map(new TapFunction<Gravida>() {
                            @Override
                            public void onValue(Gravida gravida) {
                                if (gravida.getResult() == 1) {
                                    if (gravida.getGravidaId() > 0 && gravida.getToken() != null && gravida.getToken().length() > 0) { // login success
                                        UserStorage.setGravidaId(gravida.getGravidaId());
                                        UserStorage.setLoginState(true);
                                        UserStorage.setToken(gravida.getToken());
                                        UserStorage.setFetalNum(gravida.getFetalNum());
                                        Gravida storedGravida = GravidaDao.getCurrentGravida();
                                        if (storedGravida != null) {
                                            gravida.setLeaseId(storedGravida.getLeaseId());
                                            gravida.setLeaseServiceState(storedGravida.getLeaseServiceState());
                                            gravida.setLeaseRemindState(storedGravida.getLeaseRemindState());
                                        }
                                        gravida.setAccount(acc);
                                        saveGravida(gravida);
                                        loadMonitorUsers(gravida.getGravidaId());
                                    } else {
                                        // Result 1 without an id or token sends the user to
                                        // EditUserInfoActivity with the phone and the
                                        // server-issued secret, after failing the observer.
                                        loginObservable.onError(null);
                                        Intent intent = new Intent(getContext(), EditUserInfoActivity.class);
                                        intent.putExtra("mobilePhone", acc);
                                        intent.putExtra("secret", gravida.getSecret());
                                        getContext().startActivity(intent);
                                    }
                                }else {
                                    // Any result other than 1 is treated as a wrong code.
                                    showSnackbar("验证码错误", -2);
                                    loginObservable.onError(null);
                                }
                            }
                        })
                        .subscribe(loginObservable);
            }

        }
    }

    /**
     * Replaces the locally stored monitor users for this gravidaId with the server list. The
     * TapFunction comes before onErrorResumeNext here, so an error raised while saving also
     * reaches HttpErrorHandler.
     */
    public void loadMonitorUsers(int gravidaId) {
        if (viewRef != null && viewRef.get() != null
                && viewRef.get().updateMonitorUserObserver() != null) {
            HttpObservable loginObservable = viewRef.get().updateMonitorUserObserver();
            loginService.getMonitorUser(gravidaId)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> loginObservable.doOnSubscribe(disposable))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<List<MonitorUser>>() {
                        @Override
                        public void onValue(List<MonitorUser> monitorUsers) {
                            MonitorUserDao monitorUserDao = new MonitorUserDao();
                            // Deletes first, so users removed on the server do not survive
                            // locally.
                            monitorUserDao.deleteUsers(gravidaId);
                            if (monitorUsers.size() > 0) {
                                for (MonitorUser user : monitorUsers) {
                                    monitorUserDao.saveMonitorUser(user);
                                    // Any user whose hasOwn is "1" sets the UserStorage user id.
                                    // If several match, the last one written stays.
                                    if ("1".equals(user.getHasOwn())) {
                                        UserStorage.setUserId(user.getMonitorUserId());
                                    }
                                }
                            } else {
                                // An empty list resets the user id to 0.
                                UserStorage.setUserId(0);
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .subscribe(loginObservable);
        }
    }

    /**
     * Asks the server whether the provider id belongs to an account. A usable session goes through
     * saveLoginResult. Anything else, including a null Gravida, asks the same provider for its
     * profile, and the listener's completion callback then runs thirdPartyLogin. For example, type
     * 0 calls WeChatLogin.requestUserInfo. A type outside the three constants does nothing.
     */
    public void checkOpenId(String openId, String unionId, int type) {
        if (viewRef != null && viewRef.get() != null
                && viewRef.get().checkOpenIdObserver() != null) {
            HttpObservable openIdObservable = viewRef.get().checkOpenIdObserver();
            loginService.checkOpenId(openId, unionId, type)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> openIdObservable.doOnSubscribe(disposable))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(result -> LoginResult.converter(result))
                    .onErrorResumeNext(new HttpErrorHandler<Gravida>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .map(new TapFunction<Gravida>() {
                        @Override
                        public void onValue(Gravida gravida) {
                            if (gravida != null && gravida.getResult() == 1) {
                                if (gravida.getGravidaId() > 0 && gravida.getToken() != null && gravida.getToken().length() > 0) { // login success
                                    saveLoginResult(gravida);
                                } else {
                                    //fetch user info
                                    if (type == QQ_LOGIN) {
                                        QQLogin.getInstance().fetchUserInfo();
                                    } else if (type == WX_LOGIN) {
                                        WeChatLogin.getInstance().requestUserInfo();
                                    } else if (type == SINA_LOGIN) {
                                        WeiBoLogin.getInstance().fetchUserInfo();
                                    }
                                }
                            }else {
                                //fetch user info
                                if (type == QQ_LOGIN) {
                                    QQLogin.getInstance().fetchUserInfo();
                                } else if (type == WX_LOGIN) {
                                    WeChatLogin.getInstance().requestUserInfo();
                                } else if (type == SINA_LOGIN) {
                                    WeiBoLogin.getInstance().fetchUserInfo();
                                }
                            }
                        }
                    })
                    .subscribe(openIdObservable);
        }
    }

    public void onQqLoginClick(View view) {
        // ClickUtil.isFastDoubleClick filters repeated taps before any SDK call.
        if (!ClickUtil.isFastDoubleClick()) {
            loginWithQq();
        }
    }

    public void onWeChatLoginClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            loginWithWeChat();
        }
    }

    public void onWeiboLoginClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            loginWithWeibo();
        }
    }

    /**
     * These values go to the server as the check type and to UserStorage as the open type.
     * onActivityResult reads them back.
     */
    protected static final int WX_LOGIN = 0; // 微信登录
    protected static final int QQ_LOGIN = 1; // QQ登录
    protected static final int SINA_LOGIN = 2; // 新浪微博登录


    /**
     * 使用QQ登录，首先会判断是否可用、是否已经安装，若不满足会给出相应提示
     */
    public void loginWithQq() {
        // If the last started flow was QQ and an id is already known, the SDK login is skipped and
        // the server check is repeated.
        if (loginType == QQ_LOGIN && !TextUtils.isEmpty(openId)) {
            checkOpenId(openId, unionId, QQ_LOGIN);
            return;
        }
        loginType = QQ_LOGIN;
        UserStorage.setOpenType(loginType);
        // Runs init and attaches the listener only once. A failed init shows a snackbar and
        // aborts, and the flag stays false so the next tap retries.
        if (!qqListenerRegistered) {
            if (!QQLogin.getInstance().init(getContext())) {
                showSnackbar(getContext().getResources().getString(R.string.not_use_qq_login), -1);
                return;
            } else {
                qqListenerRegistered = true;
                QQLogin.getInstance().setNotifyListener(qqLoginListener);
            }
        }
        if (QQLogin.getInstance().isQQInstalled()) {
            // 显示登录进度
            listener.loadingDialogSate(true);
            QQLogin.getInstance().login();
        } else {
            showSnackbar(getContext().getResources().getString(R.string.uninstalled_qq), -1);
        }
    }

    /**
     * 使用微信登录，首先会判断是否可用、是否安装，若不满足会给出相应提示
     */
    public void loginWithWeChat() {
        // Unlike QQ there is no shortcut, so a new authorisation is always requested.
        loginType = WX_LOGIN;
        UserStorage.setOpenType(loginType);
        if (!weChatListenerRegistered) {
            if (!WeChatLogin.getInstance().init(getContext())) {
                showSnackbar(getContext().getResources().getString(R.string.not_use_wx_login), -1);
                return;
            } else {
                weChatListenerRegistered = true;
                WeChatLogin.getInstance().setNotifyListener(weChatLoginListener);
            }
        }
        if (WeChatLogin.getInstance().isWeChatAvailable()) {
            // 显示登录进度
            listener.loadingDialogSate(true);
            WeChatLogin.getInstance().requestAuth();
        } else {
            // Hides any dialog left from an earlier attempt before reporting that WeChat is
            // unavailable.
            if (listener != null) {
                listener.loadingDialogSate(false);
            }
            showSnackbar(getContext().getResources().getString(R.string.uninstalled_wx), -1);
        }
    }

    /**
     * Shows loading before anything else. When init succeeds it logs out any earlier Weibo
     * session, then re-initialises, re-attaches the listener and starts a new login each time.
     */
    public void loginWithWeibo() {
        loginType = SINA_LOGIN;
        UserStorage.setOpenType(loginType);
        // 显示登录进度
        listener.loadingDialogSate(true);
        if (WeiBoLogin.getInstance().init(getContext())) {
            WeiBoLogin.getInstance().logout();
        }
        WeiBoLogin.getInstance().init(getContext());
        WeiBoLogin.getInstance().setNotifyListener(weiboLoginListener);
        WeiBoLogin.getInstance().login();
    }

    /**
     * Same storage steps as the password success path, but the account field is left untouched.
     * The password comes from the last password-mode login.
     */
    private void saveLoginResult(Gravida gravida) {
        UserStorage.setGravidaId(gravida.getGravidaId());
        UserStorage.setLoginState(true);
        UserStorage.setToken(gravida.getToken());
        UserStorage.setFetalNum(gravida.getFetalNum());
        gravida.setPassword(CryptoHelper.encrypt(password));
        Gravida storedGravida = GravidaDao.getCurrentGravida();
        if (storedGravida != null) {
            gravida.setLeaseId(storedGravida.getLeaseId());
            gravida.setLeaseServiceState(storedGravida.getLeaseServiceState());
            gravida.setLeaseRemindState(storedGravida.getLeaseRemindState());
        }
        saveGravida(gravida);
        loadMonitorUsers(gravida.getGravidaId());
    }

    /**
     * Downloads the avatar on the io scheduler and handles the result on the main thread. Both
     * success and error end in notifyLoginSuccess, and on error the headPortrait is empty.
     */
    protected void thirdPartyLogin(int openType, String openId, String unionId, String nickName, String heandUrl, boolean sex) {
        // 缓存头像到本地
        io.reactivex.Observable.create((ObservableOnSubscribe<String>) emitter -> downloadHeadPortrait(heandUrl, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) (fileName) -> onAvatarCached(openType, openId, unionId, nickName, sex, fileName),
                        (Consumer<Throwable>) (throwable) -> onAvatarError(openType, openId, unionId, nickName, sex, throwable));
    }

    /**
     * Glide's submit().get() blocks, which is acceptable only because this runs on the io
     * scheduler. Memory and disk caches are skipped. A failed save clears fileName, and that turns
     * into an error emission.
     */
    private void downloadHeadPortrait(String heandUrl, ObservableEmitter<String> emitter) throws Exception {
        String fileName = null;
        try {
            Bitmap bitmap = (Bitmap) Glide.with(getContext())
                    .asBitmap()
                    .load(heandUrl).apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                            .skipMemoryCache(true))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).submit().get();
            fileName = createAvatarFileName();
            // 缓存头像到本地
            if (!FileUtils.saveBitmap(getContext(), CipherUtils.getAvatarDir(getContext()), fileName, bitmap)) {
                fileName = null;
            }
            // The bitmap is recycled only after it has been written to disk.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            // Glide or save exceptions are emitted as errors and end the method before the
            // fileName check.
            e.printStackTrace();
            emitter.onError(e);
            return;
        }
        if (fileName != null) {
            emitter.onNext(fileName);
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("fileName is null."));
        }
    }

    /**
     * Forwards the cached file name as the avatar path.
     */
    private void onAvatarCached(int openType, String openId, String unionId, String nickName, boolean sex, String path) throws Exception {
        notifyLoginSuccess(openType, openId, unionId, nickName, sex, path);
    }

    /**
     * The error is dropped, and login still proceeds with an empty avatar path.
     */
    private void onAvatarError(int openType, String openId, String unionId, String nickName, boolean sex, Throwable throwable) throws Exception {
        notifyLoginSuccess(openType, openId, unionId, nickName, sex, "");
    }

    /**
     * The Bundle carries the keys openType, openId, unionId, nickName, headPortrait and sex. It is
     * only delivered when a listener is set.
     */
    private void notifyLoginSuccess(int openType, String openId, String unionId, String nickName, boolean sex, String path) {
        Bundle bundle = new Bundle();
        bundle.putInt("openType", openType);
        bundle.putString("openId", openId);
        bundle.putString("unionId", unionId);
        bundle.putString("nickName", nickName);
        bundle.putString("headPortrait", path);
        bundle.putBoolean("sex", sex);
        if (listener != null) {
            listener.loadingDialogSate(false);
            listener.thirdPartyLoginSuccess(bundle);
        }
    }

    /**
     * 生成保存头像的文件名
     */
    public String createAvatarFileName() {
        // Fills the resource's format pattern with a random UUID, so every download gets a new
        // file name.
        return String.format(getContext().getResources().getString(R.string.user_headportrait_filename),
                UUID.randomUUID());
    }


    /**
     * Builds the image URL only when headPortrait is non-empty. After a successful save it
     * downloads the avatar only if no file exists under the avatar directory. The cast requires
     * the context to be a BaseActivity.
     */
    private void saveGravida(Gravida gravida) {
        String imageUrl = "";
        if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
            imageUrl = ServerConfig.ServerUrls.getImageServerUrl() + gravida.getHeadPortrait();
        }
        GravidaDao gravidaDao = new GravidaDao();
        if (gravidaDao.save(gravida)) {
            String path = CipherUtils.getAvatarDir(getContext());
            File file = new File(path + gravida.getHeadPortrait());
            if (!file.exists() && imageUrl.length() > 0) {
                ImageSaveUtils.saveImage((BaseActivity) getContext(), imageUrl, path, gravida.getHeadPortrait());
            }
        }
    }


    /**
     * Routes results by the open type stored when the login began. Only Weibo and QQ are
     * forwarded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int openType = UserStorage.getOpenType();
        if (openType == SINA_LOGIN) {
            WeiBoLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (openType == QQ_LOGIN) {
            QQLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires a non-empty phone and then runs the captcha. Only a successful verification sends
     * the SMS request, with the captcha's ticket and random string. This method does not set
     * sentSmsCode; that is done through setSentSmsCode.
     */
    public void sendSmsCode() {
        String acc = account.get().trim();
        if (TextUtils.isEmpty(acc)) {
            showSnackbar("请输入手机号码", -1);
            return;
        }
        CaptchaVerifier.verify(getContext(), new CallbackAdapter() {
            @Override
            public void onVerifySucceed(String ticket, String randStr) {
                // The view may be gone by the time the captcha returns, and then no request is
                // sent.
                LoginFragmentContract.View view = viewRef.get();
                if (view == null) {
                    return;
                }
                HttpObservable smsObservable = view.sendSmsObserver();
                loginService.getSms(acc, ticket, randStr)
                        .doOnSubscribe((Consumer<Disposable>) disposable -> smsObservable.doOnSubscribe(disposable))
                        .compose(bindToLifecycle())
                        .subscribe(smsObservable);
            }
        });
    }

    /**
     * Callbacks from the third-party flow and the click handlers. The boolean shows or hides the
     * loading dialog, and the Bundle carries the data from notifyLoginSuccess.
     */
    public interface loginSuccessListener {
        void loadingDialogSate(boolean show);

        void thirdPartyLoginSuccess(Bundle bundle);
    }

    public void setLoginSuccessListener(loginSuccessListener l) {
        listener = l;
    }

    /**
     * Passes the message with 0 and -1 as fixed arguments and the caller's length. This class uses
     * -1 for validation and cancel messages and -2 for failures.
     */
    private void showSnackbar(String message, int length) {
        if (snackbarRef != null && snackbarRef.get() != null) {
            snackbarRef.get().showSnackbar(message, 0, -1, length);
        }
    }


    /**
     * 取消QQ、微信、新浪微博登录监听
     */
    public void unregisterListeners() {
        // Detaches all three provider singletons from this ViewModel's listeners, so their
        // callbacks stop reaching it.
        QQLogin.getInstance().setNotifyListener(null);
        WeChatLogin.getInstance().setNotifyListener(null);
        WeiBoLogin.getInstance().setNotifyListener(null);
    }
}
