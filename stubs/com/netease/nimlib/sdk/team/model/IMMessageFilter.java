/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A received message it ignores is stored but not counted as unread. */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
