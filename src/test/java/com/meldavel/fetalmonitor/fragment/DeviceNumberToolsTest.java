package com.meldavel.fetalmonitor.fragment;

import static com.meldavel.library.ServerTests.await;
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
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.Screens;
import com.meldavel.my.activity.MoreSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The engineering device-number tools, shown in "more settings" to the engineering account only
 * (gravida 114): the device list connects a monitor and the number page reads and writes its number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInBluetoothDevice.class)
public class DeviceNumberToolsTest {
    private final MonitorSession session = new MonitorSession();
    private final AppRunner runner = new AppRunner();

    /**
     * Order matters: the service is started and bound, and the monitor state polled, before
     * MoreSettingActivity starts; the click throttle is reset so the first tap after the fresh
     * install is not held back.
     */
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
        // Climbs from the text view to the row that is a direct child of the ListView;
        // performItemClick is then used because the list's item-click handling, not a click on the
        // row itself, reacts to the tap.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        Screens.settle(runner);
    }

    /** The engineering account connects the monitor from the device list and opens the number page. */
    private void numberPageOfAConnectedMonitor() {
        signedInAs(114);
        // The row text comes from the my module's string resources, the same lookup
        // otherAccountsDoNotSeeTheTools uses to show the row is absent.
        tapRow(runner.top().getString(com.meldavel.my.R.string.my_more_setting_device_set));
        session.deviceInRange();
        session.device.switchOn(session.app);
        Screens.settle(runner);
        // The listed row shows the monitor's number prefixed with H; the click goes to the text's
        // parent, and up to eight settles follow until the number page's read button exists.
        Screens.resetClickThrottle();
        ((View) Screens.find(runner.top().getWindow().getDecorView(), "H" + MonitorSession.DEVICE_ID).getParent()).performClick();
        for (int i = 0; i < 8 && runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_read_submit) == null; i++) {
            Screens.settle(runner);
        }
    }

    /** Reads the monitor's number: the page shows what it answered. */
    private String readNumber(String expected) {
        // The click starts the read; up to eight settles follow until the number text contains the
        // expected value, and the whole text, label included, is returned so callers compare it
        // exactly.
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_read_submit).performClick();
        TextView number = runner.top().findViewById(com.meldavel.fetalmonitor.R.id.tv_device_write_deviceid);
        for (int i = 0; i < 8 && !number.getText().toString().contains(expected); i++) {
            Screens.settle(runner);
        }
        return number.getText().toString();
    }

    @Test
    public void theEngineeringAccountReadsTheNumberOfAConnectedMonitor() {
        numberPageOfAConnectedMonitor();
        assertEquals("读取到的设备号: " + MonitorSession.DEVICE_ID, readNumber(MonitorSession.DEVICE_ID));
    }

    @Test
    public void aNumberWrittenToTheMonitorIsAcknowledgedAndKept() {
        numberPageOfAConnectedMonitor();
        ((MyEditText) runner.top().findViewById(com.meldavel.fetalmonitor.R.id.et_device_write_bl_deviceid)).setValue("FM2024000200002");
        // A different fifteen-character number has been typed; after the write tap, up to eight
        // settles wait for the success toast.
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_submit).performClick();
        for (int i = 0; i < 8 && !"写入设备号成功。".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.settle(runner);
        }
        assertEquals("写入设备号成功。", ShadowToast.getTextOfLatestToast());
        // Reading back after the write shows the new number, so the monitor kept it rather than
        // only acknowledging it.
        assertEquals("读取到的设备号: FM2024000200002", readNumber("FM2024000200002"));
    }

    @Test
    public void tappingReadSaysTheNumberIsBeingRead() {
        numberPageOfAConnectedMonitor();
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_read_submit).performClick();
        // Checked straight after the click with no settle, so this is the toast shown as the read
        // starts, before any answer.
        assertEquals("读取中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberTypedWithAChineseCharacterIsRefused() {
        numberPageOfAConnectedMonitor();
        ((MyEditText) runner.top().findViewById(com.meldavel.fetalmonitor.R.id.et_device_write_bl_deviceid)).setValue("FM202400020000号");
        // The typed value is fifteen characters with a Chinese last character, yet the refusal
        // toast is the length message: the check refuses it although its length matches.
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.R.id.btn_device_write_submit).performClick();
        assertEquals("请填写15位长度的设备号。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAccountsDoNotSeeTheTools() {
        // The default gravida signs in instead of 114; the device-set row's text is then found
        // nowhere on the settings page.
        signedInAs(MonitorSession.GRAVIDA_ID);
        assertNull(Screens.find(runner.top().getWindow().getDecorView(),
                runner.top().getString(com.meldavel.my.R.string.my_more_setting_device_set)));
    }
}
