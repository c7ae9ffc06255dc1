/*
 * Turns a JSON notification string into a NotifyAttach whose payload type depends on the subType:
 * device change info, order change info, or a plain String. The string is read twice, first with
 * org.json to check the keys and route by type and subType, then whole by Gson into the chosen
 * generic type. An unhandled type, a subType outside the three ranges, a missing key or malformed
 * JSON yields null.
 */
package com.meldavel.library.bean.notify;

import com.meldavel.library.bean.state.NotifyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 解析订单状态通知消息
 */

public class OrderMsgHelper {
    public static NotifyAttach msg2NotifyAttach(String msg) {

        try {
            JSONObject content = new JSONObject(msg);
            if (!content.has("type")
                    || !content.has("subType")
                    || !content.has("data"))
                return null;
            int type = content.getInt("type");

            switch (type) {
                case 10:
                    //subType (NotifyType.GOODS_INFORMATION 字典) 0：设备信息
                    int subType = NotifyType.forValue(content.getInt("subType")).getValue();
                    // Branches are tried in order against upper bounds, so a subType at or below
                    // the device bound never reaches the order branch; reordering them changes
                    // which payload type is used.
                    if (subType <= NotifyType.DEVICE_RETURN_APPROVAL_RESULT.getValue()
                            || subType == (NotifyType.DEVICE_ACTIVATION_REFUND_SUCCEED.getValue())
                            || subType == (NotifyType.DEVICE_RETURN_REFUND_SUCCEED.getValue())
                    ) {//产品信息变更
                        return new Gson().fromJson(msg,
                                new TypeToken<NotifyAttach<DeviceChangeInfo>>() {
                                }.getType());

                    }  //订单相关
                    else if (subType <= NotifyType.GOODS_PAID.getValue()) {
                        return new Gson().fromJson(msg,
                                new TypeToken<NotifyAttach<OrderChangeInfo>>() {
                                }.getType());
                    } //用户信息相关
                    else if (subType <= NotifyType.USER_DELETE.getValue() &&
                            subType >= NotifyType.USER_PASSWORD_CHANGE.getValue()) {
                        return new Gson().fromJson(msg,
                                new TypeToken<NotifyAttach<String>>() {
                                }.getType());
                    }
            }
        } catch (JSONException e) {
            return null;
        }

        return null;
    }
}
