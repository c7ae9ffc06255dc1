/*
 * Starts a Bluetooth blood pressure device scan from a search button once location permission is
 * available. onSearchClick takes its Context and FragmentManager from the clicked view. It then
 * either starts the scan at once or requests the permission, and shows a settings prompt if the
 * request is refused or unsupported. The scan uses the shared operation object from
 * BloodPressureHelper and the context stored by the last click.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.PermissionManager;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.device.bloodpressuremonitor.BloodPressureOperationAndAnalysis;
import com.meldavel.monitor.helper.BloodPressureHelper;

/**
 * Description 血压设备搜索的viewmodel
 */

public class BloodPressureSearchViewModel extends BaseLifecycleViewModel {

    public ObservableField<String> searchText = new ObservableField<>();
    public ObservableField<Boolean> searchEnabled = new ObservableField<>();
    /**
     * Reset to -1 whenever a search starts.
     */
    private int selectedIndex;// 设备的索引
    private BloodPressureOperationAndAnalysis operation;// 血压检测类
    private FragmentManager fragmentManager;
    private AlertDialogFragment dialog;
    private Context context;

    /**
     * 点击搜索
     */
    public void onSearchClick(View v) {
        // Context and FragmentManager are refreshed on each click; the dialog and startOperation
        // use them later.
        context = v.getContext();
        if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        PermissionManager permissionManager = PermissionManager.getInstance();
        // Held and newly granted permission follow the same three steps: show the searching text,
        // clear the selection, start the scan.
        if (permissionManager.hasPermissions(context, PermissionManager.LOCATION_PERMISSIONS)) {// 需要开启对应的权限进行搜索
            showSearchReady();
            selectedIndex = -1;
            startOperation();
        } else {// 开启权限进行搜索
            permissionManager.requestPermissions(context, new PermissionManager.IPermissionResultListener() {
                @Override
                public void onResult(Boolean isSuccess) {
                    if (isSuccess) {// 权限拿到了，用户允许
                        showSearchReady();
                        selectedIndex = -1;
                        startOperation();
                    } else {// 用户不允许
                        showLocationPermissionDialog();
                    }
                }

                @Override
                public void onNoSupport() {// 将我们自己的dialog显示出来
                    showLocationPermissionDialog();
                }
            }, PermissionManager.LOCATION_PERMISSIONS);
        }
    }

    /**
     * 弹出定位权限弹窗
     */
    private void showLocationPermissionDialog() {
        // The dialog is built once and reused, and it is not shown again while it is already
        // added.
        if (dialog == null) {
            dialog = AlertDialogFragment.newInstance("温馨提示", "当前缺少位置权限, 请在系统设置中打开所需权限.", "设置", "取消", false, true);
        }
        if (dialog.isAdded()) {
            return;
        }
        dialog.showDialog(fragmentManager, "alert-fragment-pagebase-checkIDCard-permission-dialog", "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    private void startOperation() {
        // initBluetooth runs with the context stored by the last click before startScan is called.
        operation = BloodPressureHelper.getInstance().getOperation();
        operation.initBluetooth(context);
        operation.startScan();
    }

    /**
     * 显示搜索等待状态
     */
    public void showSearchReady() {
        // Sets the searching text and the enabled flag together.
        searchText.set(AppFramework.getApplication().getResources().getString(R.string.device_search_be));
        searchEnabled.set(true);
    }

    /**
     * The base class gets a null context; this model uses the Context taken from the clicked view
     * instead.
     */
    protected BloodPressureSearchViewModel() {
        super(null);
    }
}
