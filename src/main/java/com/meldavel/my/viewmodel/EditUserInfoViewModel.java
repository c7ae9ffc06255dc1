/*
 * Collects profile data for a new account and registers it. submitRegister validates the nickname
 * and due date, sends the register request and converts the JSON reply to a Gravida. On a
 * successful reply it stores login state, saves the gravida and caches its head portrait. It then
 * fetches monitor users, replaces the stored ones and finishes login. The progress dialog opened
 * at submit stays up across both requests and is hidden only when the chain ends or fails. A
 * lazily built date-wheel dialog fills in the due date.
 */
package com.meldavel.my.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.databinding.DateWheelBindingImpl;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.ImageSaveUtils;
import com.meldavel.my.R;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

/**
 * 完善用户资料
 */
public class EditUserInfoViewModel extends BaseViewModel {

    /**
     * 孕期阶段 0：孕期，1：备孕
     */
    public final ObservableField<Integer> pregnancyState = new ObservableField<>(0);
    /**
     * 预产期
     */
    public final ObservableField<String> dueDate = new ObservableField<>();
    /**
     * 手写昵称
     */
    public final ObservableField<String> nickName = new ObservableField<>();

    /**
     * Sent with the register request and attached to the saved gravida. It is set through
     * setAccount before submit.
     */
    private String account;
    /**
     * Sent unchanged as -1 when setParity is never called.
     */
    private int parity = -1;
    private String referralCode;
    /**
     * These default to empty strings, so the request carries "" rather than null when they are
     * never set.
     */
    private String idCard="";
    private String homeAddress="";

    /**
     * Built on the first showDueDatePicker call and reused afterwards.
     */
    private CustomeDialog dialog;
    AccountService gravidaApi;


    public EditUserInfoViewModel(@NonNull Application application) {
        super(application);
        this.gravidaApi = new AccountService();
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void onPregnantClick(View v) {
        pregnancyState.set(0);
    }

    public void onNotPregnantClick(View v) {
        pregnancyState.set(1);
    }

    /**
     * 提交完善资料
     */
    public void submitRegister(final View view) {
        // Checks run in order and stop at the first failure: empty nickname, invalid nickname
        // (which returns without a message from this method), then a missing due date while
        // pregnancyState is 0.
        if (TextUtils.isEmpty(nickName.get())) {
            showNormal("请输入昵称");
            return;
        }
        if (!NameValidator.isValidName(nickName.get())) {
            return;
        }

        // A due date is required only for pregnancyState 0. State 1 may submit with dueDate still
        // null.
        if (pregnancyState.get() == 0 && TextUtils.isEmpty(dueDate.get())) {
            showNormal("请选择预产期");
            return;
        }

        // Hidden only by the error handlers, by the failed-login branch, or after monitor users
        // are saved.
        showDialog("正在注册...");
        // The JSON reply is mapped to a Gravida by parseGravida. HTTP errors show a message chosen
        // by HTTP state and close the dialog.
        RxHttp.subscribe(this, gravidaApi.register(account, "", nickName.get(), pregnancyState.get(), dueDate.get(), parity, idCard, homeAddress,null, referralCode)
                        .map(new Function<JsonObject,Gravida>() {
                            @Override
                            public Gravida apply(JsonObject jsonObject) throws Exception {
                                return parseGravida(jsonObject);
                            }

                        }).onErrorResumeNext(new HttpErrorHandler<Gravida>() {
                            @Override
                            public void call(Throwable throwable) {
                                HttpRequestException ex = (HttpRequestException) throwable;
                                showErrorMessage(ex.getHttpState());
                                hideDialog();
                            }
                        }),
                new AuthErrorHttpCallback<Gravida>() {

                    @Override
                    public void onSuccess(Gravida data) {
                        handleGravida(data);
                    }

                    // 登录成功后的逻辑处理
                    public void handleGravida(Gravida gravida) {
                        saveLoginState(gravida, view);
                    }
                });
    }

    private Gravida parseGravida(JsonObject jsonObject)  throws Exception{
        Gson gson = new Gson();
        // The TypeToken lets Gson keep the generic HttpResult<LoginResult> type; the result is
        // then converted to a Gravida.
        HttpResult<LoginResult> data = gson.fromJson(jsonObject.toString(), new TypeToken<HttpResult<LoginResult>>() {
        }.getType());
        return LoginResult.converter(data);
    }

    private void saveLoginState(Gravida gravida, View view) {
        // Login counts as successful only with result 1, a positive gravida id and a non-empty
        // token. Otherwise the server message is shown and the dialog closed.
        if (gravida.getResult() == 1 && gravida.getGravidaId() > 0 && gravida.getToken()!=null && gravida.getToken().length() > 0) {
            // Login state is written to UserStorage before the gravida is saved and before monitor
            // users are fetched, so it stays set even if that later fetch fails.
            UserStorage.setGravidaId(gravida.getGravidaId());
            UserStorage.setLoginState(true);
            UserStorage.setToken(gravida.getToken());
            UserStorage.setFetalNum(gravida.getFetalNum());
            // Set before saving so the local gravida record carries the account used to register.
            gravida.setAccount(account);
            //保存孕妇信息
            cacheHeadPortrait(gravida, (BaseActivity) view.getContext());

            // Needs the submit view's context to be an Activity, and a BaseActivity for the
            // portrait step above. This fetch is what finishes login.
            loadMonitorUsers(gravida.getGravidaId(), (Activity) view.getContext());
        } else {
            showMessage(gravida.getMsg(), 0, -2);
            hideDialog();
        }
    }

    // 保存孕妇信息并缓存头像到本地
    private void cacheHeadPortrait(Gravida gravida, BaseActivity activity) {
        // 缓存用户头像
        final String[] headPortraitUrl = {""};
        if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
            // The server's portrait path is appended to the resource base URL. The URL stays empty
            // when there is no portrait.
            headPortraitUrl[0] = ServerConfig.ServerUrls.getResourceBaseUrl() + gravida.getHeadPortrait();
        }
        // 保存孕妇相关信息到本地数据库
        GravidaDao gravidaDao = new GravidaDao();
        // The image is fetched only when the database save succeeds, no file of that name is
        // cached yet, and a URL was built.
        if (gravidaDao.save(gravida)) {
            String cacheDir = CipherUtils.getHeadPortraitDir(getAppContext());
            File file = new File(cacheDir + gravida.getHeadPortrait());
            if (!file.exists() && headPortraitUrl[0].length() > 0) {
                ImageSaveUtils.saveImage(activity, headPortraitUrl[0], cacheDir, gravida.getHeadPortrait());
            }
        }
    }

