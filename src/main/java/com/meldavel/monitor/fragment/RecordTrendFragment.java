/*
 * Puts a DeviceDetailWeightViewModel behind the shared monitor data screen. getViewModel creates
 * it lazily with 2 and the child fragment manager, and loadData forwards parameters to initData.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;

import com.meldavel.monitor.viewmodel.MonitorDetailViewModel;
import com.meldavel.monitor.viewmodel.DeviceDetailWeightViewModel;

public class RecordTrendFragment extends BaseMonitorDataFragment {
    @Override
    protected MonitorDetailViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new DeviceDetailWeightViewModel(getContext(), 2, getChildFragmentManager());
        }
        return viewModel;
    }

    public void loadData(Bundle params) {
        getViewModel().initData(params);
    }

    /**
     * @param state bundle
     */
    public void restoreState(Bundle state) {
        // Reads the field directly, so getViewModel must have run first. A null bundle is still
        // passed on.
        viewModel.restoreState(state);
    }
}
