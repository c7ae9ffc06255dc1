/*
 * Backs a paged weight-history list. refreshListener turns pull-to-refresh and load-more into two
 * MonitorDeviceClient requests, keyed by the adapter's first or last record id with pageSize 2.
 * Results and failures go to the IWeightHistoryRecordView, and one HttpObservable subscribes to
 * both requests. bindCommands must be called to attach the item-click and empty-view commands to
 * the model. An item click returns the chosen record in a Bundle and closes the page.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.RecyclerViewBindingAdapter;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.monitor.adapter.HistoryRecordAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.IWeightHistoryRecordView;
import com.meldavel.monitor.model.WeightHistoryModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 称重的历史记录列表  WeightHistoryView
 */
public class WeightHistoryViewModel extends TopBarViewModel {

    /**
     * Receives list data, failures and navigation calls; held strongly for the life of this
     * ViewModel.
     */
    private IWeightHistoryRecordView     recordView;

    private WeightHistoryModel           historyModel;
    private HistoryRecordAdapter         historyAdapter;
    private MonitorDeviceClient              historyApi;
    /**
     * One observer serves both refresh and load-more; each new subscription passes it that
     * request's Disposable.
     */
    private HttpObservable<List<RecordData>> requestObserver;

    private SafeConsumer<com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo> itemClickCommand;
    private SafeConsumer<View>               emptyClickCommand;

    /**
     * Public so the list view can use it; refresh starts from the adapter's first record id,
     * load-more from its last.
     */
    public MyRecyclerView.DefaultOnMyRecyclerViewListener  refreshListener;

    public WeightHistoryViewModel(Context context, IWeightHistoryRecordView view) {
        super(context);

        // Both handlers are wrapped in SafeConsumer here but reach the model only through
        // bindCommands.
        this.emptyClickCommand = new SafeConsumer<>(view1 -> onTopBarRightClick(view1));
        this.itemClickCommand  = new SafeConsumer<>(itemClickInfo -> onItemClick(itemClickInfo));
        this.refreshListener   = new MyRecyclerView.DefaultOnMyRecyclerViewListener(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The first record id currently in the adapter is passed as total.
                WeightHistoryViewModel.this.loadHistory(historyAdapter.getFirstRecordId(), 2);
            }

            @Override
            public void onLoadMoreBegin() {
                WeightHistoryViewModel.this.loadMoreHistory(historyAdapter.getLastRecordId(), 2);
            }
        };

        this.recordView     = view;
        this.historyModel   = new WeightHistoryModel();
        this.historyApi     = new MonitorDeviceClient();
        this.requestObserver = new HttpObservable<>();
        this.historyAdapter  = new HistoryRecordAdapter(context);
    }

    /**
     * Must run before clicks can reach onItemClick or onTopBarRightClick.
     */
    public void bindCommands(){
        historyModel.setItemClick(itemClickCommand);
        historyModel.setOnEmptyViewClickCommand(emptyClickCommand);
    }

    /**
     * On success the list goes to refreshData; on failure requestFail gets the HTTP state and
     * true, where loadMoreHistory passes false, so the view can tell the two apart.
     */
    private void loadHistory(final int total, final int pageSize){
        historyApi.getHistoryData(total, pageSize)
                .doOnSubscribe((Disposable disposable) -> bindRefreshDisposable(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> data) {
                        recordView.refreshData(data);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Assumes every failure arriving here is an HttpRequestException.
                        final HttpRequestException requestException = (HttpRequestException) throwable;
                        recordView.requestFail(requestException.getHttpState(),true);
                    }
                })
                .subscribe(requestObserver);
    }
  /**
   * Hands the refresh request's Disposable to the shared observer.
   */
  private void bindRefreshDisposable(Disposable disposable)throws Exception{
        requestObserver.doOnSubscribe( disposable );
    }

    /**
     * Same chain as loadHistory, but results go to loadMoreData and failures are reported with
     * false.
     */
    private void loadMoreHistory(final int total, final int pageSize){
        historyApi.loadMoreHistoryData(total, pageSize)
                .doOnSubscribe((Disposable disposable) -> bindLoadMoreDisposable(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> data) {
                        recordView.loadMoreData(data);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(final Throwable throwable) {
                        final HttpRequestException requestException = (HttpRequestException) throwable;
                        recordView.requestFail(requestException.getHttpState(),false);
                    }
                })
                .subscribe(requestObserver);
    }

    private void bindLoadMoreDisposable(Disposable disposable) throws Exception{
        requestObserver.doOnSubscribe(disposable);
    }

    /**
     * Used as the empty-view click: the empty view is hidden only when startRefresh returns true.
     */
    private void onTopBarRightClick(View view) throws Exception {
        if (recordView.startRefresh()) {
            recordView.hiddenEmptyView();
        }
    }

    /**
     * An empty item list ignores the click; otherwise the position must lie within the adapter's
     * items. The record goes back under the "recordData" key before backFragment closes this page.
     */
    private void onItemClick(com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo itemClickInfo) throws Exception {
        final List<RecordData> datas = historyAdapter.getItems();

        if (!CollectionUtils.isEmpty(datas)) {
            RecordData recordData = datas.get(itemClickInfo.getPosition());
            if (recordData != null) {
                final Bundle arguments = new Bundle();
                arguments.putSerializable("recordData", recordData);
                recordView.onBackParams(arguments);
                recordView.backFragment();
            }
        }
    }

    /**
     * Top-bar back goes through the view's backFragment, the same exit an item click uses.
     */
    @Override
    protected void finishPage() {
        recordView.backFragment();
    }

    public WeightHistoryModel getHistoryModel() {
        return historyModel;
    }

    public HistoryRecordAdapter getHistoryAdapter() {
        return historyAdapter;
    }
}
