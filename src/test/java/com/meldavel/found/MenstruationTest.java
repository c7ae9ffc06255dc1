/*
 * Tests menstrual prediction through its activity and fragments, and through the gestation view
 * models called directly. The calendar test stores a period in last month, checks that the
 * calendar marks a day of it, then taps day 1 of the current month and sets it as a period start.
 * The settings test follows the history entry to the gestation list. The remaining tests check the
 * dates the view models derive and save through MenstrualDao.
 */
package com.meldavel.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.found.activity.MenstruationPredictionActivity;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.articledetail.GestationEndViewModel;
import com.meldavel.found.articledetail.GestationRangeViewModel;
import com.meldavel.found.binding.DateWheelBinding;
import com.meldavel.found.fragment.GestationHistoryFragment;
import com.meldavel.found.fragment.MenstrualSettingFragment;
import com.meldavel.found.fragment.MenstruationFragment;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.bean.Gestation;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.datepicker.calendar.CalendarManager;
import com.meldavel.library.view.datepicker.model.DayCell;
import com.meldavel.library.view.datepicker.views.DatePicker;
import com.meldavel.my.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Menstrual prediction (MenstruationPredictionActivity, declared in the manifest; no menu leads to it). */
@RunWith(RobolectricTestRunner.class)
public class MenstruationTest {

    @Before
    public void freshInstall() {
        AppRunner.freshInstall();
    }

    @Test
    public void theCalendarMarksAStoredPeriodAndAPickedDayStartsOne() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1;
        // c moves back one month and previous is that month's yyyy-MM- prefix, so days 3 to 7 of
        // last month form the stored period and its day 5 lies inside it.
        c.add(Calendar.MONTH, -1);
        String previous = String.format("%d-%02d-", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        MenstrualDao dao = new MenstrualDao();
        dao.saveMenstrualInfo(new MenstrualInfo(previous + "03", 28, 5));
        dao.saveMenstrual(new Menstrual(previous + "03", previous + "07"));

        AppRunner runner = new AppRunner();
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MenstruationPredictionActivity.class));
        Screens.settle(runner);
        assertTrue(runner.page() instanceof MenstruationFragment);
        // Last month's grid comes from CalendarManager rather than the screen, so the mark is
        // checked without paging the calendar back.
        DayCell[][] before = CalendarManager.getInstance().getDays(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        assertTrue(cell(before, "5").menstruation);

        DatePicker picker = Screens.first(runner.top().getWindow().getDecorView(), DatePicker.class);
        DayCell[][] days = CalendarManager.getInstance().getDays(year, month);
        // Cells are taken as square, width over seven; a touch lands at the centre of column j and
        // row i, shifted down two cell heights. For example a width of 700 gives w 100, so row 0,
        // column 3 is touched at 350, 250.
        float w = picker.getWidth() / 7f;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                // Every cell labelled 1 in the six-by-seven grid gets a down and an up touch at
                // the same instant.
                if ("1".equals(days[i][j].day)) {
                    long t = SystemClock.uptimeMillis();
                    picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * j + w / 2, w * (i + 2) + w / 2, 0));
                    picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * j + w / 2, w * (i + 2) + w / 2, 0));
                }
            }
        }
        // The first toggle in the page is taken as the period-begins switch; its click is expected
        // to store day 1 of the current month as a begin sign.
        MyToggleButton begins = Screens.first(runner.page().getView(), MyToggleButton.class);
        begins.performClick();
        Screens.settle(runner);
        assertTrue(dao.hasBeginSign(String.format("%d-%02d-01", year, month)));
    }

    /** Taps the first view inside that takes taps (MyPopup passes its value's taps on). */
    private static boolean clickInside(View view) {
        // Depth-first: the first view with a click listener is clicked and its performClick result
        // returned; false when nothing inside takes clicks.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickInside(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first cell whose day text matches, or null; cells are compared by text alone,
     * whichever month they belong to.
     */
    private static DayCell cell(DayCell[][] days, String day) {
        for (DayCell[] row : days) {
            for (DayCell cell : row) {
                if (day.equals(cell.day)) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Test
    public void theSettingsListAStoredGestation() {
        new MenstrualDao().saveGestation(new Gestation("2025-01-05", "2025-10-05", 0));
        AppRunner runner = new AppRunner();
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MenstruationPredictionActivity.class));
        Screens.settle(runner);
        assertTrue(runner.page() instanceof MenstruationFragment);
        Screens.topBarRight(runner);
        assertTrue(runner.page() instanceof MenstrualSettingFragment);

        // Reaches the history popup by position, the third child of the page's first child, so a
        // change in the settings layout order breaks this lookup.
        MyPopup history = (MyPopup) ((ViewGroup) ((ViewGroup) runner.page().getView()).getChildAt(0)).getChildAt(2);
        clickInside(history);
        Screens.settle(runner);
        assertTrue(runner.page() instanceof GestationHistoryFragment);
        // The history row shows the label, a colon, then the begin and end dates joined by a
        // tilde.
        assertTrue(Screens.shows(runner.top(), runner.top().getString(R.string.found_menstruation_history_date)
                + ": 2025-01-05 ~ 2025-10-05"));
    }

    @Test
    public void aPeriodAfterAGestationEndLastsItsDays() {
        // The period starts on the third argument and, with a length of 5, ends four days later
        // because its first and last days both count.
        new GestationEndViewModel(RuntimeEnvironment.getApplication(), null)
                .saveGestationEnd("0", "2025-03-01", "2025-03-10", "5");
        Menstrual period = new MenstrualDao().getLatestMenstrual();
        assertEquals("2025-03-10", period.getBeginDate());
        assertEquals("2025-03-14", period.getEndDate());
    }

    @Test
    public void aRecordedGestationBeginsAtTheLastPeriod() {
        new GestationRangeViewModel(RuntimeEnvironment.getApplication()).saveLastDate("2025-01-01", "");
        List<Gestation> gestations = new MenstrualDao().getAllGestations();
        // The gestation ends 280 days after the last-period date it was saved with.
        assertEquals("2025-01-01 ~ 2025-10-08", gestations.get(0).getBeginDate() + " ~ " + gestations.get(0).getEndDate());
    }

    @Test
    public void anEndDateAWeekBeforeTheDueDateEndsTheGestation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // saveLastDate stores a gestation whose end lies 280 days after the last period; the wheel
        // below picks a date seven days before that end.
        new GestationRangeViewModel(activity).saveLastDate("2025-01-01", "");
        GestationEndViewModel model = new GestationEndViewModel(activity, null);
        DateWheelBinding wheel = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.gestation_end_date_select, null, false);
        MyPopup endDate = new MyPopup(activity, null);
        model.showDateWheelDialog(endDate, wheel);
        wheel.dateWheel.setSelection(new SimpleDateFormat("yyyy-MM-dd").parse("2025-10-01"));
        // Confirming copies the wheel's date, as yyyy-MM-dd, into the popup showDateWheelDialog
        // was given; saving the gestation end with that value then succeeds.
        model.onDateConfirm(null);
        assertEquals("2025-10-01", endDate.getValue());
        assertTrue(model.saveGestationEnd("0", endDate.getValue(), "", ""));
    }
}
