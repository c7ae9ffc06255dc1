/*
 * Base for calendar providers: subclasses supply lunar texts and holidays, while this class lays
 * out a month's days in a Sunday-first six-by-seven grid, finds weekend days and tests for today.
 * getMonthDays and getWeekendDays both clear and reuse the calendar field, so their calls on one
 * instance must not overlap.
 */
package com.meldavel.library.view.datepicker.calendar;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class CalendarProvider {
    protected final Calendar calendar = Calendar.getInstance();

    public abstract String[][] getLunarTexts(int year, int month);

    public abstract Set<String> getHolidays(int year, int month);

    public boolean isLeapYear(int year) {
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    public boolean isToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        // 注意Calendar月份参数，0表示1月
        c.set(year, month - 1, day);
        return c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.MONTH) == today.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public String[][] getMonthDays(int year, int month) {
        calendar.clear();
        String[][] days = new String[6][7];
        calendar.set(year, month - 1, 1);
        // 该月最大天数
        int daysMax;
        // 1.确定该月最大天数
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            daysMax = 31;
        } else {
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                daysMax = 30;
            } else if (month == 2) {
                daysMax = isLeapYear(year) ? 29 : 28;
            } else {
                daysMax = 0;
            }
        }
        // 2.确定当月一号从星期天开始排的第几天，此处默认从星期天开始
        int first = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 3.按6行7列填充日期
        int day = 1;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                days[row][col] = "";
                if (row == 0 && col >= first) {
                    days[row][col] = day + "";
                    day++;
                } else if (row > 0 && day <= daysMax) {
                    days[row][col] = day + "";
                    day++;
                }
            }
        }

        return days;
    }


    public Set<String> getWeekendDays(int year, int month) {
        Set<String> weekendDays = new HashSet<>();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Steps one day at a time from the 1st until the month changes, collecting Saturdays and
        // Sundays as plain day-number strings.
        do {
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                weekendDays.add(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } while (calendar.get(Calendar.MONTH) == month - 1);
        return weekendDays;
    }

    protected long toDayNumber(int year, int month, int day) {
        // 以3月为一年的起始月计算日序号
        int shiftedMonth = (month + 9) % 12;
        int shiftedYear = year - shiftedMonth / 10;
        return 365 * shiftedYear + (shiftedYear / 4) - (shiftedYear / 100) + (shiftedYear / 400) + ((shiftedMonth * 306 + 5) / 10) + (day - 1);
    }

    protected int extractBits(int data, int bitsToExtract, int offset) {
        // Masks bitsToExtract bits at offset and shifts them down, e.g. data 52 (110100) with 3
        // bits at offset 2 gives 5 (101).
        return (data & (((1 << bitsToExtract) - 1) << offset)) >> offset;
    }
}
