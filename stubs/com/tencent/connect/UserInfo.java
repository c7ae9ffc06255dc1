// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect, the open_sdk
// jar), a sign-in service SDK that Maven Central does not serve. QQ is not reachable here: asking for the user's profile answers with an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "QQ is not reachable", null)));
    }
}
