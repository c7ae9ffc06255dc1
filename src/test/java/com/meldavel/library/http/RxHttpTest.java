/*
 * Covers RxHttp and HttpRequest, which connect an Observable to the callbacks of a page or a view
 * model. The first test gives subscribeWithResult an HTTP 500 whose JSON body carries its own code
 * and message, and expects onSuccess with that result between onStart and onComplete, with no
 * onError. The second binds a request to a BaseLifecycleViewModel and checks that items emitted
 * after onDestroy no longer reach the success listener.
 */
package com.meldavel.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.ServerTests;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.HttpCallback;
import com.meldavel.library.http.listener.ResponseSuccessListener;
import com.meldavel.library.http.request.HttpRequest;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The glue between a request and the page: a server refusal with its own code reaches the page as
 * a result; a request bound to a view model stops when the view model is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxHttpTest {

    /**
     * Each callback's event in arrival order.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void aRefusalWithItsOwnCodeArrivesAsTheResult() {
        // Initialises the framework before a BaseTopActivity is built and started to pass to
        // subscribeWithResult.
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        BaseTopActivity page = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        Observable<HttpResult> refused = Observable.error(new HttpException(Response.error(500,
                ResponseBody.create(MediaType.parse("application/json"), "{\"code\":40001,\"msg\":\"手机号已注册\"}"))));

        RxHttp.subscribeWithResult(page, refused, new HttpCallback<HttpResult>() {
            @Override
            public void onStart(Disposable disposable) {
                heard.add("start");
            }

            @Override
            public void onError(Throwable error) {
                heard.add("error");
            }

            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onSuccess(HttpResult result) {
                heard.add(result.getCode() + " " + result.getMsg());
            }
        });
        // await idles the main looper for up to 10 s until complete is heard; the whole sequence
        // is then compared, so order matters.
        assertTrue(ServerTests.await(() -> heard.contains("complete")));
        assertEquals("[start, 40001 手机号已注册, complete]", heard.toString());
    }

    @Test
    public void aViewModelRequestEndsWithItsViewModel() {
        BaseLifecycleViewModel viewModel = new BaseLifecycleViewModel(RuntimeEnvironment.getApplication());
        PublishSubject<String> answers = PublishSubject.create();
        new HttpRequest.Builder()
                .setLifecycle(viewModel)
                .setObservable(answers)
                .setSuccessListener((ResponseSuccessListener<String>) heard::add)
                .setFailListener(e -> heard.add("fail"))
                .build()
                .execute();
        // Idles the main looper so the subscription is in place before the subject emits, since a
        // PublishSubject drops items sent before anyone subscribes.
        shadowOf(Looper.getMainLooper()).idle();

        answers.onNext("DEV-1");
        viewModel.onDestroy();
        // After onDestroy the second item is not delivered and the fail listener does not run
        // either, so heard keeps only the first item.
        answers.onNext("DEV-2");
        assertEquals("[DEV-1]", heard.toString());
    }

}
