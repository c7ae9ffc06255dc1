/*
 * One shared instance checks runtime permissions and, when some are missing, asks an activity for
 * them under a fixed request code. It keeps the caller's listener until the activity passes the
 * answer to onRequestPermissionsResult. Only one listener is held at a time, so a second request
 * made before the first answer replaces the first listener. The group arrays just name permission
 * sets that callers ask for together.
 */
package com.meldavel.framework.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限管理: asks for runtime permissions and hands the answer to one listener. The host
 * activity (library BaseActivity) forwards its onRequestPermissionsResult here.
 */
public class PermissionManager {

    public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** 诊断用的三组权限: 存储, 电话, 定位 */
    public static final String[] FIRST_PERMISSION_GROUP = STORAGE_PERMISSIONS;
    public static final String[] SECOND_PERMISSION_GROUP = PHONE_PERMISSIONS;
    public static final String[] THIRD_PERMISSION_GROUP = LOCATION_PERMISSIONS;

    /**
     * Results with any other code are ignored, so the activity can forward every permission result
     * here.
     */
    private static final int REQUEST_CODE = 1001;

    private static final PermissionManager instance = new PermissionManager();

    private IPermissionResultListener mListener;

    public interface IPermissionResultListener {
        /** true when every asked permission was granted */
        void onResult(Boolean isExistPermission);

        /** the request could not be made (no activity to ask from) */
        void onNoSupport();
    }

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        // Before API 23, permissions are granted at install, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Context context, IPermissionResultListener listener, String permission) {
        requestPermissions(context, listener, permission);
    }

    public void requestPermissions(Context context, IPermissionResultListener listener, String... permissions) {
        // An empty permission list passes this check and is answered true at once, with no request
        // made.
        if (hasPermissions(context, permissions)) {
            listener.onResult(true);
            return;
        }
        // ActivityCompat.requestPermissions needs an activity, so a plain context gets onNoSupport
        // and no listener is stored.
        if (!(context instanceof Activity)) {
            listener.onNoSupport();
            return;
        }
        mListener = listener;
        ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        IPermissionResultListener listener = mListener;
        // The listener is cleared before it is called, so a listener that starts a new request
        // from onResult keeps its new listener, and a duplicate result is dropped.
        mListener = null;
        // 请求被取消时结果为空，视为未授权
        boolean granted = grantResults != null && grantResults.length > 0;
        // The result counts as granted only if every entry is PERMISSION_GRANTED, so a single
        // denial makes it false.
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        listener.onResult(granted);
    }
}
