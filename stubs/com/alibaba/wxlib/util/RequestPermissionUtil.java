// Stand-in for the Alibaba Baichuan OpenIM SDK's utilities (com.alibaba.wxlib), an IM service SDK
// that was discontinued and is not served by Maven Central.
package com.alibaba.wxlib.util;

import androidx.fragment.app.Fragment;

public class RequestPermissionUtil {
    /** No IM file access is set up here: the request fails at once. */
    public static void requestReadSdCardPermission(Fragment fragment, IWxCallback callback) {
        callback.onError(-1, "IM is not available");
    }
}
