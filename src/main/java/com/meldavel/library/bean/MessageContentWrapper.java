/*
 * Pairs a message string with a content value of any type T, so one wrapper class serves payloads
 * of different types.
 */
package com.meldavel.library.bean;

/**
 * 消息内容: message text with its typed content.
 */
public class MessageContentWrapper<T> {

    private T content;
    private String message;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
