/*
 * Lists the third-party account sources a user can sign in with, each with an integer code and a
 * description, and maps codes back to constants through a map filled at class load.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum OpenType {
    /**
     * NONE uses -1, so forValue(-1) returns NONE rather than null.
     */
    NONE(-1, "未知"),
    WECHAT(0, "微信"),
    QQ(1, "QQ"),
    SINA(2, "新浪"),
    ALIPAY(3, "支付宝"),
    WECHAT_SMALL_PROGRAM(4, "小程序"),
    WECHAT_OPEN_PLATFORM(5, "公众号");

    private int value;
    private String desc;

    private static final Map<Integer,OpenType> typesByValue = new HashMap<>();
    static{
        for (OpenType type: OpenType.values()) {
            typesByValue.put(type.value,type);
        }
    }

    OpenType(int value, String desc) {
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

    public static OpenType forValue(int value) {
        return typesByValue.get(value);
    }
}
