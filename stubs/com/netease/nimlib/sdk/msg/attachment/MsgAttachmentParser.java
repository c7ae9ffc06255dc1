/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