    // 登录成功后，同步监护人信息
    private void loadMonitorUsers(final int gravidaId, final Activity activity) {
        RxHttp.subscribe(this, gravidaApi.getMonitorUser(gravidaId)
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showErrorMessage(ex.getHttpState());
                        hideDialog();
                    }
                }), new AuthErrorHttpCallback<List<MonitorUser>>() {

            @Override
            public void onSuccess(List<MonitorUser> data) {
                handleMonitorUsers(data);
            }

            public void handleMonitorUsers(List<MonitorUser> monitorUsers) {
                MonitorUserDao monitorUserDao = new MonitorUserDao();
                // Stored users for this gravida are deleted first, so the local table mirrors the
                // server list, including when that list is empty.
                monitorUserDao.deleteUsers(gravidaId);
                if(monitorUsers.size()>0){
                    for (MonitorUser monitorUser : monitorUsers) {
                        monitorUserDao.saveMonitorUser(monitorUser);
                    }
                    // The first user in server order becomes the current user. With no users the
                    // id is set to 0.
                    UserStorage.setUserId(monitorUsers.get(0).getMonitorUserId());
                }else{
                    UserStorage.setUserId(0);
                }

                hideDialog();
                // Runs last, after the dialog closes and storage is updated.
                CipherUtils.finishLogin(activity);
            }

        });
    }

    private void showErrorMessage(int httpState) {
        // HTTP state -1 selects the network-failure string, -2 the timeout string, and any other
        // state the generic request-failure string.
        String message = (httpState == -1) ? getAppContext().getResources().getString(R.string.common_network_fail) :
                (httpState == -2) ? getAppContext().getResources().getString(R.string.common_request_time_out) : getAppContext().getResources().getString(R.string.common_request_fail);
        showMessage(message, 0, -2);
    }

    public void showDueDatePicker(View view) {
        //先加载布局，再初始化弹窗
        if (dialog == null) {
            // The layout is inflated first because the dialog takes its root view. Only the click
            // lambda keeps the binding, so later calls reuse this first binding and context.
            DateWheelBindingImpl binding = (DateWheelBindingImpl) DataBindingUtil.inflate(
                    LayoutInflater.from(view.getContext()), R.layout.dialog_duedate, null, false);
            dialog = new CustomeDialog(view.getContext(), R.style.CustomDialog, binding.getRoot());
            //绑定点击事件
            binding.submitButton.setOnClickListener(view1 -> onDueDateSelected(binding, view1));
        }
        dialog.show();
    }

    /**
     * 预产期选择
     */
    private void onDueDateSelected(DateWheelBindingImpl binding, View view) {
        dialog.dismiss();
        // Keeps the first ten characters of the wheel value, so that value must be at least ten
        // characters long.
        dueDate.set(binding.dateWheelView.getCurrentValue().substring(0,10));
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
