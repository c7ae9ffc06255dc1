/*
 * Single-method callback that receives whether a permission request was granted.
 */
package com.meldavel.framework.util.permission;

/**
 * 权限请求结果回调
 */
public interface PermissionListener {
    void onResult(boolean granted);
}
