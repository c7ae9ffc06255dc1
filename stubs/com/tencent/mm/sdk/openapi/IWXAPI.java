// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, the libammsdk jar), a sign-in and
// payment service SDK that Maven Central does not serve (it serves only the later
// com.tencent.mm.opensdk packages). The app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    void detach();
}
