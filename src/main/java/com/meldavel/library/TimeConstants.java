/*
 * Returns fixed durations in milliseconds: 10,800,000 for three hours and 1,800,000 for thirty
 * minutes.
 */
package com.meldavel.library;

public class TimeConstants  {

    public static long getThreeHoursMillis() {
        return 3L * 60 * 60 * 1000;
    }

    public static long getThirtyMinutesMillis() {
        return 30L * 60 * 1000;
    }
}
