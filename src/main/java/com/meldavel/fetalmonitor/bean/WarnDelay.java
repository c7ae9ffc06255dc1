/*
 * Maps a nullable Integer setting to one of four constants, with NONE holding null and serving as
 * the fallback.
 */
package com.meldavel.fetalmonitor.bean;

import com.meldavel.library.util.databinding.bindingadapter.radiogroup.ValueComparator;

public enum WarnDelay {
    ONE(0), TWO(1), THREE(2), NONE(null);

    private Integer value;

    WarnDelay(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Returns the first constant whose value ValueComparator.equalsNullSafe matches, else NONE.
     */
    public static WarnDelay fromValue(Integer i) {
        for (WarnDelay s : values()) {
            if (ValueComparator.equalsNullSafe(s.getValue(), i)) return s;
        }
        return NONE;
    }
}
