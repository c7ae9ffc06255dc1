package com.meldavel.fetalmonitor.activity;

import static com.meldavel.library.ServerTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.device.connect.view.MonitorDeviceConnectSuccessView;
import com.meldavel.fetalmonitor.business.realtime.atlas.RealTimeMonitorAtlasView;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.device.FetalMonitorStandIn;
import com.meldavel.fetalmonitor.device.MonitorSession;
import com.meldavel.fetalmonitor.device.ShadowStandInBluetoothDevice;
import com.meldavel.fetalmonitor.fragment.RealTimeMonitorFragment;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.gravidaedition.view.MySatelliteMenu;
import com.meldavel.my.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The monitoring host as the monitor tab's fetus tile opens it (/fetal_monitor/main_activity):
 * the connect page finds and connects the bound monitor, the success dialog leads to the
 * real-time page, whose menu starts monitoring and whose chart takes the live samples.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInBluetoothDevice.class)
public class FetalMonitorActivityTest {
    private final MonitorSession session = new MonitorSession();
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // Runs before signIn so the session's stored account and token start from an empty
        // install.
        AppRunner.freshInstall();
        Screens.resetClickThrottle();
        session.signIn().startService();
        // Reports the Bluetooth LE feature as present, so the app finds it when it queries the
        // package manager.
        shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        DeviceMonitorManager.getInstance().bindService(session.app);
        // Waits until the manager's state has moved off this value after bindService, so tests
        // begin with the service bound.
        await(() -> DeviceMonitorManager.getInstance().getMonitorState() != -99999998);
    }

    @After
    public void tearDown() {
        // Activities are destroyed first, so none stays subscribed when the session ends.
        FetalScreens.close(runner);
        session.end();
    }

    /**
     * Returns the first shown fragment of the given type, or null; the settle loops treat null as
     * not there yet.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment f : AppRunner.shownFragments(runner.top())) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The success animation runs as the dialog is drawn, frame by frame. */
    private void drawSuccessAnimation() {
        DialogFragment dialog = (DialogFragment) shown(com.meldavel.device.connect.ui.ConnectSuccessDialog.class);
        assertNotNull(dialog);
        MonitorDeviceConnectSuccessView view = Screens.first(dialog.getDialog().getWindow().getDecorView(),
                MonitorDeviceConnectSuccessView.class);
        // The bitmap is only a drawing target; each of the 15 draws advances the animation one
        // frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 15; i++) {
            view.draw(canvas);
        }
        // Settling lets the app act on the finished animation before callers check for the
        // real-time page.
        Screens.settle(runner);
    }

    /** The tile's route: the connect page connects the bound monitor, then the real-time page opens. */
    private void connectedRealTimePage() {
        FetalScreens.open(runner, ARouter.getInstance().build("/fetal_monitor/main_activity"));
        // At most 10 settle rounds, stopping early once the dialog shows; if it never does,
        // drawSuccessAnimation fails at its assertNotNull.
        for (int i = 0; i < 10 && shown(com.meldavel.device.connect.ui.ConnectSuccessDialog.class) == null; i++) {
            Screens.settle(runner);
        }
        drawSuccessAnimation();
        assertNotNull(shown(RealTimeMonitorFragment.class));
        // the page sends its five device settings as it opens; the user acts once they are answered
        assertTrue(await(() -> session.device.requests.size() >= 5));
        Screens.settle(runner);
    }

    /** The satellite menu's start/stop item. */
    private void tapMonitorMenuItem() {
        MySatelliteMenu menu = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.smenu_realtime_monitor_menu);
        // Reset before each tap, since the two taps come close together and the throttle could
        // drop the second.
        Screens.resetClickThrottle();
        // The first child opens the menu; the start/stop item is then found by its "monitor" tag.
        menu.getChildAt(0).performClick();
        Screens.settle(runner);
        Screens.resetClickThrottle();
        menu.findViewWithTag("monitor").performClick();
        Screens.settle(runner);
    }

    /**
     * A whole session from the start: connect, a pause longer than the link's 3 s heartbeat, start,
     * live samples (one lost on the link), the link lost while the monitor goes on measuring, a
     * reconnect from the tile that resumes the session, stop, and the sync that asks the monitor
     * again for each sample the app lacks before the upload is offered.
     */
    @Test
    public void aFullSessionIsStoppedSyncedAndOfferedForUpload() {
        FetalMonitorStandIn device = session.deviceInRange();
        connectedRealTimePage();
        // Settles for 4000 ms of wall time, longer than the 3 s heartbeat, so the link must stay
        // up while idle.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; ) {
            Screens.settle(runner);
        }
        tapMonitorMenuItem();
        FetalScreens.tap(runner, "是");
        assertTrue(await(device::isMonitoring));
        // Two samples per second, so 20 effective minutes give half = 20 * 60 * 2 = 2400 samples.
        int half = com.meldavel.user.MonitorConfig.getEffectiveMinutes() * 60 * 2;
        for (int i = 0; i < half; i++) {
            device.sample(140, 20, 0);
        }
        // This sample never reaches the app and must be asked for again in the sync.
        device.sampleOffline(141, 20, 0);
        // The monitor goes on sampling after switchOff; these 20 samples are also missing on the
        // app's side.
        device.switchOff();
        for (int i = 0; i < 20; i++) {
            device.sample(142, 20, 0);
        }
        assertTrue(await(() -> session.last(14) != null));

        // the user leaves the page (the system ends it) and comes back through the tile
        FetalScreens.close(runner);
        FetalScreens.open(runner, ARouter.getInstance().build("/fetal_monitor/main_activity"));
        // Switched on only after the page opens, so the page has to find the monitor again.
        device.switchOn(session.app);
        // bounded by the wall clock, not by a count of steps: a busy machine runs the device threads late
        for (long end = System.currentTimeMillis() + 20000;
                System.currentTimeMillis() < end && shown(com.meldavel.device.connect.ui.ConnectSuccessDialog.class) == null; ) {
            Screens.settle(runner);
        }
        drawSuccessAnimation();
        assertEquals(0, session.last(8).getInt("state"));
        for (int i = 0; i < half; i++) {
            device.sample(143, 20, 0);
        }
        // Both halves counted together: with half = 2400 the count must reach 4800.
        assertTrue(await(() -> session.count(5) == 2 * half));
        // the chart's own thread takes the samples; the stop prompt asks it whether the time is effective
        RealTimeMonitorAtlasView chart = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.av_realtimemonitor_atlas);
        assertTrue(await(chart::hasEffectiveData));
        tapMonitorMenuItem();
        FetalScreens.tap(runner, "是");
        assertTrue(await(() -> !device.isMonitoring()));
        // Waits up to 20 s of wall time for the upload offer, while the sync runs on the device
        // threads.
        for (long end = System.currentTimeMillis() + 20000;
                System.currentTimeMillis() < end && Screens.find(runner.top().getWindow().getDecorView(), "现在上传") == null; ) {
            Screens.settle(runner);
        }
        java.util.Set<Integer> missed = new java.util.TreeSet<>();
        // The expected reissues are numbers half+1 to half+21: the one offline sample plus the 20
        // taken while switched off.
        for (int i = half + 1; i <= half + 21; i++) {
            missed.add(i);
        }
        // Compared as sets, so the order and any repeats of reissue requests do not matter.
        assertEquals(missed, new java.util.TreeSet<>(device.reissueRequests));
        FetalScreens.tap(runner, "现在上传");
        assertNotNull(shown(com.meldavel.upload_monitor_data.UploadMonitorDataDialog.class));
    }

    @Test
    public void stoppingASessionShorterThanTheEffectiveTimeOffersToDiscardIt() {
        FetalMonitorStandIn device = session.deviceInRange();
        connectedRealTimePage();
        tapMonitorMenuItem();
        FetalScreens.tap(runner, "是");
        assertTrue(await(device::isMonitoring));
        // A single sample keeps the session below the effective time, so stopping asks whether to
        // discard it.
        device.sample(140, 20, 0);
        Screens.settle(runner);

        tapMonitorMenuItem();
        assertTrue(FetalScreens.texts(runner.top().getWindow().getDecorView()).stream().anyMatch(t -> t.contains("是否放弃此次监护")));
        FetalScreens.tap(runner, "是");
        assertTrue(await(() -> !device.isMonitoring()));
    }

    @Test
    public void withoutABoundDeviceTheConnectPageLeadsToMyDevices() {
        // Clearing the stored device id leaves the account with no bound monitor.
        new com.meldavel.library.dataprovider.database.GravidaDao().updateDeviceId(MonitorSession.GRAVIDA_ID, "");
        // With following off the next activity is not launched; the assertion reads it from the
        // application shadow instead.
        runner.followActivities = false;
        FetalScreens.open(runner, ARouter.getInstance().build("/fetal_monitor/main_activity"));
        Screens.settle(runner);
        Screens.resetClickThrottle();
        FetalScreens.tap(runner, "重试");
        assertNotNull(Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您未关联任何设备"));
        FetalScreens.tap(runner, "我的设备");
        assertEquals(com.meldavel.my.device.MyDeviceActivity.class.getName(),
                shadowOf(session.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInSessionSettingsDisconnectTheMonitor() {
        session.deviceInRange();
        connectedRealTimePage();
        Screens.topBarRight(runner);
        assertNotNull(shown(com.meldavel.fetalmonitor.fragment.RealtimeMonitorSettingFragment.class));
        // Only connect states recorded after this index count, so a state from the first connect
        // cannot pass the check.
        int before = session.connectStates().size();
        Screens.resetClickThrottle();
        FetalScreens.tap(runner, "断开连接");
        Screens.settle(runner);
        assertTrue(session.connectStates().subList(before, session.connectStates().size()).contains(6));
    }

    @Test
    public void aPaperSpeedPickedInTheSettingsReachesTheChart() {
        session.deviceInRange();
        connectedRealTimePage();
        Screens.topBarRight(runner);
        FetalScreens.tap(runner, "相关设置");
        View row = Screens.find(runner.top().getWindow().getDecorView(), "3cm/min");
        // Climbs from the text view to the row that is a direct child of the ListView, since
        // performItemClick needs that row and its position.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertEquals(3, com.meldavel.user.SpeedConfig.getSpeed());

        com.meldavel.library.view.TopBar bar = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.tbar_realtime_monitor_setting_top);
        ((View) org.robolectric.util.ReflectionHelpers.getField(bar, "mBtnLeftButton")).performClick();
        Screens.settle(runner);
        assertNotNull(shown(RealTimeMonitorFragment.class));
        // The picked speed must also show on the real-time page, not only in the stored setting.
        assertTrue(FetalScreens.texts(runner.top().getWindow().getDecorView()).contains("3cm/min"));
    }

    @Test
    public void skippingTheAutoConnectListsTheMonitorToConnectByHand() {
        session.deviceInRange();
        FetalScreens.open(runner, ARouter.getInstance().build("/fetal_monitor/main_activity"));
        // After the skip the monitor is switched on, so it appears in the list of found devices
        // rather than being connected automatically.
        FetalScreens.tap(runner, "跳过");
        session.device.switchOn(session.app);
        Screens.settle(runner);
        Screens.resetClickThrottle();
        ((View) Screens.find(runner.top().getWindow().getDecorView(), "H" + MonitorSession.DEVICE_ID).getParent()).performClick();
        for (int i = 0; i < 8 && shown(RealTimeMonitorFragment.class) == null; i++) {
            Screens.settle(runner);
        }
        assertNotNull(shown(RealTimeMonitorFragment.class));
    }

    @Test
    public void theBoundMonitorConnectsAndItsLiveTraceIsCharted() {
        FetalMonitorStandIn device = session.deviceInRange();
        connectedRealTimePage();

        tapMonitorMenuItem();
        FetalScreens.tap(runner, "是");
        assertTrue(await(device::isMonitoring));

        for (int i = 0; i < 6; i++) {
            device.sample(138 + i, 15, 0);
        }
        RealTimeMonitorAtlasView chart = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.av_realtimemonitor_atlas);
        // Up to 10 settle rounds until the chart holds all 6 points, since the chart takes samples
        // on its own thread.
        for (int i = 0; i < 10 && chart.getPointSize() < 6; i++) {
            Screens.settle(runner);
        }
        assertEquals(6, chart.getPointSize());
    }
}
