/*
 * Drives a pull-to-refresh and load-more list of heart-rate history records. The recycler view's
 * listener triggers one of two requests, each asking for 20 records: one anchored on the adapter's
 * first record id, the other on its last. Both requests run through the same pipeline. Success
 * goes to the view interface through refreshData or loadMoreData, and a failure goes to
 * requestFail with a flag naming which request failed. Both end in the one HttpObservable held
 * here. The empty-view click reuses the refresh path, but only after setupEmptyViewClick has
 * handed its command to the model.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.meldavel.user.UserStorage;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.adapter.HeartRateHistoryAdapter;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.IHeartRateHistoryRecordView;
import com.meldavel.monitor.model.HeartRateHistoryRecordModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HeartRateHistoryViewModel extends TopBarViewModel {

    private HeartRateHistoryAdapter adapter;
    private HeartRateHistoryRecordModel model;
    private IHeartRateHistoryRecordView view;
    private MonitorDeviceClient historyApi;
    private HttpObservable request;
    /**
     * Wraps the empty-view click so that it runs onTopBarRightClick; the model only receives it
     * once setupEmptyViewClick is called.
     */
    private SafeConsumer<View> emptyViewClickCommand = new SafeConsumer(new Consumer<View>() {
        @Override
        public void accept(View view) throws Exception {
            onTopBarRightClick(view);
        }
    });

    public HeartRateHistoryViewModel(Context context, IHeartRateHistoryRecordView view, FragmentManager fm) {
        super(context);
        this.view = view;
        this.model = new HeartRateHistoryRecordModel();
        this.request = new HttpObservable();
        this.historyApi = new MonitorDeviceClient();
        this.adapter = new HeartRateHistoryAdapter(context, this, fm);
    }

    public void setupEmptyViewClick() {
        this.model.setOnEmptyViewClickCommand(emptyViewClickCommand);
    }

    /**
     * Maps the list's pull-to-refresh gesture to loadLatestRecords and its load-more gesture to
     * loadMoreRecords.
     */
    public MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadLatestRecords();
        }

        @Override
        public void onLoadMoreBegin() {
            loadMoreRecords();
        }
    };

    private void loadLatestRecords() {
        // The adapter's first record id anchors this request, with a page size of 20.
        this.historyApi.getLatestRecord(UserStorage.getGravidaId(), UserStorage.getUserId(), this.adapter.getFirstRecordId(), 20)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // Forwards the subscription handle to the shared request observer as soon
                        // as the upstream is subscribed.
                        onRefreshSubscribe(d);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .map(new TapFunction<List<HeartRateHistoryData>>() {
                    @Override
                    public void onValue(List<HeartRateHistoryData> value) {
                        // The received list goes to the view as a refresh, from inside map, before
                        // the value reaches the request observer.
                        view.refreshData(value);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<HeartRateHistoryData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable is cast to HttpRequestException to read its HTTP state;
                        // true tells the view that the failure came from a refresh rather than a
                        // load-more.
                        view.requestFail(((HttpRequestException) throwable).getHttpState(), true);
                    }
                })
                .subscribe(this.request);
    }

    private void onRefreshSubscribe(Disposable d) throws Exception {
        this.request.doOnSubscribe(d);
    }


    private void loadMoreRecords() {
        // The adapter's last record id anchors this page, again with 20 records per request.
        this.historyApi.getListByPaging(UserStorage.getGravidaId(), UserStorage.getUserId(), this.adapter.getLastRecordId(), 20)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        onLoadMoreSubscribe(d);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .map(new TapFunction<List<HeartRateHistoryData>>() {
                    @Override
                    public void onValue(List<HeartRateHistoryData> value) {
                        view.loadMoreData(value);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<HeartRateHistoryData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // false marks this failure as a load-more failure.
                        view.requestFail(((HttpRequestException) throwable).getHttpState(), false);
                    }
                })
                .subscribe(this.request);
    }

    private void onLoadMoreSubscribe(Disposable d) throws Exception {
        this.request.doOnSubscribe(d);
    }

    private void onTopBarRightClick(View v) throws Exception {
        // The empty view is hidden only when the view reports that a refresh actually started.
        if(this.view.startRefresh()) {
            this.view.hiddenEmptyView();
        }
    }

    public HeartRateHistoryAdapter getAdapter() {
        return adapter;
    }

    public HeartRateHistoryRecordModel getModel() {
        return model;
    }
}
