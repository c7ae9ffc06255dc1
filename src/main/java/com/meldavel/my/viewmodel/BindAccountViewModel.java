/*
 * Binds a third-party login identity to an existing phone account and keeps the
 * password-visibility icon in step with its flag. bindAccount sends the credentials. On a
 * successful response it stores the session in UserStorage, saves the returned profile through
 * downloadHeadPortrait, then calls updateMonitorUsers to replace the locally stored monitor users.
 * Both requests deliver their results to HttpObservable observers taken from a weakly held view,
 * and both are tied to the lifecycle through bindToLifecycle.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.ImageSaveUtils;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.R;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能描述：绑定账号viewModel
 */

public class BindAccountViewModel extends BaseLifecycleViewModel {

    /**
     * Set to the show icon in the constructor; togglePasswordVisible swaps it together with
     * passwordVisible.
     */
    public final ObservableField<Drawable> passwordIcon = new ObservableField<>();
    /**
     * Starts true in the constructor, so the first toggle flips it to false and shows the hide
     * icon.
     */
    public final ObservableField<Boolean> passwordVisible = new ObservableField<>();


    /**
     * Binding command that empties a MyEditText by passing it to clearEditText.
     */
    public final SafeConsumer<MyEditText> clearInputAction = new SafeConsumer<>(BindAccountViewModel::clearEditText);

    /**
     * Held weakly so the view model does not keep the view alive; each request method does nothing
     * when the view is gone or its observer is null.
     */
    private WeakReference<BindAccountContract.View> viewRef;

    private AccountService api;

    public BindAccountViewModel(Context context, BindAccountContract.View view) {
        super(context);

        viewRef = new WeakReference<>(view);
        this.api = new AccountService();
        passwordIcon.set(getContext().getResources().getDrawable(R.drawable.ic_login_password_show));
        passwordVisible.set(true);
    }

    private static void clearEditText(MyEditText view) throws Exception {
        view.setValue("");
    }

    /**
     * The icon is chosen from the current flag before the flag is flipped: true gives the hide
     * icon and becomes false, false gives the show icon and becomes true.
     */
    public void togglePasswordVisible(View view) {
        Drawable icon = passwordVisible.get() ? getContext().getResources().getDrawable(R.drawable.ic_login_password_hide) : getContext().getResources().getDrawable(R.drawable.ic_login_password_show);
        passwordIcon.set(icon);
        passwordVisible.set(!passwordVisible.get());
    }

    public void bindAccount(String phone, String pwd, String entityId, String openId, String token) {
        if (viewRef == null || viewRef.get() == null || viewRef.get().bindAccountObserver() == null) return;
        HttpObservable<Gravida> observable = viewRef.get().bindAccountObserver();

        // doOnSubscribe passes the request's Disposable to the view's observer before any result
        // arrives; the subscription is made on the main thread and ends with the lifecycle.
        api.bindAccount(phone, pwd, entityId, openId, token)
        .doOnSubscribe((Consumer<Disposable>) disposable -> attachBindDisposable(observable, disposable))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<Gravida>() {
                    @Override
                    public void onValue(@NonNull Gravida gravida) {
                        int result = gravida.getResult();
                        // A bind counts as successful only with result 1, a positive gravida id
                        // and a non-empty token; a result of 1 with id 0 matches none of the
                        // branches and shows nothing.
                        if (result == 1 && gravida.getGravidaId() > 0 && gravida.getToken() != null && gravida.getToken().length() > 0) {
                            UserStorage.setGravidaId(gravida.getGravidaId());
                            UserStorage.setLoginState(true);
                            UserStorage.setToken(gravida.getToken());

                            // The profile is saved before the monitor-user request starts, and
                            // that request uses the same gravida id.
                            downloadHeadPortrait(gravida);
                            updateMonitorUsers(gravida.getGravidaId());

                        } else if(result == -11){
                            ToastUtil.show("账号信息不正确");
                        } else if(result == -10){
                            // Result -10 means the third-party identity is already linked to
                            // another user; entityId "0", "1" or "2" picks the platform named in
                            // the message, any other value shows nothing, and entityId must be
                            // non-null here.
                            if (entityId.equals("0")){
                                ToastUtil.show("您的微信账号已关联本系统其他用户");
                            } else if (entityId.equals("1")){
                                ToastUtil.show("您的QQ账号已关联本系统其他用户");
                            } else if  (entityId.equals("2")){
                                ToastUtil.show("您的微博账号已关联本系统其他用户");
                            }
                        }
                    }
                }).onErrorResumeNext(new HttpErrorHandler<Gravida>() {
            @Override
            public void call(Throwable t) {

            }
        })
        .subscribe(observable);


    }

    private static void attachBindDisposable(HttpObservable observable, Disposable disposable) throws Exception {
        observable.doOnSubscribe(disposable);
    }

    /**
     * The save is attempted even without a head portrait; the image is downloaded only when the
     * save returns true, the file is not already in the head-portrait directory and a resource URL
     * was built. getContext() must be a BaseActivity for the download call.
     */
    private void downloadHeadPortrait(@NonNull Gravida gravida) {
        String url = "";
        if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
            url = ServerConfig.ServerUrls.getResourceUrl() + gravida.getHeadPortrait();
        }
        if (new GravidaDao().save(gravida)) {
            String path = CipherUtils.getHeadPortraitDir(getContext());
            File file = new File(path + gravida.getHeadPortrait());
            if (!file.exists() && url.length() > 0) {
                ImageSaveUtils.saveImage((BaseActivity) getContext(), url, path, gravida.getHeadPortrait());
            }
        }
    }

    /**
     * Stored monitor users for gravidaId are deleted before the new list is saved. The first entry
     * becomes the current user id: for users with ids 7, 9 and 12 the id is 7, and an empty list
     * sets it to 0.
     */
    public void updateMonitorUsers(final int gravidaId) {
        if (viewRef == null || viewRef.get() == null || viewRef.get().updateMonitorUserObserver() == null) return;
        HttpObservable<List<MonitorUser>> observable = viewRef.get().updateMonitorUserObserver();

        api.getMonitorUser(gravidaId)
                .doOnSubscribe((Consumer<Disposable>) disposable -> attachDisposable(observable, disposable))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorUser>>() {
                      @Override
                      public void onValue(@NonNull List<MonitorUser> monitorUsers) {
                          MonitorUserDao monitorUserDao = new MonitorUserDao();
                          monitorUserDao.deleteUsers(gravidaId);
                          if (monitorUsers.size() > 0) {
                              for (MonitorUser user : monitorUsers) {
                                  monitorUserDao.saveMonitorUser(user);
                              }
                              UserStorage.setUserId(monitorUsers.get(0).getMonitorUserId());
                          } else {
                              UserStorage.setUserId(0);
                          }
                      }
                  }
                ).onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
            @Override
            public void call(Throwable t) {
            }
        }).subscribe(observable);
    }

    private static void attachDisposable(HttpObservable observable, Disposable disposable) throws Exception {
        observable.doOnSubscribe(disposable);
    }
}
