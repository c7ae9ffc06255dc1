package com.meldavel.fetalmonitor.fragment;

import static com.meldavel.fetalmonitor.device.MonitorSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.device.MonitorSession;
import com.meldavel.fetalmonitor.device.ShadowStandInBluetoothDevice;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;
import com.meldavel.my.activity.MoreSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The engineering device-number tools, shown in "more settings" to the engineering account only
 * (gravida 114): the device list connects a monitor and the number page reads its number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInBluetoothDevice.class)
public class DeviceNumberToolsTest {
    private final MonitorSession session = new MonitorSession();
    private final AppRunner runner = new AppRunner();

    private void signedInAs(int gravidaId) {
        AppRunner.freshInstall();
        Screens.resetClickThrottle();
        session.signIn(gravidaId).startService();
        DeviceMonitorManager.getInstance().bindService(session.app);
        await(() -> DeviceMonitorManager.getInstance().getMonitorState() != -99999998);
        runner.start(new Intent(session.app, MoreSettingActivity.class));
        Screens.settle(runner);
    }

    @After
    public void tearDown() {
        FetalScreens.close(runner);
        session.end();
    }

    /** Taps the row of a GroupListView that shows this text. */
    private void tapRow(String text) {
        View v = Screens.find(runner.top().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        Screens.settle(runner);
    }

    @Test
    public void theEngineeringAccountReadsTheNumberOfAConnectedMonitor() {
        signedInAs(114);
        tapRow(runner.top().getString(com.meldavel.my.R.string.my_more_setting_device_set));
        session.deviceInRange();
        session.device.switchOn(session.app);
        Screens.settle(runner);
        Screens.resetClickThrottle();
        ((View) Screens.find(runner.top().getWindow().getDecorView(), "H" + MonitorSession.DEVICE_ID).getParent()).performClick();
        for (int i = 0; i < 8 && runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_read_submit) == null; i++) {
            Screens.settle(runner);
        }
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_read_submit).performClick();
        TextView number = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.tv_device_write_deviceid);
        for (int i = 0; i < 8 && !number.getText().toString().contains(MonitorSession.DEVICE_ID); i++) {
            Screens.settle(runner);
        }
        assertEquals("读取到的设备号: " + MonitorSession.DEVICE_ID, number.getText().toString());
    }

    @Test
    public void otherAccountsDoNotSeeTheTools() {
        signedInAs(MonitorSession.GRAVIDA_ID);
        assertNull(Screens.find(runner.top().getWindow().getDecorView(),
                runner.top().getString(com.meldavel.my.R.string.my_more_setting_device_set)));
    }
}
