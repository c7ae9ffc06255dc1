/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/** Profiles by account; without a server each account's profile carries just its account as name. */
public class UserInfoProvider {
    private final Map<String, NimUserInfo> cache = new HashMap<>();

    public NimUserInfo getUserInfo(String account) {
        if (account == null) return null;
        NimUserInfo info = cache.get(account);
        if (info == null) {
            info = new NimUserInfo(account);
            cache.put(account, info);
        }
        return info;
    }

    public void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback) {
        NimUserInfo info = getUserInfo(account);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(info != null, info, info != null ? 200 : 404));
    }
}
