/*
 * Puts a BloodSugarViewModel behind the shared monitor data screen. getViewModel creates it lazily
 * with 1 and the child fragment manager, and loadData passes parameters to initData.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;

import com.meldavel.monitor.viewmodel.BloodSugarViewModel;
import com.meldavel.monitor.viewmodel.MonitorDetailViewModel;

public class RecordChartFragment extends BaseMonitorDataFragment {
    @Override
    protected MonitorDetailViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new BloodSugarViewModel(getContext(), 1, getChildFragmentManager());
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
        if (state != null) {
            // Reads the field directly, so the view model must already exist; a null bundle is
            // skipped.
            viewModel.restoreState(state);
        }
    }
}
