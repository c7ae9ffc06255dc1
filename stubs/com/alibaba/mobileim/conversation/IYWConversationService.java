// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    YWConversation getConversationById(String conversationId);

    void deleteConversation(YWConversation conversation);

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);

    void updateOrCreateCustomConversation(YWCustomConversationUpdateModel model);
}
