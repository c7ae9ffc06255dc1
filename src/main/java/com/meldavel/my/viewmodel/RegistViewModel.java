/*
 * Backs the password step of registration. It keeps show/hide state for the password and
 * confirmation fields, checks the two passwords, then registers with details taken from the view's
 * forward Bundle. On result 1 it saves a new Gravida locally, stores login state, the new id and
 * the token, and then fetches that user's monitor users to refresh MonitorUserDao and the stored
 * user id. Failures are reported through a weakly held SnackbarViewContract, and each request
 * reports to an HttpObservable supplied by the view.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
注册
 */
public class RegistViewModel extends BaseLifecycleViewModel {

    /**
     * Both references are weak, so the view and snackbar host can be collected. Every use checks
     * them for null first.
     */
    private WeakReference<RegistContract.View> viewRef;
    private WeakReference<SnackbarViewContract> snackbarRef;
    private AccountService registHttp;

    public RegistViewModel(Context context, RegistContract.View view, SnackbarViewContract snackbarView) {
        super(context);
        this.viewRef = new WeakReference<>(view);
        this.snackbarRef=new WeakReference<>(snackbarView);

        this.registHttp = new AccountService();

        // Both flags start true with the hide icon. Each toggle picks the icon from the old flag
        // and then flips the flag.
        passwordVisible.set(true);
        confirmPasswordVisible.set(true);

        passwordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        confirmPasswordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
    }

    public final ObservableField<Drawable> passwordIcon = new ObservableField<>();

    public final ObservableField<Boolean> passwordVisible = new ObservableField<>();

    /**
     * toggle password visibility on and off
     * @param v
     */
    public void togglePasswordVisible(View v) {
        // Trace from the initial state: the flag is true, so the show icon is set and the flag
        // becomes false. The next tap sets the hide icon and the flag becomes true again.
        passwordIcon.set(passwordVisible.get() ?
                getContext().getResources().getDrawable(R.drawable.ic_login_password_show) :
                getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        passwordVisible.set(!passwordVisible.get());
    }

    public final ObservableField<Drawable> confirmPasswordIcon = new ObservableField<>();

    public final ObservableField<Boolean> confirmPasswordVisible = new ObservableField<>();

    public void toggleConfirmPasswordVisible(View v) {
        confirmPasswordIcon.set(confirmPasswordVisible.get() ?
                getContext().getResources().getDrawable(R.drawable.ic_login_password_show) :
                getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        confirmPasswordVisible.set(!confirmPasswordVisible.get());
    }

    /**
     * The target is a static method reference, so the command captures no reference to this view
     * model.
     */
    public final SafeConsumer<MyEditText> clearCommand = new SafeConsumer<>(RegistViewModel::clearText);

    private static void clearText(MyEditText editText) throws Exception {
        editText.setValue("");
    }

    /**
     * State -1 maps to the network failure text, -2 to the timeout text, and any other state to
     * the generic request failure text.
     */
    private void showNetworkError(int state){
        String msg = "";
        if (state == -1)
            msg = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
        else if (state == -2)
            msg = AppFramework.getApplication().getResources().getString(R.string.common_request_time_out);
        else
            msg = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);

        showSnackbar(msg, 0, -2);
    }

    public void regist(String password, String confirmPassword) {

        // Validation comes first, so an invalid password sends no request.
        if (!validatePasswords(password, confirmPassword)) return;

        if(viewRef == null||viewRef.get()==null||viewRef.get().RegistObserver()==null)
            return;

        // A missing "openType" reads as -1. A missing "sex" reads as 0, the Bundle default.
        Bundle bundle = viewRef.get().getForwardData();

        final String phone = bundle.getString("phone");
        final String filePath=bundle.getString("filePath");
        final String fileName=bundle.getString("fileName");
        final String nickName=bundle.getString("nickName");
        final String dueDate=bundle.getString("dueDate");
        final String openId=bundle.getString("openId");
        final String unionId=bundle.getString("unionId");
        final int openType=bundle.getInt("openType",-1);
        final int sex=bundle.getInt("sex");

        // A file is attached only when fileName is non-empty. Its path is filePath and fileName
        // joined with no separator inserted.
        File file=null;
        if(!TextUtils.isEmpty(fileName)) {
            file = new File(filePath + fileName);
        }

        final HttpObservable httpObservable=viewRef.get().RegistObserver();

        registHttp.register(phone,password,nickName,sex,dueDate,openType,openId,unionId,file,null)
                .doOnSubscribe((Disposable disposable) -> attachRegist(httpObservable,disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject object) {
                        handleRegistResult(object,phone,nickName,filePath,fileName,password,dueDate);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable t) {
                        // The error is cast to HttpRequestException to read the state that
                        // showNetworkError maps to a message.
                        HttpRequestException e=(HttpRequestException)t;
                        showNetworkError(e.getHttpState());
                    }
                })
                .subscribe(httpObservable);

    }

