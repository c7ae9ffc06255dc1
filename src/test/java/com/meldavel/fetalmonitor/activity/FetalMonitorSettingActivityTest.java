package com.meldavel.fetalmonitor.activity;

import static com.meldavel.library.ServerTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.device.FetalMonitorStandIn;
import com.meldavel.fetalmonitor.device.MonitorSession;
import com.meldavel.fetalmonitor.device.ShadowStandInBluetoothDevice;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;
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
        AppRunner.freshInstall();
        Screens.resetClickThrottle();
        session.signIn().startService();
        DeviceMonitorManager manager = DeviceMonitorManager.getInstance();
        manager.bindService(session.app);
        await(() -> manager.getMonitorState() != -99999998);
        device = session.deviceInRange();
        manager.setConnectState(session.listed(), 1);
        manager.connect(session.listed());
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
        runner.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runner.run(Duration.ofMillis(200));
    }

    @Test
    public void savedSettingsAreStoredAndSentToTheMonitor() {
        tap("3cm/min");
        tap("30秒");
        back();
        tap("确定");
        assertTrue(runner.top() == null || !(runner.top() instanceof FetalMonitorSettingActivity));
        assertEquals(3, SpeedConfig.getSpeed());
        assertTrue(await(() -> Integer.valueOf(2).equals(device.settings.get(6))));
    }

    @Test
    public void cancellingTheSaveLeavesTheSettingsAsTheyWere() {
        int speed = SpeedConfig.getSpeed();
        tap("3cm/min");
        back();
        tap("取消");
        assertEquals(speed, SpeedConfig.getSpeed());
        assertEquals(Integer.valueOf(0), device.settings.get(6));
    }
}
