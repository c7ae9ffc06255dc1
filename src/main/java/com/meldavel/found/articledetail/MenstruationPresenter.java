/*
 * Drives a month calendar that marks menstrual, gestation, sign and predicted days. bindViews
 * wires a DatePicker to a decor and to month-change and pick listeners, and creates the DAO;
 * refresh then reads the latest records and cycle info and loads the shown month. loadMonth keeps
 * one shared map of DayCell marks keyed by "yyyy-MM-dd" strings: it clears or prunes the map
 * according to monthChange, fills it from the DAO through loadMarks and markDays, adds predicted
 * dates, hands the map to CalendarManager and redraws. The toggle commands write begin and end
 * signs and Menstrual ranges, then force a full reload. bindViews must run before any other public
 * call.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.meldavel.found.R;
import com.meldavel.found.calculation.CalendarUtils;
import com.meldavel.found.calculation.MenstrualCycleCalculator;
import com.meldavel.found.calculation.MenstrualDateHelper;
import com.meldavel.found.contract.MenstruationContract;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.Gestation;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.datepicker.core.decor.DayDecor;
import com.meldavel.library.view.datepicker.model.DayCell;
import com.meldavel.library.view.datepicker.calendar.CalendarManager;
import com.meldavel.library.view.datepicker.cons.DPMode;
import com.meldavel.library.view.datepicker.views.DatePicker;
import com.meldavel.user.MonitorConfig;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenstruationPresenter {

    /**
     * These views are null until bindViews runs.
     */
    private DatePicker datePicker;
    private MyToggleButton menstruationToggle;
    private MyToggleButton gestationToggle;
    /**
     * Created in bindViews, not in the constructor, so every read or write before bindViews would
     * hit null.
     */
    private MenstrualDao dataProvider;
    /**
     * The last picked date, normalized; the toggle handlers and clearCurrentDate all act on it. It
     * stays null until the user picks a date.
     */
    private String selectedDate;
    /**
     * The shown month as "yyyy-MM", kept up to date by updateMonth.
     */
    private String currentMonth;
    /**
     * Set by startMenstrual and endMenstrual. saveCycle reads its begin and end dates, so it must
     * hold a record before saveCycle runs.
     */
    private Menstrual currentMenstrual;
    /**
     * Begin date of the record getFirstMenstrual returns; loadMonth only considers reminders and
     * predictions when this is non-empty.
     */
    private String lastMenstrualDate;
    /**
     * Begin date of the latest record, used as the seed for markPredicted.
     */
    private String nextMenstrualDate;
    /**
     * Cycle settings read in refresh; when null, showRemindIfNeeded asks the view for a dialog
     * instead of predicting.
     */
    private MenstrualInfo menstrualInfo;
    /**
     * Begin-sign dates from the last loadMarks call, overwritten on every load.
     */
    private List<String> fertileDates;
    /**
     * End-sign dates from the last loadMarks call, overwritten on every load.
     */
    private List<String> riskDates;

    /**
     * In markDay, modeMiddle sets a begin sign and modeEnd sets an end sign. In setMarkType, the
     * same values set predicted menstruation and risk. modeStart has an effect only in
     * setMarkType.
     */
    private final int modeStart = 1;
    private final int modeMiddle = 2;
    private final int modeEnd = 3;

    /**
     * updateMonth sets 1 when the calendar moved to a later month and 0 when it moved to an
     * earlier one; loadMonth and loadMarks branch on it.
     */
    private int monthChange = -1;// -1 全部重新加载，0/1 为上次切换月份的方向

    /**
     * Bound flag, false for future months, invalid dates and dates inside a gestation.
     */
    public final ObservableField<Boolean> dateSelectable = new ObservableField<>();

    /**
     * Holds the view weakly, so the presenter never keeps a finished screen alive.
     */
    public MenstruationPresenter(Context context, MenstruationContract.View view) {
        this.context = context;
        this.viewRef = new WeakReference<>(view);
        dayMarks = new HashMap<>();
    }

    /**
     * Returns null once the view has been collected; every caller checks for null before use.
     */
    private MenstruationContract.View getView() {
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }

    public void bindViews(DatePicker datePicker,
                          MyToggleButton menstruationToggle,
                          MyToggleButton gestationToggle) {
        this.datePicker = datePicker;
        this.menstruationToggle = menstruationToggle;
        this.gestationToggle = gestationToggle;

        dataProvider = new MenstrualDao();

        // 初始化日历（显示当前月）
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the first month, index 0, becomes 1 here.
        int month = cal.get(Calendar.MONTH) + 1;
        this.datePicker.setDate(year, month);
        this.datePicker.setDPDecor(dayDecor);
        this.datePicker.setOnDateChangeListener(dateChangeListener);
        this.datePicker.setMode(DPMode.SINGLE);
        this.datePicker.setOnDatePickedListener(datePickedListener);
        // -1 makes the first load clear the map and fill the previous, current and next months.
        monthChange = -1;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        currentMonth = sdf.format(new Date());
        refresh();

    }

    /**
     * Order matters: loadLatestMenstrual sets nextMenstrualDate and menstrualInfo is read before
     * loadMonth, which uses both. refresh leaves monthChange as it is; resetAndRefresh forces -1.
     */
    public void refresh() {
        loadLatestMenstrual();
        menstrualInfo = dataProvider.getMenstrualInfo();
        loadMonth(currentMonth);
    }


    public void resetAndRefresh() {
        monthChange = -1;
        refresh();
    }


    /**
     * Picks one colour by priority: gestation, then menstruation, then predicted, then risk. If no
     * flag is set, the circle is drawn with whatever colour the paint already has.
     */
    private DayDecor dayDecor = new DayDecor() {

        @Override
        public void drawDecor(Canvas canvas, Rect rect, Paint paint, DayCell dayCell) {
            if (dayCell.gestation) {
                paint.setColor(context.getResources().getColor(R.color.gestation_color));
            } else if (dayCell.menstruation) {
                paint.setColor(context.getResources().getColor(R.color.menstruation_color));
            } else if (dayCell.predictedMenstruation) {
                paint.setColor(context.getResources().getColor(R.color.prodiction_menstruation_color));
            } else if (dayCell.risk) {
                paint.setColor(context.getResources().getColor(R.color.risk_color));
            }
            // The radius is a third of the cell width; a 90-pixel cell gives a radius of 30.
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3.0F, paint);
        }
    };

    /**
     * Normalizes the picked date, then either disables selection or syncs both toggles to the
     * stored signs. menstruationToggle follows the begin sign and gestationToggle follows the end
     * sign.
     */
    private DatePicker.OnDatePickedListener datePickedListener = new DatePicker.OnDatePickedListener() {
        @Override
        public void onDatePicked(String date) {
            selectedDate = MenstrualCycleCalculator.normalizeDate(date);
            if (!NameValidator.isValidDate(selectedDate) || dataProvider.isInGestation(selectedDate)) {
                // In this branch the toggles keep whatever state they had.
                dateSelectable.set(false);
            } else {
                dateSelectable.set(true);
                if (dataProvider.hasBeginSign(selectedDate)) {
                    menstruationToggle.setToggleOn();
                } else {
                    menstruationToggle.setToggleOff();
                }

                if (dataProvider.hasEndSign(selectedDate)) {
                    gestationToggle.setToggleOn();
                } else {
                    gestationToggle.setToggleOff();
                }
            }
        }
    };

    private DatePicker.OnDateChangeListener dateChangeListener = new DatePicker.OnDateChangeListener() {

        @Override
        public void onMonthChange(int year, int month) {
            // updateMonth must run first, because it sets the monthChange and currentMonth that
            // loadMonth reads.
            updateMonth(year, month);
            loadMonth(currentMonth);
        }
    };

    /**
     * This one map is handed to CalendarManager and mutated in place. The marking methods merge
     * flags into existing cells, so one date can carry several flags.
     */
    private final Map<String, DayCell> dayMarks;

    private void updateMonth(int year, int month) {
        // 判断是否是未来时间  是未来时间不能选择日期
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // This local shadows the field, which is why the field is written through
        // this.currentMonth below.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // Example: if the shown month is 5 of the current year and today is in month 4, the month
        // is in the future and selection is turned off. Otherwise selection is only re-enabled
        // when selectedDate is set, valid and not in a gestation; else the flag is left as it was.
        if (currentYear < year || (currentYear == year && currentMonth < month)) {
            dateSelectable.set(false);
        } else {
            if (!TextUtils.isEmpty(selectedDate) && NameValidator.isValidDate(selectedDate) && !dataProvider.isInGestation(selectedDate)) {
                dateSelectable.set(true);
            }
        }

        String timeStr = MenstrualCycleCalculator.formatYearMonth(year, month);

        // 1 means the new month is later than the old one. -1 means earlier. 0, for the same
        // month, leaves monthChange unchanged.
        int compare = MenstrualCycleCalculator.compareYearMonth(timeStr, this.currentMonth);
        if (compare == 1) {
            monthChange = 1;
        } else if (compare == -1) {
            monthChange = 0;
        }
        this.currentMonth = MenstrualCycleCalculator.formatYearMonth(year, month);
    }

    /**
     * The parameter shadows the field. After a move back (0), pruning is relative to the month
     * after the new one; after a move forward (1), it is relative to the month before.
     */
    public void loadMonth(String currentMonth) {
        // 清除旧数据
        if (monthChange == -1) {
            dayMarks.clear();
        } else if (monthChange == 0) {
            removeStaleMarks(MenstrualCycleCalculator.addMonths(currentMonth, 1));
        } else if (monthChange == 1) {
            removeStaleMarks(MenstrualCycleCalculator.subtractMonths(currentMonth, 1));
        }


        // 重新填充当前月份的标记数据
        loadMarks(currentMonth);

        // Uses the field this.currentMonth, not the parameter.
        if (!TextUtils.isEmpty(lastMenstrualDate) && !MenstrualCycleCalculator.isEarlierWeek(this.currentMonth, lastMenstrualDate)) {
            showRemindIfNeeded();
        }

        // The map is handed over before the redraw is requested.
        CalendarManager.getInstance().setEntryMap(dayMarks);

        datePicker.redraw();
    }

    // 清除不再需要的月份标记
    private void removeStaleMarks(String currentMonth) {
        Iterator<Map.Entry<String, DayCell>> it = dayMarks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DayCell> next = it.next();
            String month = next.getKey();
            if (MenstrualCycleCalculator.compareYearMonth(this.currentMonth, month) != 0 && MenstrualCycleCalculator.compareYearMonth(currentMonth, month) != 0) {
                it.remove();
            }
        }
    }

    /**
     * A full reload queries the previous, current and next months. After a move, only the newly
     * exposed neighbour is queried. For example, moving forward to month M queries only M+1,
     * because M was loaded as the next month of M-1. Unused slots are passed to the DAO as empty
     * strings.
     */
    private void loadMarks(String yearMonth) {
        String previousMonth = "";
        String nextMonth = "";

        if (monthChange == -1) {
            previousMonth = MenstrualCycleCalculator.subtractMonths(yearMonth, 1);
            nextMonth = MenstrualCycleCalculator.addMonths(yearMonth, 1);
        } else if (monthChange == 0) {
            previousMonth = MenstrualCycleCalculator.subtractMonths(yearMonth, 1);
            yearMonth = "";
        } else if (monthChange == 1) {
            nextMonth = MenstrualCycleCalculator.addMonths(yearMonth, 1);
            yearMonth = "";
        }

        // A ParseException from any month start skips the remaining months, and the marks placed
        // so far stay in the map.
        try {
            List<Gestation> gestationsByMonth = dataProvider.getGestationsByMonths(previousMonth, yearMonth, nextMonth);
            fertileDates = dataProvider.getBeginSignsByMonths(previousMonth, yearMonth, nextMonth);
            riskDates = dataProvider.getEndSignsByMonths(previousMonth, yearMonth, nextMonth);
            List<Menstrual> menstrualsByMonth = dataProvider.getMenstrualsByMonths(previousMonth, yearMonth, nextMonth);


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (!TextUtils.isEmpty(previousMonth)) {
                Date firstDay = sdf.parse(previousMonth + "-01");
                // The offset of the first day's weekday lets getMonthDates list the dates for that
                // month's grid.
                int offset = CalendarUtils.getFirstWeekdayOffset(firstDay);
                List<String> monthDates = CalendarUtils.getMonthDates(firstDay, offset);
                markDays(monthDates, gestationsByMonth, fertileDates, riskDates, menstrualsByMonth);
            }


            if (!TextUtils.isEmpty(yearMonth)) {
                Date firstDay = sdf.parse(yearMonth + "-01");
                int offset = CalendarUtils.getFirstWeekdayOffset(firstDay);
                List<String> monthDates = CalendarUtils.getMonthDates(firstDay, offset);
                markDays(monthDates, gestationsByMonth, fertileDates, riskDates, menstrualsByMonth);
            }

            if (!TextUtils.isEmpty(nextMonth)) {
                Date firstDay = sdf.parse(nextMonth + "-01");
                int offset = CalendarUtils.getFirstWeekdayOffset(firstDay);
                List<String> nextMonthDates = CalendarUtils.getMonthDates(firstDay, offset);
                markDays(nextMonthDates, gestationsByMonth, fertileDates, riskDates, menstrualsByMonth);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped entirely in pregnancy mode.
     */
    private void showRemindIfNeeded() {
        if (!MonitorConfig.isPregnancyMode()) {
            if (menstrualInfo == null && getView() != null) {
                // With no cycle info, an empty string is passed, unlike startMenstrual, which
                // passes the selected date.
                getView().onDialogShow("");
            } else if (!TextUtils.isEmpty(nextMenstrualDate) && !dataProvider.hasGestationEndingAfter(nextMenstrualDate)) {
                markPredicted(nextMenstrualDate);
            }
        }
    }

    /**
     * For each date, gestation is marked first, then the begin sign, the end sign and the
     * menstrual range.
     */
    private void markDays(List<String> nextMonthDates, List<Gestation> gestationsByMonth, List<String> fertileDates, List<String> riskDates, List<Menstrual> menstrualsByMonth) {
        for (String nextMonthDate : nextMonthDates) {
            markGestation(gestationsByMonth, nextMonthDate);
            if (fertileDates.contains(nextMonthDate)) {
                markDay(modeMiddle, nextMonthDate);
            }
            if (riskDates.contains(nextMonthDate)) {
                markDay(modeEnd, nextMonthDate);
            }
            markMenstrual(menstrualsByMonth, nextMonthDate);
        }
    }

    /**
     * Reuses the existing cell or creates a new one. A mode other than modeMiddle or modeEnd still
     * stores a cell, but with no flag set.
     */
    private void markDay(int mode, String dateStr) {
        DayCell day;
        if (dayMarks.containsKey(dateStr)) {
            day = dayMarks.get(dateStr);
            if (mode == modeMiddle) {
                day.setBeginSign(true);
            } else if (mode == modeEnd) {
                day.setEndSign(true);
            }
        } else {
            day = new DayCell();
            day.setDate(dateStr);
            if (mode == modeMiddle) {
                day.setBeginSign(true);
            } else if (mode == modeEnd) {
                day.setEndSign(true);
            }
        }
        // For an existing key, this puts back the same object.
        dayMarks.put(dateStr, day);
    }

    /**
     * Compares times of dates parsed at midnight, so both range ends are inclusive. Every
     * gestation is checked, so overlapping records each mark the day.
     */
    private void markGestation(List<Gestation> gestations, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            for (int i = 0; i < gestations.size(); i++) {
                Gestation currentGestation = gestations.get(i);
                Date startDate = sdf.parse(currentGestation.getBeginDate());
                Date endDate = sdf.parse(currentGestation.getEndDate());
                boolean isInRange = sdf.parse(dateStr).getTime() >= startDate.getTime() &&
                        sdf.parse(dateStr).getTime() <= endDate.getTime();
                if (isInRange) {
                    DayCell day;
                    if (dayMarks.containsKey(dateStr)) {
                        day = dayMarks.get(dateStr);
                        day.setGestation(true);
                        day.setDate(dateStr);
                    } else {
                        day = new DayCell();
                        day.setGestation(true);
                        day.setDate(dateStr);
                    }

                    // Day 0 of a gestation gives week 0, day 14 gives week 2, and day 10 gets no
                    // week-start flag.
                    int daysBetween = CalendarUtils.daysBetween(startDate, sdf.parse(dateStr));
                    if (daysBetween >= 0 && daysBetween % 7 == 0) {
                        int mounth = daysBetween / 7;
                        day.setWeekStart(true);
                        day.setWeek(mounth);
                    }
                    dayMarks.put(dateStr, day);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both range ends are inclusive. markPastOrFuture decides whether the day counts as recorded
     * or predicted.
     */
    private void markMenstrual(List<Menstrual> menstrualsByMonth, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            for (Menstrual menstrual : menstrualsByMonth) {
                boolean isInRange = sdf.parse(dateStr).getTime() >= sdf.parse(menstrual.getBeginDate()).getTime() &&
                        sdf.parse(dateStr).getTime() <= sdf.parse(menstrual.getEndDate()).getTime();
                if (isInRange) {
                    DayCell day;
                    if (!dayMarks.containsKey(dateStr)) {
                        day = new DayCell();
                        day.setDate(dateStr);
                        markPastOrFuture(day, dateStr);
                    } else {
                        day = dayMarks.get(dateStr);
                        day.setDate(dateStr);
                        markPastOrFuture(day, dateStr);
                    }
                    dayMarks.put(dateStr, day);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void markPastOrFuture(DayCell day, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A day before now is recorded as menstruation; any other day is marked as predicted.
            if (CalendarUtils.isBefore(sdf.parse(dateStr), new Date())) {
                day.setMenstruation(true);
            } else {
                day.setPredictedMenstruation(true);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * With prediction enabled, computed period dates become predicted-menstruation cells and the
     * cycle dates for the month become risk cells. Otherwise, only MenstrualDateHelper's dates are
     * marked, as risk. Both paths read menstrualInfo.
     */
    private void markPredicted(String nextMenstrualDate) {
        if (!MonitorConfig.isPregnancyMode()) {
            List<String> menstrualDate;
            if (MonitorConfig.isPredictionEnabled()) {
                List<String> predictedPeriodDates = MenstrualCycleCalculator.getCycleDatesInMonths(nextMenstrualDate, menstrualInfo.getCycle(), menstrualInfo.getDays(), monthChange, currentMonth);
                markDates(predictedPeriodDates, modeMiddle);
                menstrualDate = MenstrualCycleCalculator.getCycleDatesForMonth(nextMenstrualDate, menstrualInfo.getCycle(), monthChange, currentMonth);
            } else {
                menstrualDate = MenstrualDateHelper.getPredictedDates(menstrualInfo.getCycle(), currentMonth);
            }
            markDates(menstrualDate, modeEnd);
        }
    }

    /**
     * Merges into an existing cell when present, so earlier flags on that date are kept.
     */
    private void markDates(List<String> dates, int type) {
        for (String date : dates) {
            if (dayMarks.containsKey(date)) {
                DayCell day = dayMarks.get(date);
                setMarkType(day, type);
                dayMarks.put(date, day);
            } else {
                DayCell day = new DayCell();
                day.setDate(date);
                setMarkType(day, type);
                dayMarks.put(date, day);
            }
        }
    }

    /**
     * Only sets flags to true. Clearing happens only when loadMonth drops cells from the map.
     */
    private void setMarkType(DayCell day, int type) {
        if (type == modeStart) {
            day.setMenstruation(true);
        } else if (type == modeMiddle) {
            day.setPredictedMenstruation(true);
        } else if (type == modeEnd) {
            day.setRisk(true);
        }
    }

    // 月经开始开关响应
    public final SafeConsumer<Boolean> menstrualCommand = new SafeConsumer<>(
            this::onMenstrualToggled
    );

    // 月经结束开关响应
    public final SafeConsumer<Boolean> remindCommand = new SafeConsumer<>(
            this::onRemindToggled
    );


    /**
     * Used only to resolve colours in dayDecor.
     */
    private Context context;
    private final WeakReference<MenstruationContract.View> viewRef;

    /**
     * Every write can touch any loaded month, so the handler ends with a full reload by setting
     * -1.
     */
    private void onMenstrualToggled(Boolean checked) throws Exception {
        if (checked) {
            startMenstrual();
        } else {
            endMenstrual();
        }
        // 重新加载当前月份
        monthChange = -1;
        loadMonth(currentMonth);
    }

    /**
     * After an end sign is recorded, the view is told only when the cycle calculator reports an
     * irregular cycle.
     */
    private void onRemindToggled(Boolean checked) throws Exception {
        if (checked) {
            startMenstrualRecord();
            if (!MenstrualCycleCalculator.isRegularCycle()) {
                if (getView() != null) {
                    getView().onMenstrualRemind();
                }
            }
        } else {
            endMenstrualRecord();
        }
        // 重新加载当前月份
        monthChange = -1;
        loadMonth(currentMonth);
    }

    /**
     * If the date already lies inside a record, nothing is written and the view shows a dialog for
     * that date. Otherwise, when a later end sign exists with no record on it, a new range from
     * the selected date to that end sign is saved. In that branch the begin sign is saved either
     * way.
     */
    private void startMenstrual() {
        currentMenstrual = dataProvider.getMenstrualContaining(selectedDate);
        if (currentMenstrual != null) {
            if (getView() != null) {
                getView().onDialogShow(selectedDate);
            }
        } else {
            String nextEndSign = dataProvider.getNextEndSign(selectedDate);
            if (!TextUtils.isEmpty(nextEndSign) && !dataProvider.hasMenstrualOn(nextEndSign)) {
                dataProvider.saveMenstrual(new Menstrual(selectedDate, nextEndSign));
            }
            dataProvider.saveBeginSign(selectedDate);
            loadLatestMenstrual();
        }
    }

    /**
     * Inside a record, the record's start moves back to the previous begin sign only if that sign
     * exists and has no record on it. If not, the toggle is forced back on and nothing is removed.
     * Outside a record, the sign is deleted, and the latest dates are reread only when no begin
     * sign follows.
     */
    private void endMenstrual() {
        currentMenstrual = dataProvider.getMenstrualContaining(selectedDate);
        if (currentMenstrual != null) {
            String beginSign = dataProvider.getPreviousBeginSignBefore(selectedDate);
            if (!TextUtils.isEmpty(beginSign) && !dataProvider.hasMenstrualOn(beginSign)) {
                saveCycle(beginSign);
                dataProvider.deleteBeginSign(selectedDate);
            } else {
                menstruationToggle.setToggleOn();
            }
        } else {
            dataProvider.deleteBeginSign(selectedDate);
            if (!dataProvider.hasBeginSignAfter(selectedDate)) {
                loadLatestMenstrual();
            }
        }
    }

    /**
     * Inside a record, the end sign is saved and the record is cut to end on the selected date.
     * Outside a record, a range from the previous begin sign to this date is created when that
     * sign is free, and the end sign is saved either way.
     */
    private void startMenstrualRecord() {
        Menstrual menstrual = dataProvider.getMenstrualContaining(selectedDate);
        if (menstrual != null) {
            dataProvider.saveEndSign(selectedDate);
            saveMenstrual(menstrual, selectedDate);
        } else {
            String previousBeginSign = dataProvider.getPreviousBeginSign(selectedDate);
            if (!TextUtils.isEmpty(previousBeginSign) && !dataProvider.hasMenstrualOn(previousBeginSign)) {
                dataProvider.saveMenstrual(new Menstrual(previousBeginSign, selectedDate));
                loadLatestMenstrual();
            }
            dataProvider.saveEndSign(selectedDate);
        }
    }

    /**
     * Inside a record, the end moves to the next free end sign, and this date's end sign is
     * deleted. If no such sign exists, the toggle is forced back on. Outside a record, the end
     * sign is simply deleted.
     */
    private void endMenstrualRecord() {
        Menstrual menstrual = dataProvider.getMenstrualContaining(selectedDate);
        if (menstrual != null) {
            String endSign = dataProvider.getNextEndSignAfter(selectedDate);
            if (!TextUtils.isEmpty(endSign) && !dataProvider.hasMenstrualOn(endSign)) {
                saveMenstrual(menstrual, endSign);
                dataProvider.deleteEndSign(selectedDate);
            } else {
                gestationToggle.setToggleOn();
            }
        } else {
            dataProvider.deleteEndSign(selectedDate);
        }
    }

    /**
     * Relies on currentMenstrual from an earlier startMenstrual or endMenstrual. monthChange is
     * not reset, so loadMonth clears or prunes by the last navigation direction.
     */
    public void clearCurrentDate() {
        dataProvider.saveBeginSign(selectedDate);
        saveCycle(selectedDate);
        loadMonth(currentMonth);
    }

    /**
     * Only changes the toggle's state; this method writes nothing to the DAO.
     */
    public void uncheckMenstruation() {
        menstruationToggle.setToggleOff();
    }

    public void saveCycle(String beginDate) {
        // The new begin and end dates come first, followed by the record's current begin and end
        // dates. saveMenstrual uses the same argument pattern.
        dataProvider.updateMenstrual(beginDate,
                currentMenstrual.getEndDate(),
                currentMenstrual.getBeginDate(),
                currentMenstrual.getEndDate());
        dataProvider.deleteBeginSign(currentMenstrual.getBeginDate());
        // Reads the latest record again, because the update and the deletion can change which
        // record is newest.
        nextMenstrualDate = dataProvider.getLatestMenstrual().getBeginDate();
    }

    /**
     * Keeps the begin date and replaces only the end date.
     */
    public void saveMenstrual(Menstrual menstrual, String endDate) {
        dataProvider.updateMenstrual(menstrual.getBeginDate(), endDate,
                menstrual.getBeginDate(), menstrual.getEndDate());
    }

    /**
     * menstrualInfo is not reread here, unlike in refresh.
     */
    public void resetCalendar() {
        MenstrualCycleCalculator.saveMenstrualInfo();
        monthChange = -1;
        loadMonth(currentMonth);
    }

    /**
     * A null result leaves the previous value in place, so the dates are never cleared here.
     */
    public void loadLatestMenstrual() {
        Menstrual first = dataProvider.getFirstMenstrual();
        Menstrual last = dataProvider.getLatestMenstrual();
        if (first != null) {
            lastMenstrualDate = first.getBeginDate();
        }
        if (last != null) {
            nextMenstrualDate = last.getBeginDate();
        }
    }

}
