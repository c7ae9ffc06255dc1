package com.meldavel.framework.upgrade.utils;

/**
 * 安装apk相关类
 */
public class InstallUtils {


    /**
     * 检查权限后的回调
     */
    public interface InstallPermissionCallBack {
        //授权成功
        void onGranted();

        //授权失败
        void onDenied();
    }
}
