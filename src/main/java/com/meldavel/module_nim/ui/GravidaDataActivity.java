package com.meldavel.module_nim.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.databinding.ActivityGravidaDataBinding;
import com.meldavel.module_nim.viewModel.GravidaDataModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "孕妇数据": hosts the monitor-record picker for the chat. The picker ends with
 * MonitorDataEvent 9: with the chosen record's bundle, which is returned as the result, or without
 * one when the user backs out. BaseActivity registers it on the event bus.
 */
public class GravidaDataActivity extends BaseActivity {
    private ActivityGravidaDataBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_gravida_data);
        mBinding.setViewModel(new GravidaDataModel(this));
        forwardFragment(ProviderLocator.getInstance().getFetalMonitorDataProvider().getSelectMonitorDataPage(),
                null, 0, 0, 0, 0, false);
    }

    @Override
    protected int getPlaceHolder() {
        return R.id.gravida_data_fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MonitorDataEvent<Bundle> event) {
        if (event.getId() != MonitorDataEvent.FINISH_GRAVIDA_DATA_ACTIVITY) {
            return;
        }
        if (event.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtras(event.getData()));
        }
        finish();
    }
}
