/*
 * Drives a screen that logs in either with an SMS code or with phone and password, in both cases
 * sending the third-party identity held in userType, thirdPartyId and unionId. sendVerifyCode runs
 * a captcha, requests the SMS, keeps the server's result string in captchaResult and starts a
 * 60-second countdown. submitRegister sends that string with the code, then either stores secret
 * when no login info exists or reloads the monitor users and enters the app. submitLogin turns its
 * response into a Gravida, stores the session and profile, and loadMonitorUsers refreshes the
 * monitor users before entering the app. Requests go through RxHttp.subscribe, and their failures
 * are shown through showRequestError.
 */
package com.meldavel.my.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.library.util.ImageSaveUtils;
import com.meldavel.my.R;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.bean.ValidateCodeResultVo;
import com.meldavel.my.captchaUtil.CallbackAdapter;
import com.meldavel.my.captchaUtil.CaptchaVerifier;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RegisterAndBindingViewModule extends BaseViewModel {
    /**
     * Set to false by submitRegister when the code login returns no login info, right after secret
     * is stored.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> registerRequired = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Posted 0 when the register tab is chosen and 1 for the login tab.
     */
    public final androidx.lifecycle.MutableLiveData<Integer> tabSelected = new androidx.lifecycle.MutableLiveData<>();
    /**
     * 1 selects the register tab and 2 the login tab; it starts at 2.
     */
    public final ObservableField<Integer> tabIndex = new ObservableField<>(2);

    public final ObservableField<String> phone = new ObservableField<>();
    public final ObservableField<String> checkCode = new ObservableField<>();
    /**
     * Replaced each second by onCountdownTick while the countdown runs.
     */
    public final ObservableField<String> sendCodeText = new ObservableField<>("发送验证码");

    public final ObservableField<String> inviteCode = new ObservableField<>();
    public final ObservableField<String> nickName = new ObservableField<>();
    public final ObservableField<String> userName = new ObservableField<>();

    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableField<String> confirmPassword = new ObservableField<>();

    // 登录字段
    public final ObservableField<String> loginPhone = new ObservableField<>();
    public final ObservableField<String> loginPassword = new ObservableField<>();

    // 密码可见性相关
    public final ObservableField<Boolean> passwordVisible = new ObservableField<>(true);
    public final ObservableField<Boolean> registerPasswordVisible = new ObservableField<>(true);
    public final ObservableField<Boolean> confirmPasswordVisible = new ObservableField<>(true);
    public final ObservableField<Boolean> loginPasswordVisible = new ObservableField<>(true);

    private AccountService api;
    private Disposable countdownDisposable;

    /**
     * Filled from the "result" field of a successful SMS response and sent with loginByCode; stays
     * empty if no code has been sent.
     */
    private String captchaResult = "";
    /**
     * Holds the secret from a code-login response that has no login info.
     */
    public String secret = "";
    int pendingStatus = -1;

    /**
     * Sent as text through string concatenation, so an unset type goes out as "-1".
     */
    public int userType = -1;
    public String thirdPartyId = "";
    public String unionId = "";

    /**
     * onCountdownTick stops the countdown when the tick count equals this value.
     */
    public final int countdownSeconds = 60;

    public RegisterAndBindingViewModule(@NonNull Application application) {
        super(application);
        api = new AccountService();
    }

    public void setUserType(int type) {
        userType = type;
    }

    public void setThirdPartyId(String openId) {
        thirdPartyId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /*===================================注册=============================*/

    //切换到注册
    public void onRegisterTabClick(View view){
        tabIndex.set(1);
        tabSelected.setValue(0);
    }

    //切换到登录
    public void onLoginTabClick(View view){
        tabIndex.set(2);
        tabSelected.setValue(1);
    }

    //提交注册
    public void submitRegister(View view) {
        // Taps that ClickUtil reports as too fast are ignored, so a burst of taps sends one
        // request.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // 验证输入
        if (TextUtils.isEmpty(phone.get())) {
            showSnack(R.string.phone_null, 0, -1);
            return;
        }

        if (!NameValidator.isMobile(phone.get())) {
            showSnack(R.string.phone_error, 0, -1);
            return;
        }

        if (TextUtils.isEmpty(checkCode.get())) {
            showSnack(R.string.please_input_check_code, 0, -1);
            return;
        }

        // 提交注册
        RxHttp.subscribe(this,
                api.loginByCode(phone.get(), checkCode.get(), captchaResult, "" + userType, thirdPartyId, unionId)
                        .onErrorResumeNext(new HttpErrorHandler<HttpResult<ValidateCodeResultVo>>() {
                            // Failures are cast to HttpRequestException and mapped to a message by
                            // their HTTP state.
                            @Override
                            public void call(Throwable throwable) {
                                HttpRequestException t = (HttpRequestException) throwable;
                                showRequestError(t.getHttpState());
                            }
                        }).flatMap(new Function<HttpResult<ValidateCodeResultVo>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(HttpResult<ValidateCodeResultVo> result) throws Exception {
                                // 无登录信息时需要注册
                                if (result.getData().getLoginInfo() == null) {
                                    // With no login info, the secret is kept, registerRequired is
                                    // posted, and the empty Observable completes without an item
                                    // for onSuccess, so no monitor users are saved here.
                                    secret = result.getData().getSecret();
                                    registerRequired.setValue(false);
                                    return io.reactivex.Observable.empty();
                                }
                                // Stored monitor users for the returned user id are deleted before
                                // the fresh list is fetched; that list is what onSuccess receives.
                                new MonitorUserDao().deleteUsers(result.getData().getLoginInfo().getUserInfo().getId());
                                return api.getMonitorUser(result.getData().getLoginInfo().getUserInfo().getId());
                            }
                        }),
                new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        saveMonitorUsers((List<MonitorUser>) data);
                    }

                    // A null list does nothing and does not enter the app. Each user is saved, and
                    // any user whose hasOwn is "1" becomes the current user id, the last such user
                    // winning. If none is flagged, the id is left as it was; an empty list sets it
                    // to 0 and still enters the app.
                    public void saveMonitorUsers(List<MonitorUser> data) {
                        if (data != null) {
                            if (data.size() > 0) {
                                for (MonitorUser user : data) {
                                    MonitorUserDao monitorUserDao = new MonitorUserDao();
                                    monitorUserDao.saveMonitorUser(user);
                                    if ("1".equals(user.getHasOwn())) {
                                        int id = user.getMonitorUserId();
                                        UserStorage.setUserId(id);
                                    }
                                }
                            } else {
                                UserStorage.setUserId(0);
                            }
                            CipherUtils.enterApp((Activity) view.getContext());
                        }
                    }
                });
    }

    //清除手机号码
    public void clearPhone(View view) {
        phone.set("");
    }

    //清除手机号码
    public void clearLoginPhone(View view) {
        loginPhone.set("");
    }

    //切换密码可见性
    public void togglePasswordVisible(View view) {
        // The view's selected state tracks the icon: a selected view sets passwordVisible true
        // with the hide icon, an unselected one sets it false with the show icon, and the state is
        // then flipped. Only passwordVisible changes, and the view must be an ImageView.
        if(view.isSelected()){
            passwordVisible.set(true);
            ImageView iv = (ImageView) view;
            iv.setImageResource(R.drawable.ic_login_password_hide);
        }else{
            passwordVisible.set(false);
            ImageView iv = (ImageView) view;
            iv.setImageResource(R.drawable.ic_login_password_show);
        }
        view.setSelected(!view.isSelected());
    }

    //登录
    public void submitLogin(View view) {
        // 验证输入
        if (TextUtils.isEmpty(loginPhone.get())) {
            showSnack(R.string.phone_null, 0, -1);
            return;
        }

        // Only emptiness is checked on the login fields before the request.
        if (TextUtils.isEmpty(loginPassword.get())) {
            showMessage("请输入密码", 0, -1);
            return;
        }

        // 提交登录
        RxHttp.subscribe(this,
                api.bindAccountByMobile(loginPhone.get(), loginPassword.get(), ""+userType, ""+thirdPartyId, unionId)
                        .map(result -> convertToGravida(result))
                        .onErrorResumeNext(new HttpErrorHandler<Gravida>() {
                            // Request and conversion failures both reach this handler, which maps
                            // the HTTP state to a message.
                            @Override
                            public void call(Throwable throwable) {
                                HttpRequestException t = (HttpRequestException) throwable;
                                showRequestError(t.getHttpState());
                            }
                        }),
                new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onLoginSuccess((Gravida) data);
                    }

                    public void onLoginSuccess(@NonNull Gravida gravida) {
                        handleLoginResult(gravida, view);
                    }
                });
    }

    /**
     * Delegates to LoginResult.converter so the map step yields the Gravida that handleLoginResult
     * checks.
     */
    @NonNull
    private static Gravida convertToGravida(@NonNull HttpResult result) throws Exception {
        return LoginResult.converter(result);
    }

    /**
     * Uses the same success test as a bind: result 1, positive gravida id and non-empty token. On
     * success the session and fetal count go to UserStorage, the Gravida is completed and saved,
     * and monitor users are reloaded. Otherwise the server message is shown, with the
     * user-not-found-or-wrong-password text replaced by a phone-or-password message.
     */
    private void handleLoginResult(@NonNull Gravida gravida, View view) {
        if (gravida.getResult() == 1 && gravida.getGravidaId() > 0 && gravida.getToken() != null && gravida.getToken().length() > 0) {
            UserStorage.setGravidaId(gravida.getGravidaId());
            UserStorage.setLoginState(true);
            UserStorage.setToken(gravida.getToken());
            UserStorage.setFetalNum(gravida.getFetalNum());
            // Read from the field at success time and stored encrypted with CryptoHelper.
            gravida.setPassword(CryptoHelper.encrypt(loginPassword.get()));
            // Lease fields are copied from the currently stored Gravida so the record saved next
            // keeps them; with no stored Gravida they stay as returned.
            Gravida originalGravida = GravidaDao.getCurrentGravida();
            if (originalGravida!=null){
                gravida.setLeaseId(originalGravida.getLeaseId());
                gravida.setLeaseServiceState(originalGravida.getLeaseServiceState());
                gravida.setLeaseRemindState(originalGravida.getLeaseRemindState());
            }
            gravida.setAccount(loginPhone.get());
            // The profile is saved before the monitor users load; the view's context must be a
            // BaseActivity.
            downloadHeadPortrait(gravida, (BaseActivity) view.getContext());
            loadMonitorUsers(gravida.getGravidaId(), (Activity) view.getContext() );

        } else {
            if("用户不存在或密码错误".equals(gravida.getMsg())){
                gravida.setMsg("手机号或者密码错误");
            }
            showMessage(gravida.getMsg(), 0, -2);
        }
    }

    /**
     * Unlike submitRegister, the first returned user becomes current rather than one flagged by
     * hasOwn. hideDialog runs on both the error and the success path, and the app is entered from
     * onSuccess after the stored users for gravidaId are replaced.
     */
    private void loadMonitorUsers(int gravidaId, Activity activity) {
        RxHttp.subscribe(this,
                api.getMonitorUser(gravidaId)
                        .onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
                            @Override
                            public void call(Throwable throwable) {
                                HttpRequestException t = (HttpRequestException) throwable;
                                showRequestError(t.getHttpState());
                                RegisterAndBindingViewModule.this.hideDialog();
                            }
                        }),
                new AuthErrorHttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleMonitorUsers((List<MonitorUser>) data);
                    }

                    public void handleMonitorUsers(List<MonitorUser> data) {
                        MonitorUserDao monitorUserDao = new MonitorUserDao();
                        monitorUserDao.deleteUsers(gravidaId);
                        // data must be non-null here; an empty list sets the user id to 0.
                        if (data.size() > 0) {
                            for (MonitorUser user : data) {
                                monitorUserDao.saveMonitorUser(user);
                            }
                            UserStorage.setUserId(data.get(0).getMonitorUserId());
                        } else {
                            UserStorage.setUserId(0);
                        }
                        RegisterAndBindingViewModule.this.hideDialog();
                        CipherUtils.enterApp(activity);
                    }
                });
    }

   /**
    * Same rule as in BindAccountViewModel: the save is always attempted, and the image is fetched
    * only when saving succeeds, the file is absent and a URL exists.
    */
   private void downloadHeadPortrait(@NonNull Gravida gravida, BaseActivity activity) {
        String url = "";
        if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
            url = ServerConfig.ServerUrls.getResourceUrl() + gravida.getHeadPortrait();
        }
        if (new GravidaDao().save(gravida)) {
            String path = CipherUtils.getHeadPortraitDir(getAppContext());
            File file = new File(path + gravida.getHeadPortrait());
            if (!file.exists() && url.length() > 0) {
                ImageSaveUtils.saveImage(activity, url, path, gravida.getHeadPortrait());
            }
        }
    }

    public void sendVerifyCode(View view) {
        // A running countdown makes the tap a no-op; once it is disposed, the phone is checked and
        // the captcha is shown again.
        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
            String phoneNumber = phone.get();
            if (TextUtils.isEmpty(phoneNumber)) {
                showSnack(R.string.phone_null, 0, -1);
                return;
            }
            if (!NameValidator.isMobile(phoneNumber)) {
                showSnack(R.string.phone_error, 0, -1);
                return;
            }
            // Only a passed captcha sends the SMS request, carrying its ticket and random string
            // with the phone number.
            CaptchaVerifier.verify(view.getContext(), new CallbackAdapter() {
                @Override
                public void onVerifySucceed(String ticket, String randStr) {
                    RxHttp.subscribe(RegisterAndBindingViewModule.this,
                            api.getSms(phoneNumber, ticket, randStr)
                                    .onErrorResumeNext(new HttpErrorHandler<HttpResult<JsonObject>>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            HttpRequestException t = (HttpRequestException) throwable;
                                            showRequestError(t.getHttpState());
                                        }
                                    }),
                            new DialogHttpCallback(RegisterAndBindingViewModule.this) {
                                @Override
                                public void onSuccess(Object data) {
                                    handleSendCodeResult((HttpResult<JsonObject>) data);
                                }

                                public void handleSendCodeResult(@NonNull HttpResult<JsonObject> httpResult) {
                                    if (httpResult.isSucceedful()) {
                                        // The data's "result" string is what submitRegister later
                                        // sends with the code; the countdown starts only after a
                                        // successful send.
                                        captchaResult = httpResult.getData().get("result").getAsString();
                                        startCountdown();
                                    } else {
                                        RegisterAndBindingViewModule.this.showMessage(httpResult.getMsg(), 0, -1);
                                    }
                                }

                            });
                }
            });


        }
    }

    private void startCountdown() {
        // Emits at once and then every second, stops on the activity's DESTROY event, and updates
        // the label on the main thread.
        countdownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(RegisterAndBindingViewModule.this.bindToEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) this::onCountdownTick);
    }

    private void onCountdownTick(Long aLong) throws Exception {
        // Tick 0 shows 60 seconds and tick 59 shows 1; tick 60 disposes the countdown and restores
        // a label without seconds, which lets sendVerifyCode run again.
        if (aLong == countdownSeconds) {
            countdownDisposable.dispose();
            sendCodeText.set("重新获取");
        } else {
            sendCodeText.set(String.format("重新获取（%ss）", countdownSeconds - aLong));
        }
    }

    /**
     * State -1 maps to the network-failure text, -2 to the timeout text and any other value to the
     * general request-failure text.
     */
    private void showRequestError(int status) {
        String msg = status == -1 ? getAppContext().getResources().getString(R.string.common_network_fail) : status == -2 ?
                getAppContext().getResources().getString(R.string.common_request_time_out) : getAppContext().getResources().getString(R.string.common_request_fail);
        showMessage(msg, 0, -2);
    }

}
