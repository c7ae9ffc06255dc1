// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.appmonitor.tiptool;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
