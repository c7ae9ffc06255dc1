/*
 * Loads chat contacts through two chained requests, first the nurse and then the service contact
 * list, and publishes them through LiveData while collecting their chat ids. The nurse JSON is
 * parsed with Gson, and its chat id is kept only if non-empty. The second request starts after the
 * first emits. On success, accounts is rebuilt with the nurse id first, followed by each contact's
 * chat id. Errors handled by HttpErrorHandler or reaching the subscriber are set on errorLiveData.
 */
package com.meldavel.module_nim.viewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.module_nim.bean.IMContact;
import com.meldavel.module_nim.http.MessageServices;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人数据，同时收集联系人的聊天账号
 */
public class IMContactsViewModel extends BaseLifecycleViewModel {
    public final MutableLiveData<IMContact> nurseObservable = new MutableLiveData<>();
    public final MutableLiveData<List<IMContact>> firendObservable = new MutableLiveData<>();
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    /**
     * Mutated in place on each successful load, so holders of this reference see the new contents.
     */
    public List<String> accounts = new ArrayList<>();

    public IMContactsViewModel(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    public void getService() {
        List<String> nurseIds = new ArrayList<>();
        MessageServices messageServices = new MessageServices();
        // Network work runs on the io scheduler, while the subscriber's callbacks run on the main
        // thread and stop with the lifecycle binding.
        messageServices.getNurse().onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
            @Override
            public void call(Throwable e) {
                errorLiveData.setValue(e);
            }
        }).doOnNext(jsonObject -> {
            Gson gson = new Gson();
            IMContact nurse = gson.fromJson(jsonObject, IMContact.class);
            // An empty chat id skips publishing and collecting this nurse, but the chain still
            // proceeds to the service request.
            if (TextUtils.isEmpty(nurse.getChatId())) {
                return;
            }
            nurseIds.add(nurse.getChatId());
            // Runs on the request's thread: posted to the main thread (setValue there throws).
            nurseObservable.postValue(nurse);
        }).flatMap(jsonObject -> {
            return messageServices.getService();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new HttpObservable<List<IMContact>>() {
                    @Override
                    public void onNext(List<IMContact> o) {
                        super.onNext(o);
                        // Cleared first, so repeated calls replace the ids instead of accumulating
                        // them.
                        accounts.clear();
                        accounts.addAll(nurseIds);
                        for (int i = 0, len = o.size(); i < len; i++) {
                            accounts.add(o.get(i).getChatId());
                        }
                        firendObservable.setValue(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        errorLiveData.setValue(e);
                    }
                });

    }

    public List<String> getAccounts() {
        return accounts;
    }
}
