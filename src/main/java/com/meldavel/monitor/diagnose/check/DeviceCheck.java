/*
 * First diagnose step: it fetches the bound device id over HTTP and, when that id differs from the
 * one stored on the current Gravida, writes the fetched id into the local record. Both the success
 * and the failure callbacks clear the step text, set a diagnose state and hand control to
 * PermissionCheck. The chain therefore continues whether or not the request succeeds.
 */
package com.meldavel.monitor.diagnose.check;

import android.text.TextUtils;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.bean.MyDeviceBean;
import com.meldavel.library.http.listener.ResponseSuccessListener;
import com.meldavel.library.http.request.HttpRequest;
import com.meldavel.library.http.service.ShareDeviceService;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.diagnose.controller.DiagnoseController;
import com.meldavel.monitor.diagnose.step.DiagnoseStep;

/**
 * 设备检测
 */
public class DeviceCheck extends DiagnoseStep {


    public DeviceCheck(DiagnoseController controller, int stepIndex) {
        super(controller, stepIndex);
    }

    @Override
    public MonitorDiagnoseItem createItem() {
        return new MonitorDiagnoseItem(R.drawable.ic_diagnose_device_state, "",
                getStepText(), getStepIndex());
    }

    @Override
    public void execute() {
        ShareDeviceService service = new ShareDeviceService();
        new HttpRequest.Builder()
                .setLifecycle(controller.getViewModel())
                .setObservable(service.fetchDeviceId())
                .setSuccessListener((ResponseSuccessListener<MyDeviceBean>) this::bindDevice)
                .setFailListener(this::onRequestFailed)
                .build()
                .execute();
    }

    /**
     * 网络请求成功，但不知道是否从网络上获取到当前已经绑定的设备，也不知道是否绑定成功
     */
    private void bindDevice(MyDeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getDeviceId())) {
            Gravida gravida = GravidaDao.getCurrentGravida();
            if (gravida != null && !TextUtils.isEmpty(gravida.getDeviceId())) {
                if (deviceBean.getDeviceId().equals(gravida.getDeviceId())) {
                    controller.getViewModel().setDiagnoseState("");
                } else {
                    // Reached only when both ids are non-empty and unequal; a missing Gravida or
                    // an empty stored id leaves the database untouched.
                    new GravidaDao().updateDeviceId(gravida.getGravidaId(), deviceBean.getDeviceId());
                    controller.getViewModel().setDiagnoseState("");
                }
            } else {
                controller.getViewModel().setDiagnoseState("");
            }
        } else {
            controller.getViewModel().setDiagnoseState("");
        }
        // Runs after every branch above, so any successful response advances to PermissionCheck.
        setStepText("");
        controller.showStep(controller.getPermissionCheck());
    }

    /**
     * 网络请求失败，也不知道是否已经绑定设备，也不知道是否绑定成功
     */
    private void onRequestFailed(Throwable e) {
        setStepText("");
        controller.getViewModel().setDiagnoseState("");
        controller.showStep(controller.getPermissionCheck());
    }
}
