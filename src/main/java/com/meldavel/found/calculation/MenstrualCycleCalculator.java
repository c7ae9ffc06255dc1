/*
 * Date arithmetic for a cycle calendar. It turns a "yyyy-MM-dd" base date, a cycle step and a
 * window length into lists of date strings for the months around a chosen "yyyy-MM" month. It also
 * derives cycle statistics from the records returned by MenstrualDao. The month-range entry points
 * choose the previous, next or all three neighbouring months by mode, then pass each month's first
 * day to a worker that aligns the cycle to that month and walks forward by the step. The
 * statistics methods each load every record through a new MenstrualDao. Parse failures are mostly
 * printed and swallowed rather than thrown; addMonthsAndDays declares ParseException instead.
 */
package com.meldavel.found.calculation;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.user.MonitorConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenstrualCycleCalculator {

    /**
     * Mode 0 returns the cycle dates in the month before month, mode 1 those in the month after,
     * and mode -1 those of the previous, current and next months concatenated in that order. Any
     * other mode returns an empty list. Each target month reaches getCycleDatesBetween as its
     * first day.
     */
    public static List<String> getCycleDatesInMonths(String baseDate, int distance, int periodLength, int mode, String month) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> outDates = new ArrayList<>();
        try {
            if (mode == 0) {
                String min = subtractMonths(month, 1) + "-01";
                outDates.addAll(getCycleDatesBetween(sdf.parse(baseDate), sdf.parse(min), distance, periodLength));
            } else if (mode == 1) {
                String max = addMonths(month, 1) + "-01";
                outDates.addAll(getCycleDatesBetween(sdf.parse(baseDate), sdf.parse(max), distance, periodLength));
            } else if (mode == -1) {
                String min = subtractMonths(month, 1) + "-01";
                String comm = month + "-01";
                String max = addMonths(month, 1) + "-01";
                // All three lists are built before any is added, so a ParseException in any parse
                // leaves the returned list empty rather than partly filled.
                List<String> frontdates = getCycleDatesBetween(sdf.parse(baseDate), sdf.parse(min), distance, periodLength);
                List<String> middledates = getCycleDatesBetween(sdf.parse(baseDate), sdf.parse(comm), distance, periodLength);
                List<String> behinddates = getCycleDatesBetween(sdf.parse(baseDate), sdf.parse(max), distance, periodLength);
                outDates.addAll(frontdates);
                outDates.addAll(middledates);
                outDates.addAll(behinddates);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outDates;
    }

    /**
     * Aligns a cycle anchor to endDate, then collects each cycle's period dates inside endDate's
     * month through getPeriodDatesInRange. distance must be non-zero, because % throws
     * ArithmeticException on zero.
     */
    public static List<String> getCycleDatesBetween(Date beginDate, Date endDate, int distance, int periodLength) {
        // Both month bounds of endDate are passed to getPeriodDatesInRange to clip each cycle. The
        // month end also stops the loop.
        Date newDate = CalculationUtil.getMonthStart(endDate);
        Date newendDate = CalculationUtil.getMonthEnd(endDate);
        List<String> datesList = new ArrayList<>();
        int pregnantDate = 0;
        pregnantDate = CalculationUtil.daysBetween(beginDate, endDate);
        int day = 0;
        // Trace: a day count of 65 with distance 28 gives an offset of 65 % 28 = 9, so the anchor
        // is minusDays(endDate, 9). A count of 0 takes the else branch with offset 0, so the
        // anchor is minusDays(endDate, distance), one full step.
        if (pregnantDate > 0) {
            day = pregnantDate % distance;
        } else {
            day = Math.abs(pregnantDate) % distance;
        }
        Date date = null;
        if (pregnantDate > 0) {
            date = CalculationUtil.minusDays(endDate, day);
        } else {
            date = CalculationUtil.minusDays(endDate, distance - day);
        }
        // Each pass adds the clipped dates for the current anchor, then moves the anchor by
        // distance. An anchor before the month start can still contribute dates that fall inside
        // the month.
        while (CalculationUtil.isNotAfter(date, newendDate)) {
            List<String> bslist = CalculationUtil.getPeriodDatesInRange(date, newDate, newendDate, periodLength);
            datesList.addAll(bslist);
            date = CalculationUtil.plusDays(date, distance);
        }
        return datesList;
    }


    /**
     * Uses the same mode dispatch as getCycleDatesInMonths: 0 for the previous month, 1 for the
     * next, -1 for all three in order, anything else empty. Each month goes to collectCycleDates,
     * which uses periodLength as the cycle step and returns a fixed window per cycle.
     */
    public static List<String> getCycleDatesForMonth(String baseDate, int periodLength, int mode, String month) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> outDates = new ArrayList<>();
        try {
            if (mode == 0) {
                String min = subtractMonths(month, 1) + "-01";
                outDates.addAll(collectCycleDates(sdf.parse(baseDate), periodLength, sdf.parse(min)));
            } else if (mode == 1) {
                String max = addMonths(month, 1) + "-01";
                outDates.addAll(collectCycleDates(sdf.parse(baseDate), periodLength, sdf.parse(max)));
            } else if (mode == -1) {
                String min = subtractMonths(month, 1) + "-01";
                String comm = month + "-01";
                String max = addMonths(month, 1) + "-01";
                List<String> frontdates = collectCycleDates(sdf.parse(baseDate), periodLength, sdf.parse(min));
                List<String> middledates = collectCycleDates(sdf.parse(baseDate), periodLength, sdf.parse(comm));
                List<String> behinddates = collectCycleDates(sdf.parse(baseDate), periodLength, sdf.parse(max));
                outDates.addAll(frontdates);
                outDates.addAll(middledates);
                outDates.addAll(behinddates);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outDates;
    }

    /**
     * Aligns the anchor to endDate exactly as getCycleDatesBetween does, with periodLength as the
     * step. For each cycle it collects the dates from anchor + periodLength - 19 to anchor +
     * periodLength - 10. With periodLength 28 that is anchor + 9 through anchor + 18: 14 days
     * before the next anchor, widened by 5 before and 4 after. periodLength must be non-zero for
     * the %.
     */
    private static List<String> collectCycleDates(Date beginDate, int periodLength, Date endDate) {
        Date newendDate = CalculationUtil.getMonthEnd(endDate);
        List<String> datesList = new ArrayList<>();
        int pregnantDate = 0;
        pregnantDate = CalculationUtil.daysBetween(beginDate, endDate);
        int day = 0;
        if (pregnantDate > 0) {
            day = pregnantDate % periodLength;
        } else {
            day = Math.abs(pregnantDate) % periodLength;
        }
        Date date = null;
        if (pregnantDate > 0) {
            date = CalculationUtil.minusDays(endDate, day);
        } else {
            date = CalculationUtil.minusDays(endDate, periodLength - day);
        }
        Date newDate = CalculationUtil.plusDays(date, periodLength - 14 - 5);
        Date newDates = CalculationUtil.plusDays(date, periodLength - 14 + 4);
        // Only the month end bounds the loop and no month-start clip is applied, so the first
        // window can begin before endDate's month. Both window ends are recomputed from the
        // advanced anchor on every pass.
        while (CalculationUtil.isNotAfter(newDate, newendDate)) {
            List<String> bslist = CalculationUtil.getDatesBetween(newDate, newDates);
            datesList.addAll(bslist);
            date = CalculationUtil.plusDays(date, periodLength);
            newDate = CalculationUtil.plusDays(date, periodLength - 14 - 5);
            newDates = CalculationUtil.plusDays(date, periodLength - 14 + 4);
        }
        return datesList;
    }

    /**
     * Repeats the beginDate to endDate window every distance days and collects its dates until the
     * window start passes the end of currentMonth ("yyyy-MM"). Windows before that month are kept.
     * If beginDate is already after the month end, the list is empty. A ParseException on
     * currentMonth also returns an empty list.
     */
    public static List<String> getDatesBetweenMonths(Date beginDate, Date endDate, int distance, String currentMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> datesList = new ArrayList<>();
        try {
            Date month = sdf.parse(currentMonth + "-01");
            Date forwardDate = CalculationUtil.getMonthEnd(month);
            while (CalculationUtil.isNotAfter(beginDate, forwardDate)) {
                List<String> dateList = CalculationUtil.getDatesBetween(beginDate, endDate);
                // Both ends move by the same distance, so every window keeps the first window's
                // length.
                beginDate = CalculationUtil.plusDays(beginDate, distance);
                endDate = CalculationUtil.plusDays(endDate, distance);
                datesList.addAll(dateList);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datesList;
    }

    /**
     * Returns the signed number of whole months from currentDate to seleteDate, both "yyyy-MM",
     * ignoring days. Example: month 11 to month 2 of the next year gives 1 * 12 + (2 - 11) = 3,
     * and the reverse gives -3. If a value fails to parse, its Calendar keeps the current time.
     */
    public static int monthsBetween(String currentDate, String seleteDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(currentDate));
            c2.setTime(sdf.parse(seleteDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int i = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        int y = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        return y * 12 + i;
    }

    /**
     * Returns the milliseconds of a "yyyy-MM-dd" date at midnight in the default time zone, or 0
     * when it fails to parse.
     */
    public static long toMillis(String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date endDate = null;
        long timeInMillis = 0;
        try {
            endDate = sdf.parse(end);
            timeInMillis = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    /**
     * Parses and re-formats a "yyyy-MM-dd" value. The lenient default parser rolls over
     * out-of-range fields, so day 32 of a 31-day month becomes day 1 of the next month, and
     * single-digit fields come back zero-padded. Returns null if parsing fails.
     */
    public static String normalizeDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String dates;
        try {
            calendar.setTime(sdf.parse(date));
            dates = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            dates = null;
        }
        return dates;
    }

    /**
     * True when start is on or before end. An unparseable value becomes 0 in toMillis and compares
     * as the epoch instant.
     */
    public static boolean isNotAfter(String start, String end) {
        return toMillis(start) <= toMillis(end);
    }

    /**
     * Returns -1, 0 or 1 by comparing the year in characters 0-3, then the month in characters
     * 5-6. Both strings must start with the "yyyy-MM" layout; any day part is ignored. A string
     * shorter than 7 characters throws StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public static int compareYearMonth(String time1, String time2) {
        int year1 = Integer.valueOf(time1.substring(0, 4));
        int year2 = Integer.valueOf(time2.substring(0, 4));
        int month1 = Integer.valueOf(time1.substring(5, 7));
        int month2 = Integer.valueOf(time2.substring(5, 7));
        if (year1 < year2 || (year1 == year2 && month1 < month2)) {
            return -1;
        } else if (year1 == year2 && month1 == month2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 判断开始日期所在周是否早于当前日期所在周
     */
    public static Boolean isEarlierWeek(String beginDate, String currentDate) {
        // The pattern is "yyyy-MM" and parse reads only the leading text, so each value resolves
        // to the first day of its month. The weeks compared are those of the two month starts.
        // Week numbers follow the default locale's Calendar rules. A parse failure returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Boolean isEarlierWeek = false;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(beginDate));
            c2.setTime(sdf.parse(currentDate));
            int year1 = c1.get(Calendar.YEAR);
            int year2 = c2.get(Calendar.YEAR);
            int week1 = c1.get(Calendar.WEEK_OF_YEAR);
            int week2 = c2.get(Calendar.WEEK_OF_YEAR);
            int diffis = year1 - year2;
            int diffweek = week1 - week2;
            if ((diffis < 0) || (diffis == 0 && diffweek < 0)) {
                isEarlierWeek = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEarlierWeek;
    }

    /**
     * 时间计算
     */
    public static String subtractMonths(String currentMonth, int month) {
        // Calendar.add carries across year boundaries: subtracting 1 from month 1 gives month 12
        // of the previous year.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM");
        java.util.Date curDt = null;
        try {
            curDt = sd.parse(currentMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(curDt);
        // 减去指定月数
        c.add(Calendar.MONTH, -month);
        return sd.format(c.getTime());
    }

    /**
     * Adding 1 to month 12 gives month 1 of the next year, because Calendar.add carries the year.
     */
    public static String addMonths(String currentMonth, int month) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM");
        java.util.Date curDt = null;
        try {
            curDt = sd.parse(currentMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(curDt);
        c.add(Calendar.MONTH, month);
        return sd.format(c.getTime());
    }

    /**
     * 判断周期是否规律
     */
    public static Boolean isRegularCycle() {
        // Judges regularity from the end dates of the last four records, read oldest to newest in
        // list order. The result stays true when there are fewer than four records, when the
        // month-spacing test fails, or when a ParseException occurs.
        MenstrualDao dao = new MenstrualDao();
        List<Menstrual> Menstrualinfo = dao.getAllMenstrual();
        Boolean isRegular = true;
        if (Menstrualinfo.size() > 3) {
            // 最新三个月的经期日期
            String thirdEndDate = Menstrualinfo.get(Menstrualinfo.size() - 1).getEndDate();
            String secondEndDate = Menstrualinfo.get(Menstrualinfo.size() - 2).getEndDate();
            String firstEndDate = Menstrualinfo.get(Menstrualinfo.size() - 3).getEndDate();
            String Date = Menstrualinfo.get(Menstrualinfo.size() - 4).getEndDate();
            // The three earlier end dates must lie exactly 1, 2 and 3 months before the latest by
            // monthsBetween, and none may be after it by isNotAfter.
            int first = MenstrualCycleCalculator.monthsBetween(secondEndDate, thirdEndDate);
            Boolean secondstart = MenstrualCycleCalculator.isNotAfter(secondEndDate, thirdEndDate);
            int second = MenstrualCycleCalculator.monthsBetween(firstEndDate, thirdEndDate);
            Boolean thirdstart = MenstrualCycleCalculator.isNotAfter(firstEndDate, thirdEndDate);
            int third = MenstrualCycleCalculator.monthsBetween(Date, thirdEndDate);
            Boolean fourstart = MenstrualCycleCalculator.isNotAfter(Date, thirdEndDate);
            // 校验3个月内的经期在规定的日期内波动
            if ((third==3)&&(first == 1 && secondstart == true) && (second == 2 && thirdstart == true) && (third==3 && fourstart==true)) {
                // 计算经期结束日期间隔，若任一相差小于5天，则判断为规律
                int firstpregnantStart;
                try {
                    // Example: day gaps of 28, 31 and 37 differ by 3 and 6; since 3 < 5 the result
                    // is true. Gaps of 28, 34 and 40 differ by 6 and 6 and give false.
                    firstpregnantStart = DateUtils.daysBetween(Date,firstEndDate);
                    int secondpregnantStart = DateUtils.daysBetween(firstEndDate,secondEndDate);
                    int thirdpregnantStart = DateUtils.daysBetween(secondEndDate,thirdEndDate);
                    if (Math.abs(firstpregnantStart - secondpregnantStart) < 5 || Math.abs(secondpregnantStart - thirdpregnantStart) < 5) {
                        isRegular = true;
                    } else {
                        isRegular = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            isRegular = true;
        }
        return isRegular;
    }

    /**
     * 根据最近四次经期计算平均周期与经期长度并保存
     */
    public static void saveMenstrualInfo() {
        // Needs at least four records; with fewer, List.get receives a negative index and throws
        // IndexOutOfBoundsException. The update flag in MonitorConfig is cleared only after
        // updateMenstrualInfo runs; a ParseException skips both the save and the flag change.
        MenstrualDao dao = new MenstrualDao();
        List<Menstrual> Menstrualinfo = dao.getAllMenstrual();
        Menstrual Menstrual = Menstrualinfo.get(Menstrualinfo.size() - 1);
        Menstrual secodMenstrual = Menstrualinfo.get(Menstrualinfo.size() - 2);
        Menstrual firstMenstrual = Menstrualinfo.get(Menstrualinfo.size()- 3);
        Menstrual fiveMenstrual = Menstrualinfo.get(Menstrualinfo.size() - 4);
        try {
            // Cycle lengths are the three day gaps between the begin dates of the last four
            // records. Period lengths use the begin and end dates of only the last three.
            int cycleLong1 = DateUtils.daysBetween(firstMenstrual.getBeginDate(), secodMenstrual.getBeginDate());
            int cycleLong2 = DateUtils.daysBetween(secodMenstrual.getBeginDate(), Menstrual.getBeginDate());
            int cycleLong3 = DateUtils.daysBetween(fiveMenstrual.getBeginDate(), firstMenstrual.getBeginDate());

            int keepLong1 = DateUtils.daysBetween(firstMenstrual.getBeginDate(), firstMenstrual.getEndDate());
            int keepLong2 = DateUtils.daysBetween(secodMenstrual.getBeginDate(), secodMenstrual.getEndDate());
            int keepLong3 = DateUtils.daysBetween(Menstrual.getBeginDate(), Menstrual.getEndDate());
            // Integer division truncates: gaps of 28, 29 and 30 give 87 / 3 = 29, while 28, 28 and
            // 29 give 85 / 3 = 28.
            int cycleLong = (cycleLong1+cycleLong2+cycleLong3)/3;
            int keepLong = (keepLong1+keepLong2+keepLong3)/3;

            MenstrualInfo menstrualInfo = new MenstrualInfo(Menstrual.getBeginDate(), cycleLong, keepLong);
            dao.updateMenstrualInfo(menstrualInfo);
            MonitorConfig.setNeedMenstrualUpdate(false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * 计算相邻两次经期天数的较小值
     */
    public static int getMinPeriodLength() {
        // Walks each adjacent pair of records, counts the dates DateUtils returns from begin to
        // end for each, and stores the smaller count. Each pass overwrites the value, so the
        // result comes from the last pair. With fewer than two records it returns 0. A
        // ParseException keeps the earlier value.
        MenstrualDao dao = new MenstrualDao();
        List<Menstrual> Menstrualinfo = dao.getAllMenstrual();
        int minPeriodLength = 0;
        for (int i = 0; i < Menstrualinfo.size(); i++) {
            if (i > 0) {
                try {
                    List<String> dates1 = DateUtils.getDatesBetween(Menstrualinfo.get(i - 1).getBeginDate(), Menstrualinfo.get(i - 1).getEndDate());
                    List<String> dates2 = DateUtils.getDatesBetween(Menstrualinfo.get(i).getBeginDate(), Menstrualinfo.get(i).getEndDate());
                    minPeriodLength = dates1.size() > dates2.size() ? dates2.size() : dates1.size();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return minPeriodLength;
    }
    /**
     * 计算相邻两次经期天数的较大值
     */
    public static int getMaxPeriodLength() {
        // Same walk as getMinPeriodLength, but it stores the larger count of each pair in the
        // variable named minPeriodLength. Returns 0 with fewer than two records.
        MenstrualDao dao = new MenstrualDao();
        List<Menstrual> Menstrualinfo = dao.getAllMenstrual();
        int minPeriodLength = 0;
        for (int i = 0; i < Menstrualinfo.size(); i++) {
            if (i > 0) {
                try {
                    List<String> dates1 = DateUtils.getDatesBetween(Menstrualinfo.get(i - 1).getBeginDate(), Menstrualinfo.get(i - 1).getEndDate());
                    List<String> dates2 = DateUtils.getDatesBetween(Menstrualinfo.get(i).getBeginDate(), Menstrualinfo.get(i).getEndDate());
                    minPeriodLength = dates1.size() > dates2.size() ? dates1.size() : dates2.size();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return minPeriodLength;
    }

    /**
     * Months are added before days, which matters when the day is clamped. From day 31 with a
     * 30-day month next, +1 month gives day 30, then +1 day gives day 1 of the following month. A
     * parse failure is thrown to the caller.
     */
    public static String addMonthsAndDays(String date, int month, int day) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = sdf.parse(date);
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.MONTH, month);
        c.add(Calendar.DAY_OF_MONTH, day);

        return sdf.format(c.getTime());
    }

    /**
     * %4d pads the year with spaces, not zeros, while %02d zero-pads the month, so month 3 prints
     * as "03".
     */
    public static String formatYearMonth(int year,int month){
        return String.format("%4d-%02d",year,month);
    }
}
