/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.common.util;

import android.content.Context;

/** Keeps the kit's files inside the app's own storage, as Android 10 asks. */
public class AndroidQAdapterUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
