/*
 * Lease record codes 0 through 6 with display text, where UNKNOWN takes 0; forValue maps a code
 * back to its constant through a map filled once at class load.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum LeaseInfoCode {

     /*代码信息（记录表里的code值，1包产，2按天计费套餐，3按次计费套餐，
              4按天计费套餐（天数固定，价格固定），5按次计费套餐（次数固定，价格固定）,6充值）*/

    UNKNOWN(0, "未知"),
    CODE_1(1, "包产"),
    CODE_2(2, "按天计费套餐"),
    CODE_3(3, "按次计费套餐"),
    CODE_4(4, "按天计费套餐（天数固定，价格固定）"),
    CODE_5(5, "按次计费套餐（次数固定，价格固定）"),
    CODE_6(6, "充值"),
    ;
    private static final Map<Integer, LeaseInfoCode> typesByValue = new HashMap<>();

    static {
        for (LeaseInfoCode type : LeaseInfoCode.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    LeaseInfoCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Not reflected in the lookup map, which keeps the code each constant had at class load.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Any code outside 0 to 6 gives null rather than UNKNOWN, for example forValue(7) or
     * forValue(-1).
     */
    public static LeaseInfoCode forValue(int value) {
        return typesByValue.get(value);
    }

}
