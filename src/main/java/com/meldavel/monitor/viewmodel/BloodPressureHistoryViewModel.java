/*
 * Backs the blood pressure history list. Its pull-to-refresh and load-more callbacks request pages
 * keyed by the adapter's first or last record id, and results and failures go to the
 * IBloodPressureHistoryRecordView. bindItemEvents must be called to give the model its item-click
 * and empty-view commands. Tapping an item returns that record in a Bundle and closes the
 * fragment, and tapping the empty view restarts a refresh.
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
import com.meldavel.monitor.adapter.RecordListAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.IBloodPressureHistoryRecordView;
import com.meldavel.monitor.model.BloodPressureHistoryModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @Description 血压历史数据界面的viewModel
 */
public class BloodPressureHistoryViewModel extends TopBarViewModel {

    public final SafeConsumer<ItemClickInfo> itemClickCallback;// 列表点击事件
    private SafeConsumer<View> emptyViewClick;// 空布局点击事件

    private IBloodPressureHistoryRecordView view;// 血压历史记录view
    private BloodPressureHistoryModel model;
    private MonitorDeviceClient httpApi;// 设备网络请求
    private RecordListAdapter adapter;// 历史记录列表adapter
    /**
     * One HttpObservable observes both first-page and next-page requests, and it receives each
     * request's Disposable when that request subscribes.
     */
    private HttpObservable subscriptionHolder;// 网络请求回调

    public MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener;

    public BloodPressureHistoryViewModel(Context mContext, IBloodPressureHistoryRecordView view) {
        super(mContext);
        emptyViewClick = new SafeConsumer<>(this::onTopBarRightClick);
        itemClickCallback = new SafeConsumer<>(this::onItemClick);
        // Refresh requests records from the adapter's first record id and load-more from its last,
        // both with an end position of 0.
        refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage(adapter.getFirstRecordId(), 0);
            }

            @Override
            public void onLoadMoreBegin() {
                loadNextPage(adapter.getLastRecordId(), 0);
            }
        };
        this.view = view;
        this.model = new BloodPressureHistoryModel();
        this.subscriptionHolder = new HttpObservable<>();
        this.httpApi = new MonitorDeviceClient();
        this.adapter = new RecordListAdapter(mContext);
    }

    public void bindItemEvents() {
        model.setItemClick(itemClickCallback);
        model.setOnEmptyViewClickCommand(emptyViewClick);
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage(int startPosition, int endPosition) {
        // Results replace the list through refreshData. Failures call requestFail with true to
        // mark a refresh rather than a load-more.
        httpApi.getHistoryData(startPosition, endPosition)
                .doOnSubscribe(disposable -> bindRefreshDisposable(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> value) {
                        view.refreshData(value);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException requestErrorCause = (HttpRequestException) throwable;
                        int state = requestErrorCause.getHttpState();
                        view.requestFail(state, true);
                    }
                })
                .subscribe(subscriptionHolder);
    }

    private void bindRefreshDisposable(Disposable disposable) throws Exception {
        subscriptionHolder.doOnSubscribe(disposable);
    }

    /**
     * 加载下一页
     *
     * @param startPosition
     * @param endPosition
     */
    public void loadNextPage(int startPosition, int endPosition) {
        // Same chain as loadFirstPage, but results are appended through loadMoreData and failures
        // pass false to requestFail.
        httpApi.loadMoreHistoryData(startPosition, endPosition)
                .doOnSubscribe(disposable -> bindLoadMoreDisposable(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> value) {
                        view.loadMoreData(value);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException requestErrorCause = (HttpRequestException) throwable;
                        int state = requestErrorCause.getHttpState();
                        view.requestFail(state, false);
                    }
                })
                .subscribe(subscriptionHolder);
    }

    private void bindLoadMoreDisposable(Disposable disposable) throws Exception {
        subscriptionHolder.doOnSubscribe(disposable);
    }

    /**
     * 空布局点击，重新刷新
     *
     * @param v
     */
    private void onTopBarRightClick(final View v) throws Exception {
        // The empty view is hidden only when the view reports that the refresh started.
        if (this.view.startRefresh()) {
            this.view.hiddenEmptyView();
        }
    }

    /**
     * 列表item的点击回调
     *
     * @param itemClickInfo
     */
    private void onItemClick(ItemClickInfo itemClickInfo) throws Exception {
        List<RecordData> records = adapter.getItems();
        // Empty adapter data or a negative position ends the click with no effect.
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        int position = itemClickInfo.getPosition();
        if (!(position >= 0)) {
            return;
        }

        // 切换
        RecordData recordData = records.get(position);
        if (recordData != null) {
            // The clicked record goes back under the "recordData" key through onBackParams before
            // the fragment is closed.
            Bundle backSegParams = new Bundle();
            backSegParams.putSerializable("recordData", recordData);
            view.onBackParams(backSegParams);
            view.backFragment();
        }
    }


    @Override
    protected void finishPage() {
        // Closing the page uses the view's backFragment, the same path an item click takes.
        this.view.backFragment();
    }

    public RecordListAdapter getAdapter() {
        return adapter;
    }

    public BloodPressureHistoryModel getModel() {
        return model;
    }

}
