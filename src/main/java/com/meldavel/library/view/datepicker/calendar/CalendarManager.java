/*
 * Builds six-by-seven grids of DayCell for a calendar month and stores them per year and month.
 * One shared instance picks a calendar provider from the default locale; the provider supplies day
 * numbers, lunar or festival texts, holidays and weekends, while static sets keyed by "year:month"
 * add highlight, mark, dot, record, selected and disabled flags. Cells may come from a
 * caller-supplied entry map keyed by date string, which must be set before days are requested.
 */
package com.meldavel.library.view.datepicker.calendar;

import android.text.TextUtils;

import com.meldavel.library.view.datepicker.model.DayCell;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CalendarManager {
    private static CalendarManager instance;
    private CalendarProvider provider;
    // cache start
    private static final HashMap<Integer, HashMap<Integer, DayCell[][]>> cache = new HashMap<>();
    private static final HashMap<String, Set<String>> highlightDates = new HashMap<>();
    private static final HashMap<String, Set<String>> markedDates = new HashMap<>();
    private static final HashMap<String, Set<String>> dotDates = new HashMap<>();
    private static final HashMap<String, Set<String>> recordDates = new HashMap<>();
    private static final HashMap<String, Set<String>> selectedDates = new HashMap<>();
    private static final HashMap<String, Set<String>> disabledDates = new HashMap<>();
    // cache end
    private Map<String, DayCell> entryMap;

    private CalendarManager() {
        // A default locale with country CN selects ChineseCalendarProvider, whose lunar texts and
        // day flags buildDays treats specially; every other locale uses DefaultCalendarProvider.
        if (Locale.getDefault().getCountry().toLowerCase().equals("cn")) {
            setProvider(new ChineseCalendarProvider());
        } else {
            setProvider(new DefaultCalendarProvider());
        }
    }

    public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
        }
        return instance;
    }

    public void setProvider(CalendarProvider provider) {
        this.provider = provider;
    }


    /**
     * buildDays reads this map's keys with no null check, so it must be set before getDays is
     * called.
     */
    public void setEntryMap(Map<String, DayCell> map) {
        entryMap = map;//如果有传入自定义数据样式，就初始化
    }

    /**
     * Both branches call buildDays and store the new grid in cache[year][month], so each call
     * reflects the current flag sets and entry map.
     */
    public DayCell[][] getDays(int year, int month) {
        boolean hasCache = false;
        HashMap<Integer, DayCell[][]> map = cache.get(year);
        DayCell[][] days;
        if (map != null) {
            if (map.size() != 0) {
                hasCache = true;
            }
        }

        if (hasCache) {
            DayCell[][] dayCells = map.get(month);
            days = buildDays(year, month);
            map.put(month, days);
        } else {
            if (map == null) {
                map = new HashMap<>();
            }
            days = buildDays(year, month);
            map.put(month, days);
            cache.put(year, map);
        }
        return days;
    }

    private DayCell[][] buildDays(int year, int month) {
        DayCell[][] days = new DayCell[6][7];
        String[][] monthDays = provider.getMonthDays(year, month);
        String[][] monthDays2 = provider.getLunarTexts(year, month);
        Set<String> holidays = provider.getHolidays(year, month);
        Set<String> weekendDays = provider.getWeekendDays(year, month);
        Set<String> highLightList = highlightDates.get(year + ":" + month);
        Set<String> markedList = markedDates.get(year + ":" + month);
        Set<String> dotList = dotDates.get(year + ":" + month);
        Set<String> recordList = recordDates.get(year + ":" + month);
        Set<String> selectedList = selectedDates.get(year + ":" + month);
        Set<String> disableList = disabledDates.get(year + ":" + month);
        Object[] keys = entryMap.keySet().toArray();

        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                String day = monthDays[i][j];
                // Keys are the year, then "-" and a two-digit month, then "-" and a two-digit day,
                // e.g. month 3 day 5 ends in "-03-05"; blank cells keep an empty day, so their key
                // ends at the month.
                String m = month < 10 ? "-0" + month : "-" + month;
                if (!TextUtils.isEmpty(day)) {
                    if (Integer.parseInt(day) < 10) {
                        day = "-0" + day;
                    } else {
                        day = "-" + day;
                    }
                }
                String newKey = year + m + day;
                DayCell cell;
                // A matching entry reuses the caller's DayCell object and changes it in place;
                // flags below are only ever set to true, so a reused cell keeps any flag it
                // already had.
                if (Arrays.asList(keys).contains(newKey)) {
                    cell = entryMap.get(newKey);
                } else {
                    cell = new DayCell();
                }
                cell.day = monthDays[i][j];
                if (provider instanceof ChineseCalendarProvider) {
                    // The Chinese provider marks festival texts with a trailing "F", stripped here
                    // for display and tested again below to set isFestival.
                    cell.lunarText = monthDays2[i][j].replace("F", "");
                } else {
                    cell.lunarText = monthDays2[i][j];
                }
                if (!TextUtils.isEmpty(cell.day) && holidays.contains(cell.day)) {
                    cell.isHoliday = true;
                }
                if (!TextUtils.isEmpty(cell.day)) {
                    cell.isToday = provider.isToday(year, month, Integer.valueOf(cell.day));
                }
                // The weekend set holds only unpadded day numbers, so it is matched against
                // cell.day and blank cells never count as weekend.
                if (weekendDays.contains(cell.day)) {
                    cell.isWeekend = true;
                }
                if (provider instanceof ChineseCalendarProvider) {
                    if (!TextUtils.isEmpty(cell.day)) {
                        cell.dayFlag = ((ChineseCalendarProvider) provider).getDayFlag(year, month, Integer.valueOf(cell.day));
                    }
                    if (!TextUtils.isEmpty(monthDays2[i][j]) && monthDays2[i][j].endsWith("F")) {
                        cell.isFestival = true;
                    }
                    if (!TextUtils.isEmpty(cell.day)) {
                        cell.dayMark = ((ChineseCalendarProvider) provider).getDayMark(year, month, Integer.valueOf(cell.day));
                    }
                } else {
                    // Outside the Chinese provider, any non-empty lunar text counts as a festival.
                    cell.isFestival = !TextUtils.isEmpty(monthDays2[i][j]);
                }
                // A set missing for this year and month is null and leaves the flag unset.
                if (highLightList != null && highLightList.contains(cell.day)) {
                    cell.isHighlighted = true;
                }
                if (markedList != null && markedList.contains(cell.day)) {
                    cell.isMarked = true;
                }
                if (dotList != null && dotList.contains(cell.day)) {
                    cell.hasDot = true;
                }
                if (recordList != null && recordList.contains(cell.day)) {
                    cell.hasRecord = true;
                }
                if (selectedList != null && selectedList.contains(cell.day)) {
                    cell.isSelected = true;
                }
                if (disableList != null && disableList.contains(cell.day)) {
                    cell.isDisabled = true;
                }
                days[i][j] = cell;
            }
        }
        return days;
    }


}
