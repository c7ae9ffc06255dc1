/*
 * Shows the meter settings screen. onCreateView inflates the layout and binds a back-click
 * handler. It also binds a BloodSugarSettingViewModel that gets the activity and this fragment as
 * its snackbar target. Once the activity exists, the view model is set up with the group list view
 * and the data forwarded to this fragment, and onDestroy unregisters its listener.
 */
package com.meldavel.monitor.device.bloodsugarmonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BloodSugarSetBinding;
import com.meldavel.monitor.viewmodel.BloodSugarSettingViewModel;

/**
 * 血糖仪设置界面
 */

public class BloodSugarSetFragment extends PermissionCheckFragment implements SnackbarViewContract {

    /**
     * 列表Binding
     */
    private BloodSugarSetBinding binding;

    /**
     * viewModel用于实现列表的显示
     */
    private BloodSugarSettingViewModel viewModel;

    //初始化视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blood_suger_set, container, false);
        binding.setDeviceModel(new BackClickHandler());
        // viewModel is created only here, so onActivityCreatedProxy and onDestroy depend on
        // onCreateView having run first.
        viewModel = new BloodSugarSettingViewModel(mActivity, this);
        binding.setListViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        viewModel.setup(binding.groupListView, getForwardData());
    }

    public class BackClickHandler {
        /**
         * Bound to the layout as the click command; its only action is navigating back.
         */
        public final SafeConsumer<View> clickCommand = new SafeConsumer<>(this::onBackClick);

        private void onBackClick(View view) throws Exception {
            backFragment();
        }
    }

    /**
     * 弹出消息插件
     */
    @Override
    public void showSnackbar(@NonNull CharSequence msgText, int duration, int actionRes, int type) {
        // actionRes is not passed to SnackbarUtils, so only the text, duration and type reach the
        // snackbar.
        SnackbarUtils.showSnackbar(getActivity(), msgText.toString(), duration, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.unregisterListener();
    }
}
