package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

        List<JsonObject> saved = MonitorScreens.serverRecords("3");
        assertEquals(1, saved.size());
        assertEquals("37.2", saved.get(0).get("value1").getAsString());
        assertTrue(MonitorScreens.localValues(3).contains("37.2"));
    }

    @Test
    public void theDataPageShowsTheReadingItsAdviceAndALandscapeTrend() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.clickText(runner, "体温");
        View view = MonitorScreens.shown(runner, TemperatureFragment.class).getView();
        MonitorScreens.dragRuler(view.findViewById(R.id.ruler_temperature), 23);
        Screens.settle(runner);
        view.findViewById(R.id.btn_temperature_confirm).performClick();
        Screens.settle(runner);
        int recordId = MonitorScreens.serverRecords("3").get(0).get("id").getAsInt();
        StubServer.store().insert("doctorAdvice", MonitorScreens.json("monitorRecordId", recordId,
                "content", "体温正常, 注意休息", "addTime", "2024-03-01 10:00:00"));

        // the save moves the pager on to the data page, which loads the day's records
        com.meldavel.monitor.fragment.RecordSummaryFragment data =
                MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.RecordSummaryFragment.class);
        assertNotNull(data);
        data.loadData();
        Screens.settle(runner);
        com.google.android.material.tabs.TabLayout tabs = data.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        Screens.settle(runner);
        assertNotNull(Screens.find(data.getView(), "体温: 37.3"));
        tabs.getTabAt(3).select();
        Screens.settle(runner);
        assertNotNull(Screens.find(data.getView(), "体温正常, 注意休息"));

        // the trend tab's icon turns the trend to landscape
        tabs.getTabAt(0).select();
        Screens.settle(runner);
        data.getView().findViewById(R.id.iv_trend_horizontal).performClick();
        Screens.settle(runner);
        assertTrue(runner.top() instanceof com.meldavel.monitor.activity.DetailTrendMapHorizontalActivity);
    }

    @Test
    public void theHistoryOfTheTopBarListsTheServersReadings() {
        AppRunner runner = MonitorScreens.homeTab();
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
}
