/*
 * Loads the catalogue of medical-history names and saves a single record for the medical-record
 * screen. Each call fetches a fresh observer from the weakly held view, hands it the request's
 * disposable, binds the request to the lifecycle and subscribes it. If the view has been
 * collected, the call does nothing. Loaded names become MedicalRecordTextInfo rows in recordList.
 * Outcomes reach the screen through the optional IRecordListener, and network errors only show a
 * toast.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.storage.MedicalRecordTextInfo;
import com.meldavel.my.http.ProfileService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MedicalRecordViewModel extends BaseLifecycleViewModel {

    /**
     * Held weakly so this field does not keep the screen alive. Every public request checks it
     * first.
     */
    private WeakReference<IMedicalRecordContract.View> viewRef;

    /**
     * Rebuilt only when a load returns names; an empty or null reply leaves the earlier rows in
     * place.
     */
    private List<MedicalRecordTextInfo> recordList = new ArrayList<>();
    private List<MedicalRecordTextInfo> savedRecords = new ArrayList<>();
    private ClickListenerHolder requestChain = new ClickListenerHolder();

    private ProfileService medicalRecordApi;
    private IRecordListener listener;

    public MedicalRecordViewModel(Context context, IMedicalRecordContract.View view) {
        super(context);
        this.medicalRecordApi = new ProfileService();
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Refresh loads fill recordList but never send requestRecord(true).
     */
    public void refreshRecords() {
        loadRecords(true);
    }

    public void loadRecords(boolean refresh) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        // A raw observer fetched from the view on every call, so each load subscribes to whatever
        // the view returns at that moment.
        final HttpObservable observer = viewRef.get().getAllMedicalRecord();
        medicalRecordApi.getAllMedicalHistory()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        attachLoadDisposable(observer, disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<String>>() {

                    @Override
                    public void onValue(List<String> data) {
                        // Example: a reply of three names clears the list and adds three rows,
                        // each with only its name set.
                        if (data != null && data.size() > 0) {
                            recordList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                String s = data.get(i);
                                MedicalRecordTextInfo info = new MedicalRecordTextInfo();
                                info.setName(s);
                                recordList.add(info);
                            }
                            // On a non-refresh load the listener hears true. On any load with no
                            // names it hears false, whether or not it is a refresh.
                            if (listener != null && !refresh) {
                                listener.requestRecord(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.requestRecord(false);
                            }
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<String>>() {

                    @Override
                    public void call(Throwable data) {
                        // Errors only toast: the listener is not called and recordList is
                        // unchanged.
                        ToastUtil.show("网络错误.");
                    }
                })
                .subscribe(observer);
    }

    private static void attachLoadDisposable(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    public void saveRecord(String record, String etMedicalRecord) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        final HttpObservable observer = viewRef.get().saveMedicalRecord();
        medicalRecordApi.saveMedicalRecord(record, etMedicalRecord)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        attachSaveDisposable(observer, disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {

                    @Override
                    public void onValue(JsonObject data) {
                        // The save succeeds only when the reply's result field is 1. The listener
                        // hears only of success, and other results show a toast.
                        int result = data.get("result").getAsInt();
                        if (result == 1) {
                            if (listener != null) {
                                listener.saveRequest(true);
                            }
                        } else {
                            ToastUtil.show("病程录入失败请稍后再试.");
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {

                    @Override
                    public void call(Throwable data) {
                        // Network errors likewise toast without notifying the listener.
                        ToastUtil.show("网络错误,请稍后再试.");
                    }
                })
                .subscribe(observer);
    }

    private static void attachSaveDisposable(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    /**
     * Optional. With no listener set, loads and saves still update state and show toasts, but
     * nothing else is notified.
     */
    public void setRecordListener(IRecordListener listener) {
        this.listener = listener;
    }

    public ClickListenerHolder getRequestChain() {
        return requestChain;
    }

    public List<MedicalRecordTextInfo> getRecordList() {
        return recordList;
    }


    public List<MedicalRecordTextInfo> getSavedRecords() {
        return savedRecords;
    }

    public interface IRecordListener {

        /**
         * True when a non-refresh load returned names, false when a load returned none.
         */
        void requestRecord(boolean isExit);

        /**
         * Called with true after a save whose result is 1; this class never passes false.
         */
        void saveRequest(boolean isSave);
    }


}
