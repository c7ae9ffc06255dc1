/*
 * Loads lists of fetal-monitoring records over HTTP for a view, reports empty or failed results
 * either through the bound observable fields or as a snackbar, and turns a clicked record into an
 * event bundle. Both load methods take their subscriber from the view, hand it the request's
 * disposable on subscription, tie the stream to the lifecycle, inspect each result list and map
 * errors to a state code for showStateMessage. showMessageText chooses between inline text and a
 * snackbar by whether the view already holds data. The alreadyLatest flag is written by the loads
 * and read when an empty result arrives over existing data.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.http.MonitorDeviceApi;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MonitorDataViewModel extends BaseLifecycleViewModel {

    private MonitorDeviceApi httpClient;
    /**
     * Both views are held weakly so this view model does not keep them alive; each use reads the
     * reference again and skips its work once it has been cleared.
     */
    private WeakReference<MonitorDataSelectContract.View> viewRef;
    private WeakReference<SnackbarViewContract> snackbarViewRef;

    /**
     * Chooses between the two "no more data" messages in showStateMessage: an empty first-page
     * load sets it true and an empty load-more sets it false.
     */
    private boolean alreadyLatest = false;

    /**
     * 加载图标标识
     */
    public final ObservableField<Drawable> iconDrawable = new ObservableField<>();
    /**
     * 加载提示信息
     */
    public final ObservableField<String> messageText = new ObservableField<>();
    /**
     * 是否显示加载的提示信息
     */
    public final ObservableField<Boolean> showMessage = new ObservableField<>();

    public MonitorDataViewModel(MonitorDataSelectContract.View view, SnackbarViewContract snackbarView) {
        super(null);
        viewRef = new WeakReference<>(view);
        snackbarViewRef = new WeakReference<>(snackbarView);
        httpClient = new MonitorDeviceApi();
    }

    /**
     * Returns null both when no reference was stored and when the view has been collected, so
     * callers need only one null check.
     */
    private MonitorDataSelectContract.View getCurrentView() {
        return (viewRef != null && viewRef.get() != null) ?
                viewRef.get() : null;
    }

    /**
     * 加载胎心胎动数据列表
     *
     * @param userId    用户Id
     * @param gravidaId 孕妇Id
     * @param startTime 检测开始时间
     * @param endTime   检测结束时间
     */
    public void loadMonitorData(String userId, String gravidaId, String startTime, String endTime) {
        // Hides any earlier inline message before a new load starts, so an old error is not left
        // on screen while the request runs.
        showMessage.set(false);
        MonitorDataSelectContract.View view = getCurrentView();
        // Without a view or its subscriber there is nothing to deliver results to, so no request
        // is made.
        if (view == null || view.getMonitorDataObserver() == null)
            return;
        HttpObservable observable = view.getMonitorDataObserver();

        // On subscription the request's disposable goes to the view's subscriber, and
        // compose(bindToLifecycle()) ends the stream with this view model's lifecycle.
        httpClient.loadFetalMonitorData(userId, gravidaId, startTime, endTime)
                .doOnSubscribe(disposable -> bindDisposable(observable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorData>>() {
                    @Override
                    public void onValue(List<MonitorData> monitorData) {
                        // An empty first page marks the data as latest and shows the no-data
                        // state; a non-empty page hides the inline message.
                        if (monitorData.size() == 0) {
                            alreadyLatest = true;
                            showStateMessage(2);
                        } else {
                            showMessage.set(false);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The exception's HTTP state picks the message; for example, -1 takes the
                        // network-failure branch and shows its icon.
                        showStateMessage(((HttpRequestException) throwable).getHttpState());
                    }
                })
                .subscribe(observable);
    }

    /**
     * Gives the view's subscriber the disposable of the running request.
     */
    private static void bindDisposable(HttpObservable observable, Disposable disposable) throws Exception {
        observable.doOnSubscribe(disposable);
    }

    /**
     * 加载历史胎心胎动数据
     *
     * @param userId    用户Id
     * @param gravidaId 孕妇Id
     * @param startTime 检测开始时间
     * @param endTime   检测结束时间
     */
    public void loadMoreMonitorData(String userId, String gravidaId, String startTime, String endTime) {
        MonitorDataSelectContract.View view = getCurrentView();
        // Same guard as the first-page load, applied to the load-more subscriber.
        if (view == null || view.loadMoreMonitorDataObserver() == null)
            return;
        HttpObservable observable = view.loadMoreMonitorDataObserver();

        httpClient.loadMoreFetalMonitorData(userId, gravidaId, startTime, endTime)
                .doOnSubscribe(disposable -> bindLoadMoreDisposable(observable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorData>>() {
                    @Override
                    public void onValue(List<MonitorData> monitorData) {
                        // When the list already holds data, an empty load-more sets alreadyLatest
                        // to false, so showStateMessage shows the "already loaded" text rather
                        // than the "already latest" one.
                        if (monitorData.size() == 0) {
                            alreadyLatest = false;
                            showStateMessage(2);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        showStateMessage(((HttpRequestException) throwable).getHttpState());
                    }
                })
                .subscribe(observable);
    }

    private static void bindLoadMoreDisposable(HttpObservable observable, Disposable disposable) throws Exception {
        observable.doOnSubscribe(disposable);
    }

    /**
     * Data-binding command for list item clicks that forwards each click to onItemClick.
     */
    public final SafeConsumer<ItemClickInfo> itemClickCommand = new SafeConsumer<>(this::onItemClick);

    //列表项点击处理
    private void onItemClick(ItemClickInfo info) throws Exception {
        MonitorDataSelectContract.View view = getCurrentView();
        if (view == null)
            return;

        List<MonitorData> data = view.getData();
        // An empty list or a null item at the clicked position ends the handler before any bundle
        // is built.
        if (CollectionUtils.isEmpty(data))
            return;

        MonitorData monitorData = data.get(info.getPosition());
        if (monitorData == null)
            return;

        final Bundle bundle = new Bundle();
        // The gravida fields come from the current gravida in GravidaDao, and the monitor fields
        // come from the clicked record.
        bundle.putInt("gravidaId", GravidaDao.getCurrentGravida().getGravidaId());
        bundle.putString("gravidaName", GravidaDao.getCurrentGravida().getGravidaName());
        bundle.putInt("monitorDataId", monitorData.getMonitorDataId());
        // Drops the last three characters of the upload time; for example, a 19-character string
        // keeps its first 16.
        bundle.putString("uploadTime", monitorData.getMonitorUploadTime()
                .substring(0, monitorData.getMonitorUploadTime().length() - 3));
        bundle.putString("fileName", monitorData.getFileName());
        bundle.putInt("monitorDataState", monitorData.getMonitorDataState());
        // The bundle is posted on the default EventBus before the view goes back, so the event is
        // sent even though the fragment is leaving.
        EventBus.getDefault().post(new MonitorDataEvent<>(9, bundle));

        view.backFragment();
    }

    /**
     * Maps a state code to a message and, in most branches, an icon; duration is set to -2 in
     * every branch except no-data, which keeps -1, and the value is passed unchanged to the
     * snackbar.
     */
    private void showStateMessage(int state) {
        String message;
        int duration = -1;
        if (state == -1) {
            //网络连接失败
            message = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
            iconDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_network_fail));
            duration = -2;
        } else if (state == -2) {
            //请求超时
            message = AppFramework.getApplication().getString(R.string.common_request_time_out);
            iconDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
            duration = -2;
        } else if (state == 2) {
            //没有数据
            if (getCurrentView() != null && !CollectionUtils.isEmpty(getCurrentView().getData())) {
                //已经加载了历史数据
                message = alreadyLatest ? AppFramework.getApplication().getString(R.string.your_data_is_already_latest) :
                        AppFramework.getApplication().getString(R.string.data_already_load);
            } else {
                //首次加载的数据为空
                message = AppFramework.getApplication().getString(R.string.common_request_data_null);
                // The icon is set only when the list is empty, because that is the only case in
                // which the inline message is shown.
                iconDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
            }
        } else {
            // Any state other than -1, -2 or 2 gets the generic request-failure text and icon.
            message = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
            iconDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
            duration = -2;
        }
        showMessageText(message, duration);
    }

    //显示提示信息
    private void showMessageText(String message, int duration) {
        // With a non-empty list the inline message is hidden and a snackbar is shown over the
        // data; otherwise the text is shown inline in place of the empty list.
        if (getCurrentView() != null && !CollectionUtils.isEmpty(getCurrentView().getData())) {
            //已经加载了数据
            showMessage.set(false);
            showSnackbarMessage(message, 0, duration);
        } else {
            showMessage.set(true);
            messageText.set(message);
        }
    }

    //显示Snackbar提示信息
    private void showSnackbarMessage(String message, int id, int duration) {
        // When the snackbar view has been collected, the message is dropped without any error.
        if (snackbarViewRef != null && snackbarViewRef.get() != null) {
            snackbarViewRef.get().showSnackbar(message, id, -1, duration);
        }
    }
}
