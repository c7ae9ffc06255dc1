package com.meldavel.library.bean;

/**
 * 时间显示模式 of the fetal monitor chart: relative to the start, or clock time.
 */
public enum MonitorTimeMode {
    RELATIVE(0),
    ABSOLUTE(1);

    private final int value;

    MonitorTimeMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value that has no constant.
     */
    public static MonitorTimeMode fromValue(int value) {
        for (MonitorTimeMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
