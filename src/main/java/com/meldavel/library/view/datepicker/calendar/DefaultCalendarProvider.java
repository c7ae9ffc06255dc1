/*
 * Fills both CalendarProvider hooks with empty results: every cell of a 6-row by 7-column grid
 * gets an empty lunar text, and the holiday set is always empty.
 */
package com.meldavel.library.view.datepicker.calendar;

import java.util.HashSet;
import java.util.Set;

/** Plain Gregorian month grid: no lunar texts and no holidays. */
public class DefaultCalendarProvider extends CalendarProvider {
    @Override
    public String[][] getLunarTexts(int year, int month) {
        // A new array on each call, so ChineseCalendarProvider can overwrite its cells.
        String[][] texts = new String[6][7];
        for (String[] row : texts) {
            java.util.Arrays.fill(row, "");
        }
        return texts;
    }

    @Override
    public Set<String> getHolidays(int year, int month) {
        return new HashSet<>();
    }
}
