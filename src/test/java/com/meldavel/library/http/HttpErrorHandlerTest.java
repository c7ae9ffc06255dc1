/*
 * Sends one failed Observable through HttpErrorHandler, used as onErrorResumeNext, into an
 * HttpObservable subscriber, and records each callback in seen. An HTTP error whose JSON body
 * carries code 70004 completes the stream without a fail call and leaves one fragment on the
 * current page. A 404, or a 500 with an HTML body, calls the handler's call with the
 * HttpRequestException's state (-4 or -3) and then reaches onError.
 */
package com.meldavel.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The error step every request chain ends with: a lapsed session shows the one global alert
 * instead of an error, other failures reach the page's fail callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpErrorHandlerTest {

    private final List<String> seen = new ArrayList<>();

    /**
     * Wraps a Retrofit HttpException with the given status and body, converted by
     * HttpRequestException.handle, which is the form the handler's call casts to.
     */
    private static HttpRequestException serverError(int httpCode, String body) {
        return HttpRequestException.handle(new HttpException(Response.error(httpCode,
                ResponseBody.create(MediaType.parse("application/json"), body))));
    }

    private void run(Throwable error) {
        Observable.<String>error(error)
                .onErrorResumeNext(new HttpErrorHandler<String>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Records the state the handler sees; it comes before whatever the
                        // subscriber hears.
                        seen.add("fail " + ((HttpRequestException) throwable).getHttpState());
                    }
                })
                .subscribe(new HttpObservable<String>() {
                    @Override
                    public void onError(Throwable e) {
                        seen.add("error");
                    }

                    @Override
                    public void onComplete() {
                        seen.add("complete");
                    }
                });
        // Idles the main looper so that anything the handler posts, such as the alert, runs before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExpiredSessionShowsTheGlobalAlert() {
        // The alert case needs Utils initialised and a started FragmentActivity; the alert then
        // appears as the one fragment in that activity's manager.
        Utils.init(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        run(serverError(500, "{\"code\":70004,\"msg\":\"token expired\"}"));

        // The stream ends normally: neither the fail callback nor onError runs for this code.
        assertEquals("[complete]", seen.toString());
        List<Fragment> shown = page.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
    }

    @Test
    public void otherServerErrorsReachTheFailCallback() {
        run(serverError(404, "not here"));
        assertEquals("[fail -4, error]", seen.toString());
    }

    @Test
    public void aServerErrorPageReachesTheFailCallback() {
        run(serverError(500, "<html><body><h1>500 Internal Server Error</h1></body></html>"));
        assertEquals("[fail -3, error]", seen.toString());
    }
}
