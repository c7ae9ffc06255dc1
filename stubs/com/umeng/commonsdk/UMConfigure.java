// Stand-in for the Umeng common SDK (com.umeng.umsdk:common), an analytics service SDK: the real
// one reports to Umeng's servers, which are out of reach here. Initialising records nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
