package com.meldavel.my.lease.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the lease pages. Dates travel as server text ("yyyy-MM-dd HH:mm:ss", or a date
 * alone).
 */
public class LeaseDateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String[] PATTERNS = {FULL, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * The date moved by the given days, in server form; null when the date can't be read.
     */
    public static String addDays(String date, int days) {
        Date d = parse(date);
        if (d == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(FULL, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * The date as shown on the pages (year.month.day); empty when it can't be read.
     */
    public static String formatDate(String date) {
        Date d = parse(date);
        return d == null ? "" : new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(d);
    }

    /**
     * Whether the first date lies before the second; false when either can't be read.
     */
    public static boolean isBefore(String date, String other) {
        Date a = parse(date);
        Date b = parse(other);
        return a != null && b != null && a.before(b);
    }
}
