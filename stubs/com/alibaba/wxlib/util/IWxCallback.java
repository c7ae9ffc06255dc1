// Stand-in for the Alibaba Baichuan OpenIM SDK's utilities (com.alibaba.wxlib), an IM service SDK
// that was discontinued and is not served by Maven Central.
package com.alibaba.wxlib.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
