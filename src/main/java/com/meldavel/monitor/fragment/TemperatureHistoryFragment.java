/*
 * Shows a pull-to-refresh list of temperature records that TemperatureRecordViewModel loads and
 * reports back through the ITemperatureRecordView callbacks here. onCreateView builds the binding
 * and view model and binds its commands, and onActivityCreatedProxy then connects the list to the
 * view model's adapter and refresh listener and posts an automatic refresh. Results come back
 * through refreshData, loadMoreData or requestFail, and each of these stops the matching refresh
 * or load-more indicator. A failure shows its text and image in the empty view only while the
 * adapter has no items. backParams holds a bundle handed back to this screen and is cleared when
 * the back key is pressed.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.HistoryBindingBase;
import com.meldavel.monitor.listener.ITemperatureRecordView;
import com.meldavel.monitor.viewmodel.TemperatureRecordViewModel;

import java.util.List;

/**
 * 温度历史记录界面
 */
public class TemperatureHistoryFragment extends PermissionCheckFragment implements ITemperatureRecordView {
    private HistoryBindingBase binding;
    private TemperatureRecordViewModel viewModel;
    private Bundle backParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_temperature_history_data,
                container, false);
        viewModel = new TemperatureRecordViewModel(getContext(), this);
        binding.setTopBarModel(viewModel.getTopBarModel());
        binding.setTemperatureHistoryRecord(viewModel.getModel());
        bindLifecycle(viewModel);
        viewModel.bindCommands();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        MyRecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(viewModel.getAdapter());
        recyclerView.setOnMyRecyclerViewListener(viewModel.refreshListener);
        recyclerView.disableWhenHorizontalMove(true);
        recyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));
        // Load-more starts in mode -1 and is switched to mode 1 only after a refresh returns a
        // non-empty list in refreshData.
        recyclerView.setLoadMoreMode(-1);
        LoadMoreRecyclerView inner = recyclerView.getRecyclerView();
        // Removes the inner list's current item decoration, so rows are drawn without it.
        inner.removeItemDecoration(inner.getItemDecoration());
        // Posting defers the first automatic refresh until the view's message queue runs it, after
        // this setup has finished.
        recyclerView.post(recyclerView::autoRefresh);
    }

    @Override
    public void refreshData(List<RecordData> response) {
        // A null or empty refresh result is routed to requestFail with status 2 as a refresh, so
        // stopRefresh runs there and again below.
        if (response != null && response.size() > 0) {
            binding.recyclerView.setLoadMoreMode(1);
            binding.recyclerView.refresh(response);
        } else {
            requestFail(2, true);
        }
        binding.recyclerView.stopRefresh(true);
    }

    @Override
    public void loadMoreData(List<RecordData> response) {
        if (response != null && response.size() > 0) {
            binding.recyclerView.loadMoreData(response);
        } else {
            HttpResultHelper.createDefaultResultBean(mActivity, 2);
        }
        // The load-more indicator is stopped whether or not new records arrived.
        binding.recyclerView.stopLoadMore();
    }

    @Override
    public void requestFail(int status, boolean isRefresh) {
        if (isRefresh) {
            binding.recyclerView.stopRefresh(true);
        } else {
            binding.recyclerView.stopLoadMore();
        }
        // The empty view is only updated when the list has nothing to show, so a failed refresh or
        // load-more leaves existing rows visible.
        boolean notEmptyAdapter = viewModel.getAdapter().getItems().size() > 0;
        HttpResultBean resultBean = HttpResultHelper.createResultBean(mActivity, status, notEmptyAdapter);
        if (!notEmptyAdapter) {
            binding.emptyView.setRemindText(resultBean.getResultText());
            binding.emptyView.setRemindDrawale(resultBean.getResultDrawable());
        }
    }

    @Override
    public boolean startRefresh() {
        // Resets the pull state before triggering the refresh, and always reports that a refresh
        // was started.
        binding.recyclerView.resetPtrStatus();
        binding.recyclerView.autoRefresh();
        return true;
    }

    @Override
    public void hiddenEmptyView() {
        binding.emptyView.hidden();
    }

    @Override
    public void onBackParams(Bundle bundle) {
        this.backParams = bundle;
    }

    @Override
    public Bundle onBackParameters() {
        return backParams;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            // Clearing backParams before leaving makes a later onBackParameters call return null,
            // so nothing is handed back on a back-key exit.
            backParams = null;
            backFragment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
