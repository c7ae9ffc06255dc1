/*
 * Second diagnose step: it walks three permission groups in order, from index 0 to 2, and requests
 * any group not yet granted. A group that is already held or newly granted recurses to the next
 * index, and index 3 ends the step and shows ServiceCheck. A denial or an unsupported request
 * clears the controller's running flag before showStep, so showStep only calls stop() and leaves
 * PermissionCheck as the step a later start() resumes.
 */
package com.meldavel.monitor.diagnose.check;

import android.content.Context;

import com.meldavel.framework.util.PermissionManager;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.diagnose.controller.DiagnoseController;
import com.meldavel.monitor.diagnose.step.DiagnoseStep;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限检测
 */
public class PermissionCheck extends DiagnoseStep {

    private Map<String, String[]> permissionGroups;

    public PermissionCheck(DiagnoseController controller, int stepIndex) {
        super(controller, stepIndex);
        permissionGroups = new HashMap<>();
        permissionGroups.put("", PermissionManager.FIRST_PERMISSION_GROUP);
        permissionGroups.put("", PermissionManager.SECOND_PERMISSION_GROUP);
        permissionGroups.put("", PermissionManager.THIRD_PERMISSION_GROUP);
    }

    @Override
    public MonitorDiagnoseItem createItem() {
        return new MonitorDiagnoseItem(R.drawable.ic_diagnose_permission_state, "",
                getStepText(), getStepIndex());
    }

    @Override
    public void execute() {
        requestPermission(controller.getViewModel().getContext(), 0);
    }

    private void requestPermission(Context context, int index) {
        PermissionManager pm = PermissionManager.getInstance();
        // Any index outside 0..2 means all three groups have passed; the else branch then shows
        // ServiceCheck with running still set.
        if (index >= 0 && index <= 2) {
            // Index 0 keeps the first group, while 1 and 2 swap in the second and third groups.
            String[] permission = PermissionManager.FIRST_PERMISSION_GROUP;
            String permissionGroupName = "";
            if (index == 1) {
                permission = PermissionManager.SECOND_PERMISSION_GROUP;
                permissionGroupName = "";
            } else if (index == 2) {
                permission = PermissionManager.THIRD_PERMISSION_GROUP;
                permissionGroupName = "";
            }
            // Copied into a final local so the anonymous listener below can capture it.
            final String name = permissionGroupName;

            if (pm.hasPermissions(context, permission)) {
                //有权限
                requestPermission(context, index + 1);
            } else {
                //请求获取权限
                pm.requestPermissions(context, new PermissionManager.IPermissionResultListener() {

                    @Override
                    public void onResult(Boolean result) {
                        if (result) {
                            requestPermission(context, index + 1);
                        } else {
                            setStepText("");
                            controller.getViewModel().setDiagnoseState(String.format("", name));
                            controller.setRunning(false);
                            controller.showStep(controller.getPermissionCheck());
                        }
                    }

                    @Override
                    public void onNoSupport() {
                        setStepText("");
                        controller.getViewModel().setDiagnoseState(String.format("", name));
                        controller.setRunning(false);
                        controller.showStep(controller.getPermissionCheck());
                    }
                }, permission);
            }
        } else {
            setStepText("");
            controller.showStep(controller.getServiceCheck());
        }
    }
}
