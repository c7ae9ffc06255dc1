/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeTip {
    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        if (item.getFromAccount() != null && item.getFromAccount().equals(NimUIKit.getAccount())) {
            return "你撤回了一条消息";
        }
        return (revokeAccount == null ? "对方" : revokeAccount) + "撤回了一条消息";
    }
}
