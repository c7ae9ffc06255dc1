/*
 * Runs one Observable request for a view model and sends its outcome to optional listeners.
 * Builder collects the lifecycle, the observable and the listeners as raw types, and build copies
 * them into a new HttpRequest. execute calls the start listener, binds the stream to the
 * lifecycle, and passes each value to the success listener through TapFunction. Errors go through
 * an HttpErrorHandler whose call hook reaches the fail listener, and the result is subscribed by
 * the HttpObservable created in the constructor.
 */
package com.meldavel.library.http.request;

import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.http.listener.ResponseFailListener;
import com.meldavel.library.http.listener.ResponseStartListener;
import com.meldavel.library.http.listener.ResponseSuccessListener;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HttpRequest<T> {

    private BaseLifecycleViewModel lifecycle;
    private ResponseStartListener startListener;
    private ResponseSuccessListener<T> successListener;
    private ResponseFailListener failListener;
    private Observable<T> observable;

    /**
     * Created once per request; it subscribes to the final stream and also receives the Disposable
     * through handleSubscribe.
     */
    private HttpObservable<T> observer;

    private HttpRequest(BaseLifecycleViewModel lifecycle) {
        this.lifecycle = lifecycle;
        observer = new HttpObservable<>();
    }

    public void execute() {
        // Without a lifecycle or an observable, execute returns quietly and no listener is called.
        if (lifecycle == null) {
            return;
        }

        if (observable == null) {
            return;
        }

        if (startListener != null) {
            startListener.startRequest();
        }

        observable
                .doOnSubscribe((Consumer<Disposable>) this::handleSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.bindToLifecycle())
                .map(new TapFunction<T>() {
                    @Override
                    public void onValue(T t) {
                        if (successListener != null) {
                            successListener.requestSuccess(t);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<T>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (failListener != null) {
                            failListener.requestFail(throwable);
                        }
                    }
                })
                .subscribe(observer);
    }

    private void handleSubscribe(Disposable d) throws Exception {
        observer.doOnSubscribe(d);
    }

    public static class Builder {
        private BaseLifecycleViewModel lifecycle;
        private Observable observable;
        private ResponseStartListener startListener;
        private ResponseSuccessListener successListener;
        private ResponseFailListener failListener;

        public Builder setLifecycle(BaseLifecycleViewModel lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setObservable(Observable observable) {
            this.observable = observable;
            return this;
        }

        public Builder setSuccessListener(ResponseSuccessListener successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder setFailListener(ResponseFailListener failListener) {
            this.failListener = failListener;
            return this;
        }

        /**
         * T is chosen at the call site and is not checked against the observable's element type;
         * the raw builder fields are assigned unchecked.
         */
        public <T> HttpRequest build() {
            HttpRequest<T> request = new HttpRequest<T>(lifecycle);
            request.lifecycle = this.lifecycle;
            request.observable = this.observable;
            request.startListener = this.startListener;
            request.successListener = this.successListener;
            request.failListener = this.failListener;
            return request;
        }
    }
}
