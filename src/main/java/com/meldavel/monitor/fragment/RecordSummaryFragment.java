/*
 * Puts a TemperatureViewModel behind the shared monitor data screen. getViewModel creates it
 * lazily with 3 and the child fragment manager.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;

import com.meldavel.monitor.viewmodel.MonitorDetailViewModel;
import com.meldavel.monitor.viewmodel.TemperatureViewModel;

public class RecordSummaryFragment extends BaseMonitorDataFragment {

    @Override
    protected MonitorDetailViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new TemperatureViewModel(getContext(), 3, getChildFragmentManager());
        }
        return viewModel;
    }

    public void restoreState(Bundle state) {
        // Uses the field rather than getViewModel, so the view model must already have been
        // created.
        viewModel.restoreState(state);
    }

    public void loadData(Bundle params) {
        getViewModel().initData(params);

    }
}
