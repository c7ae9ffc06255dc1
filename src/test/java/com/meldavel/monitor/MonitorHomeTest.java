/*
 * Tests the monitor tab through the screens a user touches. The tab is reached either as the main
 * screen's second tab or hosted alone by the test activity. The tests follow its rows and links
 * into other modules' pages, read the doctor's guidance that the stub server holds, and change the
 * tiles in the editor. Results are checked on the shown pages, in the stub server's store and log,
 * and in the stored tile codes. A fifth test asks the route provider which form it offers other
 * modules.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.monitor.activity.DoctorGuideActivity;
import com.meldavel.monitor.activity.MonitorEditActivity;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.MonitorMainFragment;
import com.meldavel.my.Screens;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** The monitor tab: tiles, rows, the links to other modules, the tile editor and the doctor's guidance. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class MonitorHomeTest {

    @Test
    public void theMainScreensSecondTabShowsTilesRowsAndArticles() {
        StubServerRule.startNow();
        // The account's number ends in four digits from 1000 to 9998: Math.random() is below 1, so
        // 1000 plus under 8999 truncates to at most 9998.
        AppRunner runner = Screens.mainScreen("1361000" + (int) (1000 + Math.random() * 8999));
        Screens.tab(runner, 2);

        assertNotNull(MonitorScreens.shown(runner, MonitorMainFragment.class));
        assertTrue(Screens.shows(runner.top(), "血压"));
        assertTrue(Screens.shows(runner.top(), "产检提醒"));
        assertTrue(Screens.shows(runner.top(), "医生指导"));
        // The stub server's log shows that the tab requested the recommended articles and was
        // answered with 200.
        assertTrue(StubServer.store().log().stream().anyMatch(l -> l.contains("ChildcareArticle/GetHomeRecommendList -> 200")));
    }

    @Test
    public void theRowsAndArticleLinkOpenTheOtherModulesPages() {
        AppRunner runner = MonitorScreens.homeTab();
        runner.top().findViewById(R.id.monitor_view_pro_ins_remind).performClick();
        Screens.settle(runner);
        assertEquals("PrenatalScheduleActivity", runner.top().getClass().getSimpleName());
        // Finishing the opened page and settling brings the host activity back on top, so the next
        // findViewById looks at the tab again.
        runner.top().finish();
        Screens.settle(runner);

        // Without this reset, the click throttle would drop the test's second tap, which comes
        // only moments after the first.
        MonitorScreens.resetClickThrottle();
        runner.top().findViewById(R.id.tv_monitor_main_select_article_more).performClick();
        Screens.settle(runner);
        assertEquals("ChildCareArticleActivity", runner.top().getClass().getSimpleName());
    }

    @Test
    public void theDoctorGuidanceRowListsTheDoctorsGuidance() {
        AppRunner runner = MonitorScreens.homeTab();
        // The guidance row is stored before the tap and carries the signed-in member's gravidaId,
        // so the guide page's request finds it.
        StubServer.store().insert("guidance", MonitorScreens.json("gravidaId", UserStorage.getGravidaId(),
                "doctorName", "王医生", "doctorSex", "1", "content", "多喝水, 早睡", "addTime", "2024-03-01 10:00:00"));
        runner.top().findViewById(R.id.monitor_view_doctor_guide).performClick();
        Screens.settle(runner);

        assertTrue(runner.top() instanceof DoctorGuideActivity);
        assertTrue(Screens.shows(runner.top(), "王医生"));
        assertTrue(Screens.shows(runner.top(), "多喝水, 早睡"));
    }

    @Test
    public void aTileAddedInTheEditorShowsOnTheTab() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.clickText(runner, "更多");
        assertTrue(runner.top() instanceof MonitorEditActivity);
        Screens.topBarRight(runner);
        // the tab holds at most 7 tiles: 血氧 (4th own tile) goes, 基因 (first of "more") comes
        RecyclerView mine = runner.top().findViewById(R.id.rv_mine_custody);
        // The tile is tapped by a touch gesture, not performClick, so the list's own touch
        // handling receives it. Index 3 is the fourth tile among the children the list has laid
        // out.
        tap(mine, mine.getChildAt(3));
        Screens.settle(runner);
        RecyclerView more = runner.top().findViewById(R.id.rv_more_custody);
        tap(more, more.getChildAt(0));
        Screens.settle(runner);
        runner.top().findViewById(R.id.btn_save).performClick();
        Screens.settle(runner);

        // The saved tile codes fix both which tiles the tab holds and their order after the swap.
        assertEquals("12356780", MonitorConfig.getMonitorCodes());
        // the tab, shown again, has the new tiles
        runner.start(new android.content.Intent(runner.top(), MonitorTabHostActivity.class));
        Screens.settle(runner);
        assertTrue(Screens.shows(runner.top(), "基因"));
        assertFalse(Screens.shows(runner.top(), "血氧"));
    }

    @Test
    public void theMonitorProviderGivesTheMemberFormToOtherModules() {
        // The stub server is started before the provider is looked up, as the other tests start it
        // before the app runs.
        StubServerRule.startNow();
        assertEquals(InformationAppendFragment.class,
                ProviderLocator.getInstance().getMonitorProvider().getInsertOrUpdateMonitorUserPage());
    }

    /**
     * Sends a down and an up, 50 ms apart, at the item's centre. getLeft and getTop are relative
     * to the list, so the point is in the list's coordinates.
     */
    private static void tap(RecyclerView list, View item) {
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
