/*
 * Keeps a date at day precision in three Calendars (min, max and selection) and mirrors it into
 * three string wheels. Every change, whether from setSelection, reset or a user scroll, goes
 * through clamp and then refreshWheels. refreshWheels rebuilds each wheel's rows from the selected
 * year and month and moves each wheel to the matching row. A user scroll reaches onWheelChanged
 * through the wheels' selection listeners. onWheelChanged rebuilds the date from the three wheel
 * texts before the same clamp-and-refresh path, and the outer listener fires only when the
 * formatted value really changes.
 */
package com.meldavel.framework.view.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date picker of three wheels (year, month, day) inside [min date, max date]. The value reads
 * "yyyy-MM-dd". Without a reset the range is 1900-01-01 to 2100-12-31 and the selection is today.
 */
public class DateWheelView extends LinearLayout {

    public interface OnDateWheelViewListener {
        void onChange(String dateString);
    }

    private final WheelView<String> mYearWheel;
    private final WheelView<String> mMonthWheel;
    private final WheelView<String> mDayWheel;
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private OnDateWheelViewListener mListener;

    public DateWheelView(Context context) {
        this(context, null);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Wheels are added left to right in this order, and each draws its unit beside its
        // selected number.
        mYearWheel = createWheel(context, "年");
        mMonthWheel = createWheel(context, "月");
        mDayWheel = createWheel(context, "日");
        // clear() drops the current time of day, so min, max and selection all sit at midnight and
        // compare by day only.
        mMin.clear();
        mMin.set(1900, Calendar.JANUARY, 1);
        mMax.clear();
        mMax.set(2100, Calendar.DECEMBER, 31);
        Calendar today = Calendar.getInstance();
        mSelected.clear();
        mSelected.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        refreshWheels();
        // Listeners are attached after the first refresh. The selection notifications that
        // refreshWheels posted run on a later loop pass, so they still reach onWheelChanged, which
        // finds nothing changed.
        mYearWheel.setOnWheelItemSelectedListener((position, item) -> onWheelChanged());
        mMonthWheel.setOnWheelItemSelectedListener((position, item) -> onWheelChanged());
        mDayWheel.setOnWheelItemSelectedListener((position, item) -> onWheelChanged());
    }

    private WheelView<String> createWheel(Context context, String unit) {
        WheelView<String> wheel = new WheelView<>(context);
        wheel.setWheelAdapter(new ArrayWheelAdapter<>(context));
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setWheelSize(5);
        wheel.setExtraText(unit, 0xFF999999, 12, 4);
        // A width of 0 with weight 1 splits the row into three equal columns.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(wheel, params);
        return wheel;
    }

    public void setOnDateWheelViewListener(OnDateWheelViewListener listener) {
        mListener = listener;
    }

    public Date getMinDate() {
        return mMin.getTime();
    }

    public Date getMaxDate() {
        return mMax.getTime();
    }

    public String getCurrentValue() {
        // The pattern zero-pads month and day, matching the two-digit wheel texts.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mSelected.getTime());
    }

    /**
     * Selects the day of the given date, kept inside the range.
     */
    public void setSelection(Date date) {
        // setDay discards the time of day, so clamp compares whole days.
        setDay(mSelected, date);
        clamp();
        refreshWheels();
    }

    /**
     * New range and selection.
     */
    public void reset(Date selection, Date minDate, Date maxDate) {
        // The range is set before the selection, so setSelection clamps against the new bounds.
        setDay(mMin, minDate);
        setDay(mMax, maxDate);
        setSelection(selection);
    }

    private static void setDay(Calendar target, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // clear() before set zeroes the hour, minute, second and millisecond. Without it the
        // target would keep a time of day and no longer compare by day.
        target.clear();
        target.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private void clamp() {
        // before and after compare instants. Bounds and selection are all at midnight, so a
        // selection equal to a bound stays as it is.
        if (mSelected.before(mMin)) {
            mSelected.setTime(mMin.getTime());
        } else if (mSelected.after(mMax)) {
            mSelected.setTime(mMax.getTime());
        }
    }

    /**
     * Reads the three wheels after a user change, keeps the day valid for the month and the date
     * inside the range, and tells the listener.
     */
    private void onWheelChanged() {
        String year = mYearWheel.getSelectionItem();
        String month = mMonthWheel.getSelectionItem();
        String day = mDayWheel.getSelectionItem();
        // A wheel with no rows returns null from getSelectionItem, so there is nothing to read.
        if (year == null || month == null || day == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        // The wheel text counts months from 1, while Calendar months start at 0. Starting at day 1
        // lets getActualMaximum measure the month before the day is set. For example, a day of 31
        // still showing after the month wheel moved to a 30-day month becomes 30.
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(day), maxDay));
        // The old value is taken before mSelected changes, so the listener hears only real
        // changes. The selections that refreshWheels posts come back here, find the same value and
        // stop.
        String old = getCurrentValue();
        mSelected.setTime(c.getTime());
        clamp();
        // The rows are rebuilt after clamp because the month and day lists depend on the selected
        // year and month.
        refreshWheels();
        String value = getCurrentValue();
        if (mListener != null && !value.equals(old)) {
            mListener.onChange(value);
        }
    }

    private void refreshWheels() {
        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH);
        // The month list narrows only in a boundary year, and the day list only in a boundary
        // month. Example: min is the 15th of March of year Y and the selection is the 20th of
        // March of Y. Months then run 03..12 (index 2+1-3=0) and days run 15..31 (index 20-15=5).
        List<String> years = range(mMin.get(Calendar.YEAR), mMax.get(Calendar.YEAR));
        int firstMonth = year == mMin.get(Calendar.YEAR) ? mMin.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == mMax.get(Calendar.YEAR) ? mMax.get(Calendar.MONTH) + 1 : 12;
        List<String> months = range(firstMonth, lastMonth);
        boolean minMonth = year == mMin.get(Calendar.YEAR) && month == mMin.get(Calendar.MONTH);
        boolean maxMonth = year == mMax.get(Calendar.YEAR) && month == mMax.get(Calendar.MONTH);
        int firstDay = minMonth ? mMin.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? mMax.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = range(firstDay, lastDay);

        // Each index is an offset from its list's first value, which is why firstMonth and
        // firstDay are subtracted.
        select(mYearWheel, years, year - mMin.get(Calendar.YEAR));
        select(mMonthWheel, months, month + 1 - firstMonth);
        select(mDayWheel, days, mSelected.get(Calendar.DAY_OF_MONTH) - firstDay);
    }

    private static void select(WheelView<String> wheel, List<String> data, int index) {
        // List.equals compares contents, so an unchanged list is not set again. Setting it again
        // would reset the wheel's drag offset.
        if (!data.equals(wheel.getWheelData())) {
            wheel.setWheelData(data);
        }
        // Skipping an unchanged position matters. Each setSelection posts a selection event back
        // into onWheelChanged, so calling it every time would refresh without end.
        if (wheel.getCurrentPosition() != index) {
            wheel.setSelection(index);
        }
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Values below 10 get a leading zero, so range(1, 3) gives 01, 02, 03. A from greater
            // than to gives an empty list.
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }
}
