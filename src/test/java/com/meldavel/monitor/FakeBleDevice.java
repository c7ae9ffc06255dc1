/*
 * Simulates a BLE monitor under Robolectric's Bluetooth shadows. The constructor names a remote
 * device and intercepts GATT connections to it. onNewGattConnection swaps the app's callback for
 * the private radio callback and publishes the service, so from then on every shadow callback
 * passes through radio before reaching the app. Subclasses send frames through notifyFrame and
 * answer writes in onCommand, while write acknowledgements and what follows them run 100 ms later
 * on daemon threads. notifyFrame and drop need a connection first, because gatt, app and
 * notifyCharacteristic are set only when one is intercepted.
 */
package com.meldavel.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A BLE monitor behind the Bluetooth classes Robolectric shadows: it is found by a scan under its
 * name, accepts a GATT connection, offers its service, and answers what the app writes with the
 * frames a real monitor sends (notifications on its characteristic). Like a radio, it acknowledges
 * writes and notifies from its own thread.
 */
abstract class FakeBleDevice {
    /**
     * Each characteristic gets this descriptor so the app can write it to switch notifications on;
     * that write is what schedules onNotificationsOn.
     */
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    private final UUID serviceUuid;
    private final UUID notifyUuid;
    private final UUID writeUuid;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Raw copies of every characteristic write, in arrival order. The radio adds to it from
     * callback threads and tests read it, so both sides lock on the list itself.
     */
    final List<byte[]> written = new ArrayList<>();

    FakeBleDevice(String name, String address, UUID serviceUuid, UUID notifyUuid, UUID writeUuid) {
        this.serviceUuid = serviceUuid;
        this.notifyUuid = notifyUuid;
        this.writeUuid = writeUuid;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enables the shadowed adapter and names the device so the app's scan can find it. The
        // interceptor hands each new GATT connection to this fake.
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    /** The phone's discovery hears the monitor. */
    void announce() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private volatile boolean linked;

    boolean connected() {
        return linked;
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        // The app's callback is kept in app and replaced by radio, so the fake sees every state
        // change and write before forwarding it.
        shadow.setGattCallback(radio);
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCharacteristic = characteristic(notifyUuid);
        service.addCharacteristic(notifyCharacteristic);
        // Devices that notify and accept writes on one UUID get a single characteristic rather
        // than two with the same UUID.
        if (!writeUuid.equals(notifyUuid)) {
            service.addCharacteristic(characteristic(writeUuid));
        }
        shadow.addDiscoverableService(service);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** Sends one notification frame to the phone. */
    void notifyFrame(byte[] frame) {
        notifyCharacteristic.setValue(frame);
        // Runs on the caller's thread and goes straight into the app's callback, bypassing radio.
        // Each frame overwrites the shared characteristic's value.
        app.onCharacteristicChanged(gatt, notifyCharacteristic);
    }

    /** The device goes out of range: the phone hears the link drop. */
    void drop() {
        // Goes through radio rather than the app directly, so linked becomes false before the app
        // hears the disconnect.
        radio.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
    }

    /** The monitor's answer to a command the phone wrote. */
    abstract void onCommand(byte[] command);

    /** Called once the phone has switched on notifications. */
    void onNotificationsOn() {
    }

    /**
     * Runs r on a new daemon thread after a real 100 ms sleep, like a radio answering later. The
     * daemon flag keeps a pending answer from holding the JVM open, and an interrupt skips r.
     */
    private void later(Runnable r) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        });
        t.setDaemon(true);
        t.start();
    }

    private final BluetoothGattCallback radio = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // linked is volatile, so a test thread polling connected() sees the state set from a
            // callback thread.
            linked = newState == BluetoothGatt.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
            // The subclass's first frame is scheduled only after the app has seen its descriptor
            // write complete.
            later(FakeBleDevice.this::onNotificationsOn);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The value is copied at once because the characteristic is shared and its value can
            // change before the delayed answer runs. The delayed task acknowledges the write
            // before calling onCommand, so the app gets its acknowledgement before any reply
            // frame.
            byte[] bytes = c.getValue().clone();
            synchronized (written) {
                written.add(bytes);
            }
            later(() -> {
                app.onCharacteristicWrite(g, c, status);
                onCommand(bytes);
            });
        }
    };
}
