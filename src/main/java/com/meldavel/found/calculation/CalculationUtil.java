package com.meldavel.found.calculation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Day arithmetic on Dates for the cycle calculation. Lists hold "yyyy-MM-dd" day strings.
 */
public class CalculationUtil {

    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** First day of the date's month. */
    public static Date getMonthStart(Date date) {
        Calendar calendar = dayOf(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** Last day of the date's month. */
    public static Date getMonthEnd(Date date) {
        Calendar calendar = dayOf(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /** Whole days from begin to end, negative when end comes first. */
    public static int daysBetween(Date begin, Date end) {
        Calendar a = dayOf(begin);
        Calendar b = dayOf(end);
        long days = (b.getTimeInMillis() + b.get(Calendar.DST_OFFSET) - a.getTimeInMillis() - a.get(Calendar.DST_OFFSET))
                / (24L * 60 * 60 * 1000);
        return (int) days;
    }

    public static Date plusDays(Date date, int days) {
        Calendar calendar = dayOf(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date minusDays(Date date, int days) {
        return plusDays(date, -days);
    }

    /** True when the first day is the same as or before the second. */
    public static boolean isNotAfter(Date date, Date other) {
        return !dayOf(date).after(dayOf(other));
    }

    /** Every day from begin to end, both included. */
    public static List<String> getDatesBetween(Date begin, Date end) {
        List<String> dates = new ArrayList<>();
        Date day = dayOf(begin).getTime();
        while (isNotAfter(day, end)) {
            dates.add(format(day));
            day = plusDays(day, 1);
        }
        return dates;
    }

    /** The periodLength days from start that fall between rangeStart and rangeEnd. */
    public static List<String> getPeriodDatesInRange(Date start, Date rangeStart, Date rangeEnd, int periodLength) {
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < periodLength; i++) {
            Date day = plusDays(start, i);
            if (isNotAfter(rangeStart, day) && isNotAfter(day, rangeEnd)) {
                dates.add(format(day));
            }
        }
        return dates;
    }
}
