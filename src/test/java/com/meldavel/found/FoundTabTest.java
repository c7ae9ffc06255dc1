/*
 * Signs a user into the main screen, switches to tab 3 and taps each of six grid tiles in turn.
 * Each tap is checked by simple class name against the page at the same index in the pages array,
 * then that page is finished and the runner settles back to the main screen.
 */
package com.meldavel.found;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServerRule;

/** The Found tab of the main screen: every tile of its grid opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class FoundTabTest {

    @BeforeClass
    public static void startServer() {
        StubServerRule.startNow();
    }

    @Test
    public void everyTileOpensItsPage() {
        AppRunner runner = Screens.mainScreen("13800000021");
        Screens.tab(runner, 3);
        Activity main = runner.top();
        int[] tiles = {R.id.id_pregnancy_guide, R.id.id_prenatal_record, R.id.id_prenatal_remind,
                R.id.id_quarantine_supervise, R.id.id_period_assistant, R.id.id_buy_goods};
        String[] pages = {"ChildCareArticleActivity", "CommonWebActivity", "PrenatalScheduleActivity",
                "BabyVaccineListActivity", "RNActivity", "GoodsActivity"};
        for (int i = 0; i < tiles.length; i++) {
            // Reset before each tap so taps in quick succession are not held back; clicks go to
            // the main activity's views, captured once, because runner.top() changes with each
            // tile.
            Screens.resetClickThrottle();
            Screens.click(runner, main.getWindow().getDecorView(), tiles[i]);
            assertEquals(pages[i], runner.top().getClass().getSimpleName());
            runner.top().finish();
            Screens.settle(runner);
        }
    }
}
