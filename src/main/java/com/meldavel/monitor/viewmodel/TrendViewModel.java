/*
 * Builds the trend chart page. initView inflates the layout, binds a DeviceDetailPagerTrendModel
 * and keeps the chart view and footer container, which callers fetch through the getters. Every
 * getter except getModel returns null until initView has run.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.DeviceDetailPagerTrendBinding;
import com.meldavel.monitor.model.DeviceDetailPagerTrendModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public class TrendViewModel extends BaseLifecycleViewModel {

    /**
     * Fixed at construction and read only by initView to choose the axis title.
     */
    private int trendType;

    private DeviceDetailPagerTrendBinding binding;
    private DeviceDetailPagerTrendModel model;
    private MonitorDetailTrendMap trendMap;

    private FrameLayout container;

    public TrendViewModel(Context context, int trendType) {
        super(context);
        this.trendType = trendType;
        model = new DeviceDetailPagerTrendModel();
    }

    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_pager_trend_view, null, false);
        binding.setTrendModel(model);
        trendMap = binding.trendChart;
        container = binding.footerLayout;

        // trendType picks the title: 0 for blood pressure, 1 for blood sugar, 2 for weight and 3
        // for temperature. Any other value leaves the title unset.
        if (trendType == 2) {
            model.trendTitle.set("重量(kg)");
        } else if (trendType == 3) {
            model.trendTitle.set("温度(℃)");
        } else if (trendType == 0) {
            model.trendTitle.set("血压(mmHg)");
        } else if (trendType == 1) {
            model.trendTitle.set("血糖(mmol)");
        }
    }

    public MonitorDetailTrendMap getTrendMap() {
        return trendMap;
    }

    public DeviceDetailPagerTrendModel getModel() {
        return model;
    }

    public View getRootView() {
        return binding.getRoot();
    }

    public FrameLayout getContainer() {
        return container;
    }
}
