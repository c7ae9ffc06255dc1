// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. The conversation list's actions, which an app customises by overriding; defaults here.
package com.alibaba.mobileim.aop.custom;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public abstract class IMConversationListOperation {
    public IMConversationListOperation(Pointcut pointcut) {
    }

    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
