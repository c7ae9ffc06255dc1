// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.utils.IYWCacheService;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {
    private final String userId;
    private final List<IYWConnectionListener> connectionListeners = new ArrayList<>();

    private final IYWConversationService conversationService = new IYWConversationService() {
        private final List<IYWConversationUnreadChangeListener> listeners = new ArrayList<>();

        @Override
        public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
            listeners.remove(listener);
        }

        @Override
        public YWConversation getConversationById(String conversationId) {
            return null;
        }

        @Override
        public void deleteConversation(YWConversation conversation) {
        }

        @Override
        public void setTopConversation(YWConversation conversation) {
        }

        @Override
        public void removeTopConversation(YWConversation conversation) {
        }

        @Override
        public void updateOrCreateCustomConversation(YWCustomConversationUpdateModel model) {
        }
    };

    private final IYWCacheService cacheService = new IYWCacheService() {
        @Override
        public void getCacheSize(IWxCallback callback) {
            callback.onSuccess(0L);
        }

        @Override
        public void clearCache(IWxCallback callback) {
            callback.onSuccess();
        }
    };

    YWIMCore(String userId) {
        this.userId = userId;
    }

    public String getLoginUserId() {
        return userId;
    }

    public long getServerTime() {
        return System.currentTimeMillis();
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWCacheService getCacheService() {
        return cacheService;
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
