/*
 * Runs the change-password screen. Each of the three password fields has a visibility flag and an
 * eye icon that a click handler flips. updatePassword validates the inputs locally, sends the old
 * and confirmed new password, and on a server code of 1 stores the new session token, then the
 * encrypted password and chat credentials in the local gravida record. The response may be handled
 * off the main thread, so every message goes through showOnUiThread; observeOn switches to the
 * main thread only before the view's subscriber. The screen is held weakly, and a request is sent
 * only while it and its observer exist.
 */
package com.meldavel.my.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.R;
import com.meldavel.my.http.ProfileService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.MapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ModifyPasswordViewModel extends BaseLifecycleViewModel {
    /**
     * Weak so a pending request does not keep the screen alive; getView returns null once it is
     * collected.
     */
    private final WeakReference<ModifyPasswordContract.View> viewRef;

    /**
     * Each field has an icon plus a flag, bound from the layout; the toggle methods keep the two
     * in step.
     */
    public final ObservableField<Drawable> oldPasswordIcon = new ObservableField<>();
    public final ObservableField<Boolean> oldPasswordVisible = new ObservableField<>();

    public final ObservableField<Drawable> newPasswordIcon = new ObservableField<>();
    public final ObservableField<Boolean> newPasswordVisible = new ObservableField<>();

    public final ObservableField<Drawable> confirmPasswordIcon = new ObservableField<>();
    public final ObservableField<Boolean> confirmPasswordVisible = new ObservableField<>();

    /**
     * All three fields start with the flag true paired with the hide icon; the toggles rely on
     * this pairing.
     */
    public ModifyPasswordViewModel(Context context, ModifyPasswordContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);

        oldPasswordVisible.set(true);
        oldPasswordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));

        newPasswordVisible.set(true);
        newPasswordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));

        confirmPasswordVisible.set(true);
        confirmPasswordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
    }

    private ModifyPasswordContract.View getView(){
        if(viewRef != null && viewRef.get() != null){
            return viewRef.get();
        }else{
            return null;
        }
    }

    /**
     * The icon is chosen from the flag before it flips. Starting from true with the hide icon, one
     * tap gives the show icon and false; a second tap gives the hide icon and true.
     */
    public void toggleOldPasswordVisibility(View v) {
        oldPasswordIcon.set(oldPasswordVisible.get() ?
                getContext().getResources().getDrawable(R.drawable.ic_login_password_show) :
                getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        oldPasswordVisible.set(!oldPasswordVisible.get());
    }

    /**
     * Same flip as the old-password toggle, applied to the new-password field.
     */
    public void toggleNewPasswordVisibility(View v) {
        newPasswordIcon.set(newPasswordVisible.get() ?
                getContext().getResources().getDrawable(R.drawable.ic_login_password_show) :
                getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        newPasswordVisible.set(!newPasswordVisible.get());
    }

    /**
     * Same flip again, for the confirmation field.
     */
    public void toggleConfirmPasswordVisibility(View v) {
        confirmPasswordIcon.set(confirmPasswordVisible.get() ?
                getContext().getResources().getDrawable(R.drawable.ic_login_password_show) :
                getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        confirmPasswordVisible.set(!confirmPasswordVisible.get());
    }


    /**
     * Validation runs before the view check, so input errors are still toasted when the view has
     * gone. After validation newPasswordAgin equals newPassword, so sending either value is the
     * same.
     */
    public void updatePassword(String oldPassword, String newPassword, String newPasswordAgin) {
        if (!validateInputs(oldPassword, newPassword, newPasswordAgin)) return;
        if (getView() == null || getView().updatePasswordObserver() == null) return;
        HttpObservable subscriber = getView().updatePasswordObserver();
        // A fresh ProfileService per call. The error handler comes before map, and observeOn moves
        // only the final delivery to the main thread, so map may run on the network thread.
        new ProfileService().updatePassword(oldPassword, newPasswordAgin)
                .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(subscriber, disposable))
                .compose(bindToLifecycle())
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException e = (HttpRequestException) throwable;
                        showNetworkError(e.getHttpState());
                    }
                })
                .map(new MapFunction<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject transform(JsonObject jsonObject) {
                        Log.v("vm", "------------------>ViewModel: " + Thread.currentThread().getId());
                        // Code 1 means success. data.im.id, data.im.token and data.token must all
                        // be present, or the JSON getters throw inside map. The session token is
                        // stored in UserStorage before the local record is updated.
                        if (jsonObject.get("code").getAsInt() == 1) {
                            String imId = jsonObject.get("data").getAsJsonObject().getAsJsonObject("im").get("id").getAsString();
                            String token = jsonObject.get("data").getAsJsonObject().getAsJsonObject("im").get("token").getAsString();
                            // Only the encrypted form of the new password is written to the local
                            // record, together with the new chat id and token.
                            String encryptedPassword = CryptoHelper.encrypt(newPasswordAgin);
                            UserStorage.setToken(jsonObject.get("data").getAsJsonObject().get("token").getAsString());
                            new GravidaDao().updateChatCredentials(UserStorage.getGravidaId(), encryptedPassword, imId, token);
                            showOnUiThread(getContext().getResources().getString(R.string.my_personal_setting_modify_password_success));
                        } else {
                            // On any other code the server's own "msg" text is shown as is.
                            showOnUiThread(jsonObject.get("msg").getAsString());
                        }
                        // The response is returned unchanged, so the subscriber receives it on
                        // both success and failure.
                        return jsonObject;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Lets the view's observer cancel the request through the Disposable.
     */
    private static void bindDisposable(HttpObservable subscriber, Disposable d) throws Exception {
        subscriber.doOnSubscribe(d);
    }

    /**
     * Stops at the first failing check and shows at most one message. The order is: old empty, new
     * empty, checkPassword (no message here), length, confirmation empty, mismatch. For example, a
     * 7-character new password that passes checkPassword gets the length error before the
     * confirmation is looked at.
     */
    private boolean validateInputs(String oldPassword, String newPassword, String newPasswordAgin) {
        if (TextUtils.isEmpty(oldPassword)) {
            showOnUiThread(getContext().getResources().getString(R.string.my_personal_setting_modify_password_old_null));
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showOnUiThread(getContext().getResources().getString(R.string.my_personal_setting_modify_password_new_null));
            return false;
        }
        if (!NameValidator.checkPassword(newPassword)) {
            return false;
        }
        if (newPassword.length() < 8) {
            showOnUiThread(getContext().getResources().getString(R.string.my_personal_setting_modify_password_length_error_new));
            return false;
        }
        if (TextUtils.isEmpty(newPasswordAgin)) {
            showOnUiThread(getContext().getResources().getString(R.string.my_personal_setting_modify_password_new_agin_null));
            return false;
        }
        if (!newPassword.equals(newPasswordAgin)) {
            showOnUiThread(getContext().getResources().getString(R.string.my_personal_setting_modify_password_no_agin));
            return false;
        }
        return true;
    }

    /**
     * -1 maps to the network-failure text and -2 to the timeout text; every other state, including
     * HTTP codes, gets the generic request-failure text.
     */
    private void showNetworkError(int errorCode) {
        String error;
        switch (errorCode) {
            case -1://网络链接错误
                // Uses application resources, so the message text does not depend on the screen's
                // context.
                error = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
                break;
            case -2://请求超时
                error = AppFramework.getApplication().getResources().getString(R.string.common_request_time_out);
                break;
            default:
                error = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
                break;
        }
        showOnUiThread(error);
    }

    /**
     * The context must be an Activity. runOnUiThread runs the toast at once when already on the UI
     * thread and posts it otherwise, so it is safe to call from map.
     */
    private void showOnUiThread(String message) {
        ((Activity) (getContext())).runOnUiThread(() -> {
            showToast(message);
        });
    }

    /**
     * A thin wrapper so the lambda above has one call site for ToastUtil.
     */
    private static void showToast(String message) {
        ToastUtil.show(message);
    }
}
