/*
 * Runs BluetoothManagerImpl against Robolectric's shadow adapter. setUp grants the scan, connect
 * and location permissions, enables the adapter and registers a listener that records every
 * operation code and accepts only addresses starting with 00:11. The tests start a scan with run,
 * inject discovered devices as ACTION_FOUND broadcasts, and then check the recorded codes and the
 * manager's device map, which is keyed by address.
 */
package com.meldavel.library.dataprovider.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.meldavel.fetalmonitor.aidl.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Classic Bluetooth discovery: adapter state codes, found devices kept by address when the
 * listener accepts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothManagerImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Operation codes in the order the listener received them, from both callback forms.
     */
    private final List<Integer> actions = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BluetoothManagerImpl manager;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        manager = new BluetoothManagerImpl(app);
        manager.setOnBluetoothListener(new OnBluetoothListener() {
            @Override
            public void onBluetoothStateChanged(int ope, Device device) {
                actions.add(ope);
            }

            @Override
            public void onBluetoothStateChanged(int ope) {
                actions.add(ope);
            }

            @Override
            public boolean filterDevice(BluetoothDevice device, boolean isBle) {
                // The filter decides which discovered devices the manager keeps; here only the
                // 00:11 prefix passes.
                return device.getAddress().startsWith("00:11");
            }
        });
        // init is called after the listener is set, and each test ends with fini.
        manager.init();
    }

    private void found(String address) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)));
        // Idling the main looper delivers the broadcast to the manager's receiver before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoveryKeepsTheDevicesTheListenerAccepts() {
        assertTrue(manager.run(false, true));
        // With the adapter on, the first recorded code is expected to be 2 and a 9 to follow
        // somewhere in the list; once a device is found, a 10 appears.
        assertEquals(Integer.valueOf(2), actions.get(0));
        assertTrue(actions.contains(9));

        found("00:11:22:33:44:55");
        found("AA:BB:CC:DD:EE:FF");

        assertTrue(actions.contains(10));
        assertEquals(1, manager.getDevices().size());
        assertTrue(manager.getDevices().containsKey("00:11:22:33:44:55"));
        // The second address fails the listener's filter, so the map ends with a single entry.
        assertFalse(manager.getDevices().containsKey("AA:BB:CC:DD:EE:FF"));
        manager.fini();
    }

    @Test
    public void aDisabledAdapterReportsOffAndScansNothing() {
        // The adapter is turned off after setUp's init, so only run sees it disabled: run still
        // returns true, but its first code is 4 and 9 never appears.
        shadowOf(adapter).setEnabled(false);
        assertTrue(manager.run(false, true));
        assertEquals(Integer.valueOf(4), actions.get(0));
        assertFalse(actions.contains(9));
        manager.fini();
    }
}
