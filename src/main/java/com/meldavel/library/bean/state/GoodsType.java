/*
 * Pairs each order type with an int code and a label. A map keyed by code is filled from values()
 * when the enum loads, so forValue can turn a stored code back into its constant.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单类型: 服务 or 商品.
 */
public enum GoodsType {
    PAY_SERVICE(0, "服务"),
    PAY_GOODS(1, "商品");

    private static final Map<Integer, GoodsType> typesByValue = new HashMap<>();

    static {
        // The key is the code, not the ordinal; if two constants shared a code, only the later one
        // would stay in the map.
        for (GoodsType type : GoodsType.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private final int value;
    private final String desc;

    GoodsType(int value, String desc) {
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
    public static GoodsType forValue(int value) {
        return typesByValue.get(value);
    }
}
