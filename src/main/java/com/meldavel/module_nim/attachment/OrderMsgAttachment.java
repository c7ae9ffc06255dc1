package com.meldavel.module_nim.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * An order or device notification (type 10). data holds the whole JSON the message came as:
 * its "subType", "message" text and nested "data".
 */
public class OrderMsgAttachment implements MsgAttachment {

    protected int type;

    public String data;

    public OrderMsgAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toJson(boolean send) {
        return data;
    }
}
