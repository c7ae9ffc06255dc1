/*
 * Shows the sleep clock screen through a SleepClockViewModel built on the activity and the right
 * icon view, and starts a Bluetooth support check once the activity is created; refresh repeats
 * that check.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.AbstractSleepClockBinding;
import com.meldavel.monitor.viewmodel.SleepClockViewModel;

public class SleepFragment extends PermissionCheckFragment {

    private AbstractSleepClockBinding binding;
    private SleepClockViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep, container, false);
        viewModel = new SleepClockViewModel(mActivity, binding.ivRightIcon);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        requestSleepData();
    }

    private void requestSleepData() {
        refresh();
    }

    /**
     * Needs onCreateView to have run first, since viewModel is created there and is null before
     * then.
     */
    public void refresh() {
        viewModel.checkBluetoothSupport();
    }

}
