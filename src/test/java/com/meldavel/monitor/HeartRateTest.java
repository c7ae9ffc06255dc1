/*
 * Exercises the heart-rate band flows end to end under Robolectric. serviceBindable makes the
 * app's bindService reach a real HeartRateService binder, and connectTheBand walks through the
 * tile, the scan and the connected dialog. A FakeHeartBand then feeds frames that the page must
 * show, and the long test runs a session of over a minute, drops the link, confirms the end dialog
 * and checks the upload on the stub server. Other tests check listener cleanup, receiver cleanup
 * when the service is destroyed, the history list, and the result the landscape screen hands back.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.monitor.device.heartrate.HeartRateService;
import com.meldavel.monitor.fragment.HeartRateRecordFragment;
import com.meldavel.monitor.fragment.VerticalHeartRateFragment;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * Heart rate: the band is found and connected through the app's HeartRateService, its readings
 * show on the page, and a session of over a minute is uploaded with its record file.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class HeartRateTest {

    /** The system binds the app's service when it asks (Robolectric runs no service by itself). */
    private static void serviceBindable() {
        // a phone with its storage mounted (the session files live there)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // setupService creates a HeartRateService. Registering its onBind binder under its
        // component makes a later bindService from the app connect to this same instance.
        Application app = RuntimeEnvironment.getApplication();
        HeartRateService service = Robolectric.setupService(HeartRateService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HeartRateService.class), service.onBind(new Intent()));
    }

    /** Opens the heart rate tile, lets the band be found and connected, and plays out the connected dialog. */
    private static void connectTheBand(AppRunner runner, FakeHeartBand band) {
        // Gives the scan two seconds before the band's broadcast, then fourteen seconds for the
        // link and service discovery.
        MonitorScreens.clickText(runner, "心率");
        runner.run(Duration.ofSeconds(2));
        band.announce();
        runner.run(Duration.ofSeconds(14));
        Screens.settle(runner);
        MonitorScreens.drawFrames(runner, MonitorScreens.fragment(runner,
                com.meldavel.device.connect.ui.ConnectSuccessDialog.class).getDialog().getWindow().getDecorView(), 80);
        Screens.settle(runner);
    }

    @Test
    public void aSessionOfTheBandIsShownAndUploaded() throws InterruptedException {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        FakeHeartBand band = new FakeHeartBand();
        serviceBindable();

        connectTheBand(runner, band);
        assertTrue(band.connected());
        assertNotNull(MonitorScreens.fragment(runner, VerticalHeartRateFragment.class));

        // 72 bpm and 18 breaths go out as the last two bytes of one frame, and both numbers must
        // then appear on the record page.
        band.beat(72, 18);
        Screens.settle(runner);
        View page = MonitorScreens.fragment(runner, HeartRateRecordFragment.class).getView();
        assertNotNull(Screens.find(page, "72"));
        assertNotNull(Screens.find(page, "18"));

        // the band keeps sending for a minute (the session clock is the wall clock)
        for (int i = 0; i < 62; i++) {
            // Each of the 62 rounds sleeps a real second, so the session passes a minute on the
            // wall clock. Each round sends 70 + i % 8, cycling through 70 to 77, and gives the
            // main looper 100 ms to take the beat. With the first 72 included, the saved maximum
            // is 77 and the minimum 70.
            Thread.sleep(1000);
            band.beat(70 + i % 8, 18);
            runner.run(Duration.ofMillis(100));
        }
        // Dropping the link ends the session. The end dialog's positive button is clicked before
        // the upload is looked for.
        band.drop();
        Screens.settle(runner);
        AlertDialogFragment end = MonitorScreens.fragment(runner, AlertDialogFragment.class);
        assertNotNull(end);
        end.getView().findViewById(com.meldavel.library.R.id.tv_alert_dialog_positive).performClick();
        Screens.settle(runner);

        // Expects exactly one heartRateRecords entry for the current gravida id, with its max and
        // min taken over all beats sent.
        List<JsonObject> saved = StubServer.store().find("heartRateRecords",
                o -> o.get("gravidaId").getAsInt() == UserStorage.getGravidaId());
        assertEquals(1, saved.size());
        assertEquals("77", saved.get(0).get("maxHeartRate").getAsString());
        assertEquals("70", saved.get(0).get("minHeartRate").getAsString());

        // the detail page's trend turns to landscape
        java.util.ArrayList<View> zoom = new java.util.ArrayList<>();
        // The zoom control is found by its content description "Zoom Button" on the top activity's
        // window, and tapping it must open the landscape activity.
        runner.top().getWindow().getDecorView().findViewsWithText(zoom, "Zoom Button", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        zoom.get(0).performClick();
        Screens.settle(runner);
        assertTrue(runner.top() instanceof com.meldavel.monitor.activity.HeartRateHorizontalActivity);
    }

    @Test
    public void aNormalReadingOfTheBandShowsNoWarning() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        FakeHeartBand band = new FakeHeartBand();
        serviceBindable();
        connectTheBand(runner, band);

        band.beat(72, 18);
        Screens.settle(runner);
        View page = MonitorScreens.fragment(runner, HeartRateRecordFragment.class).getView();
        assertNotNull(Screens.find(page, "72"));
        // 72 and 18 must raise neither of the high-rate warnings, so neither string resource may
        // appear on the page.
        assertNull(Screens.find(page, page.getContext().getString(R.string.heart_rate_height)));
        assertNull(Screens.find(page, page.getContext().getString(R.string.breath_rate_height)));
    }

    @Test
    public void closingTheHeartRatePageLetsGoOfTheBandHelper() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        serviceBindable();
        MonitorScreens.openSkippingConnect(runner, "心率");
        com.meldavel.monitor.helper.HeartRateManager helper = com.meldavel.monitor.helper.HeartRateManager.getInstance();
        // Opening the page registers one listener on the singleton HeartRateManager, and closing
        // the runner must remove it again.
        assertEquals(1, MonitorScreens.listenersOf(helper));

        runner.close();
        assertEquals(0, MonitorScreens.listenersOf(helper));
    }

    @Test
    public void theServiceLetsGoOfBluetoothWhenDestroyed() {
        MonitorScreens.bluetoothReady();
        Application app = RuntimeEnvironment.getApplication();
        // Counts registered receivers before and after a full create and destroy of the service.
        // Equal counts mean whatever it registers is unregistered again by destroy.
        int receivers = Shadows.shadowOf(app).getRegisteredReceivers().size();
        Robolectric.buildService(HeartRateService.class).create().destroy();
        assertEquals(receivers, Shadows.shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void theHistoryOfTheMenuListsTheServersSessions() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        serviceBindable();
        // The seeded session has max 90 and min 70 with calorieConsume 1234. The history page is
        // expected to show 80BPM, midway between the two rates, and 12.34CAL, the stored number
        // over 100.
        JsonObject session = StubServer.store().insert("heartRateRecords", MonitorScreens.json("gravidaId", UserStorage.getGravidaId(),
                "monitorUserId", UserStorage.getUserId(), "startRecordTime", "2024-03-01 08:00:00",
                "stopRecordTime", "2024-03-01 09:00:00", "maxHeartRate", 90, "minHeartRate", 70,
                "maxBreathRate", 20, "minBreathRate", 16, "calorieConsume", 1234, "fileName", "a.data",
                "addTime", "2024-03-01 09:00:00", "hasUpload", "1"));
        // Adds a monitorRecordId equal to the store's own id to the returned object.
        session.addProperty("monitorRecordId", session.get("id").getAsInt());
        MonitorScreens.openSkippingConnect(runner, "心率");
        assertNotNull(MonitorScreens.fragment(runner, VerticalHeartRateFragment.class));

        // the top bar's menu: 历史
        Screens.topBarRight(runner);
        android.widget.PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A first tap can close the device drawer instead of opening the menu, so the menu is
        // looked up again after a second tap when it is missing or not showing.
        if (menu == null || !menu.isShowing()) {
            // the first tap closed the device drawer
            Screens.topBarRight(runner);
            menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        menu.getContentView().findViewById(R.id.llyt_history).performClick();
        Screens.settle(runner);

        assertTrue(runner.top() instanceof com.meldavel.monitor.fragment.HeartRateHistoryRecordActivity);
        assertTrue(Screens.shows(runner.top(), "80BPM"));
        assertTrue(Screens.shows(runner.top(), "12.34CAL"));
    }

    /** The landscape heart rate, keeping what Android hands its caller: the result set before it first finishes. */
    public static class LandscapeHeartRate extends com.meldavel.monitor.activity.HeartRateHorizontalActivity {
        /**
         * resultAtFinish stays null until the first finish() on an activity not yet finishing,
         * then holds the result code set by that point. dataAtFinish holds the result intent from
         * the same moment.
         */
        Integer resultAtFinish;
        Intent dataAtFinish;

        @Override
        public void finish() {
            // an activity that is finishing already hands no new result back
            if (resultAtFinish == null && !isFinishing()) {
                resultAtFinish = Shadows.shadowOf(this).getResultCode();
                dataAtFinish = Shadows.shadowOf(this).getResultIntent();
            }
            super.finish();
        }
    }

    @Test
    public void backOnTheLandscapeHeartRateHandsItsStateBackToTheDetailPage() {
        AppRunner runner = MonitorScreens.homeTab();
        // as the detail page's zoom opens it, for its result
        MonitorScreens.register(LandscapeHeartRate.class);
        LandscapeHeartRate landscape = (LandscapeHeartRate) runner.start(
                new Intent(RuntimeEnvironment.getApplication(), LandscapeHeartRate.class)
                        .putExtra("heartDate", "2024-03-01").putExtra("heartChecked", false));
        Screens.settle(runner);

        // the user presses back
        landscape.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Screens.settle(runner);

        assertTrue(landscape.isFinishing());
        assertEquals(Integer.valueOf(1400), landscape.resultAtFinish);
        assertEquals("2024-03-01", landscape.dataAtFinish.getBundleExtra("heart_bundle").getString("heartDate"));
    }
}
