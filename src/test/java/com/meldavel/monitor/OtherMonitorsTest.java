/*
 * Drives the home tab's monitor tiles through the MonitorScreens helpers and checks the pages that
 * open inside MonitorOrdinaryDeviceActivity. Each test builds its own runner with
 * MonitorScreens.homeTab, opens a page by the text of its tile, lets the app run with
 * Screens.settle and then inspects the fragment that is shown. The sleep and gene pages are
 * reached through the "更多" editor by openFromEditor, which clears the click throttle between its
 * two taps.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.monitor.activity.MonitorOrdinaryDeviceActivity;
import com.meldavel.monitor.fragment.BloodOxygenFragment;
import com.meldavel.monitor.fragment.DnaDetectionFragment;
import com.meldavel.monitor.fragment.FolicAcidFragment;
import com.meldavel.monitor.fragment.SleepFragment;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** Blood oxygen, sleep and the gene tests: the pages without a device of their own. */
@RunWith(RobolectricTestRunner.class)
public class OtherMonitorsTest {

    @Test
    public void bloodOxygenTellsAPhoneWithoutBleThatItCannotMeasure() {
        // Unlike the sleep test, this one makes no MonitorScreens.bluetoothReady call, so the page
        // comes up without BLE and shows the not-supported message.
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.clickText(runner, "血氧");
        assertTrue(runner.top() instanceof MonitorOrdinaryDeviceActivity);
        assertNotNull(MonitorScreens.fragment(runner, BloodOxygenFragment.class));
        assertTrue(Screens.shows(runner.top(), runner.top().getString(R.string.mobile_phone_not_support_bluetooth)));
    }

    @Test
    public void theSleepClockOfTheEditorsSleepTileTurnsOn() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        openFromEditor(runner, "睡眠");
        SleepFragment page = MonitorScreens.fragment(runner, SleepFragment.class);
        assertNotNull(page);
        ArrayList<View> icon = new ArrayList<>();
        // The right icon is found by its content description; get(0) throws if the page has none,
        // and the test fails there.
        page.getView().findViewsWithText(icon, "Iv Right Icon", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
        // Settling lets the click's work run before the clock message is looked for.
        Screens.settle(runner);
        assertNotNull(Screens.find(page.getView(), runner.top().getString(R.string.device_sleep_clock_open)));
    }

    @Test
    public void theFolicAcidTestOpensTheServersGeneTestPage() {
        AppRunner runner = MonitorScreens.homeTab();
        openFromEditor(runner, "基因");
        DnaDetectionFragment list = MonitorScreens.fragment(runner, DnaDetectionFragment.class);
        assertNotNull(list);
        ListView items = Screens.first(list.getView(), ListView.class);
        // Clicks the first row of the gene test list; the checks below expect it to lead to the
        // folic acid page.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Screens.settle(runner);

        FolicAcidFragment folic = MonitorScreens.fragment(runner, FolicAcidFragment.class);
        assertNotNull(folic);
        String url = Shadows.shadowOf(Screens.first(folic.getView(), WebView.class)).getLastLoadedUrl();
        // Only the ending of the URL is checked, so any host passes, but the query must carry the
        // signed-in gravida id and projectType=0; passing url as the message shows the actual
        // address on failure.
        assertTrue(url, url.endsWith("/net/h5/genetest1.html?gravidaId=" + UserStorage.getGravidaId() + "&projectType=0"));
    }

    /** The tab's "更多" tile opens the editor, whose tiles open their pages when not editing. */
    private static void openFromEditor(AppRunner runner, String tile) {
        MonitorScreens.clickText(runner, "更多");
        // Without the reset, the second tap comes right after the first and could be dropped by
        // the click throttle.
        MonitorScreens.resetClickThrottle();
        MonitorScreens.clickText(runner, tile);
        assertTrue(runner.top() instanceof MonitorOrdinaryDeviceActivity);
    }
}
