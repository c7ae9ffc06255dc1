package com.meldavel.library.view.datepicker.calendar;

import java.util.HashSet;
import java.util.Set;

/**
 * Month grid for China: the fixed-date public holidays and festivals (Gregorian dates) as texts
 * ending in "F", the holidays as rest days (day flag 1) and their name as the day mark.
 */
public class ChineseCalendarProvider extends DefaultCalendarProvider {
    private static final String[][] FESTIVALS = {
            {"1-1", "元旦"}, {"2-14", "情人节"}, {"3-8", "妇女节"}, {"3-12", "植树节"}, {"5-1", "劳动节"},
            {"5-4", "青年节"}, {"6-1", "儿童节"}, {"7-1", "建党节"}, {"8-1", "建军节"}, {"9-10", "教师节"},
            {"10-1", "国庆节"}, {"12-25", "圣诞节"}};
    private static final Set<String> REST_DAYS = new HashSet<>(java.util.Arrays.asList("1-1", "5-1", "10-1"));

    @Override
    public String[][] getLunarTexts(int year, int month) {
        String[][] days = getMonthDays(year, month);
        String[][] texts = super.getLunarTexts(year, month);
        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                String mark = days[i][j].isEmpty() ? "" : getDayMark(year, month, Integer.parseInt(days[i][j]));
                texts[i][j] = mark.isEmpty() ? "" : mark + "F";
            }
        }
        return texts;
    }

    @Override
    public Set<String> getHolidays(int year, int month) {
        Set<String> holidays = new HashSet<>();
        for (String key : REST_DAYS) {
            if (key.startsWith(month + "-")) {
                holidays.add(key.substring(key.indexOf('-') + 1));
            }
        }
        return holidays;
    }

    /** 1 on a public rest day, else 0. */
    public int getDayFlag(int year, int month, int day) {
        return REST_DAYS.contains(month + "-" + day) ? 1 : 0;
    }

    /** The festival's name on its date, else "". */
    public String getDayMark(int year, int month, int day) {
        for (String[] festival : FESTIVALS) {
            if (festival[0].equals(month + "-" + day)) {
                return festival[1];
            }
        }
        return "";
    }
}
