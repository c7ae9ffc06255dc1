// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a sign-in and share service SDK that Maven
// Central does not serve in this API (it serves only the later io.github.sinaweibosdk 11.x). Hears the end of a sign-in (SDK 3.x form).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
