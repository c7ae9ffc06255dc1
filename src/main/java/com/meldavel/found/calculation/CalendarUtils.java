package com.meldavel.found.calculation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Calendar-page helpers of the menstrual calendar. Lists hold "yyyy-MM-dd" day strings.
 */
public class CalendarUtils {

    /** Weekday column of the month's first day, Sunday being 0. */
    public static int getFirstWeekdayOffset(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalculationUtil.getMonthStart(date));
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The days a month page shows: the offset days before the 1st, then the whole month. */
    public static List<String> getMonthDates(Date date, int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<String> dates = new ArrayList<>();
        Date first = CalculationUtil.getMonthStart(date);
        Date last = CalculationUtil.getMonthEnd(date);
        for (Date day = CalculationUtil.minusDays(first, offset); CalculationUtil.isNotAfter(day, last);
             day = CalculationUtil.plusDays(day, 1)) {
            dates.add(format.format(day));
        }
        return dates;
    }

    /** True when the first day lies before the second. */
    public static boolean isBefore(Date date, Date other) {
        return CalculationUtil.daysBetween(date, other) > 0;
    }

    public static int daysBetween(Date begin, Date end) {
        return CalculationUtil.daysBetween(begin, end);
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
