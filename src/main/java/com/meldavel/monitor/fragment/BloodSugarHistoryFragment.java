/*
 * Lists blood sugar history records in a pull-to-refresh list whose adapter and load listener come
 * from BloodSugarHistoryViewModel. The view model reports back through refreshData, loadMoreData
 * and requestFail. These methods fill the list and stop the refresh or load-more indicator. When
 * the adapter is empty, a failure puts a prompt in the empty view. A bundle handed back from
 * another screen is kept until the back key clears it.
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
import com.meldavel.monitor.databinding.BloodSugarHistoryBinding;
import com.meldavel.monitor.listener.IBloodSugarHistoryRecordView;
import com.meldavel.monitor.viewmodel.BloodSugarHistoryViewModel;

import java.util.List;

/**
 * 血糖历史记录
 */
public class BloodSugarHistoryFragment extends PermissionCheckFragment implements IBloodSugarHistoryRecordView {

    private Bundle params;

    private BloodSugarHistoryViewModel viewModel;
    private BloodSugarHistoryBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blood_suger_history_data, container, false);
        // Passes itself so that the view model can report results through the
        // IBloodSugarHistoryRecordView methods.
        viewModel = new BloodSugarHistoryViewModel(getContext(), this);
        binding.setTopBarModel(viewModel.getTopBarModel());
        binding.setHistoryModel(viewModel.getModel());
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

        recyclerView.setOnMyRecyclerViewListener(viewModel.loadListener);
        //解决横向滑动导致刷新的bug
        recyclerView.disableWhenHorizontalMove(true);
        recyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));

        // Load more stays in mode -1 until refreshData receives a non-empty list and switches it
        // to 1.
        recyclerView.setLoadMoreMode(-1);
        LoadMoreRecyclerView recycler = recyclerView.getRecyclerView();

        recycler.removeItemDecoration(recycler.getItemDecoration());

        // Posted to the view's message queue so that the first automatic refresh begins after this
        // setup has returned.
        recyclerView.post(recyclerView::autoRefresh);
    }

    @Override
    public void refreshData(List<RecordData> list) {
        // On refresh, a null or empty list is treated as a failure with prompt mode 2.
        // stopRefresh(true) follows in both branches, so it runs twice when the list is empty.
        if (list != null && list.size() > 0) {
            binding.recyclerView.setLoadMoreMode(1);
            binding.recyclerView.refresh(list);
        } else {
            requestFail(2, true);
        }

        binding.recyclerView.stopRefresh(true);
    }

    @Override
    public void loadMoreData(List<RecordData> list) {
        if (list != null && list.size() > 0) {
            binding.recyclerView.loadMoreData(list);
        } else {
            HttpResultHelper.createDefaultResultBean(mActivity, 2);
        }

        binding.recyclerView.stopLoadMore();
    }

    @Override
    public void requestFail(int promptMode, boolean isFreshing) {
        if (isFreshing) {
            binding.recyclerView.stopRefresh(true);
        } else {
            binding.recyclerView.stopLoadMore();
        }

        // The empty view gets the prompt only when the adapter has no items. Existing rows stay in
        // place, and only the indicator stops.
        boolean hasData = viewModel.getAdapter().getItems().size() > 0;
        HttpResultBean resultBean = HttpResultHelper.createResultBean(mActivity, promptMode, hasData);
        if (!hasData) {
            binding.emptyView.setRemindText(resultBean.getResultText());
            binding.emptyView.setRemindDrawale(resultBean.getResultDrawable());
        }
    }

    @Override
    public boolean startRefresh() {
        // Clears the pull-to-refresh state before triggering a refresh. The method always returns
        // true.
        binding.recyclerView.resetPtrStatus();
        binding.recyclerView.autoRefresh();
        return true;
    }

    @Override
    public void hiddenEmptyView() {
        binding.emptyView.hidden();
    }

    @Override
    public void onBackParams(Bundle params) {
        // Kept for onBackParameters. It is null until set and is cleared by the back key.
        this.params = params;
    }

    @Override
    public Bundle onBackParameters() {
        return params;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        int action = event.getAction();

        // A back press nulls the stored bundle before backFragment, so onBackParameters returns
        // null afterwards. Other events go to the superclass.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            params = null;
            backFragment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
