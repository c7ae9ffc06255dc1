/*
 * Lists the uses of a verification code, each with an int code and a label. A map keyed by code is
 * filled from values() when the enum loads, so forValue(2) gives LOGIN and forValue(3) gives null.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码用途.
 */
public enum ValidateOperateType {
    REGISTER(0, "注册"),
    FIND_PWD(1, "找回密码"),
    LOGIN(2, "登录");

    private static final Map<Integer, ValidateOperateType> typesByValue = new HashMap<>();

    static {
        for (ValidateOperateType type : ValidateOperateType.values()) {
            // The key is the declared code, not the ordinal, although the two match here because
            // the constants are declared as 0, 1, 2.
            typesByValue.put(type.value, type);
        }
    }

    private final int value;
    private final String desc;

    ValidateOperateType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a code that has no constant.
     */
    public static ValidateOperateType forValue(int value) {
        return typesByValue.get(value);
    }
}
