/*
 * Starts a Bluetooth scan for a blood-sugar device when the scan button is clicked, first making
 * sure location permissions are granted. The click stores the view's context and, for a
 * FragmentActivity, its fragment manager, used later by the scan and by the permission dialog.
 * With permission, the search text and searching flag are set and the shared operation object is
 * initialised and told to scan; without it, or when permissions are unsupported, a dialog pointing
 * to system settings is shown.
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
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.helper.BloodSugarHelper;

public class BloodSugarScanViewModel extends BaseLifecycleViewModel {

    public ObservableField<String> searchText = new ObservableField<>();
    public ObservableField<Boolean> searching = new ObservableField<>();

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Reset to -1 before each scan starts.
     */
    private int selectedIndex;
    private AlertDialogFragment permissionDialog;

    private BloodSugarOperationAndAnalysis operation;

    public void onScanClick(View view) {
        context = view.getContext();
        if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        PermissionManager manager = PermissionManager.getInstance();
        // With permission already granted, the scan starts at once; otherwise it starts only from
        // the request callback.
        if (manager.hasPermissions(context, PermissionManager.LOCATION_PERMISSIONS)) {
            showSearching();
            selectedIndex = -1;
            startBluetoothScan();
        } else {
            manager.requestPermissions(
                    context,
                    new PermissionManager.IPermissionResultListener() {
                        @Override
                        public void onResult(Boolean bMustPermissionGranted) {
                            if (bMustPermissionGranted) {
                                showSearching();
                                selectedIndex = -1;
                                startBluetoothScan();
                            } else {
                                // A refusal or an unsupported request both end in the settings
                                // dialog instead of a scan.
                                showLocationPermissionDialog();
                            }
                        }

                        @Override
                        public void onNoSupport() {
                            showLocationPermissionDialog();
                        }
                    },
                    PermissionManager.LOCATION_PERMISSIONS);
        }
    }

    private void showLocationPermissionDialog() {
        // The dialog is created once and reused; when it is already added, a second show is
        // skipped.
        if (permissionDialog == null)
            permissionDialog =
                    AlertDialogFragment.newInstance(
                            "温馨提示",
                            "当前缺少位置权限, 请在系统设置中打开所需权限.",
                            "设置",
                            "取消",
                            false,
                            true);
        if (permissionDialog.isAdded()) {
            return;
        }
        permissionDialog.showDialog(
                fragmentManager,
                "alert-fragment-pagebase-checkIDCard-permission-dialog",
                "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    private void startBluetoothScan() {
        // The operation comes from the BloodSugarHelper singleton and must be initialised with the
        // click's context before startScan is called.
        operation = BloodSugarHelper.getInstance().getOperation();
        operation.bluetoothInit(context);
        operation.startScan();
    }

    public void showSearching() {
        searchText.set(
                AppFramework.getApplication().getResources().getString(R.string.device_search_be));
        searching.set(true);
    }

    /**
     * Passes a null context to the base class; the context used for scanning comes from the
     * clicked view.
     */
    protected BloodSugarScanViewModel() {
        super(null);
    }
}
