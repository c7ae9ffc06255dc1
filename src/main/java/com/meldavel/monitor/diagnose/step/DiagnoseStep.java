/*
 * Base class for one diagnose step. It holds a fixed list index, a result text and a list item
 * built once at construction, and it asks the controller to refresh the display whenever the text
 * changes.
 */
package com.meldavel.monitor.diagnose.step;

import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.diagnose.controller.DiagnoseController;

/**
 * 诊断过程中的每个步骤
 */
public abstract class DiagnoseStep {

    /**
     * 当前步骤所显示在列表中的位置
     */
    private int stepIndex;
    /**
     * 步骤操作结果显示的文本
     */
    private String stepText = "";

    private MonitorDiagnoseItem diagnoseItem;

    protected DiagnoseController controller;

    public DiagnoseStep(DiagnoseController controller, int stepIndex) {
        this.controller = controller;
        this.stepIndex = stepIndex;
        // createItem() runs here, before any subclass constructor body, so implementations may use
        // stepIndex and stepText but not their own fields.
        if (diagnoseItem == null) {
            diagnoseItem = createItem();
        }
    }

    /**
     * 获取当前步骤的位置
     */
    public int getStepIndex() {
        return stepIndex;
    }

    public MonitorDiagnoseItem getDiagnoseItem() {
        return diagnoseItem;
    }

    public String getStepText() {
        return stepText;
    }

    /**
     * 更新item显示的文本
     */
    public void setStepText(String stepText) {
        this.stepText = stepText;
        // refresh() redraws the controller's current step, which may differ from this one.
        controller.refresh();
    }

    /**
     * 构建每个步骤的item
     */
    public abstract MonitorDiagnoseItem createItem();

    /**
     * 执行每个步骤
     */
    public abstract void execute();
}
