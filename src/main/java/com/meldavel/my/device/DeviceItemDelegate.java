package com.meldavel.my.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.my.R;

/**
 * One device row. A null or empty device number means no device is bound.
 */
public class DeviceItemDelegate extends SimpleItemViewDelegate {

    /**
     * Must be a FragmentActivity to show the dialogs and an Activity to start scanning, or the
     * casts below throw.
     */
    private Context context;

    @Override public void convert(CommonViewHolder holder, Object item, int position) {
        bindItem(holder, (String) item, position);
    }

    @Override public boolean isForViewType(Object item, int position) {
        // accept always returns true, so this delegate handles every item.
        return accept((String) item, position);
    }

    public DeviceItemDelegate(Context context) {
        this.context = context;
    }

    @Override public int getItemViewLayoutId() { return R.layout.layout_my_device_item; }

    public void bindItem(CommonViewHolder holder, String deviceNum, int position) {
        boolean isActivated = !TextUtils.isEmpty(deviceNum);
        holder.setText(R.id.tv_device_type, "胎心监护");
        holder.setText(R.id.tv_device_num, deviceNum);
        holder.setText(R.id.tv_device_state, isActivated ? "监护中" : "暂未绑定设备");
        // Settings opens regardless of online state or binding.
        holder.setOnClickListener(R.id.tv_setting, DeviceItemDelegate::onSettingClick);
        holder.setOnClickListener(R.id.tv_change, v -> onChangeClick(deviceNum, v));
        holder.setOnClickListener(R.id.tv_reimbursement, v -> onReimbursementClick(deviceNum, v));
    }

    private static void onSettingClick(View v) {
        ARouter.getInstance().build("/fetal_monitor/setting_activity").navigation();
    }

    /**
     * Offline shows the unsupported dialog. Online with no device asks for activation. Otherwise
     * it opens the change screen with deviceNum.
     */
    private void onChangeClick(String deviceNum, View v) {
        boolean isOnline = BusinessType.isOnline();
        if(isOnline) {
            boolean isActivated = !TextUtils.isEmpty(deviceNum);
            if(!isActivated) {
                showActivateDialog();
            } else {
                ARouter.getInstance().build("/device_activate/device_change_activity")
                       .withString("deviceNum", deviceNum)
                       .navigation();
            }
        } else {
            showUnsupportedDialog();
        }
    }

    private void onReimbursementClick(String deviceNum, View v) {
        boolean isOnline = BusinessType.isOnline();
        if(isOnline) {
            boolean isActivated = !TextUtils.isEmpty(deviceNum);
            if(!isActivated) {
                showActivateDialog();
            } else {
                // Unlike the change flow, this navigation passes the context explicitly.
                ARouter.getInstance().build("/device_activate/device_return_activity")
                       .withString("deviceNum", deviceNum)
                       .navigation(context, null);
            }
        } else {
            showUnsupportedDialog();
        }
    }

    private void showUnsupportedDialog() {
        String title = "提示";
        String message = "您无法使用该业务功能，如有相关业务需求，请联系为您办理服务的工作人员。";
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(title, message, "确定", null, false, false);
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), null);
    }

    private void showActivateDialog() {
        String title = "温馨提示";
        String message = "您还没有激活成功过设备，请先激活设备。";
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(title, message, "激活设备", "我再想想", true, false);
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), null);
        dialog.setOnButtonClickListener((checkboxLabel, isChecked, which) -> onActivateDialogResult(dialog, checkboxLabel, isChecked, which));
    }

    // which: -1 for the positive button, -2 for the negative button.
    private void onActivateDialogResult(AlertDialogFragment dialog, String checkboxLabel, boolean isChecked, int which) {
        // Only the negative branch dismisses the dialog here; the positive branch just starts
        // scanning. isChecked is ignored.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // Go to activate device.
            ProviderLocator.getInstance().getScanProvider().startScan((Activity)context);
        }
        else if(which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public boolean accept(String item, int position) {
        return true;
    }
}
