/*
 * Sets a new password for the logged-in user. Two toggles flip their visibility flags and swap the
 * eye icon on the tapped ImageView. submitNewPassword requires both fields to be filled, equal and
 * accepted by NameValidator, then sends the password encoded by CipherUtils.encodePassword. On
 * success it stores the returned token in UserStorage, saves the CryptoHelper-encrypted password
 * with the returned chat id and token in the local profile, shows a toast and finishes the page.
 */
package com.meldavel.my.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.my.R;
import com.meldavel.my.http.MyContract;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

public class SettingPasViewModel extends BaseViewModel {

    /**
     * Both flags start false and are flipped by their toggle before the icon is chosen: true shows
     * the show icon, false the hide icon.
     */
    public final ObservableField<Boolean> pwdVisible = new ObservableField<>(false);
    public final ObservableField<Boolean> confirmPwdVisible = new ObservableField<>(false);
    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableField<String> confirmPassword = new ObservableField<>();


    MyContract api;

    public SettingPasViewModel(@NonNull Application application) {
        super(application);
        // Requests go through the secondary Retrofit instance from RetrofitManager.
        api = RetrofitManager.getSecondaryRetrofit().create(MyContract.class);
    }

    public void togglePasswordVisible(View view) {
        pwdVisible.set(!pwdVisible.get());
        if (pwdVisible.get()) {
            ImageView iv = (ImageView) view;
            iv.setImageResource(R.drawable.ic_login_password_show);
        } else {
            ImageView iv = (ImageView) view;
            iv.setImageResource(R.drawable.ic_login_password_hide);
        }

    }

    public void toggleConfirmPasswordVisible(View view) {
        confirmPwdVisible.set(!confirmPwdVisible.get());
        if (confirmPwdVisible.get()) {
            ImageView iv = (ImageView) view;
            iv.setImageResource(R.drawable.ic_login_password_show);
        } else {
            ImageView iv = (ImageView) view;
            iv.setImageResource(R.drawable.ic_login_password_hide);
        }
    }

    public void submitNewPassword(View view) {
        if (TextUtils.isEmpty(password.get())) {
            showNormal("请输入您的密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword.get())) {
            showNormal("请确认您的密码");
            return;
        }
        if (!password.get().equals(confirmPassword.get())) {
            showNormal("2次密码输入不一致");
            return;
        }
        // A password rejected by NameValidator returns without any message from this method.
        if (!NameValidator.validate(password.get())) {
            return;
        }
        // The server receives the CipherUtils encoding, while the local copy uses CryptoHelper
        // encryption of the same text.
        request(api.initPassword(CipherUtils.encodePassword(password.get())),
                new DialogHttpCallback(SettingPasViewModel.this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<JsonObject>) data);
                    }

                    public void handleResult(@NonNull HttpResult<JsonObject> httpResult) {
                        if (httpResult.isSucceedful()) {
                            // The response data must carry an "im" object with "id" and "token",
                            // plus a top-level "token"; a missing field makes the lookup throw.
                            String chatId = httpResult.getData().getAsJsonObject("im").get("id").getAsString();
                            String chatToken = httpResult.getData().getAsJsonObject().getAsJsonObject("im").get("token").getAsString();
                            String encrypt = CryptoHelper.encrypt(password.get());
                            String token = httpResult.getData().getAsJsonObject().get("token").getAsString();
                            UserStorage.setToken(token);
                            GravidaDao gravidaDao = new GravidaDao();
                            // The local profile is updated for the gravida id already held in
                            // UserStorage.
                            gravidaDao.updateChatCredentials(UserStorage.getGravidaId(), encrypt, chatId, chatToken);
                            ToastUtil.show("密码修改成功");
                            SettingPasViewModel.this.sendFinish();

                        } else {
                            SettingPasViewModel.this.showNormal(httpResult.getMsg());
                        }
                    }

                });
    }
}
