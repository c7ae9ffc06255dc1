/*
 * Builds the device replacement form. The old device number comes from the "deviceNum" extra, the
 * new one from a QR scan and the reasons from a selectable list. Scanning launches ScanActivity in
 * scan-only mode, and the decoded text returns through onActivityResult into the view model.
 * Reason items wrap across lines in a flexbox layout, and each tap rewrites the view model's
 * selected reasons.
 */
package com.meldavel.module_device_activate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.adapter.ReasonAdapter;
import com.meldavel.module_device_activate.binding.DeviceChangeBinding;
import com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel;
import com.meldavel.storage.dic.ReasonDic;
import com.meldavel.user.AppConfig;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

@Route(path = "/device_activate/device_change_activity")
public class DeviceChangeActivity extends LoadingActivity<DeviceChangeViewModel, DeviceChangeBinding> {

    @Autowired
    public String deviceNum;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .setTitle("")
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_device_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so deviceNum is filled before it is copied into the view model.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        mViewModel.oldDeviceNo.set(deviceNum);
        mBindingView.scanLayout.setOnClickListener(v -> {
            com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(this);
            // Adds ScanActivity's scan-only flag to the scan intent; formats are limited to QR and
            // camera 0 is used.
            integrator.addExtra(ScanActivity.EXTRA_ONLY_SCAN, true);
            integrator.setPrompt("");
            integrator.setCameraId(0);
            integrator.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.QR_CODE);
            integrator.setCaptureActivity(ScanActivity.class);
            integrator.initiateScan();
        });
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        mBindingView.reasonList.setLayoutManager(layoutManager);
        ReasonAdapter adapter = new ReasonAdapter(null);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Selection is held in each item view's selected flag. After the toggle, the full
            // selected set is read back from the adapter and replaces the previous value.
            view.setSelected(!view.isSelected());
            mViewModel.reason = adapter.getSelectedReasons();
        });
        mBindingView.reasonList.setAdapter(adapter);
        adapter.bindToRecyclerView(mBindingView.reasonList);
        // Without a stored reason dictionary the list stays empty.
        ReasonDic reasonDic = AppConfig.getReasonDic();
        if (reasonDic != null) {
            adapter.setNewData(reasonDic.getDeviceChange().getContent());
        }
    }

    @Override
    protected int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any successful result with a non-empty "scan_result"
        // string sets the new device number and clears the scan hint.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("scan_result");
            if (!TextUtils.isEmpty(result)) {
                mViewModel.newDeviceNo.set(result);
                mViewModel.scanHint.set("");
            }
        }
    }
}
