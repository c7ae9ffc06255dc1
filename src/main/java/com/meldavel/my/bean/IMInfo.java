package com.meldavel.my.bean;

/**
 * Chat account of a login reply ("im"): the chat id and its token.
 */
public class IMInfo {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
