package com.meldavel.storage.dic;

import java.util.List;

/**
 * 字典: a list of (value, text) items.
 */
public class KeyValueContentDic {

    private List<KeyValueDic> content;

    public List<KeyValueDic> getContent() {
        return content;
    }

    public void setContent(List<KeyValueDic> content) {
        this.content = content;
    }
}
