/*
 * Drives a password-reset screen: it checks the new password locally, sends the reset request, and
 * on success logs the user in by writing the returned session into UserStorage, saving the profile
 * and avatar, then fetching monitor users. The screen supplies the HttpObservable subscribers and
 * the snackbar sink through the constructor. Both are held weakly, so every use first checks they
 * still exist and quietly does nothing if not. The four observable fields hold each password box's
 * icon and visibility flag for data binding.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.meldavel.framework.binding.command.SafeConsumer;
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
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.my.R;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ResetPasswordViewModel extends BaseLifecycleViewModel {

    /**
     * Weak references let the screen be collected while a request is still running; a cleared
     * reference makes resetPassword and loadMonitorUsers return before any request is sent.
     */
    private WeakReference<ResetPasswordContract.View> viewRef;
    private WeakReference<SnackbarViewContract> snackbarViewRef;

    private AccountService httpService;

    //密码图标
    public final ObservableField<Drawable> passwordIcon = new ObservableField<>();
    //密码显示状态
    public final ObservableField<Boolean> passwordVisible = new ObservableField<>();
    //重复密码图标
    public final ObservableField<Drawable> confirmPasswordIcon = new ObservableField<>();
    //重复密码显示状态
    public final ObservableField<Boolean> confirmPasswordVisible = new ObservableField<>();
    //删除文字
    public final SafeConsumer<MyEditText> clearInput = new SafeConsumer<>(ResetPasswordViewModel::clearText);


    /**
     * Both boxes start with flag true and the hide icon; each toggle then changes icon and flag
     * together, keeping them in step.
     */
    public ResetPasswordViewModel(Context ctx, @NonNull ResetPasswordContract.View view, @NonNull SnackbarViewContract snackbarView) {
        super(ctx);
        viewRef = new WeakReference<>(view);
        snackbarViewRef = new WeakReference<>(snackbarView);

        httpService = new AccountService();
        passwordVisible.set(true);
        passwordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        confirmPasswordVisible.set(true);
        confirmPasswordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
    }

    /**
     * Target of the clearInput command: empties whichever input view is passed in.
     */
    private static void clearText(MyEditText inputView) throws Exception {
        inputView.setValue("");
    }

    /**
     * 设置密码输入框的状态
     *
     * @param view 事件源
     */
    public void togglePasswordVisibility(View view) {
        // The icon is chosen from the flag before it flips: from the starting state (true, hide
        // icon) a tap sets the show icon and flag false, and a second tap restores hide and true.
        passwordIcon.set(passwordVisible.get() ? getContext().getResources().getDrawable(R.drawable.ic_login_password_show)
                : getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        passwordVisible.set(!passwordVisible.get());
    }

    /**
     * 设置密码输入框的状态
     *
     * @param view 事件源
     */
    public void toggleConfirmPasswordVisibility(View view) {
        // Same flip as togglePasswordVisibility, for the confirmation box.
        confirmPasswordIcon.set(confirmPasswordVisible.get() ? getContext().getResources().getDrawable(R.drawable.ic_login_password_show)
                : getContext().getResources().getDrawable(R.drawable.ic_login_password_hide));
        confirmPasswordVisible.set(!confirmPasswordVisible.get());
    }

    /**
     * 开始进行找回密码请求
     *
     * @param mobilePhone 手机号
     * @param password    密码
     * @param passConfirm 确认密码
     */
    public void resetPassword(String mobilePhone, final String password, final String passConfirm, String code) {
        // Local checks run first, so an invalid password never reaches the network and the
        // snackbar explains why.
        if (!validatePasswords(password, passConfirm)) return;
        if (viewRef == null || viewRef.get() == null || (viewRef.get().resetPasswordObserver() == null))
            return;
        final HttpObservable loginObserver = viewRef.get().resetPasswordObserver();

        // The response is converted to a Gravida, subscribing hands the Disposable to the screen's
        // observer, and bindToLifecycle is applied before the tap step and the final subscribe.
        httpService.forgotPassword(mobilePhone, password, code).map(LoginResult::converter)
                .doOnSubscribe(disposable -> attachResetDisposable(loginObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())/*回订阅发送事件触发在UI线程*/
                .compose(bindToLifecycle())
                .map(new TapFunction<Gravida>() {/*拦截请求结果*/
                    @Override
                    public void onValue(Gravida data) {
                        // Success needs both result 1 and a positive id; result 1 with id 0 still
                        // takes the failure branch and shows the fail message.
                        if (data.getResult() == 1 && data.getGravidaId() > 0) {
                            UserStorage.setGravidaId(data.getGravidaId());
                            UserStorage.setLoginState(true);
                            UserStorage.setToken(data.getToken());
                            // The stored password is the encrypted form of what the user typed,
                            // not a server value; the id, login state and token are written before
                            // the profile is saved and before monitor users are requested.
                            data.setPassword(CryptoHelper.encrypt(password));
                            saveGravida(data);
                            loadMonitorUsers(data.getGravidaId());
                        } else {
                            showSnackbar(getContext().getResources().getString(R.string.find_password_fail), 0, -2);
                        }
                    }
                }).onErrorResumeNext(new HttpErrorHandler<Gravida>() {
            @Override
            public void call(Throwable throwable) {
            }
        }).subscribe(loginObserver);
    }

    /**
     * Forwards the subscription's Disposable to the screen-supplied observer's doOnSubscribe as
     * the request subscribes.
     */
    private static void attachResetDisposable(HttpObservable loginObserver, Disposable disposable) throws Exception {
        loginObserver.doOnSubscribe(disposable);
    }

    /**
     * Saves the returned profile, then downloads the avatar only if the save succeeded, the server
     * named a head portrait, and no file of that name is already in the image directory.
     */
    private void saveGravida(Gravida info) {
        String headUrl = "";
        if (info.getHeadPortrait() != null && info.getHeadPortrait().length() > 0) {
            // The avatar URL is the image server base plus the portrait name; a null or empty name
            // leaves headUrl empty, which later blocks the download.
            headUrl = ServerConfig.ServerUrls.getImageServerUrl() + info.getHeadPortrait();
        }
        if (new GravidaDao().save(info)) {
            //保存图像
            String dir = CipherUtils.getImageDir(getContext());
            File file = new File(dir + (info.getHeadPortrait()));
            if (!file.exists()) {
                // The download casts the context to BaseActivity, so this path needs the view
                // model to have been built with such an activity as its context.
                if (headUrl.length() > 0)
                    ImageSaveUtils.saveImage((BaseActivity) getContext(), headUrl, dir, info.getHeadPortrait());
            }
        }
    }

    /**
     * 登录成功后，更新监护人信息
     *
     * @param userId 用户id
     */
    public void loadMonitorUsers(final int userId) {
        // Stops without requesting if the screen is gone or gives no observer for this call.
        if (viewRef == null || viewRef.get() == null || (viewRef.get().updateMonitorUserObserver() == null))
            return;
        final HttpObservable loginObserver = viewRef.get().updateMonitorUserObserver();

        httpService.getMonitorUser(userId)
                .doOnSubscribe(disposable -> attachMonitorDisposable(loginObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())/*回订阅发送事件触发在UI线程*/
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorUser>>() {/*拦截请求结果*/
                    @Override
                    public void onValue(List<MonitorUser> data) {
                        MonitorUserDao monitorUserDao = new MonitorUserDao();
                        // Rows for this userId are deleted before the new list is saved, so the
                        // stored set is replaced, not merged; an empty list leaves none stored and
                        // sets the current user id to 0.
                        monitorUserDao.deleteUsers(userId);
                        if (data.size() > 0) {
                            for (MonitorUser item : data) {
                                monitorUserDao.saveMonitorUser(item);
                            }
                            // With several users, the first in the server's order becomes the
                            // current one.
                            UserStorage.setUserId(data.get(0).getMonitorUserId());
                        } else {
                            UserStorage.setUserId(0);
                        }
                    }
                }).onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
            @Override
            public void call(Throwable throwable) {
            }
        }).subscribe(loginObserver);
    }

    private static void attachMonitorDisposable(HttpObservable loginObserver, Disposable disposable) throws Exception {
        loginObserver.doOnSubscribe(disposable);
    }

    /**
     * 检查输入的字段是否有效
     *
     * @param username 密码
     * @param password 确认密码
     * @return true表示有效
     */

    private boolean validatePasswords(String username, String password) {
        /*检测输入框中的内容是否有效*/
        if (!NameValidator.isValid(username)) {
            // An input that NameValidator rejects returns false with no snackbar.
            return false;
        }
        // Length must be 8 to 20 inclusive: 7 characters shows the length message, 8 matching
        // characters pass, and 8 non-matching ones show the mismatch message.
        if (username.length() >= 8 && username.length() <= 20) {
            /*两次密码一致性检测*/
            if (username.equals(password)) {
                return true;
            }
            showSnackbar(getContext().getResources().getString(R.string.two_password_not_equal), 0, -1);
        } else {
            /*密码长度不符合时提示*/
            showSnackbar(getContext().getResources().getString(R.string.password_length_fail), 0, -1);
        }
        return false;
    }

    private void showSnackbar(String text, int type, int duration) {
        if (snackbarViewRef == null || snackbarViewRef.get() == null)
            return;
        // The third argument is fixed at -1; callers choose only text, type and duration.
        snackbarViewRef.get().showSnackbar(text, type, -1, duration);
    }

}
