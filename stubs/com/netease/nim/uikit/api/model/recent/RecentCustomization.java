/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** The one-line digest of a session's last message in the recent list. */
public interface RecentCustomization {
    String getDefaultDigest(RecentContact recent);
}
