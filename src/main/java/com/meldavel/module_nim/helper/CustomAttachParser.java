/*
 * Turns the JSON stored on a custom message into an attachment object. It picks the attachment
 * class by the integer "type" field and fills it from the "data" field. The SDK calls parse once
 * IMInitHelper has registered this parser, and the attachment classes built here are the ones
 * IMInitHelper pairs with message view holders.
 */
package com.meldavel.module_nim.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldavel.module_nim.attachment.GravidaDataAttachment;
import com.meldavel.module_nim.attachment.LocationAttachment;
import com.meldavel.module_nim.attachment.OrderMsgAttachment;
import com.meldavel.module_nim.attachment.StickerAttachment;
import com.meldavel.gravidaedition.entity.CustomMonitorDataMessage;
import com.meldavel.module_nim.bean.LocationDataMessage;
import com.meldavel.module_nim.bean.StickerMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    /**
     * These are the values expected in the "type" field; each case below builds a different
     * attachment class.
     */
    public static final int KEY_DATA_STICKER = 1;
    public static final int KEY_DATA_Location = 2;
    public static final int KEY_DATA_GRAVIDA_DATA = 3;//孕妇监护数据
    public static final int KEY_DATA_ORDER = 10;

    @Override
    public MsgAttachment parse(String json) {
        MsgAttachment attachment = null;
        JSONObject object = JSON.parseObject(json);
        int type = object.getInteger(KEY_TYPE);
        switch (type) {
            case KEY_DATA_STICKER:
                StickerMessage data = object.getObject(KEY_DATA, StickerMessage.class);
                attachment = new StickerAttachment(data.getCatalog(), data.getChartlet());
                break;
            case KEY_DATA_Location:
                // Location and monitoring attachments are created first and then given the decoded
                // data object, while the sticker case passes catalog and chartlet straight into
                // the constructor.
                attachment = new LocationAttachment(KEY_DATA_Location);
                LocationDataMessage locationDataMessage = object.getObject(KEY_DATA, LocationDataMessage.class);
                ((LocationAttachment)attachment).setData(locationDataMessage);
                break;

            case KEY_DATA_GRAVIDA_DATA:
                attachment = new GravidaDataAttachment(KEY_DATA_GRAVIDA_DATA);
                CustomMonitorDataMessage customMonitorDataMessage = object.getObject(KEY_DATA, CustomMonitorDataMessage.class);
                ((GravidaDataAttachment)attachment).setData(customMonitorDataMessage);
                break;
            case KEY_DATA_ORDER:
                attachment = new OrderMsgAttachment(KEY_DATA_ORDER);
                ((OrderMsgAttachment)attachment).setData(json);
                break;
            // An unknown type leaves attachment null, and null is what parse returns.
            default:
                break;
        }
        return attachment;
    }
}
