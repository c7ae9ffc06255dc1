/*
 * Drives the EventBus handling of BaseTopActivity and the back-key handling of BaseActivity under
 * Robolectric, advancing the paused main looper so posted or delayed UI work can run. setUp
 * initialises AppFramework before building the activity, and tearDown destroys it after each test.
 * Each event test posts a FetalMonitorEvent that carries only its broadcast code, then checks the
 * visible outcome after idling.
 */
package com.meldavel.library.ui.base;

import static com.meldavel.my.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.lowpower.LowPowerDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * What every page host does with the fetal monitor service's events: a lost device shows an error
 * bar, a low battery opens the low-power dialog two seconds later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityEventTest {

    /**
     * Rebuilt by setUp for every test and kept so that tearDown can destroy that same activity.
     */
    private ActivityController<BaseTopActivity> controller;

    @Before
    public void setUp() {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        // setup() takes the activity through create, start and resume before any event is posted.
        controller = Robolectric.buildActivity(BaseTopActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Ends this test's activity so it does not stay alive alongside the one built for the next
        // test.
        controller.destroy();
    }

    @Test
    public void lostDeviceShowsTheErrorBar() {
        EventBus.getDefault().post(new FetalMonitorEvent<Bundle>(FetalMonitorEvent.BROADCAST_MONITOR_DEVICE_DISCONNECT_NOTIFY));
        // a bar an earlier test left on screen first slides out (Snackbar shows one at a time)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(controller.get().getWindow().getDecorView(), "与设备已失去连接, 如需继续监护, 重新连接即可。"));
    }

    @Test
    public void lowBatteryOpensTheLowPowerDialog() {
        EventBus.getDefault().post(new FetalMonitorEvent<Bundle>(FetalMonitorEvent.BROADCAST_MONITOR_LOW_POSER_NOTIFY));
        // The dialog opens only after a delay, so the looper clock is advanced by two seconds
        // rather than simply idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(LowPowerDialog.getInstance().isAdded());
    }

    @Test
    public void twoLowBatteryNoticesOpenTheLowPowerDialogOnce() {
        EventBus.getDefault().post(new FetalMonitorEvent<Bundle>(FetalMonitorEvent.BROADCAST_MONITOR_LOW_POSER_NOTIFY));
        // The second notice is posted before the first delay has run out. Once both delays pass,
        // the single LowPowerDialog instance must be added, and the repeat must not fail the run.
        EventBus.getDefault().post(new FetalMonitorEvent<Bundle>(FetalMonitorEvent.BROADCAST_MONITOR_LOW_POSER_NOTIFY));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(LowPowerDialog.getInstance().isAdded());
    }

    @Test
    public void oneBackPressGoesBackOnePage() {
        // A plain BaseActivity is built separately from the controller field, so this test
        // destroys it itself at the end.
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        FragmentManager fragments = page.get().getSupportFragmentManager();
        fragments.beginTransaction().add(new Fragment(), "first").addToBackStack(null).commit();
        fragments.beginTransaction().add(new Fragment(), "second").addToBackStack(null).commit();
        // Executing now puts both entries on the back stack, giving a count of 2, before any key
        // is sent.
        fragments.executePendingTransactions();

        // Both the down and the up event are dispatched, as a real key press delivers them. The
        // expected count of 1 shows that the pair pops one entry, not one per event.
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fragments.getBackStackEntryCount());
        page.destroy();
    }
}
