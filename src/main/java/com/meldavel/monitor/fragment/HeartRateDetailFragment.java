/*
 * Heart-rate detail page that hands loading and display to HeartRateDetailViewModel and loads its
 * data lazily, on the first time the page becomes visible. The flags isCreateView and isLoad gate
 * that first refresh. setUserVisibleHint refreshes only when the view exists, the page is visible
 * and nothing has loaded yet, while showHistory and refresh mark the page as loaded. The two
 * IMonitorContract methods return bare HttpObservable instances with no overrides.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.bean.HeartRateStatisticsData;
import com.meldavel.monitor.contract.IMonitorContract;
import com.meldavel.monitor.databinding.HeartRateDetailBinding;
import com.meldavel.monitor.viewmodel.HeartRateDetailViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

public class HeartRateDetailFragment extends PermissionCheckFragment implements IMonitorContract.IHeartRateData,
        IMonitorContract.IHeartRateStatistics {

    private HeartRateDetailViewModel detailViewModel;

    //用来判断第一次刷新数据
    private boolean isCreateView = false;

    //是否已加载过数据
    protected boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HeartRateDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate_detail, container, false);
        // The fragment is passed twice, once as each contract interface, so the view model gets
        // its observers from getHeartRateData and getHeartRateStatistics.
        detailViewModel = new HeartRateDetailViewModel(getContext(), this, this, getChildFragmentManager());
        binding.setHeartRateDetailModel(detailViewModel.getModel());
        bindLifecycle(detailViewModel);

        detailViewModel.bindContent(binding);
        // Set only after detailViewModel exists, so setUserVisibleHint never calls refresh on a
        // null view model.
        isCreateView = true;
        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView is ignored, and a visible hint after creation
        // refreshes once with the dialog. For example: visible before the view exists does
        // nothing; visible afterwards calls refresh(true); any later hint does nothing because
        // isLoad is now true.
        if (!isLoad && isCreateView && isVisibleToUser) {
            isLoad = true;
            detailViewModel.refresh(true);
        }
    }

    public void showHistory(HeartRateHistoryData history, List<MonitorDoctorAdviceData> doctorAdviceList) {
        // Marks the data as loaded, so a later visibility change does not start the automatic
        // refresh.
        isLoad = true;
        detailViewModel.setHistoryData(history, doctorAdviceList);
    }

    @Override
    public HttpObservable<HeartRateStatisticsData> getHeartRateStatistics() {
        return new HttpObservable<HeartRateStatisticsData>();
    }

    @Override
    public HttpObservable<JsonObject> getHeartRateData() {
        return new HttpObservable<JsonObject>();
    }



    /**
     * Needs onCreateView to have run, since detailViewModel is null before that. It also blocks
     * the automatic first refresh.
     */
    public void refresh(boolean showDialog) {
        isLoad = true;
        detailViewModel.refresh(showDialog);
    }

    public void restoreState(Bundle savedInstanceState) {
        // A null bundle is skipped. A non-null bundle still needs detailViewModel to exist.
        if (savedInstanceState != null) {
            detailViewModel.restoreState(savedInstanceState);
        }
    }
}
