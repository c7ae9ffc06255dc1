/*
 * Checks and requests Android runtime permissions through one lazily created instance, and reports
 * the outcome of a request to a listener held by a weak reference. The constructor fills the five
 * public static permission groups, using empty arrays below API 23, where permissions are granted
 * at install. A caller passes a group to hasPermissions, or to requestPermissions together with a
 * listener. The activity must then forward its result to onRequestPermissionsResult, which answers
 * only requests made with this class's fixed request code.
 */
package com.meldavel.framework.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 *@describe 权限检查
 */
public class PermissionManager2 {

    /**
     * These stay null until getInstance is first called, because the constructor assigns them.
     */
    public static String[] storagePermissions;
    public static String[] phonePermissions;
    public static String[] locationPermissions;
    public static String[] bluetoothPermissions;
    public static String[] cameraPermissions;

    private static PermissionManager2 instance;
    /**
     * Weak, so a pending request does not keep the listener reachable; if the listener is
     * collected before the result arrives, no callback is made.
     */
    private WeakReference<PermissionListener> listenerRef;

    /**
     * Every request uses this code, and only results that carry it reach the listener.
     */
    private final int requestCode = 1000;


    private PermissionManager2() {
        // Below API 23 every group is empty, so a request for any group asks for nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            storagePermissions = new String[0];
            phonePermissions = new String[0];
            locationPermissions = new String[0];
            bluetoothPermissions = new String[0];
            cameraPermissions = new String[0];
        } else {
            storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            bluetoothPermissions = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
            cameraPermissions = new String[]{Manifest.permission.CAMERA};
        }
    }

    public static PermissionManager2 getInstance() {
        if (instance == null) {
            instance = new PermissionManager2();
        }
        return instance;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 every permission counts as granted, whatever was passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        // Stops at the first permission that is not granted; an empty permission list returns
        // true.
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限请求结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is dropped silently if the code differs, no request was made yet, or the
        // listener has been collected.
        if (requestCode == this.requestCode && listenerRef != null && listenerRef.get() != null) {
            PermissionListener listener = listenerRef.get();
            // 请求被取消时结果为空，视为未授权
            boolean granted = grantResults.length > 0;
            // Every entry must be granted; for example, results {GRANTED, DENIED} give false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            listener.onResult(granted);
        }
    }

    /**
     * 发起权限请求
     *
     * @param activity
     * @param permissions
     */
    public void requestPermissions(Activity activity, PermissionListener listener, String... permissions) {
        // Replaces any earlier listener, so only the listener of the latest request is told of a
        // result.
        this.listenerRef = new WeakReference<>(listener);
        // 动态申请需要的权限
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
