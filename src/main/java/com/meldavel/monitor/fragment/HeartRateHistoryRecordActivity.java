/*
 * Lists heart-rate history in a pull-to-refresh list backed by HeartRateHistoryViewModel, which
 * owns the adapter and the refresh listener. The view model reports back through
 * IHeartRateHistoryRecordView. refreshData replaces the rows and loadMoreData appends them.
 * requestFail stops the matching spinner and fills the empty view when the list has no rows. The
 * first load starts by posting autoRefresh once onCreate has set up the list.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.databinding.HeartRateHistoryBindingBase;
import com.meldavel.monitor.listener.IHeartRateHistoryRecordView;
import com.meldavel.monitor.viewmodel.HeartRateHistoryViewModel;

import java.util.List;

public class HeartRateHistoryRecordActivity extends BaseActivity implements IHeartRateHistoryRecordView {

    private HeartRateHistoryViewModel mViewModel;
    private HeartRateHistoryBindingBase mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the view model's models are set on it, and init needs the
        // view model's adapter and listener.
        mBinding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_history_record_heart_rate);
        mViewModel = new HeartRateHistoryViewModel(this, this, getSupportFragmentManager());
        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setHeartRateHistoryRecord(mViewModel.getModel());
        init();
        mViewModel.setupEmptyViewClick();
    }

    private void init() {
        MyRecyclerView recyclerView = mBinding.rvHeartRateHistoryList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mViewModel.getAdapter());
        recyclerView.setOnMyRecyclerViewListener(mViewModel.refreshListener);
        recyclerView.disableWhenHorizontalMove(true);
        recyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));
        // Load-more starts in mode -1 and switches to 1 only after a refresh returns rows.
        recyclerView.setLoadMoreMode(-1);
        LoadMoreRecyclerView loadMoreRecyclerView = recyclerView.getRecyclerView();
        // Removes the list's current item decoration.
        loadMoreRecyclerView.removeItemDecoration(loadMoreRecyclerView.getItemDecoration());
        // Posted rather than called directly, so the refresh starts on a later pass of the main
        // thread, after onCreate has finished.
        recyclerView.post(recyclerView::autoRefresh);
    }


    @Override
    public void refreshData(List<HeartRateHistoryData> list) {
        if (list != null && list.size() > 0) {
            mBinding.rvHeartRateHistoryList.setLoadMoreMode(1);
            mBinding.rvHeartRateHistoryList.refresh(list);
        } else {
            requestFail(2, true);
        }
        mBinding.rvHeartRateHistoryList.stopRefresh(true);
    }

    @Override
    public void loadMoreData(List<HeartRateHistoryData> list) {
        if (list != null && list.size() > 0) {
            mBinding.rvHeartRateHistoryList.loadMoreData(list);
        } else {
            HttpResultHelper.createDefaultResultBean(this, 2);
        }
        mBinding.rvHeartRateHistoryList.stopLoadMore();
    }

    @Override
    public void requestFail(int errorCode, boolean refresh) {
        if (refresh) {
            mBinding.rvHeartRateHistoryList.stopRefresh(true);
        } else {
            mBinding.rvHeartRateHistoryList.stopLoadMore();
        }
        boolean hasData = false;
        if (mViewModel.getAdapter().getItems().size() > 0) {
            hasData = true;
        }
        HttpResultBean bean = HttpResultHelper.createResultBean(this, errorCode, hasData);
        if (!hasData) {
            mBinding.emptyView.setRemindText(bean.getResultText());
            mBinding.emptyView.setRemindDrawale(bean.getResultDrawable());
        }
    }

    @Override
    public boolean startRefresh() {
        mBinding.rvHeartRateHistoryList.resetPtrStatus();
        mBinding.rvHeartRateHistoryList.autoRefresh();
        return true;
    }

    @Override
    public void hiddenEmptyView() {
        mBinding.emptyView.hidden();
    }

    @Override
    public void finish() {
        // The push-right transition is set right after super.finish(), where Android applies it to
        // this exit in place of the default.
        super.finish();
        // finish activity style
        overridePendingTransition(R.anim.activity_transition_push_right_in,
                R.anim.activity_transition_push_right_out);
    }
}
