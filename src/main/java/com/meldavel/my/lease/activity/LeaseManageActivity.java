/*
 * Shows a pull-to-refresh list of lease services and acts as the view that LeaseManagePresenter
 * drives. onCreate builds the presenter with this activity for both constructor arguments, binds
 * the presenter's top bar and page models into the layout, and then configures the list. The
 * presenter then drives loading through this class's ILeaseManageView methods: it hands in data,
 * ends or restarts the refresh, and controls the empty view.
 */
package com.meldavel.my.lease.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.my.R;
import com.meldavel.my.databinding.LeaseManageBaseBinding;
import com.meldavel.my.lease.adapter.LeaseServiceAdapter;
import com.meldavel.my.lease.bean.LeaseService;
import com.meldavel.my.lease.listener.ILeaseManageView;
import com.meldavel.my.lease.presenter.LeaseManagePresenter;

import java.util.List;

@Route(path = "/my/lease_manage_activity")
public class LeaseManageActivity extends BaseActivity implements ILeaseManageView {
    private LeaseManageBaseBinding mBinding;
    private LeaseManagePresenter mViewModel;
    private LeaseServiceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_lease_manage);
        // The presenter must exist before init runs, because init registers the presenter's
        // refresh listener on the list.
        mViewModel = new LeaseManagePresenter(this, this);
        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setLeaseManageModel(mViewModel.getModel());
        init(mBinding);
    }

    private void init(LeaseManageBaseBinding mBinding) {
        final MyRecyclerView recyclerView = mBinding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LeaseServiceAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Pull gestures on the list are handled by the presenter through this listener; the
        // activity does not load data itself.
        recyclerView.setOnMyRecyclerViewListener(mViewModel.getRefreshListener());
        recyclerView.getRecyclerView().getItemDecoration().setDivider(ContextCompat.getDrawable(this, R.drawable.bg_lease_manage_divider_line));
        recyclerView.disableWhenHorizontalMove(true);    //水平滑动时不执行下拉刷新操作
        recyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));
        recyclerView.setLoadMoreMode(-1);
        // Posting the call defers the first automatic refresh until after onCreate has finished
        // setting up the list.
        recyclerView.post(recyclerView::autoRefresh);
    }

    /**
     * 更新租赁服务列表。
     */
    @Override
    public void resetData(List<LeaseService> leaseServices) {
        // The data goes through the list view rather than straight to mAdapter; getDataCount reads
        // the adapter that init attached to this list.
        mBinding.recyclerView.resetData(leaseServices);
    }

    @Override
    public int getDataCount() {
        // Counts the adapter's current items, which LeaseServiceAdapter.resetData replaces as a
        // whole.
        return mAdapter.getItems().size();
    }

    @Override
    public void stopRefresh(boolean success) {
        mBinding.recyclerView.stopRefresh(success);
    }

    @Override
    public boolean startRefresh() {
        // The pull state is reset before the refresh is triggered again; the method always reports
        // true.
        mBinding.recyclerView.resetPtrStatus();
        mBinding.recyclerView.autoRefresh();
        return true;
    }

    @Override
    public void hiddenEmptyView() {
        mBinding.emptyView.hidden();
    }

    @Override
    public void showEmptyView(Drawable imageDrawable, String reminderText) {
        mBinding.emptyView.setRemindDrawale(imageDrawable);
        mBinding.emptyView.setRemindText(reminderText);
    }
}
