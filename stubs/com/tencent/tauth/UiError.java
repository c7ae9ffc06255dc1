// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect, the open_sdk
// jar), a sign-in service SDK that Maven Central does not serve. An error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
