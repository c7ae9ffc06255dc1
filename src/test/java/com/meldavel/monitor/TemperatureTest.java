/*
 * Checks the temperature page end to end. A reading set by dragging the ruler is saved to the
 * server's records of monitor type "3" and to the phone's local values, then the data page shows
 * it with its tabs and advice, the top bar opens the history list, and the landscape trend returns
 * a result. The ruler starts at 35.0 and moves 0.1 per step, so the step counts used give 37.2,
 * 37.3 and 38.1. Tests seed the server store before opening the page. LandscapeTrend subclasses
 * the landscape activity to keep the result it holds when finish is first called.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.monitor.activity.MonitorOrdinaryDeviceActivity;
import com.meldavel.monitor.fragment.TemperatureFragment;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Temperature: a reading taken on the ruler is saved on the server and on the phone. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class TemperatureTest {

    /** Records a reading: the ruler dragged from 35.0 by whole steps, then confirmed. */
    private static void confirmOnTheRuler(AppRunner runner, int steps) {
        // Opens the page by its tile, so the caller must pass a runner that is on the home tab.
        MonitorScreens.clickText(runner, "体温");
        View view = MonitorScreens.shown(runner, TemperatureFragment.class).getView();
        // steps counts tenths of a degree from 35.0: 23 steps gives 37.3 and 31 gives 38.1.
        MonitorScreens.dragRuler(view.findViewById(R.id.ruler_temperature), steps);
        Screens.settle(runner);
        // The settle before this lets the drag's updates run, so the confirm saves the ruler's
        // final reading.
        view.findViewById(R.id.btn_temperature_confirm).performClick();
        Screens.settle(runner);
    }

    @Test
    public void aReadingOnTheRulerIsSavedOnTheServerAndLocally() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.clickText(runner, "体温");
        assertTrue(runner.top() instanceof MonitorOrdinaryDeviceActivity);
        TemperatureFragment page = MonitorScreens.shown(runner, TemperatureFragment.class);
        assertNotNull(page);
        View view = page.getView();

        // 35.0 on the ruler, dragged 22 steps to 37.2
        MonitorScreens.dragRuler(view.findViewById(R.id.ruler_temperature), 22);
        Screens.settle(runner);
        assertEquals("37.2", ((android.widget.TextView) view.findViewById(R.id.tv_temperature_reading)).getText().toString());
        view.findViewById(R.id.btn_temperature_confirm).performClick();
        Screens.settle(runner);

        // "3" is the monitor type the server files temperatures under; exactly one record means
        // the confirm saved once.
        List<JsonObject> saved = MonitorScreens.serverRecords("3");
        assertEquals(1, saved.size());
        assertEquals("37.2", saved.get(0).get("value1").getAsString());
        // The local store is queried with the same type as an int.
        assertTrue(MonitorScreens.localValues(3).contains("37.2"));
    }

    @Test
    public void theDataPageShowsTheReadingItsAdviceAndALandscapeTrend() {
        AppRunner runner = MonitorScreens.homeTab();
        confirmOnTheRuler(runner, 23);
        // get(0) is the reading just confirmed, the only temperature record on the server; its id
        // ties the advice inserted below to it.
        int recordId = MonitorScreens.serverRecords("3").get(0).get("id").getAsInt();
        StubServer.store().insert("doctorAdvice", MonitorScreens.json("monitorRecordId", recordId,
                "content", "体温正常, 注意休息", "addTime", "2024-03-01 10:00:00"));

        // the save moves the pager on to the data page, which loads the day's records
        com.meldavel.monitor.fragment.RecordSummaryFragment data =
                MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.RecordSummaryFragment.class);
        assertNotNull(data);
        // loadData is called directly so the day's records, and the advice inserted after the
        // save, are fetched now.
        data.loadData();
        Screens.settle(runner);
        com.google.android.material.tabs.TabLayout tabs = data.getView().findViewById(R.id.tab_layout);
        // Tab index 2 shows the reading and index 3 the doctor's advice; tab 0 holds the trend.
        tabs.getTabAt(2).select();
        Screens.settle(runner);
        // 23 steps from 35.0 give 37.3, shown behind the label.
        assertNotNull(Screens.find(data.getView(), "体温: 37.3"));
        tabs.getTabAt(3).select();
        Screens.settle(runner);
        assertNotNull(Screens.find(data.getView(), "体温正常, 注意休息"));

        // the trend tab's icon turns the trend to landscape
        tabs.getTabAt(0).select();
        Screens.settle(runner);
        data.getView().findViewById(R.id.iv_trend_horizontal).performClick();
        Screens.settle(runner);
        // The runner follows started activities, so the landscape trend is now on top.
        assertTrue(runner.top() instanceof com.meldavel.monitor.activity.DetailTrendMapHorizontalActivity);
    }

    @Test
    public void aReadingOf381IsShownAsAModerateFeverOnTheDataPage() {
        AppRunner runner = MonitorScreens.homeTab();
        // 35.0 on the ruler, dragged 31 steps to 38.1
        confirmOnTheRuler(runner, 31);

        com.meldavel.monitor.fragment.RecordSummaryFragment data =
                MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.RecordSummaryFragment.class);
        data.loadData();
        Screens.settle(runner);
        // 31 steps give 38.1, which the data page rates with the "中等热度" label.
        assertNotNull(Screens.find(data.getView(), "38.1℃"));
        assertNotNull(Screens.find(data.getView(), "中等热度"));
    }

    @Test
    public void theHistoryOfTheTopBarListsTheServersReadings() {
        AppRunner runner = MonitorScreens.homeTab();
        // Seeded for the signed-in user before the page opens, so the history's first load
        // includes this 36.8 reading.
        StubServer.store().insert("vitalRecords", MonitorScreens.json("gravidaId", UserStorage.getGravidaId(),
                "monitorUserId", UserStorage.getUserId(), "monitorType", "3", "value1", "36.8", "value2", "",
                "recordTime", "2024-03-01 08:00:00", "addTime", "2024-03-01 08:00:00"));
        MonitorScreens.clickText(runner, "体温");
        Screens.topBarRight(runner);

        com.meldavel.monitor.fragment.TemperatureHistoryFragment history =
                MonitorScreens.shown(runner, com.meldavel.monitor.fragment.TemperatureHistoryFragment.class);
        assertNotNull(history);
        assertNotNull(Screens.find(history.getView(), "体温: 36.8"));
    }

    @Test
    public void aNormalReadingScrolledIntoARowOfAFeverShowsNoArrow() {
        AppRunner runner = MonitorScreens.homeTab();
        // the history lists the newest first: ten readings of a fever above ten normal ones
        for (int i = 0; i < 20; i++) {
            StubServer.store().insert("vitalRecords", MonitorScreens.json("gravidaId", UserStorage.getGravidaId(),
                    "monitorUserId", UserStorage.getUserId(), "monitorType", "3", "value1", i < 10 ? "36.8" : "38.5",
                    "value2", "", "recordTime", "2024-03-01 08:" + (10 + i) + ":00", "addTime", "2024-03-01 08:00:00"));
        }
        MonitorScreens.clickText(runner, "体温");
        Screens.topBarRight(runner);
        View page = MonitorScreens.shown(runner, com.meldavel.monitor.fragment.TemperatureHistoryFragment.class).getView();
        androidx.recyclerview.widget.RecyclerView list = Screens.first(page, androidx.recyclerview.widget.RecyclerView.class);

        // the user scrolls down, taps the list's end for the older readings and scrolls on: their
        // rows reuse the fever rows' views
        int normal = 0;
        // At most 60 half-height scrolls; the loop stops once two normal rows are on screen at the
        // same time.
        for (int i = 0; i < 60 && normal < 2; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            Screens.settle(runner);
            View last = list.getChildAt(list.getChildCount() - 1);
            // A last child without tv_temp_value is taken as the list's end row, and it is tapped
            // for older readings only while fewer than 20 items are loaded.
            if (last.findViewById(R.id.tv_temp_value) == null && list.getAdapter().getItemCount() < 20) {
                last.performClick();
                Screens.settle(runner);
            }
            // Recounted on every pass, so normal holds only the rows visible after this scroll.
            normal = 0;
            for (int c = 0; c < list.getChildCount(); c++) {
                android.widget.TextView value = list.getChildAt(c).findViewById(R.id.tv_temp_value);
                if (value != null && "体温: 36.8".equals(value.getText().toString())) {
                    normal++;
                    // Every compound drawable of a normal row must be null, so no arrow is carried
                    // over from a reused fever row.
                    for (android.graphics.drawable.Drawable arrow : value.getCompoundDrawablesRelative()) {
                        assertNull(arrow);
                    }
                }
            }
        }
        // Fails if 60 scrolls never showed two normal readings together.
        assertTrue(normal >= 2);
    }

    /** The landscape trend, keeping what Android hands its caller: the result set before it first finishes. */
    public static class LandscapeTrend extends com.meldavel.monitor.activity.DetailTrendMapHorizontalActivity {
        /**
         * Stays null until the first recorded finish; later calls leave it as it is.
         */
        Integer resultAtFinish;
        android.content.Intent dataAtFinish;

        @Override
        public void finish() {
            // an activity that is finishing already hands no new result back
            if (resultAtFinish == null && !isFinishing()) {
                // Read through the Robolectric shadow before super.finish runs.
                resultAtFinish = org.robolectric.Shadows.shadowOf(this).getResultCode();
                dataAtFinish = org.robolectric.Shadows.shadowOf(this).getResultIntent();
            }
            super.finish();
        }
    }

    @Test
    public void backOnTheLandscapeTrendHandsTheTrendBackToTheDataPage() {
        AppRunner runner = MonitorScreens.homeTab();
        confirmOnTheRuler(runner, 23);
        com.meldavel.monitor.fragment.RecordSummaryFragment data =
                MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.RecordSummaryFragment.class);
        data.loadData();
        Screens.settle(runner);

        // the trend tab's icon asks for the landscape trend, with the data page waiting for its result
        runner.followActivities = false;
        data.getView().findViewById(R.id.iv_trend_horizontal).performClick();
        Screens.settle(runner);
        // getNextStartedActivity returns the intent the icon's click started.
        android.content.Intent landscape = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MonitorScreens.register(LandscapeTrend.class);
        LandscapeTrend trend = (LandscapeTrend) runner.start(
                landscape.setClass(org.robolectric.RuntimeEnvironment.getApplication(), LandscapeTrend.class));
        Screens.settle(runner);

        // the user presses back
        trend.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Screens.settle(runner);

        assertTrue(trend.isFinishing());
        // 1001 is the result code the landscape trend holds when it finishes, and the
        // trendMapBundle extra carries the trend back.
        assertEquals(Integer.valueOf(1001), trend.resultAtFinish);
        assertNotNull(trend.dataAtFinish.getBundleExtra("trendMapBundle"));
    }
}
