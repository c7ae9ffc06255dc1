/*
 * Loads a doctor-detail record through MonitorDeviceClient and renders it into an avatar image, a
 * web view of HTML strengths and two observable text fields, or into an error view when the
 * request fails. bindViews must run first: it stores the three views, enables JavaScript on the
 * web view, attaches the empty view to it and starts loadDoctorDetail. The result is delivered to
 * an observer the view supplies, while renderDoctor and showRequestError update the screen along
 * the way. requestDone and loadFailed record the outcome for callers polling isRequestDone and
 * isLoadFailed.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.DoctorDetailInfo;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class InformedConsetDoctorPresenter extends BaseLifecycleViewModel{
    /**
     * Created in the constructor; supplies the getDoctorDetail stream.
     */
    private final MonitorDeviceClient api;
    private CircleImageView avatarView;
    private ProgressWebView strengthsWebView;
    private EmptyViewForIndicator emptyView;
    /**
     * Set only for a result of 1 with a non-zero doctor id.
     */
    public final ObservableField<String> doctorName = new ObservableField<>();
    public final ObservableField<String> remindText = new ObservableField<>();
    /**
     * Set only by showRequestError, by HTTP state.
     */
    public final ObservableField<Drawable> errorIcon = new ObservableField<>();
    //是否请求完毕
    private boolean requestDone = false;
    //是否加载失败
    private boolean loadFailed = false;
    /**
     * Read only through getViewContract, which returns null once the view has been collected.
     */
    private final WeakReference<InformedConsetDoctorContract.View> viewRef;

    public InformedConsetDoctorPresenter(Context context, InformedConsetDoctorContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);
        api = new MonitorDeviceClient();
    }

    private InformedConsetDoctorContract.View getViewContract() {
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    /**
     * 初始化视图和数据
     */
    public void bindViews(CircleImageView headPicImg,
                          ProgressWebView doctorStrengthsView,
                          EmptyViewForIndicator emptyView) {
        avatarView = headPicImg;
        strengthsWebView = doctorStrengthsView;
        this.emptyView = emptyView;
        // JavaScript is enabled before renderDoctor loads any HTML into this view.
        strengthsWebView.getSettings().setJavaScriptEnabled(true);
        this.emptyView.setBindView(strengthsWebView);

        // The request starts as soon as the views are stored, so the callbacks below find them
        // set.
        loadDoctorDetail();
    }

    /**
     * 获取随访医生信息
     */
    public void loadDoctorDetail() {
        // Nothing is requested if the view was collected or supplies no observer; requestDone then
        // keeps its previous value.
        if (getViewContract() == null || getViewContract().getDoctorDetailObserver() == null) {
            return;
        }
        // loadFailed is not reset here; it is reassigned when the value or the error arrives.
        requestDone = false;
        HttpObservable<DoctorDetailInfo> doctorDetailObserver = getViewContract().getDoctorDetailObserver();
        // The Disposable is handed to the view's observer, subscription happens on the main
        // thread, the base class's bindToLifecycle is composed in, each value is rendered in the
        // tap, and failures go to the HttpErrorHandler before the observer is subscribed.
        api.getDoctorDetail()
                .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(doctorDetailObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<DoctorDetailInfo>() {
                    @Override
                    public void onValue(DoctorDetailInfo value) {
                        // Marked done before rendering, so isRequestDone is true even when
                        // renderDoctor finds a failed result.
                        requestDone = true;
                        renderDoctor(value);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<DoctorDetailInfo>() {
                    @Override
                    public void call(Throwable error) {
                        requestDone = true;
                        loadFailed = true;
                        // The error is cast to HttpRequestException to read the state that
                        // showRequestError maps to a message.
                        HttpRequestException exception = (HttpRequestException) error;
                        showRequestError(exception.getHttpState());
                    }
                })
                .subscribe(doctorDetailObserver);
    }

    /**
     * Static helper used as the doOnSubscribe consumer; it declares Exception to match
     * Consumer.accept.
     */
    private static void bindDisposable(HttpObservable<DoctorDetailInfo> doctorDetailObserver, Disposable disposable)
            throws Exception {
        doctorDetailObserver.doOnSubscribe(disposable);
    }

    /**
     * 渲染请求成功后的数据
     */
    private void renderDoctor(DoctorDetailInfo doctor) {
        // A result other than 1 only sets loadFailed; unlike the error path, no message is put in
        // the empty view.
        if (doctor.getResult() == 1) {
            if (doctor.getDoctorId() == 0) {//为0表示没有随访医生
                loadFailed = true;
            } else {
                loadFailed = false;
                // The stored portrait is a path appended to the file server base URL; an empty
                // path leaves the avatar unchanged.
                if (!TextUtils.isEmpty(doctor.getHeadPortrait())) {
                    loadHeadPortrait(ServerConfig.ServerUrls.getFileServerUrl() + doctor.getHeadPortrait());
                }
                doctorName.set(doctor.getDoctorName() + getContext().getResources().getString(R.string.informed_conset_service_doctor_menager));

                // With a null base URL, relative links in the strengths HTML have no base to
                // resolve against.
                strengthsWebView.loadDataWithBaseURL(null, doctor.getStrengths(), "text/html", "utf-8", null);

                remindText.set(doctor.getDoctorName() + getContext().getResources().getString(R.string.informed_conset_service_doctor_menager_remind));
            }
        } else {
            loadFailed = true;
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadPortrait(String headPicUrl) {
        // A failed load shows ic_doctor_header, centerCrop fills the view, and dontAnimate skips
        // the transition.
        RequestOptions options = new RequestOptions().
                error(R.drawable.ic_doctor_header)
                .centerCrop()
                .dontAnimate();
        Glide.with(getContext())
                .load(headPicUrl)
                .apply(options)
                .into(avatarView);
    }

    /**
     * -1 selects common_network_fail with ic_network_fail, -2 selects common_request_time_out, and
     * any other value selects common_request_fail; the last two share ic_load_time_out_or_fail.
     */
    private void showRequestError(int httpState) {
        String errorContent;
        if (httpState == -1) {
            errorContent = getContext().getResources().getString(R.string.common_network_fail);
            errorIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_network_fail));
        } else if (httpState == -2) {
            errorContent = getContext().getString(R.string.common_request_time_out);
            errorIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
        } else {
            errorContent = getContext().getResources().getString(R.string.common_request_fail);
            errorIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
        }
        this.emptyView.show(0, errorContent);
    }

    /**
     * 是否加载失败
     */
    public boolean isLoadFailed() {
        // True after a request error, a result other than 1 or a doctor id of 0; false only after
        // a doctor was rendered.
        return loadFailed;
    }

    /**
     * 是否请求完成
     */
    public boolean isRequestDone() {
        // False from the start of each loadDoctorDetail until its value or error arrives.
        return requestDone;
    }
}
