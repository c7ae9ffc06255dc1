// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final int subType;
    private final YWMessageBody body;
    private final String content;

    YWMessage(int subType, YWMessageBody body, String content) {
        this.subType = subType;
        this.body = body;
        this.content = content;
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    public String getContent() {
        return content;
    }

    /** Messages made here are never sent, so they have no author or conversation. */
    public String getAuthorUserId() {
        return "";
    }

    public String getConversationId() {
        return "";
    }
}
