/*
 * Drives one tab of a monitoring-record list for the current gravida id, chosen by pageIndex. Tab
 * 0 pages through records from the local MonitorDataDao and tops up from MonitorDataApi. Tab 1
 * lists records pending upload and tab 2 lists records not synced. Each local query goes through
 * loadData, which reads the database on the io scheduler and hands the list to a callback on the
 * main thread. Network results for tab 0 are saved to the database before they are shown, and the
 * adapter's first and last data ids serve as paging cursors. Empty results and failures end in
 * showHint, which picks between a snackbar and the view's remind area.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import android.content.Context;

import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.adapter.MonitorDataItemListAdapter;
import com.meldavel.fetalmonitor.data.bean.MonitorDataItem;
import com.meldavel.fetalmonitor.data.http.MonitorDataApi;
import com.meldavel.fetalmonitor.data.model.MonitorDataChildModel;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.rxjava.Action1;
import com.meldavel.library.util.rxjava.Func0;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.storage.VolatileKeyManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitorDataChildViewModel extends TopBarViewModel implements MonitorDataChildContract.ViewModel {
    /**
     * Both references are weak. getView and the snackbarRef checks yield null once the target is
     * collected, and their callers then skip the UI work.
     */
    private WeakReference<MonitorDataChildContract.View> viewRef;
    private WeakReference<SnackbarViewContract> snackbarRef;
    private MonitorDataApi dataService = new MonitorDataApi();
    private MonitorDataChildModel childModel = new MonitorDataChildModel();

    /**
     * Holds the rows on screen. Its firstDataId and lastDataId are the cursors for the next local
     * or network query, so the queries depend on what has already been loaded.
     */
    private MonitorDataItemListAdapter dataAdapter;
    private MonitorDataDao monitorDbHelper;
    /**
     * Selects the tab: 0, 1 or 2. The same value is also given to the adapter.
     */
    private int pageIndex;

    public MonitorDataChildViewModel(Context context, MonitorDataChildContract.View mView,
                                     SnackbarViewContract snackbarView,
                                     int pageIndex) {
        super(context);
        this.viewRef = new WeakReference<>(mView);
        this.snackbarRef = new WeakReference<>(snackbarView);
        this.dataAdapter = new MonitorDataItemListAdapter(context, pageIndex);
        this.monitorDbHelper = new MonitorDataDao();
        this.pageIndex = pageIndex;
    }

    @Override
    public MonitorDataChildModel getChildModel() {
        return childModel;
    }

    /**
     * Returns null both when no reference was set and when the view has been collected. Callers
     * treat the two cases the same way.
     */
    private MonitorDataChildContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public MonitorDataDao getMonitorDbHelper() {
        return monitorDbHelper;
    }

    @Override
    public MonitorDataItemListAdapter getDataAdapter() {
        return dataAdapter;
    }

    @Override
    public void getData() {
        // Any pageIndex other than 0, 1 or 2 loads nothing.
        if (pageIndex == 0) {
            loadData(() -> queryFirstPage(),
                    (list) -> onFirstPageLoaded(list));
        } else if (pageIndex == 1) {
            refreshNotUpload();
        } else if (pageIndex == 2) {
            refreshNotSync();
        }
    }

    private List queryFirstPage() {
        // Asks for 20 rows relative to the adapter's first id. On an empty adapter this is the
        // starting query. The fixed 20 differs from MonitorConfig.getPageSize, which
        // refreshFirstPage compares the result against.
        return monitorDbHelper.listNextMonitorData(UserStorage.getGravidaId(),
                dataAdapter.firstDataId(),
                20);
    }

    private void onFirstPageLoaded(List<MonitorData> list) {
        refreshFirstPage(list);
    }

    // Runs the query in the background and hands its result to the action on the main thread
    private void loadData(final Func0<List<MonitorData>> func, final Action1<List<MonitorData>> action) {
        // The query runs on the io scheduler and the action runs on the main thread. Database work
        // therefore stays off the UI thread, while adapter and view calls stay on it.
        Observable.create((ObservableOnSubscribe) (emitter) -> emitResult(func, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObservable() {
                    @Override
                    public void onNext(Object o) {
                        List list = (List) o;
                        handleResult(list);
                    }

                    public void handleResult(List<MonitorData> list) {
                        try {
                            // An exception thrown by the action is printed and swallowed, so the
                            // view is left as the action left it.
                            action.apply(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void emitResult(Func0 func, ObservableEmitter emitter) throws Exception {
        // Emits a single list. An exception from the query is raised inside Observable.create, so
        // RxJava routes it to the observer's onError and the action never runs.
        emitter.onNext((List<MonitorData>) func.apply());
    }

    @Override
    public void refreshNotUpload() {
        loadData(() -> queryNotUpload(),
                (list) -> onNotUploadLoaded(list));
    }

    private List queryNotUpload() {
        // Returns the whole pending set with no cursor. showNotUploaded then replaces the adapter
        // contents rather than appending.
        return monitorDbHelper.listPendingUpload(UserStorage.getGravidaId());
    }

    private void onNotUploadLoaded(List<MonitorData> list) {
        showNotUploaded(list);
    }

    @Override
    public void refreshNotSync() {
        loadData(() -> queryNotSync(),
                (list) -> onNotSyncLoaded(list));
    }

    private List queryNotSync() {
        // Like the pending-upload query, this returns a full list that replaces the rows through
        // resetData.
        return monitorDbHelper.listNotSynced(UserStorage.getGravidaId());
    }

    private void onNotSyncLoaded(List<MonitorData> list) {
        showNotSynced(list);
    }

    @Override
    public void loadMoreUploaded() {
        loadData(() -> queryUploaded(),
                (list) -> onUploadedLoaded(list));
    }

    private List queryUploaded() {
        // Pages backwards from the adapter's last id and uses the configured page size, not the
        // fixed 20 used elsewhere.
        return monitorDbHelper.listPreviousMonitorData(UserStorage.getGravidaId(), dataAdapter.lastDataId(), MonitorConfig.getPageSize());
    }

    private void onUploadedLoaded(List<MonitorData> list) {
        MonitorDataChildContract.View view = getView();
        if (view != null) {
            // Only tab 0 pages further. For the other tabs the load-more spinner is simply
            // stopped.
            if (pageIndex == 0) {
                if (list.size() > 0) {
                    dataAdapter.loadData(convertToItems(list));
                    view.stopLoadMore();
                    view.hideRemind();
                }
                // A short local page means the database is exhausted. For example, with a page
                // size of 20 and 12 local rows, the 12 are appended and then the server is asked
                // for older records.
                if (list.size() == 0 || list.size() < MonitorConfig.getPageSize()) {
                    final HttpObservable<List<MonitorData>> lastDisposable = view.getLatestMonitorData();
                    // lastDataId is read after the local rows were appended, so the server
                    // continues from the oldest row now shown.
                    dataService.loadPagedData(UserStorage.getGravidaId(), dataAdapter.lastDataId(), 20)
                            .doOnSubscribe(disposable -> lastDisposable.doOnSubscribe(disposable))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .map(new TapFunction<List<MonitorData>>() {
                                @Override
                                public void onValue(List<MonitorData> list) {
                                    view.stopLoadMore();
                                    if (!CollectionUtils.isEmpty(list)) {
                                        // Server rows are stored locally first, so the next local
                                        // load-more can find them.
                                        saveMonitorData(list);
                                        view.loadMoreData(convertToItems(list));
                                        view.hideRemind();
                                    } else {
                                        showHint("没有更多数据了哦~", R.drawable.ic_load_data_null, -1);
                                    }
                                }
                            })
                            .onErrorResumeNext(new HttpErrorHandler<List<MonitorData>>() {
                                @Override
                                public void call(Throwable throwable) {
                                    HttpRequestException e = (HttpRequestException) throwable;
                                    // false selects stopLoadMore in showLoadError. The throwable
                                    // is cast to HttpRequestException to read its HTTP state.
                                    showLoadError(false, e.getHttpState());
                                }
                            })
                            .subscribe(lastDisposable);
                }
            } else {
                view.stopLoadMore();
            }
        }
    }

    private void refreshFirstPage(List<MonitorData> localList) {
        // Starts true. It turns false only when the adapter is empty and the local result already
        // fills a page.
        boolean isLoadHttpData = true;
        if (dataAdapter.getItemCount() == 0) {
            // Example: with a page size of 20 and 25 local rows, the rows are shown and the
            // network is skipped unless the refresh interval has passed. With 8 rows, the rows are
            // shown and the network is still queried.
            if (localList.size() != 0 && localList.size() >= MonitorConfig.getPageSize()) {
                isLoadHttpData = false;
            }
            if (localList.size() > 0) {
                MonitorDataChildContract.View view = getView();
                if (view != null) {
                    view.refresh(convertToItems(localList));
                }
                if (!isLoadHttpData) {
                    if (view != null) {
                        view.stopRefresh();
                        if (dataAdapter.getItems().size() > 0) {
                            view.setLoadMoreMode();
                            view.hideRemind();
                        }
                    }
                    VolatileKeyManager.setMonitorListLastRefreshTime(0);
                }
            }
        }

        // The stored value is read using this tab's index. Even when local data filled a page, the
        // server is asked again once the gap exceeds MonitorConfig.getRefreshInterval.
        long curTime = new Date().getTime();
        long lastRefreshTime = VolatileKeyManager.getMonitorListLastRefreshTime(getPageIndex());
        long gapTime = curTime - lastRefreshTime;
        // 执行网络刷新有两个条件，本地数据不足一页、刷新时间超过刷新间隔
        if (isLoadHttpData || gapTime > MonitorConfig.getRefreshInterval()) {
            final MonitorDataChildContract.View view = getView();
            if (view != null) {
                final HttpObservable<List<MonitorData>> lastDisposable = view.getLatestMonitorData();
                // Fetches records relative to the adapter's first id, with the same forwarding of
                // the Disposable to the view's observer as in load-more.
                dataService.loadLatestData(UserStorage.getGravidaId(), dataAdapter.firstDataId(), 20)
                        .doOnSubscribe(disposable -> lastDisposable.doOnSubscribe(disposable))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .map(new TapFunction<List<MonitorData>>() {
                            @Override
                            public void onValue(List<MonitorData> list) {
                                if (!CollectionUtils.isEmpty(list)) {
                                    saveMonitorData(list);
                                    view.refresh(convertToItems(list));
                                } else {
                                    // The wording depends on whether rows are already shown. With
                                    // rows, the user is told the data is current. With none, the
                                    // user is told to tap to reload.
                                    showHint(dataAdapter.getItemCount() > 0 ? "你的数据已经是最新的了" : "暂无数据，点击屏幕，重新加载", R.drawable.ic_load_data_null, -1);
                                }
                                view.stopRefresh();
                                // Load-more mode is enabled only once there is at least one row to
                                // page from.
                                if (dataAdapter.getItems().size() > 0) {
                                    view.setLoadMoreMode();
                                }
                                VolatileKeyManager.setMonitorListLastRefreshTime(0);
                            }
                        })
                        .onErrorResumeNext(new HttpErrorHandler<List<MonitorData>>() {
                            @Override
                            public void call(Throwable throwable) {
                                HttpRequestException e = (HttpRequestException) throwable;
                                // true selects stopRefresh. Rows loaded locally stay visible, so
                                // load-more is still enabled when any exist.
                                showLoadError(true, e.getHttpState());
                                if (dataAdapter.getItems().size() > 0) {
                                    view.setLoadMoreMode();
                                }
                            }
                        })
                        .subscribe(lastDisposable);
            }
        }
    }

    public void showNotUploaded(List<MonitorData> list) {
        MonitorDataChildContract.View view = getView();
        if (view != null) {
            // Replaces the whole list, so an empty result clears the old rows before the hint is
            // shown.
            view.resetData(convertToItems(list));
            if (list.size() == 0) {
                showHint("暂无未上传的数据", R.drawable.ic_load_data_null, -1);
            } else {
                view.hideRemind();
            }
            view.stopRefresh();
            VolatileKeyManager.setMonitorListLastRefreshTime(1);
        }
    }

    public void showNotSynced(List<MonitorData> list) {
        MonitorDataChildContract.View view = getView();
        if (view != null) {
            view.resetData(convertToItems(list));
            if (list.size() == 0) {
                showHint("暂无未同步的数据", R.drawable.ic_load_data_null, -1);
            } else {
                view.hideRemind();
            }
            view.stopRefresh();
            VolatileKeyManager.setMonitorListLastRefreshTime(2);
        }
    }

    /**
     * Sets the empty-state icon first. If rows exist, the hint goes to the snackbar with
     * resultCode. Otherwise it goes to the view's remind area and resultCode is not used.
     */
    private void showHint(String hint, int resId, int resultCode) {
        childModel.setEmptyIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), resId));
        if (dataAdapter.getItems().size() > 0) {
            if (snackbarRef != null && snackbarRef.get() != null) {
                snackbarRef.get().showSnackbar(hint, 0, -1, resultCode);
            }
        } else {
            MonitorDataChildContract.View view = getView();
            if (view != null) {
                view.showRemind(0, hint);
            }
        }
    }

    /**
     * Maps the HTTP state to an icon and a message. Each message has two wordings, chosen by
     * whether rows exist, and all of them pass -2 as the result code. Afterwards the refresh or
     * load-more spinner is stopped, according to isRefresh.
     */
    private void showLoadError(boolean isRefresh, int errorCode) {
        String hint = "";
        if (errorCode == -1) {    // 网络异常
            hint = dataAdapter.getItemCount() > 0 ? "网络异常，请重试" : "网络异常，点击屏幕，重新加载";
            showHint(hint, R.drawable.ic_network_fail, -2);
        } else if (errorCode == -2) {  // 连接超时
            hint = dataAdapter.getItemCount() > 0 ? "请求超时，请重试" : "请求超时，点击屏幕，重新加载";
            showHint(hint, R.drawable.ic_load_time_out_or_fail, -2);
        } else {
            hint = dataAdapter.getItemCount() > 0 ? "请求失败，请重试" : "请求失败，点击屏幕，重新加载";
            showHint(hint, R.drawable.ic_load_time_out_or_fail, -2);
        }

        MonitorDataChildContract.View view = getView();
        if (view != null) {
            if (isRefresh) {
                view.stopRefresh();
            } else {
                view.stopLoadMore();
            }
        }
    }

    /**
     * Changes each MonitorData's date-visibility flag in place. For start dates d1, d1, d2 the
     * flags become visible, hidden, visible, so a date shows only on the first row of each run.
     */
    private List<MonitorDataItem> convertToItems(List<MonitorData> list) {
        List<MonitorDataItem> items = new ArrayList<>();
        String prevDate = "";
        for (MonitorData data : list) {
            if (prevDate.equals(data.getStartMonitorDate())) {
                data.setUploadDateVisible(false);
            } else {
                data.setUploadDateVisible(true);
            }
            prevDate = data.getStartMonitorDate();
            items.add(new MonitorDataItem(data));
        }
        return items;
    }

    private void saveMonitorData(List<MonitorData> list) {
        int gravidaId = UserStorage.getGravidaId();
        // The DAO takes the gravida id as a string, so the int is converted here.
        monitorDbHelper.saveMonitorDataList(Integer.toString(gravidaId), list);
    }
}
