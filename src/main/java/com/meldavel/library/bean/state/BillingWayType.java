/*
 * Maps integer billing codes to constants, each with a display text, and back through a lookup
 * map.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 计费方式: 按天 or 按次.
 */
public enum BillingWayType {
    DAILY(0, "按天计费"),
    TIMES(1, "按次计费");

    /**
     * The map is filled in the static block rather than in the constructor because an enum
     * constructor may not touch this static field, and the constants are built before the field is
     * set.
     */
    private static final Map<Integer, BillingWayType> typesByValue = new HashMap<>();

    static {
        for (BillingWayType type : BillingWayType.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private final int value;
    private final String desc;

    BillingWayType(int value, String desc) {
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
    public static BillingWayType forValue(int value) {
        return typesByValue.get(value);
    }
}
