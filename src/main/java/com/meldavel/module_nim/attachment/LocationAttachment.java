/*
 * Wraps a location payload and a numeric type as a NIM message attachment, written by toJson under
 * the keys "type" and "data" with fastjson, the same layout the other attachments here use.
 */
package com.meldavel.module_nim.attachment;

import com.alibaba.fastjson.JSONObject;
import com.meldavel.module_nim.bean.LocationDataMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 位置消息的attachment
 */
public class LocationAttachment implements MsgAttachment {

    protected int type;
    public LocationDataMessage data;
    public LocationAttachment(int type) {
        this.type = type;
    }
    /**
     * The send argument has no effect on the output.
     */
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type",type);
        json.put("data",data);
        return json.toString();
    }

    public int getType(){
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LocationDataMessage getData() {
        return data;
    }

    public void setData(LocationDataMessage data) {
        this.data = data;
    }

}
