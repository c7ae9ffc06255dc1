/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;

public final class NimUIKitImpl {
    public static LocationProvider getLocationProvider() {
        return NimUIKit.getLocationProvider();
    }
}
