/*
 * Customizes SDK notifications. The icon comes from the app callback, with a bundled drawable as
 * fallback, and the app name is a fixed string. The intent, ticker and tip hooks return null, and
 * the sound resource hook returns 0. The quiet, vibration and sound answers come from static flags
 * that every instance shares; init, which runs after a successful login, enables notifications,
 * turns sound on and vibration off.
 */
package com.meldavel.imbridge;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class NotificationInitHelper extends IMNotification {

    /**
     * These flags are static, so init changes what every instance reports; init leaves the quiet
     * flag as it is.
     */
    private static boolean mNeedQuiet = false;
    private static boolean mNeedVibrator = false;
    private static boolean mNeedSound = true;

    public NotificationInitHelper(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Does nothing until login has created the kit.
     */
    public static void init() {
        YWIMKit kit = IMHelper.instance.getIMKit();
        if (kit != null) {
            kit.setEnableNotification(true);
            mNeedSound = true;
            mNeedVibrator = false;
        }
    }

    @Override
    public int getNotificationIconResID() {
        int resid = IMHelper.instance.getAppIconResId();
        // An id of 0 or below, which IMHelper returns when no callback is set, falls back to the
        // bundled notification drawable.
        return resid <= 0 ? R.drawable.aliwx_notification_bg : resid;
    }

    @Override
    public String getAppName() {
        return "示例应用";
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation,
                                              YWMessage message, int totalNum) {
        return null;
    }

    @Override
    public String getTicker(YWConversation conversation, YWMessage message,
                            int totalNum) {
        return null;
    }

    @Override
    public CharSequence getNotificationTips(YWConversation conversation,
                                            YWMessage message, int totalNum, IMSmilyCache cache) {
        return null;
    }

    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return mNeedQuiet;
    }

    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return mNeedVibrator;
    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return mNeedSound;
    }

    @Override
    public int getNotificationSoundResId() {
        return 0;
    }
}
