package com.meldavel.fetalmonitor.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.service.MonitorService;
import com.meldavel.library.ServerTests;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.user.UserStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test bench of the fetal-monitor part: a signed-in gravida bound to a device, the app's
 * MonitorService (Robolectric does not run a bound service by itself: its binder is handed to
 * bindService), a fetal monitor stand-in in range, and the FetalMonitorEvents the app posts.
 */
public class MonitorSession {
    public static final int GRAVIDA_ID = 300;
    public static final String DEVICE_ID = "FM2024000100001";
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Appended to from onEvent on whichever thread posts while tests read it; the copy-on-write
     * list lets readers iterate without a concurrent-modification failure.
     */
    public final List<FetalMonitorEvent<?>> events = new CopyOnWriteArrayList<>();
    public FetalMonitorStandIn device;
    /**
     * Kept only so end can destroy the service; null when startService was never called.
     */
    private ServiceController<MonitorService> service;

    public MonitorSession signIn() {
        return signIn(GRAVIDA_ID);
    }

    public MonitorSession signIn(int gravidaId) {
        // Grants scan, connect and both location permissions up front so no permission check in
        // the app stops discovery or connection.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setGravidaName("李梅");
        gravida.setDeviceId(DEVICE_ID);
        new GravidaDao().save(gravida);
        UserStorage.setGravidaId(gravidaId);
        UserStorage.setLoginState(true);
        // Registered last and once per session: EventBus rejects a second registration of the same
        // subscriber, so each signIn must be matched by end.
        EventBus.getDefault().register(this);
        return this;
    }

    /** Starts MonitorService and lets bindService reach it. */
    public MonitorSession startService() {
        // Only create() runs; nothing binds the service by itself, so onBind is called by hand and
        // its binder handed to the shadow application, which returns it for a bindService with an
        // equal intent.
        service = Robolectric.buildService(MonitorService.class).create();
        Intent intent = new Intent(app, MonitorService.class);
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MonitorService.class), binder);
        return this;
    }

    /** Switches the device on; discovery (as DeviceMonitorManager starts it) finds it. */
    public FetalMonitorStandIn deviceInRange() {
        if (device == null) {
            device = new FetalMonitorStandIn(DEVICE_ID, ADDRESS);
        }
        DeviceMonitorManager.getInstance().startDiscovery();
        device.switchOn(app);
        ServerTests.await(() -> DeviceMonitorManager.getInstance().getDeviceList() != null
                && DeviceMonitorManager.getInstance().getDeviceList().containsKey(ADDRESS));
        return device;
    }

    public Device listed() {
        return DeviceMonitorManager.getInstance().getDeviceList().get(ADDRESS);
    }

    @Subscribe
    public void onEvent(FetalMonitorEvent<?> event) {
        events.add(event);
    }

    public Bundle last(int id) {
        // Scans from the end so the newest event with that id wins; its data is cast to Bundle,
        // and null is returned when no event has the id.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getId() == id) {
                return (Bundle) events.get(i).getData();
            }
        }
        return null;
    }

    public int count(int id) {
        int n = 0;
        for (FetalMonitorEvent<?> e : events) {
            if (e.getId() == id) {
                n++;
            }
        }
        return n;
    }

    /** The connect-state codes (event 3) in the order they came. */
    public List<Integer> connectStates() {
        List<Integer> out = new CopyOnWriteArrayList<>();
        for (FetalMonitorEvent<?> e : events) {
            // Event id 3 carries the connect state under "state"; a Bundle without that key yields
            // 0.
            if (e.getId() == 3) {
                out.add(((Bundle) e.getData()).getInt("state"));
            }
        }
        return out;
    }

    public void end() {
        EventBus.getDefault().unregister(this);
        DeviceMonitorManager.getInstance().disconnect();
        if (device != null) {
            device.switchOff();
        }
        DeviceMonitorManager.getInstance().unbind();
        if (service != null) {
            service.destroy();
        }
    }
}
