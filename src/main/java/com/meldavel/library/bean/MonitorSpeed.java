package com.meldavel.library.bean;

/**
 * 走纸速度 of the fetal monitor chart, in cm/min (AtlasInfo.ATLAS_SPEED_*).
 */
public enum MonitorSpeed {
    ONE(1),
    TWO(2),
    THREE(3);

    private final int value;

    MonitorSpeed(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value that has no constant.
     */
    public static MonitorSpeed fromValue(int value) {
        for (MonitorSpeed item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