    private static void attachRegist(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    /**
     * A NameValidator failure returns false without any snackbar. Otherwise the length must be 8
     * to 20 inclusive, and then both strings must match. For example, 7 characters shows the
     * length message, and "abcdefgh" against "abcdefgi" shows the mismatch message.
     */
    private boolean validatePasswords(String one,String two){
        if(!NameValidator.isValid(one))
            return false;

        if (one.length() < 8 || one.length() > 20) {
            String message = getContext().getResources().getString(R.string.password_length_fail);
            showSnackbar(message, 0, -1);
        } else if (!one.equals(two)) {
            String message = getContext().getResources().getString(R.string.two_password_not_equal);
            showSnackbar(message, 0, -1);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Result 1 means registered, 12010 means the phone is already bound, and any other code shows
     * the generic failure.
     */
    private void handleRegistResult(JsonObject object,final String phone,final String nickName,final String filePath,final String fileName,final String password,final String dueDate){
        int resultCode = object.get("result").getAsInt();
        if(resultCode==1){
            final Gravida gravida = new Gravida();
            gravida.setGravidaId(object.get("id").getAsInt());
            gravida.setMobilePhone(phone);
            gravida.setNickName(nickName);
            gravida.setDueDate(dueDate);
            gravida.setChatId(object.get("chatId").getAsString());
            gravida.setChatKey(object.get("chatKey").getAsString());

            // Sex is re-read from the forward data as a string, only when the view and its
            // observer are still present. Otherwise it is left unset.
            if(viewRef != null&&viewRef.get()!=null&&viewRef.get().RegistObserver()!=null)
                gravida.setSex((viewRef.get().getForwardData().getInt("sex"))+"");

            // When the server names a portrait, the locally chosen file is renamed to that name in
            // the same directory so the local file matches the stored name. An empty name is
            // stored as an empty string.
            String headPortrait = object.get("headPortrait").getAsString();
            if (!TextUtils.isEmpty(headPortrait)) {
                gravida.setHeadPortrait(headPortrait);

                FileUtils.renameFile(filePath+fileName, filePath+headPortrait);

                gravida.setHeadPortrait(headPortrait);
            } else {
                gravida.setHeadPortrait("");
            }

            // 密文写入数据库
            gravida.setPassword(CryptoHelper.encrypt(password));
            // The receive list holds only the registering phone.
            List<String> list=new ArrayList<String>();
            list.add(phone);
            gravida.setReceiveMobilephone(list);
            gravida.setGravidaName("");
            gravida.setNickName(nickName);

            gravida.setDueDate(dueDate);

            GravidaDao gravidaDao=new GravidaDao();
            gravidaDao.save(gravida);

            // Login state, id and token are stored before the monitor-user request, which starts
            // right after this.
            UserStorage.setLoginState(true);
            UserStorage.setGravidaId(gravida.getGravidaId());
            UserStorage.setToken(object.get("token").getAsString());

            loadMonitorUsers(gravida.getGravidaId());
        } else if (resultCode == 12010) {
            String message = AppFramework.getApplication().getResources().getString(R.string.mobilephone_already_bind);
            showSnackbar(message, 0, -2);
        } else {
            String message = AppFramework.getApplication().getResources().getString(R.string.regist_fail);
            showSnackbar(message, 0, -2);
        }

    }

    /**
     * Replaces the local monitor users for gravidaId by deleting all of them and then saving each
     * returned one. The first returned user's id becomes the stored user id, or 0 when the list is
     * empty. It does nothing if the view is gone or supplies no observer.
     */
    public void loadMonitorUsers(final int gravidaId) {

        if (viewRef == null || viewRef.get() == null || viewRef.get().updateMonitorUserObserver() == null)
            return;

        final HttpObservable httpObservable = viewRef.get().updateMonitorUserObserver();

        registHttp.getMonitorUser(gravidaId)
                .doOnSubscribe((Disposable disposable) -> attachMonitorLoad(httpObservable,disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorUser>>() {
                    @Override
                    public void onValue(List<MonitorUser> object) {
                        MonitorUserDao monitorUserDao = new MonitorUserDao();
                        monitorUserDao.deleteUsers(gravidaId);

                        if(object.size()>0){
                            for (MonitorUser monitorUser : object){
                                monitorUserDao.saveMonitorUser(monitorUser);
                            }

                            UserStorage.setUserId(object.get(0).getMonitorUserId());
                        }else{
                            UserStorage.setUserId(0);
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
                    @Override
                    public void call(Throwable t) {
                        HttpRequestException e=(HttpRequestException)t;
                        showNetworkError(e.getHttpState());
                    }
                })
                .subscribe(httpObservable);
    }

    private static void attachMonitorLoad(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    /**
     * Passes -1 as the third argument and the caller's type as the fourth. It does nothing once
     * the snackbar host has been collected.
     */
    private void showSnackbar(String msg, int duration, int type) {
        if(snackbarRef!=null&&snackbarRef.get()!=null)
        this.snackbarRef.get().showSnackbar(msg,duration,-1,type);
    }

}
