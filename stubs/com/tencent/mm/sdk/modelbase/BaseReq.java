// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, the libammsdk jar), a sign-in and
// payment service SDK that Maven Central does not serve (it serves only the later
// com.tencent.mm.opensdk packages). A request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
