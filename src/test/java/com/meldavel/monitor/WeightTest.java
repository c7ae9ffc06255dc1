/*
 * Covers the weight page reached from the "体重" tile after the connect step is skipped. The tests
 * check the ruler reading and its BMI, the member picker, the save to the server's type "2"
 * records and to the local store, the history opened from the menu, and the release of the scale
 * helper's listener when the runner closes. The ruler moves 0.1 kg per step, shown with two
 * decimals, so 585 steps read 58.50. bmiShown walks the view tree for the first TextView starting
 * with "BMI: " to read the value the page computed.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.monitor.databinding.WeightBindingBase;
import com.meldavel.monitor.fragment.WeightFragment;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * Weight: the scale's Bluetooth service is not known (its UUIDs are blank), so the connect step is
 * skipped and the weight is taken on the ruler.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class WeightTest {

    @Test
    public void aWeightOnTheRulerIsSavedOnTheServerAndLocally() {
        AppRunner runner = MonitorScreens.homeTab();
        // a second member, 160 cm tall, listed after her own
        MonitorUser second = new MonitorUser(9000, "3", "宝宝爸爸", "0", 160, 70, "1", 30, null, null, null);
        second.setGravidaId(UserStorage.getGravidaId());
        // The save must report 1 before the picker can list this member.
        assertEquals(1, new MonitorUserDao().saveMonitorUser(second));
        MonitorScreens.bluetoothReady();
        MonitorScreens.clickText(runner, "体重");
        // Two seconds of app time let the connect screen come up before its skip button is
        // pressed.
        runner.run(Duration.ofSeconds(2));
        runner.top().findViewById(R.id.tv_device_connect_skip).performClick();
        Screens.settle(runner);
        WeightFragment page = MonitorScreens.fragment(runner, WeightFragment.class);
        assertNotNull(page);
        View view = page.getView();
        // the member picker, opened from the page: its second row is picked
        MonitorScreens.resetClickThrottle();
        ((WeightBindingBase) DataBindingUtil.bind(view)).llUser.performClick();
        Screens.settle(runner);
        ListView members = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_weight_popwindow_item);
        assertTrue(Screens.shows(members.getChildAt(1), "宝宝爸爸"));
        // Row 1 is the second member, and its item id comes from the adapter.
        members.performItemClick(members.getChildAt(1), 1, members.getItemIdAtPosition(1));
        Screens.settle(runner);

        // 585 steps of 0.1 kg make 58.50.
        MonitorScreens.dragRuler(view.findViewById(R.id.ruler_weight), 585);
        Screens.settle(runner);
        assertEquals("58.50", ((TextView) view.findViewById(R.id.tv_weight)).getText().toString());
        // the BMI for her height (58.5 / 1.6²) is shown and goes with the weight
        assertEquals("22.9", bmiShown(view));
        MonitorScreens.resetClickThrottle();
        view.findViewById(R.id.btn_save).performClick();
        Screens.settle(runner);

        List<JsonObject> saved = MonitorScreens.serverRecords("2");
        assertEquals(1, saved.size());
        assertEquals("58.50", saved.get(0).get("value1").getAsString());
        assertEquals("22.9", saved.get(0).get("value2").getAsString());
        // The record belongs to the picked member, id 9000, and not to her own member.
        assertEquals(9000, saved.get(0).get("monitorUserId").getAsInt());
        assertTrue(MonitorScreens.localValues(2).contains("58.50"));
    }

    @Test
    public void aWeightOfHerOwnMemberWithoutAHeightShowsNoBmiAndNoRating() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.openSkippingConnect(runner, "体重");
        View view = MonitorScreens.fragment(runner, WeightFragment.class).getView();

        // her own member, the one picked, was signed up without a height
        MonitorScreens.dragRuler(view.findViewById(R.id.ruler_weight), 585);
        Screens.settle(runner);
        assertEquals("58.50", ((TextView) view.findViewById(R.id.tv_weight)).getText().toString());
        // With no height the BMI shows as 0.0, and the status must not carry the weight_fat
        // string.
        assertEquals("0.0", bmiShown(view));
        String status = ((WeightBindingBase) DataBindingUtil.bind(view)).tvStatus.getText().toString();
        assertFalse(status.contains(view.getResources().getString(R.string.weight_fat)));
    }

    @Test
    public void theHistoryOfTheMenuListsTheServersWeights() {
        AppRunner runner = MonitorScreens.homeTab();
        // Seeds a type "2" record with weight 60.20 and BMI 22.1, which the history line below
        // shows.
        MonitorScreens.serverRecord("2", "60.20", "22.1");
        MonitorScreens.openSkippingConnect(runner, "体重");
        MonitorScreens.openHistoryFromMenu(runner);

        assertNotNull(MonitorScreens.shown(runner, com.meldavel.monitor.fragment.WeightHistoryFragment.class));
        assertTrue(Screens.shows(runner.top(), "体重:60.20; BMI:22.1"));
    }

    @Test
    public void closingTheWeighingLetsGoOfTheScalesHelper() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        MonitorScreens.openSkippingConnect(runner, "体重");
        com.meldavel.monitor.helper.WeightManager scale = com.meldavel.monitor.helper.WeightManager.getInstance();
        // listenersOf counts the listeners held by the WeightManager singleton; opening the page
        // adds exactly one.
        assertEquals(1, MonitorScreens.listenersOf(scale));

        runner.close();
        assertEquals(0, MonitorScreens.listenersOf(scale));
    }

    /**
     * Depth-first search that returns the text after "BMI: " of the first matching TextView, or
     * null when the tree has none; substring(5) drops the five characters of "BMI: ".
     */
    private static String bmiShown(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("BMI: ")) {
            return ((TextView) view).getText().toString().substring(5);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = bmiShown(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
