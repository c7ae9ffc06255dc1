/*
 * Handles the change-nickname screen: a click on the modify button validates the name read from
 * the view and sends it to the profile service. When the server reports success, the name is
 * written to the local gravida record; only if that write succeeds does the screen go back, show a
 * success toast and set result code 111. Any other result or error shows a failure toast.
 * bindListeners must be called before clicks reach onClick, and a single HttpObservable created in
 * the constructor receives every request.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.my.R;
import com.meldavel.my.http.ProfileService;
import com.meldavel.my.listener.ModifyNickNameView;
import com.meldavel.my.model.ModifyNickNameModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ModifyNickNameViewModel extends TopBarViewModel{
    private ModifyNickNameModel model;
    private ProfileService httpClient;
    /**
     * Created once and reused by each updateNickName call; bindDisposable hands each new
     * Disposable to it.
     */
    private HttpObservable subscriber;
    private ModifyNickNameView nickNameView;
    public ModifyNickNameViewModel(Context context, ModifyNickNameView nickNameView) {
        super(context);
        this.nickNameView = nickNameView;
        model = new ModifyNickNameModel();
        httpClient = new ProfileService();
        subscriber = new HttpObservable<>();
    }

    /**
     * Without this call the model's click listener is never set and the button does nothing.
     */
    public void bindListeners(){
        model.setOnClickListener(view -> onClick(view));
    }

    public ModifyNickNameModel getModel() {
        return model;
    }

    /**
     * Checks run in order and stop at the first failure: NameValidator (silent here), empty, then
     * a length over 20. For example, 21 characters gives the length toast and exactly 20 is sent.
     * An empty name reaches the "please enter" toast only if checkNickName accepts it.
     */
    private void onClick(View view){
        if (view.getId() == R.id.btn_personal_setting_modify_nick) {
                if(!NameValidator.checkNickName(nickNameView.getNickName())) return;
                if(!TextUtils.isEmpty(nickNameView.getNickName())){
                    if(nickNameView.getNickName().length() > 20){
                        ToastUtil.show("昵称长度必须小于等于20个字符.");
                    }else {
                        updateNickName(nickNameView.getNickName());
                    }
                }else{
                    ToastUtil.show("请输入昵称.");

                }
        }
    }

    /**
     * The top bar's page-finish action simply delegates to the view's goBack.
     */
    @Override
    protected void finishPage() {
        nickNameView.goBack();
    }

    public void updateNickName(String nickName){
        httpClient.updateNickName(nickName)
                .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject jsonObject) {
                        // Only a "result" value of 1 counts as success. Any other value gives the
                        // failure toast, and local data is left unchanged.
                        if (jsonObject.get("result").getAsInt() == 1) {
                            // The local write gates everything after it: if updateNickName returns
                            // false, there is no navigation, no toast and no result code.
                            if(new GravidaDao().updateNickName(UserStorage.getGravidaId(), nickName)){
                                // The setResult call below casts the context, so this view model
                                // must be created with a BaseActivity context.
                                nickNameView.goBack();
                                ToastUtil.show(getContext().getResources().getString(R.string.my_personal_setting_modify_nick_name_success));
                                ((BaseActivity)getContext()).setResult(111);
                            }

                        } else {
                            ToastUtil.show(getContext().getResources().getString(R.string.my_personal_setting_modify_nick_name_fail));
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    // Every error, whatever its cause, gives the same failure toast as a non-1
                    // result.
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(getContext().getResources().getString(R.string.my_personal_setting_modify_nick_name_fail));
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Passes the request's Disposable to the shared subscriber so it can cancel the call.
     */
    private void bindDisposable(Disposable d) throws Exception {
        subscriber.doOnSubscribe(d);

    }
}
