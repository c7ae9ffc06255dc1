/*
 * Lists blood pressure history records in a pull-to-refresh list whose adapter and refresh
 * listener come from BloodPressureHistoryViewModel. The view model reports results through
 * refreshData, loadMoreData and requestFail. These methods update the list and stop the refresh or
 * load-more indicator. When the adapter is empty, a failure fills the empty view with a prompt.
 * Parameters handed back from another screen are kept until the back key clears them.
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
import com.meldavel.monitor.databinding.ActivityBloodPressureHistoryBinding;
import com.meldavel.monitor.listener.IBloodPressureHistoryRecordView;
import com.meldavel.monitor.viewmodel.BloodPressureHistoryViewModel;

import java.util.List;

/**
 * 血压历史记录
 */
public class BloodPressureHistoryFragment extends PermissionCheckFragment implements IBloodPressureHistoryRecordView {

    private Bundle params;

    private BloodPressureHistoryViewModel viewModel;
    private ActivityBloodPressureHistoryBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blood_pressure_history_data, container, false);
        // Passes itself so that the view model can report results through the
        // IBloodPressureHistoryRecordView methods below.
        viewModel = new BloodPressureHistoryViewModel(getContext(), this);
        binding.setTopBarModel(viewModel.getTopBarModel());
        binding.setBloodPressureHistoryModel(viewModel.getModel());
        bindLifecycle(viewModel);
        viewModel.bindItemEvents();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        MyRecyclerView myRecyclerView = binding.recyclerView;
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myRecyclerView.setAdapter(viewModel.getAdapter());

        myRecyclerView.setOnMyRecyclerViewListener(viewModel.refreshListener);
        //解决横向滑动导致刷新的bug
        myRecyclerView.disableWhenHorizontalMove(true);
        myRecyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        myRecyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));

        // Load more starts in mode -1 and is switched to 1 only after refreshData receives a
        // non-empty list.
        myRecyclerView.setLoadMoreMode(-1);
        LoadMoreRecyclerView recycler = myRecyclerView.getRecyclerView();
        recycler.removeItemDecoration(recycler.getItemDecoration());

        // Posted to the view's message queue so that the first automatic refresh starts after this
        // setup has returned.
        myRecyclerView.post(myRecyclerView::autoRefresh);
    }

    @Override
    public void refreshData(List<RecordData> list) {
        // On the refresh path, a null or empty list counts as a failure with prompt mode 2.
        // stopRefresh(true) runs afterwards in both branches, so in the empty case it runs twice.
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

        // The prompt replaces the empty view only when the adapter holds no items. If rows are
        // already shown, a failure just stops the indicator and leaves the list as it is.
        boolean hasData = viewModel.getAdapter().getItems().size() > 0;
        HttpResultBean resultBean = HttpResultHelper.createResultBean(mActivity, promptMode, hasData);
        if (!hasData) {
            binding.emptyView.setRemindText(resultBean.getResultText());
            binding.emptyView.setRemindDrawale(resultBean.getResultDrawable());
        }
    }

    @Override
    public boolean startRefresh() {
        // Resets the pull-to-refresh state before starting a new refresh. The method always
        // returns true.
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
        // Stores the bundle for onBackParameters. It stays null until set and is cleared by the
        // back key.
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

        // A back press clears the stored parameters before backFragment, so onBackParameters
        // returns null afterwards. All other events go to the superclass.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            params = null;
            backFragment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
