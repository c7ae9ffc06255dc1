/*
 * Drives the glucometer flows through the real app. Each connected test starts from the home tab,
 * lets a FakeGlucometer be found and linked, and then either feeds it frames over its notification
 * characteristic or reads what the app wrote to it. Readings are checked on the page, in the stub
 * server's records and in local storage. The other tests seed the server and open the page without
 * connecting. The fake is built before the scan hears it, because its constructor installs the
 * GATT interceptor that lets the app's connection reach it.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarSetFragment;
import com.meldavel.monitor.fragment.BloodSugarFragment;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.monitor.helper.BloodSugarHelper;
import com.meldavel.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;


/** Blood sugar: the glucometer's reading reaches the page through its protocol and is saved. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class BloodSugarTest {

    /** The 血糖 tile finds and connects the glucometer; the measuring page opens. */
    private static AppRunner connected(FakeGlucometer glucometer) {
        // Order matters here. Bluetooth is made ready before the tile is clicked, and the scan
        // gets two seconds of looper time before the device announces itself. It then gets
        // fourteen more seconds for the link and the handshake before the connected state is
        // checked.
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        MonitorScreens.clickText(runner, "血糖");
        runner.run(Duration.ofSeconds(2));
        glucometer.announce();
        runner.run(Duration.ofSeconds(14));
        Screens.settle(runner);
        // connected() reads the volatile flag that the fake's radio callback sets, so it is true
        // only once the app's connection has reached STATE_CONNECTED through the fake.
        assertTrue(glucometer.connected());
        // Draws 80 frames of the connect-success dialog's window so that whatever it runs per
        // frame plays out before the measuring page is looked for.
        MonitorScreens.drawFrames(runner, MonitorScreens.fragment(runner,
                com.meldavel.device.connect.ui.ConnectSuccessDialog.class).getDialog().getWindow().getDecorView(), 80);
        Screens.settle(runner);
        assertNotNull(MonitorScreens.fragment(runner, VerticalBloodSugarFragment.class));
        return runner;
    }

    @Test
    public void aReadingOfTheGlucometerIsShownAndSavedAsTheMealPicked() {
        FakeGlucometer glucometer = new FakeGlucometer();
        AppRunner runner = connected(glucometer);

        // Mark 0 with 5.6 goes out as command 4 carrying Math.round(5.6 * 10) = 56, and the page
        // is expected to show it back as 5.6.
        glucometer.measured(5.6f, 0);
        Screens.settle(runner);
        View view = MonitorScreens.fragment(runner, BloodSugarFragment.class).getView();
        assertNotNull(Screens.find(view, "5.6"));
        // the user picks the meal and the time: each choice unchecks the others of its row
        view.findViewById(R.id.rbtn_boold_sugar_lunch).performClick();
        view.findViewById(R.id.rbtn_boold_sugar_after_meal).performClick();
        // Clears MonitorScreens' click throttle so the save click counts even though it follows
        // the two radio clicks at once.
        MonitorScreens.resetClickThrottle();
        view.findViewById(R.id.btn_blood_sugar_save).performClick();
        Screens.settle(runner);

        // Type "1" selects blood sugar records, the same monitorType the other tests insert.
        // Exactly one must exist, so a second save would fail the test.
        List<JsonObject> saved = MonitorScreens.serverRecords("1");
        assertEquals(1, saved.size());
        // Lunch plus after-meal is expected to be stored as mark 4 in value1, replacing the
        // device's mark 0, with the reading in value2. The local store must hold the mark too.
        assertEquals("4", saved.get(0).get("value1").getAsString());
        assertEquals("5.6", saved.get(0).get("value2").getAsString());
        assertTrue(MonitorScreens.localValues(1).contains("4"));
    }

    @Test
    public void aCalibrationCodeOfTheSettingsIsWrittenToTheGlucometer() throws InterruptedException {
        FakeGlucometer glucometer = new FakeGlucometer();
        AppRunner runner = connected(glucometer);

        // the top bar's menu: 设备信息 opens the settings; the first row changes the code
        Screens.topBarRight(runner);
        // The top bar's menu opens as a popup window, so the item is searched for in the latest
        // popup's content rather than in the activity.
        View item = Screens.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), "设备信息");
        // The matched text may sit inside a row that owns the click, so this climbs parents until
        // one is clickable and clicks that one.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Screens.settle(runner);
        BloodSugarSetFragment settings = MonitorScreens.fragment(runner, BloodSugarSetFragment.class);
        android.widget.ListView rows = Screens.first(settings.getView(), android.widget.ListView.class);
        MonitorScreens.resetClickThrottle();
        // Tapping the list's first child at position 0 opens an AlertDialog with an EditText. 25
        // is typed into it and confirmed with the positive button.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Screens.settle(runner);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Screens.first(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText("25");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // the measuring page writes the code to the glucometer (whose radio answers in its own time)
        boolean sent = false;
        // The fake acknowledges writes on its own thread after a real 100 ms sleep. So each round
        // advances the main looper 100 ms and also sleeps 100 ms of wall-clock time, for at most
        // 30 rounds, about 3 seconds.
        for (int i = 0; i < 30 && !sent; i++) {
            runner.run(Duration.ofMillis(100));
            Thread.sleep(100);
            // written is filled from whatever thread the shadow calls the radio on, so it is read
            // under the list's own lock. A three-byte command of 0, then 25, is the code typed in
            // the dialog, and |= keeps sent true once any match is found.
            synchronized (glucometer.written) {
                for (byte[] w : glucometer.written) {
                    sent |= w.length == 3 && w[0] == 0 && w[1] == 25;
                }
            }
        }
        assertTrue(sent);
    }

    @Test
    public void theGlucometerDroppingWhileACommandWaitsDoesNotHoldUpThePage() throws InterruptedException {
        FakeGlucometer glucometer = new FakeGlucometer();
        AppRunner runner = connected(glucometer);
        // One real second lets the radio's delayed threads, such as the handshake after
        // notifications were switched on, finish before the link drops.
        Thread.sleep(1000);
        Screens.settle(runner);

        // the glucometer goes out of range just as the page hands it a command
        glucometer.drop();
        BloodSugarHelper.getInstance().getOperation().getCurrentData();
        Thread.sleep(1000);
        // The page must settle within 10000 ms, and the helper must report itself disconnected.
        assertTrue(MonitorScreens.settlesWithin(runner, 10000));
        assertFalse(BloodSugarHelper.getInstance().isConnected());
    }

    @Test
    public void theSecondTemporaryReadingOfTheDayShowsItsTimeAndValueInTheirPlaces() {
        AppRunner runner = MonitorScreens.homeTab();
        // Today's date as yyyy-MM-dd in the JVM's default time zone, so both seeded readings fall
        // on the day the page loads.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // two temporary readings (mark 7) of today
        for (String[] reading : new String[][] {{"10:00:00", "6.1"}, {"15:30:00", "7.2"}}) {
            // Each record is stored under the current gravida and user ids with monitorType 1,
            // value1 "7", and the same recordTime and addTime.
            stubserver.StubServer.store().insert("vitalRecords", MonitorScreens.json("gravidaId",
                    com.meldavel.user.UserStorage.getGravidaId(), "monitorUserId", com.meldavel.user.UserStorage.getUserId(),
                    "monitorType", "1", "value1", "7", "value2", reading[1], "recordTime", today + " " + reading[0],
                    "addTime", today + " " + reading[0]));
        }
        // The page opens without a device. loadData() is then called directly so the seeded
        // records are fetched, and settle lets the response be drawn.
        MonitorScreens.openSkippingConnect(runner, "血糖");
        com.meldavel.monitor.fragment.RecordChartFragment data =
                MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.RecordChartFragment.class);
        data.loadData();
        Screens.settle(runner);

        // the header's temporary row: time and value of the first reading, then of the second
        android.view.ViewGroup row = (android.view.ViewGroup) Screens.find(data.getView(), "10:00").getParent();
        assertEquals("6.1", ((android.widget.TextView) row.getChildAt(1)).getText().toString());
        assertEquals("15:30", ((android.widget.TextView) row.getChildAt(2)).getText().toString());
        assertEquals("7.2", ((android.widget.TextView) row.getChildAt(3)).getText().toString());
    }

    @Test
    public void closingTheMeasuringPageLetsGoOfTheGlucometerHelper() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        MonitorScreens.openSkippingConnect(runner, "血糖");
        BloodSugarHelper helper = BloodSugarHelper.getInstance();
        // One listener is expected while the page is open and none after runner.close(), so
        // closing the page must remove it from the singleton helper.
        assertEquals(1, MonitorScreens.listenersOf(helper));

        runner.close();
        assertEquals(0, MonitorScreens.listenersOf(helper));
    }

    @Test
    public void theHistoryOfTheMenuListsTheServersReadings() {
        AppRunner runner = MonitorScreens.homeTab();
        // Seeds one server record of type 1 with mark 4 and value 6.1. The history is expected to
        // label mark 4 as 午餐后, the same mark the first test saves for lunch after the meal.
        MonitorScreens.serverRecord("1", "4", "6.1");
        MonitorScreens.openSkippingConnect(runner, "血糖");
        MonitorScreens.openHistoryFromMenu(runner);

        assertNotNull(MonitorScreens.shown(runner, com.meldavel.monitor.fragment.BloodSugarHistoryFragment.class));
        assertTrue(Screens.shows(runner.top(), "午餐后: 6.1"));
    }
}
