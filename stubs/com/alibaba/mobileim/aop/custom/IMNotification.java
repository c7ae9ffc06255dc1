// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. The IM notifications, which an app customises by overriding; defaults here (no notification is
// ever raised: no message arrives).
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public abstract class IMNotification {
    public IMNotification(Pointcut pointcut) {
    }

    public int getNotificationIconResID() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalNum) {
        return null;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int totalNum) {
        return null;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int totalNum, IMSmilyCache cache) {
        return null;
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public int getNotificationSoundResId() {
        return 0;
    }
}
