/*
 * Keeps two boolean change flags in MyKeyValueStorage, one for the contact list and one for
 * messages. Each getter defaults to false, so a flag reads as unchanged until its setter stores
 * true.
 */
package com.meldavel.user;

import com.meldavel.storage.MyKeyValueStorage;

/**
 * 消息服务 flags: the contact list or the messages changed since they were last shown.
 */
public class ChangeStorage {

    private static final String KEY_USER_CHANGE = "com.meldavel.storage.ChangeStorage_userChange";
    private static final String KEY_MESSAGE_CHANGE = "com.meldavel.storage.ChangeStorage_messageChange";

    private ChangeStorage() {
    }

    public static boolean isUserChange() {
        // The boolean cast unboxes the stored Object. Once stored, a flag stays true across
        // restarts until it is explicitly set back to false.
        return (boolean) MyKeyValueStorage.get().get(KEY_USER_CHANGE, boolean.class, false, "");
    }

    public static void setUserChange(boolean changed) {
        MyKeyValueStorage.get().put(KEY_USER_CHANGE, changed, boolean.class, "");
    }

    public static boolean isMessageChange() {
        return (boolean) MyKeyValueStorage.get().get(KEY_MESSAGE_CHANGE, boolean.class, false, "");
    }

    public static void setMessageChange(boolean changed) {
        MyKeyValueStorage.get().put(KEY_MESSAGE_CHANGE, changed, boolean.class, "");
    }
}
