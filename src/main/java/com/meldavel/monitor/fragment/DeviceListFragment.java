/*
 * Shows the device search and connection screen. It binds the list model of a
 * DeviceSearchViewModel to the layout and exposes the view model's operations to the host. Each
 * public method forwards unchanged, so the device helper, connection state and selected device all
 * live in the view model. These calls need onCreateView to have created the view model first.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.DeviceListBinding;
import com.meldavel.monitor.helper.DeviceHelper;
import com.meldavel.monitor.viewmodel.DeviceSearchViewModel;

public class DeviceListFragment extends PermissionCheckFragment implements SnackbarViewContract {
    private DeviceListBinding binding;
    private DeviceSearchViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The adapter is set up after the model is bound and passed to bindLifecycle, just before
        // the root view is returned.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_device_list, container, false);
        viewModel = new DeviceSearchViewModel(getContext(), getChildFragmentManager(), this);
        binding.setDeviceListModel(viewModel.getModel());
        bindLifecycle(viewModel);
        viewModel.setupAdapter();
        return binding.getRoot();
    }

    /**
     * The host supplies the device type together with the helper that performs device operations;
     * the view model keeps both.
     */
    public void setDeviceHelper(int devicetype, DeviceHelper presenter) {
        viewModel.setDeviceHelper(devicetype, presenter);
    }

    public void setConnectState(int connectState) {
        viewModel.setConnectState(connectState);
    }

    public void refreshList() {
        viewModel.refreshList();
    }

    public void resetAdapter() {
        viewModel.resetAdapter();
    }

    public Device findSelectedDevice() {
        return viewModel.findSelectedDevice();
    }

    public int getConnectState() {
        return viewModel.getConnectState();
    }

    public boolean isConnecting() {
        return viewModel.isConnecting();
    }

    public void connectSelectedDevice() {
        viewModel.connectSelectedDevice();
    }

    public void onSearchStateChanged(int state) {
        viewModel.onSearchStateChanged(state);
    }

    /**
     * Messages appear as a snackbar on the activity with the given background color and duration;
     * textColor is not passed on.
     */
    @Override
    public void showSnackbar(@NonNull CharSequence message, int backgroundColor, int textColor,
                             int duration) {
        SnackbarUtils.showSnackbar(getActivity(), message.toString(), backgroundColor, duration);
    }
}
