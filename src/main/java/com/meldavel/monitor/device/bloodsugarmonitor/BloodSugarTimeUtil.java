package com.meldavel.monitor.device.bloodsugarmonitor;

import java.util.Calendar;

/**
 * Time and checksum helpers of the glucometer protocol.
 */
public class BloodSugarTimeUtil {

    /**
     * Two digits with a leading zero: 5 gives "05", 12 gives "12".
     */
    public static String formatTimeValue(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * A "MMddHHmm" reading time (the device keeps no year) in milliseconds, taken in the current
     * year; a time that would lie in the future belongs to the year before.
     */
    public static long toMillis(String time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(now.get(Calendar.YEAR),
                Integer.parseInt(time.substring(0, 2)) - 1,
                Integer.parseInt(time.substring(2, 4)),
                Integer.parseInt(time.substring(4, 6)),
                Integer.parseInt(time.substring(6, 8)));
        if (calendar.after(now)) {
            calendar.add(Calendar.YEAR, -1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The low byte of the sum of all bytes.
     */
    public static byte checkSum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return (byte) sum;
    }
}
