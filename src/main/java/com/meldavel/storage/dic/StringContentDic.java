/*
 * Holds a dictionary whose items are plain texts, such as the culture and relation lists that
 * AppConfig caches.
 */
package com.meldavel.storage.dic;

import java.util.List;

/**
 * 字典: a list of texts.
 */
public class StringContentDic {

    private List<String> content;

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
