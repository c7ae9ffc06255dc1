/*
 * Maps integer device-change codes to constants, each with a display text, and back through a
 * lookup map.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备变更类型.
 */
public enum DeviceChangeType {
    ACTIVATION(0, "设备激活"),
    REPLACE(1, "设备更换"),
    REFUND(2, "设备退还");

    private static final Map<Integer, DeviceChangeType> typesByValue = new HashMap<>();

    static {
        // Each value is distinct, so every constant gets its own key; a repeated value would let
        // the later constant replace the earlier one.
        for (DeviceChangeType type : DeviceChangeType.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private final int value;
    private final String desc;

    DeviceChangeType(int value, String desc) {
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
    public static DeviceChangeType forValue(int value) {
        return typesByValue.get(value);
    }
}
