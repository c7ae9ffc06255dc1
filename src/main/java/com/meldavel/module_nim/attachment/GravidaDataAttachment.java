/*
 * Carries a custom monitor-data payload and a numeric type as a NIM message attachment. toJson
 * serializes both with fastjson for sending, and getMonitorData turns the payload into a
 * MonitorData bean for the message view holder.
 */
package com.meldavel.module_nim.attachment;

import com.alibaba.fastjson.JSONObject;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.gravidaedition.entity.CustomMonitorDataMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class GravidaDataAttachment implements MsgAttachment {

    protected int type;

    public GravidaDataAttachment(int type) {
        this.type = type;
    }

    public CustomMonitorDataMessage data;

    /**
     * The send flag is ignored, so the same type/data object is written for every use.
     */
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", data);
        return json.toString();

    }

    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }

    public CustomMonitorDataMessage getData() {
        return data;
    }

    public void setData(CustomMonitorDataMessage data) {
        this.data = data;
    }

    /**
     * Yields a fresh, empty MonitorData when there is no payload or its id is null; otherwise the
     * string id is parsed, so "42" becomes 42 and a non-numeric id throws NumberFormatException.
     */
    public MonitorData getMonitorData() {
        MonitorData d = new MonitorData();
        if (data != null && data.getMonitorDataId() != null) {
            d.setMonitorDataId(Integer.parseInt(data.getMonitorDataId()));
            d.setMonitorUploadTime(data.getUploadTime());
            d.setFileName(data.getFileName());
            d.setGravidaName(data.getGravidaName());
        }

        return d;
    }
}
