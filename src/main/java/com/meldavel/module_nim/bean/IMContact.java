package com.meldavel.module_nim.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the contacts screen. Contacts come from the server (chat id, nickname, portrait path,
 * user type); item type 0. Section titles are built locally with item type 1. onLine is the
 * online-state text, empty when unknown.
 */
public class IMContact implements MultiItemEntity {
    private String chatId;
    private String nickName;
    private String headPortrait;
    private int userType;
    private String onLine;
    private transient int itemType;
    private transient String titleText;
    private transient boolean visibleDecoration;

    public IMContact() {
    }

    public IMContact(int itemType, String titleText, boolean visibleDecoration) {
        this.itemType = itemType;
        this.titleText = titleText;
        this.visibleDecoration = visibleDecoration;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getChatId() {
        return chatId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public int getUserType() {
        return userType;
    }

    public String getOnLine() {
        return onLine;
    }

    public void setOnLine(String onLine) {
        this.onLine = onLine;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isVisibleDecoration() {
        return visibleDecoration;
    }

    public void setVisibleDecoration(boolean visibleDecoration) {
        this.visibleDecoration = visibleDecoration;
    }
}
