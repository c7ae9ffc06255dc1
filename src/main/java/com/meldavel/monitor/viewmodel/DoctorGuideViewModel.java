/*
 * Loads the doctor guide list page by page and passes results to an IDoctorGuideView.
 * Pull-to-refresh calls loadFirstPage with the adapter's first record id, and load-more calls
 * loadNextPage with its last record id, each asking for 20 entries. A non-empty page goes to
 * view.updateData, with true on refresh and false on load-more. Empty pages and HTTP errors both
 * go to showEmptyState, which shows the empty view only when the adapter holds no items. Both
 * requests subscribe the same httpClient and hand it their disposables.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.adapter.DoctorGuideAdapter;
import com.meldavel.monitor.bean.DoctorGuideBean;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.IDoctorGuideView;
import com.meldavel.monitor.model.DoctorGuideModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DoctorGuideViewModel extends TopBarViewModel {
    private IDoctorGuideView view;
    private DoctorGuideModel model;
    private DoctorGuideAdapter adapter;
    private MonitorDeviceClient api;
    private HttpObservable httpClient;
    /**
     * Routes the list widget's refresh and load-more gestures to the two loaders.
     */
    private MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadFirstPage();
        }

        @Override
        public void onLoadMoreBegin() {
            loadNextPage();
        }
    };

    /**
     * SafeConsumer lets a method that declares Exception act as the click handler; it is wired
     * only by bindEmptyClick.
     */
    private SafeConsumer<View> emptyViewClickListener = new SafeConsumer<>(this::onTopBarRightClick);

    public DoctorGuideViewModel(Context context, IDoctorGuideView view) {
        super(context);

        this.view = view;
        model = new DoctorGuideModel();
        api = new MonitorDeviceClient();
        httpClient = new HttpObservable<>();
        adapter = new DoctorGuideAdapter(context);
    }

    public void bindEmptyClick() {
        // Until this is called, taps on the empty view do nothing here.
        model.onEmptyViewClickCommand = emptyViewClickListener;
    }

    public DoctorGuideAdapter getAdapter() {
        return adapter;
    }

    public MyRecyclerView.DefaultOnMyRecyclerViewListener getRefreshListener() {
        return refreshListener;
    }

    public DoctorGuideModel getModel() {
        return model;
    }

    private void onTopBarRightClick(View clickedView) throws Exception {
        // The empty view is hidden only when the view reports that a refresh started.
        if (view.startRefresh()) {
            view.hiddenEmptyView();
        }
    }

    private void loadFirstPage() {
        view.hiddenEmptyView();
        // The disposable is handed to httpClient on subscribe, before the request runs.
        api.getDoctorGuideLatestData(adapter.getFirstRecordId(), 20)
                .doOnSubscribe(this::trackRefreshDisposable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<DoctorGuideBean>>() {
                    @Override
                    public void onValue(List<DoctorGuideBean> list) {
                        // The refresh indicator stops before the result is checked; load-more is
                        // offered only after a non-empty page.
                        view.stopRefresh(true);
                        try {
                            if (list != null && list.size() > 0) {
                                view.updateData(list, true);
                                view.showLoadMore();
                            } else {
                                // An empty page takes the same path as an error, with state 2.
                                showEmptyState(2);
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<DoctorGuideBean>>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.stopRefresh(true);
                        // Every error reaching here must be an HttpRequestException or the cast
                        // throws; its HTTP state picks the empty view's image and text.
                        HttpRequestException exception = ((HttpRequestException) throwable);
                        showEmptyState(exception.getHttpState());
                    }
                }).subscribe(httpClient);
    }

    private void trackRefreshDisposable(Disposable disposable) throws Exception {
        httpClient.doOnSubscribe(disposable);
    }

    private void showEmptyState(int state) {
        // With items already listed nothing is shown, so a failed or empty reload keeps the
        // existing list visible.
        boolean hasData = adapter.getItems().size() > 0;
        HttpResultBean resultBean = HttpResultHelper.createResultBean(getContext(), state, hasData);
        if (!hasData) {
            view.showEmptyView(resultBean.getResultDrawable(), resultBean.getResultText());
        }
    }

    private void loadNextPage() {
        view.hiddenEmptyView();
        api.getDoctorGuideListByPaging(adapter.getLastRecordId(), 20)
                .doOnSubscribe(this::trackLoadMoreDisposable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<DoctorGuideBean>>() {
                    @Override
                    public void onValue(List<DoctorGuideBean> list) {
                        view.stopLoadMore();
                        if (list != null && list.size() > 0) {
                            view.updateData(list, false);
                        } else {
                            // Once the list holds items, an empty next page shows nothing and only
                            // stops the load-more indicator.
                            showEmptyState(2);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<DoctorGuideBean>>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.stopLoadMore();
                        HttpRequestException exception = ((HttpRequestException) throwable);
                        showEmptyState(exception.getHttpState());
                    }
                }).subscribe(httpClient);
    }

    /**
     * Same registration as trackRefreshDisposable, so both loaders share httpClient's disposable
     * handling.
     */
    private void trackLoadMoreDisposable(Disposable disposable) throws Exception {
        httpClient.doOnSubscribe(disposable);
    }
}
