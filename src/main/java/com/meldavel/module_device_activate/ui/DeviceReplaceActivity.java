/*
 * Shows one device replacement record loaded by its id. ARouter injection fills recordId, loadData
 * passes it to the view model, and the record LiveData then binds the layout and rebuilds the
 * title. While the record is pending approval, a button lets the user cancel the replacement after
 * a confirmation dialog. NIMEvents from EventBus go to the view model tagged REPLACE.
 */
package com.meldavel.module_device_activate.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.state.DeviceApproveState;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.binding.DeviceRecordBinding;
import com.meldavel.module_device_activate.viewModule.DeviceRecordInfoViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device_activate/device_replace_activity")
public class DeviceReplaceActivity extends LoadingActivity<DeviceRecordInfoViewModel, DeviceRecordBinding> {
    @Autowired
    public int recordId;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_device_replace;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so recordId already holds the Intent value during the base
        // class's setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        mViewModel.getRecordLiveData().observe(this, result -> {
            // A null result is skipped, which leaves the previous binding and title in place.
            if (result == null) return;
            mBindingView.setRecord(result);
            upDataTitle(result);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(NIMEvent event) {
        mViewModel.onDeviceChangeEvent(event, DeviceChangeType.REPLACE);
    }

    private void upDataTitle(DeviceRecordResult result) {
        // The title comes from the record's change-type description, so it appears only once a
        // record has loaded; setTitleConfig sets no title.
        TopBarConfig.Builder builder = new TopBarConfig.Builder()
                .setTitle(DeviceChangeType.forValue(result.getItemType()).getDesc())
                .useBackButton();
        // The cancel button shows only for PENDING_APPROVE records and is hidden otherwise. Its
        // listener is set again on every record update.
        if (DeviceApproveState.PENDING_APPROVE.getValue() == result.getApproveState()) {
            mBindingView.confirmButton.setVisibility(View.VISIBLE);
            mBindingView.confirmButton.setOnClickListener(v -> {
                AlertDialogFragment fragment = AlertDialogFragment.newInstance("温馨提示",
                        "您确定要取消此次设备更换吗",
                        "确认", "我再想想", true, false);

                fragment.show(getSupportFragmentManager(), null);
                // The positive button asks the view model to cancel the replacement, and the
                // negative button only dismisses the dialog.
                fragment.setOnButtonClickListener((dialog, checked, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mViewModel.cancelReplace();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        fragment.dismissAllowingStateLoss();
                    }
                });

            });
        } else {
            mBindingView.confirmButton.setVisibility(View.GONE);
        }

        setTitle(builder.build());
    }

    @Override
    protected void loadData() {
        // 0 means injection found no value, so the extras are read directly; the id stays 0 if
        // "recordId" is absent there too.
        if (recordId == 0) {
            recordId = getIntent().getExtras().getInt("recordId", 0);
        }
        mViewModel.loadRecord(recordId);
    }
}
