/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalNim;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Builds outgoing messages from the logged-in account. */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new LocalNim.Msg(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new LocalNim.Msg(sessionId, sessionType, MsgTypeEnum.custom, null, attachment);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new LocalNim.Msg(sessionId, sessionType, MsgTypeEnum.tip, null, null);
    }
}
