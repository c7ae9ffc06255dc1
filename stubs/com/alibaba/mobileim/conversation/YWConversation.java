// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract int getUnreadCount();

    public abstract long getLatestTimeInMillisecond();

    public abstract String getLatestContent();

    public abstract boolean isTop();

    public abstract IYWMessageSender getMessageSender();

    public abstract IYWMessageLoader getMessageLoader();
}
