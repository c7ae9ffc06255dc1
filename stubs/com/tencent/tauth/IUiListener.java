// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect, the open_sdk
// jar), a sign-in service SDK that Maven Central does not serve. Hears the end of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
