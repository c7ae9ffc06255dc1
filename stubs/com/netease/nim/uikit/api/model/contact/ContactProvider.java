/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Friends of the logged-in account; the local stand-in starts with none. */
public class ContactProvider {
    private final Set<String> friends = new HashSet<>();

    public List<NimUserInfo> getUserInfoOfMyFriends() {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : friends) {
            list.add(new NimUserInfo(account));
        }
        return list;
    }

    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }
}
