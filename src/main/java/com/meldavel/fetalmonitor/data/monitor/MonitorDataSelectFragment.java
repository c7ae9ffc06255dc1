/*
 * Shows a paged list of monitoring records with state 2 for the current gravida. Click,
 * pull-to-refresh, reload and load-more actions bound in the layout go to SelectionClickHandlers,
 * which call the load methods here. Those methods ask MonitorDataViewModel for the first or the
 * next page, and the view model sends results to the two HttpObservable factories, which fill the
 * list and end the loading indicators. Going back posts a MonitorDataEvent with id 9 before the
 * fragment closes.
 */
package com.meldavel.fetalmonitor.data.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meldavel.user.UserStorage;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.adapter.MonitorDataSelectionListAdapter;
import com.meldavel.fetalmonitor.data.binding.ListPageBinding;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataSelectContract;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataViewModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 正在监护列表选择界面
 */
public class MonitorDataSelectFragment extends PermissionCheckFragment implements MonitorDataSelectContract.View, SnackbarViewContract{

    private ListPageBinding binding;
    /**
     * Supplies the first and last record ids used as paging anchors, and the items returned by
     * getData.
     */
    private MonitorDataSelectionListAdapter adapter;
    private LoadingDialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitordata_selection, container, false);
        // This fragment serves the view model as both its view contract and its snackbar contract,
        // and bindLifecycle ties the view model to this fragment.
        viewModel = new MonitorDataViewModel(this, this);
        binding.setViewModel(viewModel);
        binding.setPageState(new SelectionClickHandlers());
        bindLifecycle(viewModel);

        return binding.getRoot();
    }

    /**
     * Bound into the layout as pageState. Each SafeConsumer wraps a handler method that is
     * declared to throw.
     */
    public class SelectionClickHandlers {
        public final SafeConsumer<View> backClick = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<PtrFrameLayout> refreshAction = new SafeConsumer<>(this::onRefresh);
        public final SafeConsumer<View> reloadAction = new SafeConsumer<>(this::onReload);
        public final SafeConsumer<View> loadMoreAction = new SafeConsumer<>((v) -> onLoadMore(v));

        private void onBackClick(View v) throws Exception{
            // Posts event id 9 with no data before backFragment closes this screen.
            EventBus.getDefault().post(new MonitorDataEvent<>(9, null));
            backFragment();
        }

        private void onRefresh(PtrFrameLayout view) throws Exception{
            loadMonitorData();
        }

        private void onReload(View v) throws Exception{
            loadMonitorData();
        }

        private void onLoadMore(View v) throws Exception{
            loadMoreMonitorData();
        }
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        // Done here rather than in onCreateView because it uses mActivity and starts the first
        // load.
        initRecyclerView();
    }

    public void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MonitorDataSelectionListAdapter(mActivity);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.disableWhenHorizontalMove(true);
        // Starts in mode -1; the first-page observer switches to mode 1 after it receives a
        // non-empty list.
        binding.recyclerView.setLoadMoreMode(-1);

        // Built once here, shown by loadMonitorData and dismissed by the first-page observer.
        loadingDialog = LoadingDialogFragment.create(
                new BallSpinFadeLoaderIndicator(),
                "正在加载...",
                getResources().getColor(R.color.alert_loading_dialog_color),
                false);

        loadMonitorData();
    }

    @Override
    public void showSnackbar(@NonNull CharSequence content, int style, int location, int duration) {
        ToastUtil.show(content.toString());
    }

    /**
     * Loads from the adapter's first id with page size global_pagesize and the state fixed at 2,
     * all passed as strings. The loading dialog shown here is dismissed on either a result or an
     * error.
     */
    public void loadMonitorData(){
        loadingDialog.show(getChildFragmentManager(), null);

        String gravidaId = String.valueOf(UserStorage.getGravidaId());
        String state = String.valueOf(2);
        String startId = String.valueOf(adapter.firstDataId());
        String pageSize = String.valueOf(mActivity.getResources().getInteger(R.integer.global_pagesize));

        viewModel.loadMonitorData(gravidaId, state, startId, pageSize);
    }

    /**
     * Continues from the adapter's last id and shows no dialog; its observer stops the list's
     * load-more indicator instead.
     */
    public void loadMoreMonitorData(){
        String gravidaId = String.valueOf(UserStorage.getGravidaId());
        String state = String.valueOf(2);
        String startId = String.valueOf(adapter.lastDataId());
        String pageSize = String.valueOf(mActivity.getResources().getInteger(R.integer.global_pagesize));

        viewModel.loadMoreMonitorData(gravidaId, state, startId, pageSize);
    }

    @Override
    public HttpObservable<List<MonitorData>> getMonitorDataObserver() {

        // Replaces the list contents, ends the pull animation and dismisses the dialog with state
        // loss allowed, because the result can arrive after the fragment's state has been saved.
        return new HttpObservable<List<MonitorData>>() {

            @Override
            public void onNext(List<MonitorData> list) {
                super.onNext(list);

                // An empty result leaves the load-more mode unchanged.
                if(list.size() > 0){
                    binding.recyclerView.setLoadMoreMode(1);
                }

                binding.recyclerView.refresh(list);
                binding.recyclerView.stopRefresh(true);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                super.doOnSubscribe(disposable);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                binding.recyclerView.stopRefresh(true);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<List<MonitorData>> loadMoreMonitorDataObserver() {

        return new HttpObservable<List<MonitorData>>() {

            @Override
            public void onNext(List<MonitorData> list) {
                super.onNext(list);

                // Stops the load-more indicator, then appends the new records after the existing
                // ones.
                binding.recyclerView.stopLoadMore();
                binding.recyclerView.loadMoreData(list);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                super.doOnSubscribe(disposable);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error only the indicator is stopped, and the records already shown stay as
                // they are.
                binding.recyclerView.stopLoadMore();
            }
        };
    }

    private MonitorDataViewModel viewModel;

    @Override
    public List<MonitorData> getData() {
        // Returns null until initRecyclerView has created the adapter.
        if(adapter != null)
            return adapter.getItems();
        return null;
    }
}
