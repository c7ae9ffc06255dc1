// Stand-in for MobTech's MobSDK (com.mob), the base of the ShareSDK share service, not served by
// Maven Central. It keeps the application context that share panels are shown with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
