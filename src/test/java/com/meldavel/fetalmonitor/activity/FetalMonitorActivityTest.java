package com.meldavel.fetalmonitor.activity;

import static com.meldavel.fetalmonitor.device.MonitorSession.await;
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
        Screens.resetClickThrottle();
        session.signIn().startService();
        shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        DeviceMonitorManager.getInstance().bindService(session.app);
        await(() -> DeviceMonitorManager.getInstance().getMonitorState() != -99999998);
    }

    @After
    public void tearDown() {
        session.end();
    }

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
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 15; i++) {
            view.draw(canvas);
        }
        Screens.settle(runner);
    }

    @Test
    public void theBoundMonitorConnectsAndItsLiveTraceIsCharted() {
        FetalMonitorStandIn device = session.deviceInRange();
        FetalScreens.open(runner, ARouter.getInstance().build("/fetal_monitor/main_activity"));
        for (int i = 0; i < 10 && shown(com.meldavel.device.connect.ui.ConnectSuccessDialog.class) == null; i++) {
            Screens.settle(runner);
        }
        drawSuccessAnimation();
        RealTimeMonitorFragment page = (RealTimeMonitorFragment) shown(RealTimeMonitorFragment.class);
        assertNotNull(page);

        MySatelliteMenu menu = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.smenu_realtime_monitor_menu);
        menu.getChildAt(0).performClick();
        Screens.settle(runner);
        Screens.resetClickThrottle();
        menu.findViewWithTag("monitor").performClick();
        Screens.settle(runner);
        Screens.find(runner.top().getWindow().getDecorView(), "是").performClick();
        assertTrue(await(device::isMonitoring));

        for (int i = 0; i < 6; i++) {
            device.sample(138 + i, 15, 0);
        }
        RealTimeMonitorAtlasView chart = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.av_realtimemonitor_atlas);
        for (int i = 0; i < 10 && chart.getPointSize() < 6; i++) {
            Screens.settle(runner);
        }
        assertEquals(6, chart.getPointSize());
    }
}
