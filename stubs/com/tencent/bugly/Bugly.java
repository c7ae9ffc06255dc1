// Stand-in for Tencent Bugly (com.tencent.bugly:crashreport_upgrade), a crash-report and upgrade
// service SDK whose real version reports to Bugly's servers, out of reach here. Initialising
// reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
