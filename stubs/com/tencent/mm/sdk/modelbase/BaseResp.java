// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, the libammsdk jar), a sign-in and
// payment service SDK that Maven Central does not serve (it serves only the later
// com.tencent.mm.opensdk packages). WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String openId;

    public abstract int getType();
}
