package com.meldavel.library.ui_v2.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.i;

import com.meldavel.library.bean.SbackbarEntity;
import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.HttpCallback;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.library.ui_v2.Stateful;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.b;
import com.trello.rxlifecycle2.c;

import io.reactivex.e;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewModel基类，提供生命周期事件、页面状态、提示和对话框等常用信号
 */
public class BaseViewModel extends AndroidViewModel implements LifecycleObserver, Stateful, LifecycleProvider {

    /**
     * Fed only by the OnLifecycleEvent methods below and handed to the bind methods.
     */
    private final io.reactivex.subjects.a<ActivityEvent> lifecycleSubject = io.reactivex.subjects.a.k();

    private i<Void> finishSignal = new i<>();

    private i<Void> refreshSignal = new i<>();

    private i<Void> backSignal = new i<>();

    private i<SbackbarEntity> snackbarEvents = new i<>();

    private i<String> dialogMessages = new i<>();

    private i<Void> hideDialogSignal = new i<>();

    private i<PagerState> stateLiveData = new i<>();

    private i<Map<String, Object>> navigationEvents = new i<>();

    private i<Intent> intentEvents = new i<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    @Override
    public e<ActivityEvent> lifecycle() {
        return lifecycleSubject.e();
    }

    @NonNull
    @Override
    public b bindUntilEvent(@NonNull Object event) {
        // event must be an ActivityEvent; any other type throws ClassCastException.
        return bindToEvent((ActivityEvent) event);
    }

    @NonNull
    public <T> b<T> bindToEvent(@NonNull ActivityEvent event) {
        return c.a(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public b bindToLifecycle() {
        return com.trello.rxlifecycle2.android.a.a(lifecycleSubject);
    }

    /**
     * These methods run only while this object is registered as an observer of a LifecycleOwner,
     * as PagerFragment does. Each one forwards the same-named ActivityEvent, including for
     * fragment lifecycles.
     */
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
        stateLiveData.a(state);
    }

    @Override
    public void onRefresh() {
        refreshSignal.a((Void) null);
    }

    @Override
    public void showDialog(String msg) {
        dialogMessages.a(msg);
    }

    @Override
    public void hideDialog() {
        hideDialogSignal.b((Void) null);
    }

    @Override
    public PagerState getState() {
        return stateLiveData.a();
    }

    @Override
    public void showSnack(@StringRes int stringRes, int duration, int style) {

        // Resolved through the Application's resources, so no Activity is needed.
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
        snackbarEvents.a(new SbackbarEntity(text, duration, styleCode));
    }

    public void showNormal(String text) {
        snackbarEvents.a(new SbackbarEntity(text, 0, -1));
    }

    public void showWarning(String text) {
        snackbarEvents.a(new SbackbarEntity(text, 0, -3));
    }

    /**
     * Send a signal to let View Layer finish itself
     */
    public void sendFinish() {
        finishSignal.b((Void) null);
    }

    /**
     * Post a navigation request holding the target class and its parameters.
     *
     * @param targetObject target class
     * @param bundle       parameters to carry with navigate operation
     */
    public void navigateTo(Class targetObject, Bundle bundle) {

        // The keys "class" and "bundle" are what observers of navigationEvents must read. A null
        // bundle is stored as is, since HashMap accepts null values.
        Map<String, Object> navigateInfo = new HashMap<>();

        navigateInfo.put("class", targetObject);

        navigateInfo.put("bundle", bundle);

        navigationEvents.a(navigateInfo);
    }

    public i<Void> getFinishSignal() {
        return finishSignal;
    }

    public i<Void> getBackSignal() {
        return backSignal;
    }

    public i<SbackbarEntity> getSnackbarEvents() {
        return snackbarEvents;
    }

    public i<PagerState> getStateLiveData() {
        return stateLiveData;
    }

    public i<String> getDialogMessages() {
        return dialogMessages;
    }

    public i<Void> getHideDialogSignal() {
        return hideDialogSignal;
    }

    public i<Map<String, Object>> getNavigationEvents() {
        return navigationEvents;
    }

    public i<Void> getRefreshSignal() {
        return refreshSignal;
    }

    public i<Intent> getIntentEvents() {
        return intentEvents;
    }

    /**
     * This view model is passed as the LifecycleProvider together with the observable and
     * callback.
     */
    protected <T extends HttpResult> void request(e<T> observable, HttpCallback<T> callback){
        RxHttp.subscribeWithResult(this, observable, callback);
    }
}
