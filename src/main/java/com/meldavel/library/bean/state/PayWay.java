/*
 * Names the channels through which an order can be paid, each with an integer code and a
 * description, and looks up a code through a map that the static block fills from values() when
 * the class loads.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum PayWay {
    UNKNOWN(-1, "未知"),
    SCAN(0, "扫码"),
    ALIPAY(1, "支付宝"),
    WECHAT(2, "微信"),
    APPLET_OF_WECHAT(3, "微信小程序"),
    WECHAT_OFFICIAL_ACCOUNT(4, "微信公众号");

    private int value;
    private String desc;

    private static final Map<Integer,PayWay> typesByValue = new HashMap<>();
    static{
        for (PayWay type: PayWay.values()) {
            typesByValue.put(type.value,type);
        }
    }

    PayWay(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static PayWay forValue(int value) {
        // A code outside -1 to 4 yields null.
        return typesByValue.get(value);
    }
}
