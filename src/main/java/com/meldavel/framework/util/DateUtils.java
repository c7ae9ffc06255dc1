/*
 * Formats, parses and shifts calendar dates, mostly as "yyyy-MM-dd" text. Each call creates a new
 * SimpleDateFormat with Locale.CHINA, so no formatter is shared between threads, and day
 * arithmetic uses Calendar in the default time zone. The string-based shifts come in two families
 * that differ only on bad input: those built on moveDays return an empty string, those built on
 * parseStrict throw. Day counts and date lists first move both dates to midnight with startOfDay.
 */
package com.meldavel.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具. Dates given as text are "yyyy-MM-dd" unless a pattern is passed. The methods that count
 * days or go back in time throw ParseException for a text that is not a date; the others give ""
 * or null.
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * A fixed 86400000 ms; a day with a daylight-saving change is an hour shorter or longer, which
     * is why daysBetween rounds.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Both name arrays are indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1
     * for Sunday to 7 for Saturday.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    // ---- format -------------------------------------------------------------

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Locale.CHINA only changes localized text such as month or weekday names in a pattern;
        // numeric fields are unaffected.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String format(long millis) {
        return format(new Date(millis), DATE_TIME_PATTERN);
    }

    /** "yyyy-MM-dd" */
    public static String formatDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    public static String formatDateTime(long millis) {
        return format(new Date(millis), DATE_TIME_PATTERN);
    }

    /** "HH:mm" */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    public static String formatTime(long millis) {
        return format(new Date(millis), "HH:mm");
    }

    /**
     * 时长, seconds as "HH:mm:ss", e.g. 3725 → "01:02:05"
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not capped, so 360000 seconds gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 时长, seconds as "m分s秒" (with hours "h时m分s秒")
     */
    public static String formatTimeLong(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Hours appear only when non-zero: 3725 gives "1时2分5秒" and 125 gives "2分5秒".
        if (h > 0) {
            return h + "时" + m + "分" + s + "秒";
        }
        return m + "分" + s + "秒";
    }

    // ---- parse --------------------------------------------------------------

    /**
     * @return null when text does not match pattern
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and parses only the leading match, so a month
            // of 13 rolls into the next year and trailing text is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date parseDate(String text) {
        return parse(text, DATE_PATTERN);
    }

    public static Date parseDateTime(String text) {
        return parse(text, DATE_TIME_PATTERN);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /** "yyyy-MM-dd HH:mm:ss"; null when it does not parse */
    public static Date toDate(String dateTime) {
        // Needs both the date and the time; date-only text fails to parse and gives null.
        return parseDateTime(dateTime);
    }

    // ---- day arithmetic -----------------------------------------------------

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding to DAY_OF_MONTH carries over into months and years, so the 31st plus one day
        // lands on the 1st of the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** "yyyy-MM-dd" text to a date; throws when it does not parse */
    private static Date parseStrict(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        // Same leniency as parse, but a failure throws ParseException instead of returning null.
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date);
    }

    /** date ("yyyy-MM-dd") moved by days */
    public static String addDays(String date, int days) throws ParseException {
        return formatDate(addDays(parseStrict(date), days));
    }

    /** Like addDays, but a date that does not parse gives "". */
    private static String moveDays(String date, int days) {
        // parseDate returns null for null or unparseable text, and that becomes "" rather than an
        // exception.
        Date d = parseDate(date);
        return d == null ? "" : formatDate(addDays(d, days));
    }

    public static String plusDays(String date, int days) {
        return moveDays(date, days);
    }

    public static Date plusDays(Date date, int days) {
        return addDays(date, days);
    }

    public static String minusDays(String date, int days) throws ParseException {
        // Negating days reuses the throwing addDays, so minusDays throws on a bad date while
        // plusDays returns "".
        return addDays(date, -days);
    }

    public static Date minusDays(Date date, int days) {
        return addDays(date, -days);
    }

    public static String getDateAfter(String date, int days) {
        return moveDays(date, days);
    }

    public static Date getDateAfter(Date date, int days) {
        return addDays(date, days);
    }

    public static String getDateBefore(String date, int days) throws ParseException {
        return addDays(date, -days);
    }

    public static Date getDateBefore(Date date, int days) {
        return addDays(date, -days);
    }

    public static String getAfterDate(String date, int days) {
        return moveDays(date, days);
    }

    public static String getBeforeDate(String date, int days) throws ParseException {
        return addDays(date, -days);
    }

    /**
     * 经期结束日: the begin date plus days
     */
    public static String getPeriodEndDate(String beginDate, int days) {
        return moveDays(beginDate, days);
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static int daysBetween(Date start, Date end) {
        // Both ends are moved to midnight first, so the time of day does not count, and rounding
        // absorbs a daylight-saving hour; for example, a 23-hour span between midnights counts as
        // 1 day.
        return (int) Math.round((startOfDay(end).getTime() - startOfDay(start).getTime()) / (double) DAY_MILLIS);
    }

    public static int daysBetween(String start, String end) throws ParseException {
        return daysBetween(parseStrict(start), parseStrict(end));
    }

    public static int getDaysBetween(String start, String end) throws ParseException {
        return daysBetween(start, end);
    }

    public static int getDaysBetween(Date start, Date end) {
        return daysBetween(start, end);
    }

    /**
     * Every date from start to end, both included, as "yyyy-MM-dd".
     */
    public static List<String> getDatesBetween(String start, String end) throws ParseException {
        List<String> dates = new ArrayList<>();
        Date s = parseStrict(start);
        Date e = parseStrict(end);
        // The end date is included because the loop stops only once d passes the end's midnight. A
        // start later than the end gives an empty list, and equal dates give one entry.
        for (Date d = startOfDay(s); !d.after(startOfDay(e)); d = addDays(d, 1)) {
            dates.add(formatDate(d));
        }
        return dates;
    }

    public static List<String> getDateList(String start, String end) throws ParseException {
        return getDatesBetween(start, end);
    }

    /**
     * true when first is earlier than second
     */
    public static boolean isBefore(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        // If either text fails to parse, the result is false, the same answer as "not earlier".
        return a != null && b != null && a.before(b);
    }

    /**
     * true when first is earlier than second
     */
    public static boolean compareDate(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        // Same test as isBefore: true only when first is strictly earlier than second.
        return a != null && b != null && a.before(b);
    }

    // ---- names --------------------------------------------------------------

    /** "星期一" … */
    public static String getWeekday(Date date) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekday(String date) {
        return getWeekday(parseDate(date));
    }

    /** "周一" … */
    public static String getWeekOfDate(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "今天", "明天", "昨天", "N天后" or "N天前" from today
     */
    public static String getDateDescription(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return "";
        }
        // Counted from today to the date: tomorrow gives 1 and "明天", and three days back gives -3
        // and "3天前".
        int days = daysBetween(new Date(), d);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == -1) {
            return "昨天";
        } else if (days > 0) {
            return days + "天后";
        }
        return -days + "天前";
    }

    /**
     * Clears hours through milliseconds in the default time zone, so 15:30 on a day becomes 00:00
     * of that same day.
     */
    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
