package com.meldavel.library.util;

/**
 * 血糖测量时段: the glucometer marks a reading 0..5 (breakfast, lunch, dinner × before / after
 * the meal); the app numbers the same periods 1..6. Anything else is 0.
 */
public class MeasureLevelUtil {

    private MeasureLevelUtil() {
    }

    public static int fromDeviceLevel(int deviceLevel) {
        return deviceLevel >= 0 && deviceLevel <= 5 ? deviceLevel + 1 : 0;
    }
}
