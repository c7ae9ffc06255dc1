/*
 * Sticker attachment holding a catalog and chartlet name in a StickerMessage, serialized with
 * fastjson under a fixed type of 1.
 */
package com.meldavel.module_nim.attachment;

import com.alibaba.fastjson.JSONObject;
import com.meldavel.module_nim.bean.StickerMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class StickerAttachment implements MsgAttachment {

    protected int type = 1;

    public StickerAttachment(String catalog, String chartlet) {
        super();
        // data is already non-null here because field initializers run before the constructor
        // body, even though its declaration comes later.
        data.setCatalog(catalog);
        data.setChartlet(chartlet);
    }

    public StickerMessage data = new StickerMessage();

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", data);
        return json.toString();
    }
}
