/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/** A file sent in a chat: its local path, shown name and size in bytes. */
public class FileAttachment implements MsgAttachment {
    private String path;
    private String displayName;
    private long size;

    public FileAttachment() {
    }

    public FileAttachment(File file) {
        this.path = file.getAbsolutePath();
        this.displayName = file.getName();
        this.size = file.length();
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"name\":\"" + displayName + "\",\"size\":" + size + "}";
    }
}
