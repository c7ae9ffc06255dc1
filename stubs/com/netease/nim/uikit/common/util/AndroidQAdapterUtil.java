/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.common.util;

import android.content.Context;

public class AndroidQAdapterUtil {
    public static void init(Context appContext) {
    }
}
