/*
 * Checks that the diagnosis page, opened from the monitor tab's top bar, replaces the phone's
 * stored device id with the server's and leaves Bluetooth on. The phone and server are first given
 * different device ids, so only a value fetched from the server passes the check. The checks are
 * then started, and simulated time runs until they have had their turn.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.monitor.activity.MonitorDiagnoseActivity;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The diagnosis of the tab's top bar runs its four checks in turn. */
@RunWith(RobolectricTestRunner.class)
public class MonitorDiagnoseTest {

    @Test
    public void theDiagnosisTakesTheServersDeviceAndRestartsBluetooth() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        // The local id differs from the server's, so the assertion below passes only if the
        // diagnosis fetched the server's value.
        new GravidaDao().updateDeviceId(UserStorage.getGravidaId(), "OLD-DEVICE");
        StubServer.store().first("gravida", a -> a.get("id").getAsInt() == UserStorage.getGravidaId())
                .addProperty("deviceId", "FM-2024-0001");
        Screens.topBarRight(runner);
        assertTrue(runner.top() instanceof MonitorDiagnoseActivity);

        // the start button closes the list of the four checks
        androidx.recyclerview.widget.RecyclerView list = runner.top().findViewById(R.id.recycler_view);
        // A RecyclerView binds views only for the positions it lays out, so scrolling to the last
        // item lets findViewById reach the start button at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle(runner);
        runner.top().findViewById(R.id.btn_monitor_diagnose_func).performClick();
        // The clock advances in two runs with a settle between them, so work posted during the
        // first seconds is handled before the later checks are given their time.
        runner.run(Duration.ofSeconds(3));
        Screens.settle(runner);
        runner.run(Duration.ofSeconds(12));

        // The device id is read again from the database, not from the screen, so this confirms the
        // diagnosis stored the server's id.
        assertEquals("FM-2024-0001", GravidaDao.getCurrentGravida().getDeviceId());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
