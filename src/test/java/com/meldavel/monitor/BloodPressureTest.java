/*
 * Exercises the blood pressure flow in Robolectric against a FakeBloodPressureMonitor. connected()
 * takes the home tab through the 血压 tile, the Bluetooth scan and the connect success dialog to the
 * measuring page. Tests then feed frames from the fake and check what the page shows, the frames
 * the app wrote to the fake, and what reached the stub server or local store. Other tests skip the
 * connection with openSkippingConnect to check listener release, history and the menu, or build
 * the detail adapter and detail fragment directly.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.monitor.activity.MonitorBluetoothDeviceActivity;
import com.meldavel.monitor.fragment.BloodPressureFragment;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment;
import com.meldavel.monitor.helper.BloodPressureHelper;
import com.meldavel.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;


/**
 * Blood pressure: the monitor is found and connected, its measurement reaches the page through the
 * monitor's protocol, and the saved reading goes to the server and the phone.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class BloodPressureTest {

    /** The 血压 tile finds and connects the monitor; the measuring page opens. */
    private static AppRunner connected(FakeBloodPressureMonitor monitor) {
        AppRunner runner = MonitorScreens.homeTab();
        // Bluetooth is made ready before the tile tap, so the tap leads to the device connect page
        // checked next.
        MonitorScreens.bluetoothReady();
        MonitorScreens.clickText(runner, "血压");
        assertTrue(runner.top() instanceof MonitorBluetoothDeviceActivity);

        // the scan hears the monitor; when it ends the first monitor found is connected
        runner.run(Duration.ofSeconds(2));
        // The fake advertises after two simulated seconds, while the scan is running.
        monitor.announce();
        // Fourteen further simulated seconds are given for the scan to end and the connection to
        // complete before the fake is checked.
        runner.run(Duration.ofSeconds(14));
        Screens.settle(runner);
        assertTrue(monitor.connected());
        // the connect page shows its success dialog; once its hook is drawn the page moves on
        com.meldavel.device.connect.ui.ConnectSuccessDialog success =
                MonitorScreens.fragment(runner, com.meldavel.device.connect.ui.ConnectSuccessDialog.class);
        assertNotNull(success);
        // Frames are drawn by hand, 80 of them, because the dialog's hook only runs when its
        // window is drawn.
        MonitorScreens.drawFrames(runner, success.getDialog().getWindow().getDecorView(), 80);
        Screens.settle(runner);
        assertNotNull(MonitorScreens.fragment(runner, VerticalBloodPressureFragment.class));
        // Callers receive the runner with the fake connected and the measuring fragment shown.
        return runner;
    }

    @Test
    public void aMeasurementOfTheMonitorIsShownAndSaved() {
        FakeBloodPressureMonitor monitor = new FakeBloodPressureMonitor();
        AppRunner runner = connected(monitor);

        // Sends systolic 120, diastolic 80 and pulse 72, which the page must show as separate
        // texts.
        monitor.measured(120, 80, 72);
        Screens.settle(runner);
        BloodPressureFragment page = MonitorScreens.fragment(runner, BloodPressureFragment.class);
        View view = page.getView();
        assertNotNull(Screens.find(view, "120"));
        assertNotNull(Screens.find(view, "80"));
        assertNotNull(Screens.find(view, "72"));
        // The throttle is reset so the save tap is not ignored after the earlier taps.
        MonitorScreens.resetClickThrottle();
        view.findViewById(R.id.btn_blood_pressure_save).performClick();
        Screens.settle(runner);

        // Exactly one stub server record selected by "0" must exist, with systolic/diastolic in
        // value1 and the pulse in value2.
        List<JsonObject> saved = MonitorScreens.serverRecords("0");
        assertEquals(1, saved.size());
        assertEquals("120/80", saved.get(0).get("value1").getAsString());
        assertEquals("72", saved.get(0).get("value2").getAsString());
        // The same reading must also be among the phone's local values selected by 0.
        assertTrue(MonitorScreens.localValues(0).contains("120/80"));
    }

    @Test
    public void theReadingsStoredOnTheMonitorAreSyncedToTheServer() {
        FakeBloodPressureMonitor monitor = new FakeBloodPressureMonitor();
        // The reading is stored on the fake before connecting, so it can reach the server only
        // through the sync that follows connection.
        monitor.stored(118, 76, 70);
        AppRunner runner = connected(monitor);
        Screens.settle(runner);

        List<JsonObject> saved = MonitorScreens.serverRecords("0");
        assertEquals(1, saved.size());
        assertEquals("118/76", saved.get(0).get("value1").getAsString());
        assertEquals("70", saved.get(0).get("value2").getAsString());
    }

    @Test
    public void storedReadingsThatArriveAsAStreamOfTwentyByteNotificationsAreAllSynced() {
        FakeBloodPressureMonitor monitor = new FakeBloodPressureMonitor();
        // Notifications are capped at 20 bytes, so the stored records arrive as a stream of short
        // chunks, and all four must still be synced.
        monitor.notificationSize = 20;
        for (int i = 0; i < 4; i++) {
            // Systolic values 118 to 121 keep the four readings distinct.
            monitor.stored(118 + i, 76, 70);
        }
        AppRunner runner = connected(monitor);
        Screens.settle(runner);

        assertEquals(4, MonitorScreens.serverRecords("0").size());
    }

    @Test
    public void theMonitorDroppingWhileACommandWaitsDoesNotHoldUpThePage() throws InterruptedException {
        FakeBloodPressureMonitor monitor = new FakeBloodPressureMonitor();
        AppRunner runner = connected(monitor);
        // A real second passes here, and another after the command, alongside runner settling.
        Thread.sleep(1000);
        Screens.settle(runner);

        // the monitor goes out of range just as the page hands it a command
        monitor.drop();
        // The command is issued right after the drop, so it waits on a monitor that no longer
        // answers.
        BloodPressureHelper.getInstance().getOperation().requestWorkState();
        Thread.sleep(1000);
        // The runner must settle within 10000 ms, and the helper must then report that it is
        // disconnected.
        assertTrue(MonitorScreens.settlesWithin(runner, 10000));
        assertFalse(BloodPressureHelper.getInstance().isConnected());
    }

    @Test
    public void theStartButtonStartsAMeasurementOnTheMonitor() throws InterruptedException {
        FakeBloodPressureMonitor monitor = new FakeBloodPressureMonitor();
        AppRunner runner = connected(monitor);
        Screens.settle(runner);
        android.widget.TextView start = MonitorScreens.fragment(runner, BloodPressureFragment.class)
                .getView().findViewById(R.id.btn_blood_pressure_save);
        // Before a measurement, the save button carries the start label, so the same button starts
        // a measurement.
        assertEquals(start.getContext().getString(R.string.device_pressure_test_bengin), start.getText().toString());
        // Writes are counted first, so the frame checked is the first one written after the tap.
        // Byte index 2 of that frame is compared with the command code.
        int sent = monitor.written.size();

        MonitorScreens.resetClickThrottle();
        start.performClick();
        Thread.sleep(500);
        Screens.settle(runner);
        // the start command (0x7A)
        assertEquals((byte) 0x7A, monitor.written.get(sent)[2]);
    }

    @Test
    public void aStoredRecordCountFromTheMonitorRequestsTheStoredRecords() throws InterruptedException {
        FakeBloodPressureMonitor monitor = new FakeBloodPressureMonitor();
        AppRunner runner = connected(monitor);
        Screens.settle(runner);
        int sent = monitor.written.size();

        // the monitor reports one stored record (0x2D, high byte, low byte)
        monitor.notifyFrame(FakeBloodPressureMonitor.frame(0x2D, 0, 1));
        // The frame carries high byte 0 and low byte 1, a count of 0 × 256 + 1 = 1. Half a real
        // second then lets the app write its reply.
        Thread.sleep(500);
        Screens.settle(runner);
        // the request for the stored records (0x6B), not the start of a measurement (0x7A)
        assertEquals((byte) 0x6B, monitor.written.get(sent)[2]);
    }

    @Test
    public void closingTheMeasuringPageLetsGoOfTheMonitorHelper() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        MonitorScreens.openSkippingConnect(runner, "血压");
        BloodPressureHelper helper = BloodPressureHelper.getInstance();
        // Opening the measuring page registers exactly one listener on the shared helper.
        assertEquals(1, MonitorScreens.listenersOf(helper));

        runner.close();
        // Closing must remove that listener, so repeated visits do not pile up listeners.
        assertEquals(0, MonitorScreens.listenersOf(helper));
    }

    @Test
    public void leavingTheConnectPageLetsTheControllerGoOfIt() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        MonitorScreens.openSkippingConnect(runner, "血压");

        // The connect controller's upListener field must be cleared once the connect page has been
        // left.
        assertNull(org.robolectric.util.ReflectionHelpers.getField(
                com.meldavel.device.connect.control.DeviceConnectController.getInstance(), "upListener"));
    }

    @Test
    public void theHistoryOfTheMenuListsTheServersReadings() {
        AppRunner runner = MonitorScreens.homeTab();
        // The record is seeded before the page opens so that the history includes it.
        MonitorScreens.serverRecord("0", "118/76", "70");
        MonitorScreens.openSkippingConnect(runner, "血压");
        MonitorScreens.openHistoryFromMenu(runner);

        assertNotNull(MonitorScreens.shown(runner, com.meldavel.monitor.fragment.BloodPressureHistoryFragment.class));
        // The history shows the seeded systolic 118 and pulse 70 with their labels.
        assertTrue(Screens.shows(runner.top(), "收缩压: 118"));
        assertTrue(Screens.shows(runner.top(), "脉率: 70"));
    }

    @Test
    public void theBluetoothItemOfTheMenuOpensTheDrawerWithTheConnectedMonitor() {
        AppRunner runner = connected(new FakeBloodPressureMonitor());
        Screens.topBarRight(runner);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = Screens.find(menu.getContentView(), "蓝牙");
        // Climbs from the matched text to its nearest clickable ancestor, the menu row.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Screens.settle(runner);

        View drawer = MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.DeviceListFragment.class).getView();
        // Ten frames are drawn so the drawer's list lays out its rows before the search.
        MonitorScreens.drawFrames(runner, drawer, 10);
        assertNotNull(Screens.find(drawer, "BLT_WBP"));
    }

    @Test
    public void theDetailListShowsAReadingAsSystolicOverDiastolic() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.meldavel.library.bean.RecordData record = new com.meldavel.library.bean.RecordData();
        record.setRecordTime("2024-03-01 08:00:00");
        record.setValue1("120/80");
        record.setValue2("72");
        java.util.ArrayList<com.meldavel.library.bean.RecordData> records = new java.util.ArrayList<>();
        records.add(record);

        // The adapter builds its row view directly, with a bare FrameLayout as parent and no
        // activity.
        View row = new com.meldavel.monitor.adapter.BloodPressureDetailAdapter(app, records)
                .getView(0, null, new android.widget.FrameLayout(app));

        // The expected mean 93 equals (120 + 2 × 80) / 3 with the fraction dropped. The labels
        // come from resources, so the text follows the app's strings.
        String pressure = app.getString(R.string.device_pressure) + ": 120/80; "
                + app.getString(R.string.device_pressure_mean) + ": 93; "
                + app.getString(R.string.device_pressure_rate) + ": 72";
        // If the check fails, the message lists every text in the row.
        assertTrue(Screens.texts(row), Screens.shows(row, pressure));
    }

    /** Hosts the blood pressure detail page (monitor.fragment.BloodPressureDetailFragment). */
    public static class DetailHost extends com.meldavel.library.ui.base.BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            // A generated id gives the fragment transaction a container to add into.
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow adds the fragment synchronously, so it exists once onCreate returns and
            // the test can find it.
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), new com.meldavel.monitor.fragment.BloodPressureDetailFragment()).commitNow();
        }
    }

    @Test
    public void theMonthOptionOfTheDetailPagesDatePopupTurnsThePageToTheMonth() {
        AppRunner runner = MonitorScreens.homeTab();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // DetailHost is declared only in this test, so it is registered before the runner starts
        // it.
        MonitorScreens.register(DetailHost.class);
        runner.start(new android.content.Intent(app, DetailHost.class));
        Screens.settle(runner);
        // The fragment's private binding field is read by name to reach the date row and the unit
        // text.
        com.meldavel.monitor.databinding.BloodPressureDetailBinding page = org.robolectric.util.ReflectionHelpers.getField(
                MonitorScreens.fragment(runner, com.meldavel.monitor.fragment.BloodPressureDetailFragment.class), "binding");

        // the date opens the day/week/month popup; the user taps its month option
        page.dateLayout.performClick();
        Screens.settle(runner);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rlyt_pop_view_month).performClick();
        Screens.settle(runner);

        // The month tap must both close the popup and set the unit text to 月.
        assertFalse(popup.isShowing());
        assertEquals("月", page.dayUnitText.getText().toString());
    }
}
