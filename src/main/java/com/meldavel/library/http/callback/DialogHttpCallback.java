/*
 * Request callback tied to a page through a WeakReference, so the page can be collected while a
 * request is still running. onStart shows a loading dialog with the chosen message. onError
 * reports connection failures as a snackbar and 401 responses as a toast. Both onError and
 * onComplete then call release, which hides the dialog and drops the reference.
 */
package com.meldavel.library.http.callback;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.R;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.ui_v2.Stateful;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.ConnectException;

import retrofit2.HttpException;

/**
 * 加载过程显示对话框
 */
public abstract class DialogHttpCallback<T> implements HttpCallback<T> {
    private WeakReference<Stateful> stateRef;
    /**
     * Default text, kept when the one-argument constructor is used.
     */
    private String loadingMessage = "加载中...";

    public DialogHttpCallback(Stateful target) {
        stateRef = new WeakReference<>(target);
    }

    public DialogHttpCallback(Stateful target, String message) {
        stateRef = new WeakReference<>(target);
        loadingMessage = message;
    }

    @Override
    public void onStart(Disposable disposable) {
        // If the page is already gone, no dialog is shown.
        Stateful state = stateRef.get();
        if (state != null) {
            state.showDialog(loadingMessage);
        }
    }

    @Override
    public void onError(Throwable e) {
        // 连接失败，检查网络状态（-2：一直显示）
        if (e instanceof ConnectException) {
            Stateful state = stateRef.get();
            if (state != null) {
                state.showSnack(R.string.common_network_fail, 0, -2);
            }
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The body of a 401 response is parsed as an HttpResult and its message toasted, as in
            // the other callbacks.
            if (httpException.code() == 401) {
                Reader reader = httpException.response().errorBody().charStream();
                HttpResult result = new Gson().fromJson(reader,
                        new TypeToken<HttpResult>() {
                        }.getType());
                ToastUtil.show(result.getMsg());
            }
        }
        // Runs for every error type, so the dialog closes even when nothing was reported.
        release();
    }

    @Override
    public void onComplete() {
        release();
    }

    public void release() {
        // Returns early if the page was already collected, leaving the reference in place.
        if (stateRef.get() == null) return;
        stateRef.get().hideDialog();
        // Clearing and then nulling the reference means the callback holds nothing of the page
        // once the request has ended.
        stateRef.clear();
        stateRef = null;
    }
}
