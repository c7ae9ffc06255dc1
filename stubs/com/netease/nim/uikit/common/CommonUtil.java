/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.common;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Tag bits of a recent contact (tag 1 pins it on top). */
public class CommonUtil {
    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    public static void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    public static boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }
}
