/*
 * Immutable holder for a notification channel's id, display name and importance level, set once in
 * the constructor and read through getters.
 */
package com.meldavel.framework.util.notification;

/**
 * 通知渠道配置
 */
public class ChannelConfig {

    private final String id;
    private final String name;
    private final int importance;

    public ChannelConfig(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImportance() {
        return importance;
    }
}
