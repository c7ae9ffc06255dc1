// Stand-in for the Alibaba Baichuan OpenIM SDK's utilities (com.alibaba.wxlib), an IM service SDK
// that was discontinued and is not served by Maven Central.
package com.alibaba.wxlib.util;

import android.app.Application;

public class SysUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /** The SDK's own push-service process: never this one. */
    public static boolean isTCMSServiceProcess(Application application) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
