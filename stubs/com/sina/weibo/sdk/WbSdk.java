// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a sign-in and share service SDK that Maven
// Central does not serve in this API (it serves only the later io.github.sinaweibosdk 11.x). Weibo's app is not installed here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo sAuthInfo;

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
