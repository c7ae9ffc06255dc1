/*
 * Drives the device settings page against a connected test monitor. setUp signs in, starts and
 * binds the monitor service, brings a device into range, connects it and waits for the connected
 * report before opening the page by its route. Each test changes settings through taps, drags and
 * the alarm toggle and leaves with the back key. It then answers the save prompt and checks both
 * the stored configuration and the parameters the device now holds. back and drag each let 200 ms
 * of runner time pass so the page can react before the next step.
 */
package com.meldavel.fetalmonitor.activity;

import static com.meldavel.library.ServerTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.device.FetalMonitorStandIn;
import com.meldavel.fetalmonitor.device.MonitorSession;
import com.meldavel.fetalmonitor.device.ShadowStandInBluetoothDevice;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;
import com.meldavel.user.DeviceAlarmConfig;
import com.meldavel.user.SpeedConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The device settings page (/fetal_monitor/setting_activity, from "My device"): leaving with
 * changes asks whether to save; saving stores them and sends them to the connected monitor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInBluetoothDevice.class)
public class FetalMonitorSettingActivityTest {
    private final MonitorSession session = new MonitorSession();
    private final AppRunner runner = new AppRunner();
    private FetalMonitorStandIn device;

    @Before
    public void setUp() {
        // Clears what an earlier test could leave behind: a fresh install and the click throttle.
        AppRunner.freshInstall();
        Screens.resetClickThrottle();
        session.signIn().startService();
        DeviceMonitorManager manager = DeviceMonitorManager.getInstance();
        manager.bindService(session.app);
        // Waits until the bound service reports a state other than -99999998, so the connect calls
        // below reach a running service.
        await(() -> manager.getMonitorState() != -99999998);
        device = session.deviceInRange();
        // Connect state 1 has to be reported first: the device only sends its connect ack once it
        // sees state 1 with its own name.
        manager.setConnectState(session.listed(), 1);
        manager.connect(session.listed());
        // Waits for the session's report 4, the one carrying the connected device's id and
        // parameters.
        assertTrue(await(() -> session.last(4) != null));
        FetalScreens.open(runner, ARouter.getInstance().build("/fetal_monitor/setting_activity"));
    }

    @After
    public void tearDown() {
        FetalScreens.close(runner);
        session.end();
    }

    private void tap(String text) {
        FetalScreens.tap(runner, text);
    }

    private void back() {
        // Only the key-down is dispatched; the 200 ms run gives the save prompt time to show.
        runner.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runner.run(Duration.ofMillis(200));
    }

    /**
     * Drags the thumb of the page's bar from one value to another with a finger; lo..hi is the range
     * the bar shows (its thumbs are inset by their 10dp radius).
     */
    private void drag(int barId, int lo, int hi, int from, int to) {
        View bar = runner.top().findViewById(barId);
        float pad = 10 * bar.getResources().getDisplayMetrics().density;
        // Splits the width between the two 10dp insets into hi - lo equal steps. For example, a
        // 300px bar at density 1 with range 0..7 gives (300 - 20) / 7 = 40px a step, so value 5
        // sits at x = 10 + 5 * 40 = 210.
        float step = (bar.getWidth() - 2 * pad) / (hi - lo);
        float x0 = pad + (from - lo) * step;
        float x1 = pad + (to - lo) * step;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Down, one move halfway, then up, 50 ms apart and all on the bar's vertical centre, so
        // the thumb is dragged between the two points.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
        runner.run(Duration.ofMillis(200));
    }

    @Test
    public void savedSettingsAreStoredAndSentToTheMonitor() {
        tap("3cm/min");
        tap("30秒");
        // Volume goes from 5, the value the device starts with for parameter 7, down to 2.
        drag(R.id.sbar_monitor_volume_range, 0, 7, 5, 2);
        // The heart-rate bar has two thumbs: this drag moves the lower one from 110 to 118 and the
        // next moves the upper one from 160 to 172, matching the device's starting parameters 5
        // and 4.
        drag(R.id.sbar_fetal_heart_rate_range, 60, 210, 110, 118);
        drag(R.id.sbar_fetal_heart_rate_range, 60, 210, 160, 172);
        // The alarm starts on (device parameter 3 is 1), so one click leaves it off.
        runner.top().findViewById(R.id.tgbtn_alarm_switch).performClick();
        back();
        tap("确定");
        // After 确定 (confirm) the settings page is gone: either nothing is on top or another screen
        // is.
        assertTrue(runner.top() == null || !(runner.top() instanceof FetalMonitorSettingActivity));
        assertEquals(3, SpeedConfig.getSpeed());
        assertEquals(2, DeviceAlarmConfig.getDeviceVolume());
        assertEquals(118, DeviceAlarmConfig.getFetalHeartRateMin());
        assertEquals(172, DeviceAlarmConfig.getFetalHeartRateMax());
        assertFalse(DeviceAlarmConfig.isAlarmSwitchOn());
        // The settings reach the device over the link after the page closes, so this waits for
        // parameter 6 to read 2 and then checks the rest as they stand: 7 holds the volume, 5 the
        // lower and 4 the upper heart-rate limit.
        assertTrue(await(() -> Integer.valueOf(2).equals(device.settings.get(6))));
        assertEquals(Integer.valueOf(2), device.settings.get(7));
        assertEquals(Integer.valueOf(118), device.settings.get(5));
        assertEquals(Integer.valueOf(172), device.settings.get(4));
    }

    @Test
    public void cancellingTheSaveLeavesTheSettingsAsTheyWere() {
        // Reads the stored speed before changing it, so the check below compares against whatever
        // the fresh install left.
        int speed = SpeedConfig.getSpeed();
        tap("3cm/min");
        back();
        tap("取消");
        assertEquals(speed, SpeedConfig.getSpeed());
        // Parameter 6 keeps its starting 0, so cancelling sent nothing that changed it on the
        // device.
        assertEquals(Integer.valueOf(0), device.settings.get(6));
    }
}
