/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.event.model;

import java.io.Serializable;

/** A published state event, here the online state of an account (value 1 online, 2 offline). */
public class Event implements Serializable {
    private final int eventValue;
    private final String publisherAccount;

    public Event(int eventValue, String publisherAccount) {
        this.eventValue = eventValue;
        this.publisherAccount = publisherAccount;
    }

    public int getEventValue() {
        return eventValue;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }
}
