/*
 * Third diagnose step: it posts two EventBus events carrying 1, a MessageServiceEvent and a
 * MessageEvent, then clears its text and shows BluetoothCheck without waiting for any reply.
 */
package com.meldavel.monitor.diagnose.check;

import com.meldavel.library.bean.eventbus.MessageEvent;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.diagnose.controller.DiagnoseController;
import com.meldavel.monitor.diagnose.step.DiagnoseStep;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务检测
 */
public class ServiceCheck extends DiagnoseStep {

    public ServiceCheck(DiagnoseController controller, int stepIndex) {
        super(controller, stepIndex);
    }

    @Override
    public MonitorDiagnoseItem createItem() {
        return new MonitorDiagnoseItem(R.drawable.ic_diagnose_service_state, "",
                getStepText(), getStepIndex());
    }

    @Override
    public void execute() {
        // Posted on the default bus, so subscribers registered there for these event types receive
        // them; this step does not check whether any exist.
        EventBus.getDefault().post(new MessageServiceEvent<>(1));
        EventBus.getDefault().post(new MessageEvent<>(1));
        setStepText("");
        controller.showStep(controller.getBluetoothCheck());
    }
}
