/*
 * Shows a pull-to-refresh list of DoctorGuideBean items whose adapter, refresh listener and data
 * come from DoctorGuideViewModel, which drives this activity back through the IDoctorGuideView
 * callbacks. onCreate binds the top bar and list models, configures the list and starts an
 * automatic refresh after layout. As results arrive, the view model calls updateData, stopRefresh
 * or stopLoadMore and the empty-view methods. Load more starts switched off and is turned on by
 * showLoadMore.
 */
package com.meldavel.monitor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.DoctorGuideBean;
import com.meldavel.monitor.databinding.DoctorGuideTopBarBinding;
import com.meldavel.monitor.listener.IDoctorGuideView;
import com.meldavel.monitor.viewmodel.DoctorGuideViewModel;

import java.util.List;

/*
 * 指导方案 activity
 */

public class DoctorGuideActivity extends BaseActivity implements IDoctorGuideView {

    private DoctorGuideTopBarBinding mBinding;
    private DoctorGuideViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_doctor_guide);
        mViewModel = new DoctorGuideViewModel(this, this);
        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setDoctorGuideModel(mViewModel.getModel());
        // init must follow creation of the view model because it reads the view model's adapter
        // and refresh listener.
        init();
        mViewModel.bindEmptyClick();
    }

    private void init() {
        MyRecyclerView recyclerView = mBinding.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mViewModel.getAdapter());
        recyclerView.setOnMyRecyclerViewListener(mViewModel.getRefreshListener());
        recyclerView.disableWhenHorizontalMove(true);
        recyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));
        // Mode -1 keeps load more off until showLoadMore switches it to mode 1.
        recyclerView.setLoadMoreMode(-1);

        LoadMoreRecyclerView loadMoreRecyclerView = mBinding.recyclerView.getRecyclerView();
        // The list's current item decoration is removed, so rows are drawn without it.
        loadMoreRecyclerView.removeItemDecoration(loadMoreRecyclerView.getItemDecoration());
        // autoRefresh is posted so it runs after the list has been laid out.
        recyclerView.post(() -> {
            recyclerView.autoRefresh();
        });
    }

    @Override public void showLoadMore() {
        mBinding.recyclerView.setLoadMoreMode(1);
    }

    @Override public boolean startRefresh() {
        // Pull state is reset before autoRefresh so a new refresh can start from a clean state;
        // the method always reports true.
        mBinding.recyclerView.resetPtrStatus();
        mBinding.recyclerView.autoRefresh();
        return true;
    }

    @Override public void stopRefresh(boolean success) {
        mBinding.recyclerView.stopRefresh(success);
    }

    @Override public void stopLoadMore() {
        mBinding.recyclerView.stopLoadMore();
    }

    @Override public void updateData(List<DoctorGuideBean> list, boolean isRefresh) {
        // A refresh replaces the list contents, while any other page is appended through loadData.
        if (isRefresh) {
            mBinding.recyclerView.refresh(list);
        } else {
            mBinding.recyclerView.loadData(list);
        }
    }

    @Override public void hiddenEmptyView() {
        mBinding.emptyView.hidden();
    }

    /**
     * Sets the picture and message that the empty view shows.
     */
    @Override public void showEmptyView(Drawable remindDrawable, String remindText) {
        mBinding.emptyView.setRemindDrawale(remindDrawable);
        mBinding.emptyView.setRemindText(remindText);
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
