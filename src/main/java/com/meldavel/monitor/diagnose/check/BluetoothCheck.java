/*
 * Fourth and last diagnose step: it toggles the default Bluetooth adapter and then ends the whole
 * run. An enabled adapter is disabled and re-enabled two seconds later through a Handler. A
 * disabled adapter is enabled and the step finishes at once. With no adapter at all, the step
 * simply finishes.
 */
package com.meldavel.monitor.diagnose.check;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.diagnose.controller.DiagnoseController;
import com.meldavel.monitor.diagnose.step.DiagnoseStep;

/**
 * 蓝牙检测
 */
public class BluetoothCheck extends DiagnoseStep {

    public BluetoothCheck(DiagnoseController controller, int stepIndex) {
        super(controller, stepIndex);
    }

    @Override
    public MonitorDiagnoseItem createItem() {
        return new MonitorDiagnoseItem(R.drawable.ic_diagnose_bluetooth_state, "",
                getStepText(), getStepIndex(), true);
    }

    @Override
    public void execute() {
        //检测蓝牙
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
                new Handler().postDelayed(() -> enableAndFinish(mBluetoothAdapter), 2000);
            } else {
                mBluetoothAdapter.enable();
                finishStep();
            }
        } else {
            finishStep();
        }
    }

    private void enableAndFinish(BluetoothAdapter mBluetoothAdapter) {
        mBluetoothAdapter.enable();
        finishStep();
    }

    /**
     * Clears running before calling showStep, so showStep only records DeviceCheck as current and
     * calls stop(); a later start() therefore begins again at the device step.
     */
    private void finishStep() {
        setStepText("");
        controller.setRunning(false);
        controller.getViewModel().setDiagnoseState("");
        controller.showStep(controller.getDeviceCheck());
    }
}
