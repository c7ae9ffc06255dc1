/*
 * Runs the monitor service against a test device over the shadowed Bluetooth link. setUp signs in,
 * starts and binds the service, and waits for a monitor state other than -99999998. connect()
 * reports connect state 1 and then connects, expecting -99999996 from both calls;
 * startMonitoring() then waits until service and device both show monitoring on. Tests read the
 * session's reports by id: 4 after connect, 5 per sample, 8 for sync state and 14 when the device
 * is dropped. They also read the connect states, the record row and its file. The last test counts
 * recover notices on the event bus around an unbind.
 */
package com.meldavel.fetalmonitor.device;

import static com.meldavel.fetalmonitor.device.MonitorSession.GRAVIDA_ID;
import static com.meldavel.library.ServerTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.fetalmonitor.service.MonitorService;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.eventbus.MessageEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.util.fetalmonitor.MonitorDataWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The monitor service with a device: connect (ack, parameters), start, live samples to the
 * record file and its row, stop, sync; and the checks the connect rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInBluetoothDevice.class)
public class MonitorServiceSessionTest {
    private final MonitorSession session = new MonitorSession();
    private final DeviceMonitorManager manager = DeviceMonitorManager.getInstance();

    @Before
    public void setUp() {
        session.signIn().startService();
        manager.bindService(session.app);
        await(() -> manager.getMonitorState() != -99999998);
    }

    @After
    public void tearDown() {
        session.end();
    }

    private void connect() {
        // State 1 must come before connect: the device only sends its ack after it sees state 1
        // with its own name.
        assertEquals(-99999996, manager.setConnectState(session.listed(), 1));
        assertEquals(-99999996, manager.connect(session.listed()));
    }

    private void startMonitoring() {
        assertEquals(0, manager.setMonitoring(true));
        // Both sides have to agree: the service's state is back at -99999996, and the device has
        // seen the app's file-open answer (command 8, 17) with a record key set.
        assertTrue(await(() -> manager.getMonitorState() == -99999996 && session.device.isMonitoring()));
    }

    @Test
    public void aSessionRecordsTheTraceAndSyncsTheRecord() {
        FetalMonitorStandIn device = session.deviceInRange();
        connect();
        assertTrue(await(() -> session.last(4) != null));
        Bundle connected = session.last(4);
        assertEquals(MonitorSession.DEVICE_ID, connected.getString("deviceId"));
        DeviceInfo info = connected.getParcelable("parameters");
        // The parameters come from the device's frame 5: 160 is its starting parameter 4, and the
        // power byte 80 is sent shifted left by one.
        assertEquals(160, info.getAlarmUpperLimit());
        assertEquals(80, info.getPower());
        assertTrue(session.connectStates().containsAll(Arrays.asList(1, 3)));

        startMonitoring();
        for (int i = 0; i < 8; i++) {
            // Eight samples with FHR 140..147; only the fourth (i == 3) is marked.
            device.sample(140 + i, 20, i == 3 ? 1 : 0);
        }
        assertTrue(await(() -> session.count(5) == 8));
        assertEquals(device.cacheKey(), manager.getCacheKey());

        MonitorData record = new MonitorDataDao().findMonitorDataByIdentity(GRAVIDA_ID, device.cacheKey());
        assertNotNull(record);
        File file = new File(new MonitorDataWriter(session.app).getTempDir() + record.getFileName());
        // Each sample takes 8 bytes in the record file, so 8 samples make 64 bytes.
        assertEquals(8 * 8, file.length());

        assertEquals(0, manager.setMonitoring(false));
        assertTrue(await(() -> !device.isMonitoring() && manager.getMonitorState() == -99999997));
        assertTrue(manager.startSync());
        assertTrue(await(() -> session.last(8) != null && session.last(8).getInt("state") == 2));
        assertTrue(new MonitorDataDao().isSynced(GRAVIDA_ID, device.cacheKey()));
        // A synced record still waits for upload: exactly one pending row.
        assertEquals(1, new MonitorDataDao().listPendingUpload(GRAVIDA_ID).size());
    }

    @Test
    public void samplesMissedOnTheLinkAreFetchedAgainWhenSyncing() {
        FetalMonitorStandIn device = session.deviceInRange();
        connect();
        assertTrue(await(() -> session.last(4) != null));
        startMonitoring();
        device.sample(140, 20, 0);
        // Samples 2 and 3 are kept on the device but not sent, so only samples 1 and 4 reach the
        // app, giving count 2.
        device.sampleOffline(141, 21, 0);
        device.sampleOffline(142, 22, 0);
        device.sample(143, 23, 0);
        assertTrue(await(() -> session.count(5) == 2));
        assertEquals(0, manager.setMonitoring(false));
        assertTrue(await(() -> !device.isMonitoring() && manager.getMonitorState() == -99999997));

        assertTrue(manager.startSync());
        assertTrue(await(() -> session.last(8) != null && session.last(8).getInt("state") == 2));
        // The sync asked through command 0x11 for exactly the gap, samples 2 and 3, in that order.
        assertArrayEquals(new Object[]{2, 3}, device.reissueRequests.toArray());
        assertTrue(new MonitorDataDao().isSynced(GRAVIDA_ID, device.cacheKey()));
    }

    @Test
    public void anAckWithoutDeviceIdEndsTheConnect() {
        // The ack's id starts with 0xff; the connect ends in state 7 and report 4 never comes.
        session.deviceInRange().ackWithoutId();
        connect();
        assertTrue(await(() -> session.connectStates().contains(7)));
        assertTrue(session.last(4) == null);
    }

    @Test
    public void aDeviceReportingAnotherIdIsRefused() {
        // The device sends its id reversed in its parameters; the connect ends in state 8 with no
        // report 4.
        session.deviceInRange().reportOtherId();
        connect();
        assertTrue(await(() -> session.connectStates().contains(8)));
        assertTrue(session.last(4) == null);
    }

    @Test
    public void withoutABoundDeviceTheConnectIsNotTried() {
        session.deviceInRange();
        // With the stored device id emptied, connect answers -99999995 and the device receives no
        // parameter request.
        new GravidaDao().updateDeviceId(GRAVIDA_ID, "");
        assertEquals(-99999995, manager.connect(session.listed()));
        assertTrue(session.device.requests.isEmpty());
    }

    @Test
    public void aDeviceThatStopsAnsweringIsDroppedWhileMonitoring() {
        FetalMonitorStandIn device = session.deviceInRange();
        connect();
        assertTrue(await(() -> session.last(4) != null));
        startMonitoring();
        // The device stops answering heartbeats while monitoring; the service then sends report 14
        // and connect state 6.
        device.hang();
        assertTrue(await(() -> session.last(14) != null));
        assertTrue(session.connectStates().contains(6));
    }

    /**
     * Counts recover notices while this test is registered on the event bus.
     */
    private int recoveries;

    @Subscribe
    public void onMessage(MessageEvent<?> event) {
        if (event.getId() == MessageEvent.NOTIFY_FETAL_MONITOR_SERVICE_RECOVER) {
            recoveries++;
        }
    }

    @Test
    public void aServiceThatDiedIsNoLongerRecoveredAfterTheUnbind() {
        EventBus.getDefault().register(this);
        // Calls the bound connection's onServiceDisconnected as if the service died, then unbinds
        // at once.
        shadowOf(session.app).getBoundServiceConnections().get(0)
                .onServiceDisconnected(new ComponentName(session.app, MonitorService.class));
        manager.unbind();
        // Runs 10 s of main-looper time so a delayed recovery would have fired before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        EventBus.getDefault().unregister(this);
        assertEquals(0, recoveries);
    }
}
