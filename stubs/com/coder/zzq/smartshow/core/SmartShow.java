// Stand-in for SmartShow's core (com.coder.zzq.smartshow), a toast/snackbar library that Maven
// Central does not serve. The app only initialises it with its Application.
package com.coder.zzq.smartshow.core;

import android.app.Application;

public final class SmartShow {
    private static Application sApplication;

    private SmartShow() {
    }

    public static void init(Application application) {
        sApplication = application;
    }
}
