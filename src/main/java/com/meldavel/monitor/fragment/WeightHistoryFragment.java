/*
 * Lists past weight records in a pull-to-refresh recycler view whose adapter and refresh listener
 * come from WeightHistoryViewModel. The view model calls back through IWeightHistoryRecordView.
 * refreshData and loadMoreData hand in pages. requestFail stops the running refresh or load-more
 * and fills the empty view when the list has no items. An automatic refresh starts once the view
 * is posted, and parameters for the previous screen are kept in bundle until the back key clears
 * them.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.AbstractWeightHistoryBinding;
import com.meldavel.monitor.listener.IWeightHistoryRecordView;
import com.meldavel.monitor.viewmodel.WeightHistoryViewModel;

import java.util.List;

public class WeightHistoryFragment extends PermissionCheckFragment  implements IWeightHistoryRecordView{
    private AbstractWeightHistoryBinding binding;
    private WeightHistoryViewModel presenter;
    /**
     * Set through onBackParams and returned by onBackParameters; the back key clears it before
     * leaving.
     */
    private Bundle bundle;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_weight_history_data,
                container,
                false
        );
        presenter = new WeightHistoryViewModel(getContext(),this);
        binding.setTopBarModel(presenter.getTopBarModel());
        binding.setWeightHistoryModel(presenter.getHistoryModel());
        bindLifecycle(presenter);
        presenter.bindCommands();

        return binding.getRoot();
    }
    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        setupRecyclerView();

    }


    private void setupRecyclerView() {

        MyRecyclerView recyclerView = binding.recyclerView;

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(presenter.getHistoryAdapter());
        recyclerView.setOnMyRecyclerViewListener(presenter.refreshListener);
        recyclerView.disableWhenHorizontalMove(true);
        recyclerView.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.mylistview_head_hint_text_size));
        recyclerView
                .setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(
                        R.dimen.mylistview_head_time_text_size));
        // Load-more starts in mode -1, and refreshData switches it to mode 1 once a refresh
        // returns records.
        recyclerView.setLoadMoreMode(-1);



        LoadMoreRecyclerView rv = recyclerView.getRecyclerView();
        // Removes the inner recycler's current item decoration, as returned by getItemDecoration.
        rv.removeItemDecoration(rv.getItemDecoration());

        // Posting defers the first refresh until the view has been attached and laid out, instead
        // of starting it during setup.
        recyclerView.post(recyclerView::autoRefresh);
    }
    @Override
    public void refreshData(List<RecordData> dataList) {

        // A null or empty page counts as a failure with code 2 on the refresh path, which fills
        // the empty view if the adapter has no items. stopRefresh then runs in both cases.
        if (dataList!=null&&dataList.size() > 0) {
            binding.recyclerView.setLoadMoreMode(1);
            binding.recyclerView.refresh(dataList);
        } else {
            requestFail(2, true);
        }
        binding.recyclerView.stopRefresh(true);
    }

    @Override
    public void loadMoreData(List<RecordData> dataList) {

        if (dataList!=null&&dataList.size() > 0) {
            binding.recyclerView.loadMoreData(dataList);

        } else {
            HttpResultHelper.createDefaultResultBean(mActivity, 2);
        }
        binding.recyclerView.stopLoadMore();
    }

    @Override
    public void requestFail(int resultCode, boolean refresh) {
        if (refresh) {
            binding.recyclerView.stopRefresh(true);
        } else {
            binding.recyclerView.stopLoadMore();
        }
        // Whether the adapter already holds items decides both the result bean and whether the
        // empty view is updated. With existing items, the list stays as it is.
        boolean dataAvailable = presenter.getHistoryAdapter().getItems().size() > 0;
        HttpResultBean resultBean = HttpResultHelper.createResultBean(
                mActivity,
                resultCode,
                dataAvailable
        );

        if (!dataAvailable) {
            binding.emptyView.setRemindText(resultBean.getResultText());
            binding.emptyView.setRemindDrawale(resultBean.getResultDrawable());
        }

    }

    @Override
    public boolean startRefresh() {

        binding.recyclerView.resetPtrStatus();
        // 开始请求数据
        binding.recyclerView.autoRefresh();
        return true;
    }

    @Override
    public void hiddenEmptyView() {
        binding.emptyView.hidden();
    }

    @Override
    public void onBackParams(Bundle parameters) {
        bundle =parameters;
    }

    @Override
    public Bundle onBackParameters() {
        return bundle;
    }

    /**
     * 监听Activity上的按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Cleared so that no parameters are handed back when leaving with the back key; the
            // key-down event is consumed.
            bundle=null;
            backFragment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean getBackCacheStatus() {
        return false;
    }

}
