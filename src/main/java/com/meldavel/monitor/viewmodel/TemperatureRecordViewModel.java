/*
 * Feeds a paged list of temperature history records and returns a chosen record to the previous
 * screen. Pull to refresh requests records after the adapter's first record id, and load more
 * requests records before its last id, three at a time. Results go to the view's refreshData or
 * loadMoreData, and failures go to requestFail with true for refresh and false for load more. Both
 * requests subscribe the same dataObserver. bindCommands must run before the click commands reach
 * the model.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.adapter.TemperatureHistoryAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.ITemperatureRecordView;
import com.meldavel.monitor.model.TemperatureHistoryRecordModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TemperatureRecordViewModel extends TopBarViewModel {

    private ITemperatureRecordView view;
    private TemperatureHistoryRecordModel model;
    private MonitorDeviceClient httpService;
    private HttpObservable dataObserver;
    private TemperatureHistoryAdapter adapter;

    /**
     * Wraps the private handlers so the model can invoke them as commands.
     */
    private SafeConsumer<View> emptyClickCommand = new SafeConsumer<>(this::onTopBarRightClick);
    private SafeConsumer<ItemClickInfo> itemClickCommand = new SafeConsumer<>(this::onItemClick);

    public TemperatureRecordViewModel(Context context, ITemperatureRecordView view) {
        super(context);
        this.view = view;
        this.model = new TemperatureHistoryRecordModel();
        this.httpService = new MonitorDeviceClient();
        this.dataObserver = new HttpObservable<List<RecordData>>();
        this.adapter = new TemperatureHistoryAdapter(context);
    }

    /**
     * Attaches the item and empty-view commands to the model; the clicks do nothing until this
     * runs.
     */
    public void bindCommands() {
        model.setItemClick(itemClickCommand);
        model.setOnEmptyViewClickCommand(emptyClickCommand);
    }

    /**
     * Requests records after afterId; each result replaces the view's data through refreshData,
     * and a failure reports true so the view can tell a refresh from a load more.
     */
    public void loadPage(int afterId, int size) {
        httpService.getHistoryData(afterId, size)
                .doOnSubscribe((Consumer<Disposable>) this::bindRefreshDisposable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> recordDataList) {
                        view.refreshData(recordDataList);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException httpRequestException = (HttpRequestException) throwable;
                        view.requestFail(httpRequestException.getHttpState(), true);
                    }
                }).subscribe(dataObserver);
    }

    /**
     * Both pipelines register their disposable with the one shared dataObserver.
     */
    private void bindRefreshDisposable(Disposable disposable) throws Exception {
        dataObserver.doOnSubscribe(disposable);
    }

    /**
     * Requests records before beforeId and appends them through loadMoreData; a failure reports
     * false.
     */
    public void loadMore(int beforeId, int size) {
        httpService.loadMoreHistoryData(beforeId, size)
                .doOnSubscribe((Consumer<Disposable>) this::bindLoadMoreDisposable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> recordDataList) {
                        view.loadMoreData(recordDataList);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException httpRequestException = (HttpRequestException) throwable;
                        view.requestFail(httpRequestException.getHttpState(), false);
                    }
                }).subscribe(dataObserver);
    }

    private void bindLoadMoreDisposable(Disposable disposable) throws Exception {
        dataObserver.doOnSubscribe(disposable);
    }

    /**
     * The empty view is hidden only when the view reports that a refresh actually started.
     */
    private void onTopBarRightClick(View view) throws Exception {
        if (this.view.startRefresh()) {
            this.view.hiddenEmptyView();
        }
    }

    /**
     * Reads the record at the clicked position in the adapter and ignores clicks on an empty list.
     * The record is returned under "recordData" before the fragment is popped, so the previous
     * screen receives it.
     */
    private void onItemClick(ItemClickInfo info) throws Exception {
        final List<RecordData> list = adapter.getItems();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        final RecordData recordData = list.get(info.getPosition());
        if (recordData != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recordData", recordData);
            view.onBackParams(bundle);
            view.backFragment();
        }
    }

    @Override
    protected void finishPage() {
        view.backFragment();
    }

    public TemperatureHistoryAdapter getAdapter() {
        return adapter;
    }

    /**
     * Both callbacks take their bounding ids from the adapter's current contents and use a page
     * size of 3.
     */
    public MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadPage(adapter.getFirstRecordId(), 3);
        }

        @Override
        public void onLoadMoreBegin() {
            loadMore(adapter.getLastRecordId(), 3);
        }
    };

    public TemperatureHistoryRecordModel getModel() {
        return model;
    }
}
