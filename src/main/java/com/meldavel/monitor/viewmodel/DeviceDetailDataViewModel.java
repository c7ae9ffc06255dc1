/*
 * Holds the data page of a detail screen: a RecyclerView with a LinearLayoutManager and a
 * DeviceDetailDataAdapter that receives the parent MonitorDetailViewModel and the page type.
 * initView must run before updateRecords or getRootView, since both read objects it creates.
 * updateRecords passes the list straight to the adapter.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.DeviceDetailDataAdapter;
import com.meldavel.monitor.databinding.DeviceDetailPagerDataBinding;
import com.meldavel.monitor.model.DeviceDetailPagerDataModel;

import java.util.List;

public class DeviceDetailDataViewModel extends BaseLifecycleViewModel {

    private DeviceDetailPagerDataBinding binding;
    private DeviceDetailPagerDataModel model;
    private DeviceDetailDataAdapter adapter;
    private int pagerType;
    private MonitorDetailViewModel parentViewModel;

    /**
     * Package-private, so only classes in this package create it. The model is built here but is
     * bound only in initView.
     */
    DeviceDetailDataViewModel(Context context, MonitorDetailViewModel parentViewModel, int pagerType) {
        super(context);
        this.parentViewModel = parentViewModel;
        this.pagerType = pagerType;
        model = new DeviceDetailPagerDataModel();
    }

    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_pager_data_view, null, false);
        binding.setDataModel(model);
        adapter = new DeviceDetailDataAdapter(getContext(), parentViewModel, pagerType);
        binding.dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.dataList.setAdapter(adapter);
    }

    public void updateRecords(List<RecordData> records) {
        adapter.setData(records);
    }

    public View getRootView() {
        return binding.getRoot();
    }
}
