// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.login.IYWLoginService;

import java.util.List;

public class YWIMKit {
    /** The code the SDK gives when its server cannot be reached. */
    private static final int ERROR_NETWORK = -3;

    private final YWIMCore core;

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            callback.onError(ERROR_NETWORK, "IM server is not reachable");
        }

        @Override
        public void logout(IWxCallback callback) {
            callback.onSuccess();
        }
    };

    private final IYWContactService contactService = new IYWContactService() {
        @Override
        public IYWContact getContactProfileInfo(String userId, String appKey) {
            return null;
        }

        @Override
        public void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback) {
            callback.onError(ERROR_NETWORK, "IM server is not reachable");
        }

        @Override
        public void notifyContactProfileUpdate(String userId, String appKey) {
        }

        @Override
        public int getMsgRecFlagForContact(IYWContact contact) {
            return 0;
        }

        @Override
        public int getMsgRecFlagForContact(String userId, String appKey) {
            return 0;
        }

        @Override
        public void setContactMsgRecType(IYWContact contact, int msgRecType, int timeout, IWxCallback callback) {
            callback.onError(ERROR_NETWORK, "IM server is not reachable");
        }
    };

    YWIMKit(String userId) {
        this.core = new YWIMCore(userId);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return core.getConversationService();
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public int getUnreadCount() {
        return 0;
    }

    public void setEnableNotification(boolean enable) {
    }

    public Fragment getConversationFragment() {
        return new Fragment();
    }

    public Fragment getChattingFragment(String userId, String appKey) {
        return new ChattingFragment();
    }

    public Fragment getTribeChattingFragment(long tribeId) {
        return new ChattingFragment();
    }
}
