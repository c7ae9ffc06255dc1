package com.meldavel.my.device;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.my.R;
import com.meldavel.my.bean.MyDeviceBean;
import com.meldavel.my.databinding.TopBarRecyclerBinding;
import com.meldavel.my.viewmodel.MyDeviceViewModel;
import com.meldavel.okhttp.HttpObservable;

@Route(path = "/my/device_activity")
public class MyDeviceActivity extends BaseActivity implements IMyDeviceContract.DeviceView {
    private TopBarRecyclerBinding mBinding;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_device);

        // This activity fills both constructor arguments, as context and as the
        // IMyDeviceContract.DeviceView.
        MyDeviceViewModel viewModel = new MyDeviceViewModel(this, this);
        mBinding.setTopBarModel(viewModel.getTopBarModel());
        mBinding.setDevice(viewModel.getEmptyState());
        viewModel.bindView(mBinding);
    }

    @Override protected void onResume() {
        super.onResume();

        // Refreshes on every resume, the first included, but not while a refresh is already
        // running, so none is restarted.
        if(null != mBinding.recyclerView && !mBinding.recyclerView.isRefreshing()) {
            // Posted so autoRefresh runs on a later pass of the UI thread's message queue, after
            // onResume returns.
            mBinding.recyclerView.post(() -> mBinding.recyclerView.autoRefresh());
        }
    }

    /**
     * A plain observer with no callbacks overridden.
     */
    @Override public HttpObservable<MyDeviceBean> getMyDeviceData() {
        return new HttpObservable<MyDeviceBean>();
    }
}
