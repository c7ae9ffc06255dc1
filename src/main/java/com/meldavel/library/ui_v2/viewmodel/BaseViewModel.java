/*
 * A base view model that is both a lifecycle observer and an RxLifecycle provider, and that sends
 * one-way signals to the view layer through LiveData. Once it is registered as an observer, as
 * PagerFragment does, each lifecycle callback pushes the matching ActivityEvent into a
 * BehaviorSubject. bindToEvent and bindToLifecycle use that subject to end Rx streams, and request
 * hands HTTP observables to RxHttp with this instance as the provider. Most signals are sent with
 * postValue, so any thread may emit them. The view observes the getters.
 */
package com.meldavel.library.ui_v2.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.SbackbarEntity;
import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.HttpCallback;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.library.ui_v2.Stateful;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewModel基类，提供生命周期事件、页面状态、提示和对话框等常用信号
 */
public class BaseViewModel extends AndroidViewModel implements LifecycleObserver, Stateful, LifecycleProvider {

    /**
     * A BehaviorSubject replays the latest event, so a binding made after resume still knows the
     * current phase.
     */
    private final io.reactivex.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

    private MutableLiveData<Void> finishSignal = new MutableLiveData<>();

    private MutableLiveData<Void> refreshSignal = new MutableLiveData<>();

    private MutableLiveData<Void> backSignal = new MutableLiveData<>();

    private MutableLiveData<SbackbarEntity> snackbarEvents = new MutableLiveData<>();

    private MutableLiveData<String> dialogMessages = new MutableLiveData<>();

    private MutableLiveData<Void> hideDialogSignal = new MutableLiveData<>();

    private MutableLiveData<PagerState> stateLiveData = new MutableLiveData<>();

    private MutableLiveData<Map<String, Object>> navigationEvents = new MutableLiveData<>();

    private MutableLiveData<Intent> intentEvents = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The Application as a Context, for resources and directories.
     */
    public Context getAppContext() {
        return getApplication();
    }

    @NonNull
    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without letting callers push new ones.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        // The event must be an ActivityEvent, or the cast throws.
        return bindToEvent((ActivityEvent) event);
    }

    @NonNull
    public <T> LifecycleTransformer<T> bindToEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public LifecycleTransformer bindToLifecycle() {
        // The stream ends at the event opposite the latest one. A subscription made after START
        // ends at STOP, and one made after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    @Override
    public void setState(PagerState state) {
        // postValue keeps only the last value posted before the main thread dispatches it. LOADING
        // followed quickly by SUCCEED from a background thread may deliver only SUCCEED.
        stateLiveData.postValue(state);
    }

    @Override
    public void onRefresh() {
        refreshSignal.postValue((Void) null);
    }

    @Override
    public void showDialog(String msg) {
        dialogMessages.postValue(msg);
    }

    @Override
    public void hideDialog() {
        hideDialogSignal.postValue((Void) null);
    }

    @Override
    public PagerState getState() {
        // This returns the last dispatched value. It is null before any state, and it does not
        // include a value that has been posted but not yet delivered.
        return stateLiveData.getValue();
    }

    @Override
    public void showSnack(@StringRes int stringRes, int duration, int style) {

        // The resource is resolved through the application's resources, so no activity context is
        // needed.
        String text = getApplication().getResources().getString(stringRes);

        showMessage(text, duration, style);
    }

    /**
     * Show a snack bar
     *
     * @param text      text to show
     * @param duration  snack bar duration
     * @param styleCode snack bar style
     */
    public void showMessage(String text, int duration, int styleCode) {
        snackbarEvents.postValue(new SbackbarEntity(text, duration, styleCode));
    }

    public void showNormal(String text) {
        // This is the same as showMessage with duration 0 and a fixed style code. showWarning
        // differs only in its style code.
        snackbarEvents.postValue(new SbackbarEntity(text, 0, -1));
    }

    public void showWarning(String text) {
        snackbarEvents.postValue(new SbackbarEntity(text, 0, -3));
    }

    /**
     * Send a signal to let View Layer finish itself
     */
    public void sendFinish() {
        // Unlike the other signals, this uses setValue, so it must be called on the main thread
        // and is delivered at once.
        finishSignal.setValue((Void) null);
    }

    /**
     * Post a navigation request holding the target class and its parameters.
     *
     * @param targetObject target class
     * @param bundle       parameters to carry with navigate operation
     */
    public void navigateTo(Class targetObject, Bundle bundle) {

        // The keys "class" and "bundle" are the contract with whatever observes navigationEvents.
        Map<String, Object> navigateInfo = new HashMap<>();

        navigateInfo.put("class", targetObject);

        navigateInfo.put("bundle", bundle);

        navigationEvents.postValue(navigateInfo);
    }

    public MutableLiveData<Void> getFinishSignal() {
        return finishSignal;
    }

    public MutableLiveData<Void> getBackSignal() {
        return backSignal;
    }

    public MutableLiveData<SbackbarEntity> getSnackbarEvents() {
        return snackbarEvents;
    }

    public MutableLiveData<PagerState> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<String> getDialogMessages() {
        return dialogMessages;
    }

    public MutableLiveData<Void> getHideDialogSignal() {
        return hideDialogSignal;
    }

    public MutableLiveData<Map<String, Object>> getNavigationEvents() {
        return navigationEvents;
    }

    public MutableLiveData<Void> getRefreshSignal() {
        return refreshSignal;
    }

    public MutableLiveData<Intent> getIntentEvents() {
        return intentEvents;
    }

    protected <T extends HttpResult> void request(Observable<T> observable, HttpCallback<T> callback){
        // Passing this instance lets RxHttp tie the subscription to the lifecycle events emitted
        // above.
        RxHttp.subscribeWithResult(this, observable, callback);
    }
}
