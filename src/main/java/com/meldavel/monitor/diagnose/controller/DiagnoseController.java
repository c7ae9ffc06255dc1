/*
 * Drives a diagnose run as a chain of four steps with indexes 1 to 4: device, permission, service
 * and Bluetooth. start() shows the current step. showStep() updates the progress text, wave range
 * and state, then posts that step's execute() two seconds later, and each step ends by calling
 * showStep() with its successor. When running is false, showStep() only records the step and calls
 * stop().
 */
package com.meldavel.monitor.diagnose.controller;

import android.os.Handler;

import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.diagnose.check.BluetoothCheck;
import com.meldavel.monitor.diagnose.check.DeviceCheck;
import com.meldavel.monitor.diagnose.check.PermissionCheck;
import com.meldavel.monitor.diagnose.check.ServiceCheck;
import com.meldavel.monitor.diagnose.step.DiagnoseStep;
import com.meldavel.monitor.viewmodel.MonitorDiagnoseViewModel;

public class DiagnoseController {

    /**
     * 是否正在诊断
     */
    private boolean running = false;

    /**
     * Starts at deviceCheck and survives stop(), so start() resumes from the last step shown.
     */
    private DiagnoseStep currentStep;

    private MonitorDiagnoseViewModel viewModel;
    private DeviceCheck deviceCheck;
    private PermissionCheck permissionCheck;
    private ServiceCheck serviceCheck;
    private BluetoothCheck bluetoothCheck;

    private Handler handler;

    public DiagnoseController(MonitorDiagnoseViewModel viewModel) {
        this.viewModel = viewModel;
        //初始化每个步骤的步骤位置
        deviceCheck = new DeviceCheck(this, 1);
        permissionCheck = new PermissionCheck(this, 2);
        serviceCheck = new ServiceCheck(this, 3);
        bluetoothCheck = new BluetoothCheck(this, 4);

        currentStep = deviceCheck;

        handler = new Handler();
    }

    /**
     * 开始诊断
     */
    public void start() {
        running = true;
        viewModel.setRunning(true);
        showStep(currentStep);
    }

    /**
     * 停止诊断
     */
    public void stop() {
        if (handler != null) {
            // Null removes every callback and message on this handler, including a pending
            // runCurrentStep.
            handler.removeCallbacksAndMessages(null);
        }
        running = false;
        viewModel.setRunning(false);
    }

    /**
     * 刷新ui显示
     */
    public void refresh() {
        boolean isShowContinue = true;
        // The continue flag is false only when the current step's text is empty.
        if ("".equals(currentStep.getStepText())) {
            isShowContinue = false;
        }
        viewModel.updateItem(currentStep.getStepIndex(), currentStep.getStepText(), isShowContinue);
    }

    /**
     * 进行下一步检测
     */
    public void showStep(DiagnoseStep diagnoseStep) {
        this.currentStep = diagnoseStep;
        if (running) {
            viewModel.getModel().diagnoseTotal.set(String.format("", currentStep.getStepIndex()));

            if (currentStep.getStepIndex() == deviceCheck.getStepIndex()) {
                // Each step narrows the wave to its quarter of the run; for example, step 1 spans
                // 0.1 to 0.25 and step 4 spans 0.75 to 1.0.
                viewModel.getModel().setWaveLevelValue(new float[]{0.1f, 0.25f});
            } else if (currentStep.getStepIndex() == permissionCheck.getStepIndex()) {
                viewModel.getModel().setWaveLevelValue(new float[]{0.25f, 0.5f});
            } else if (currentStep.getStepIndex() == serviceCheck.getStepIndex()) {
                viewModel.getModel().setWaveLevelValue(new float[]{0.5f, 0.75f});
            } else if (currentStep.getStepIndex() == bluetoothCheck.getStepIndex()) {
                viewModel.getModel().setWaveLevelValue(new float[]{0.75f, 1.0f});
            }

            MonitorDiagnoseItem diagnoseItem = currentStep.getDiagnoseItem();
            viewModel.setDiagnoseState(String.format("", diagnoseItem.getItemName()));
            // setStepText also calls refresh(), so the newly current step's row is redrawn before
            // its work starts.
            currentStep.setStepText("");
            handler.postDelayed(() -> runCurrentStep(), 2000);
        } else {
            stop();
        }
    }

    /**
     * 执行当前步骤的检测方法
     */
    private void runCurrentStep() {
        currentStep.execute();
    }

    public DiagnoseStep getCurrentStep() {
        return currentStep;
    }

    public MonitorDiagnoseViewModel getViewModel() {
        return viewModel;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public DeviceCheck getDeviceCheck() {
        return deviceCheck;
    }

    public PermissionCheck getPermissionCheck() {
        return permissionCheck;
    }

    public ServiceCheck getServiceCheck() {
        return serviceCheck;
    }

    public BluetoothCheck getBluetoothCheck() {
        return bluetoothCheck;
    }
}
