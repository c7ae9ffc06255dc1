/*
 * Puts a DeviceDetailBloodPressureViewModel behind the shared monitor data screen. getViewModel
 * creates it lazily with 0 and the child fragment manager, and loadData forwards parameters to
 * initData.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;

import com.meldavel.monitor.viewmodel.DeviceDetailBloodPressureViewModel;
import com.meldavel.monitor.viewmodel.MonitorDetailViewModel;

public class RecordListFragment extends BaseMonitorDataFragment {
    @Override
    protected MonitorDetailViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new DeviceDetailBloodPressureViewModel(getContext(), 0, getChildFragmentManager());
        }
        return viewModel;
    }

    public void loadData(Bundle params) {
        getViewModel().initData(params);
    }

    /**
     * @param state rec state
     */
    public void restoreState(Bundle state) {
        // Uses the field directly, so getViewModel must have run first. The bundle is passed even
        // when null.
        viewModel.restoreState(state);
    }
}
