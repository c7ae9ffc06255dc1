/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Answers success for a non-empty account and token, else code 302. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
