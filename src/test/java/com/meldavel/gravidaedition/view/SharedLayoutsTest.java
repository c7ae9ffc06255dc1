/*
 * Inflates layouts that are shared with older screens, inside a BaseTopActivity, to check that
 * every view class they name can be built and has the type the current screens cast to. Two tests
 * draw the GridView chart with native graphics, wait on a latch for its worker to finish, and
 * sample pixels from the result. The drawer tests call DrawerView methods before or around the
 * first layout, then idle the main looper so posted set-up has run before the state is read.
 */
package com.meldavel.gravidaedition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.meldavel.gravidaedition.R;
import com.meldavel.library.bean.HeartRateDataBean;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.view.ChartView;
import com.meldavel.library.view.DrawerView;
import com.meldavel.library.view.GridView;
import com.meldavel.library.view.grouplistview.GroupListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Layouts the current screens inflate that the old single-module screens used too: the views only
 * the old screens looked up name classes that are not built, so the current screens must find the
 * classes they cast to.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedLayoutsTest {

    /**
     * The layouts inflated in bulk by the bulk inflation test. A layout added here must inflate
     * without error.
     */
    private static final int[] SHARED = {
            R.layout.toast_succeed, R.layout.fragment_more_bluetooth_mode, R.layout.fragment_bluetooth_manager,
            R.layout.fragment_device_write_devicelist, R.layout.fragment_dna_detection, R.layout.fragment_blood_suger_set,
            R.layout.fragment_realtime_monitor_device_manager, R.layout.fragment_blood_suger_history_data,
            R.layout.fragment_weight_history_data, R.layout.fragment_monitordata_selection, R.layout.fragment_monitor,
            R.layout.vp_history_data, R.layout.vp_chart, R.layout.vp_blood_oxygen, R.layout.view_chart,
            R.layout.fragment_vertical_sleep, R.layout.fragment_vertical_blood_pressure,
            R.layout.fragment_vertical_blood_sugar, R.layout.fragment_vertical_temperature,
            R.layout.fragment_vertical_weight, R.layout.fragment_vertical_blood_oxygen, R.layout.fragment_folic,
            R.layout.fragment_vitamin, R.layout.popwindow_weight_switch_account, R.layout.fragment_information_append,
            R.layout.fragment_sleep, R.layout.fragment_blood_oxygen};

    private static LayoutInflater inflater() {
        // the page host of the current screens: fragment_vertical_blood_pressure embeds a page fragment
        Activity activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        // Inflating from the activity gives the views that activity as their context, which the
        // embedded page fragment needs.
        return LayoutInflater.from(activity);
    }

    @Test
    public void theChartPageBuildsItsChartFromTheSharedLayouts() {
        // vp_chart holds the ChartView the detail pages cast; ChartView inflates view_chart and
        // casts its grid and point views
        View page = inflater().inflate(R.layout.vp_chart, null);
        // Only the cast type is checked; ChartView's own inflation of view_chart would already
        // have failed if its grid or point views were of the wrong class.
        assertTrue(page.findViewById(R.id.chart_view) instanceof ChartView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHeartChartDrawnAgainShowsOnlyTheNewReadings() throws InterruptedException {
        View page = inflater().inflate(R.layout.vp_chart, null);
        // The grid id comes from the library's R because the grid sits inside view_chart, which
        // ChartView inflates.
        GridView grid = page.findViewById(com.meldavel.library.R.id.grid_view);
        // Three x labels; the readings below use only "10" and "20".
        grid.setData(new ArrayList<>(), new ArrayList<>(Arrays.asList("10", "20", "30")));
        grid.setMonitorType(6);
        grid.setLeftMaxValue(200);
        grid.setLeftMinValue(0);
        grid.setLeftVertSpace(200);
        grid.setHortSpace(100);
        // The size is given both to the grid's own fields and through layout, because drawn paints
        // into a 300 by 495 bitmap.
        grid.setWidthHeight(300, 495);
        grid.layout(0, 0, 300, 495);
        // readings of 180 lie on y 70, readings of 60 on y 310, between x 30 and 130
        grid.setHeartRateData(Arrays.asList(new HeartRateDataBean("10", 180, 180), new HeartRateDataBean("20", 180, 180)));
        // x 80 is midway between 30 and 130, so it lies on the line joining the two equal
        // readings. Any non-zero alpha there means the line was drawn.
        assertTrue(Color.alpha(drawn(grid).getPixel(80, 70)) > 0);

        grid.setHeartRateData(Arrays.asList(new HeartRateDataBean("10", 60, 60), new HeartRateDataBean("20", 60, 60)));
        Bitmap again = drawn(grid);
        assertTrue(Color.alpha(again.getPixel(80, 310)) > 0);
        // Zero alpha at the old height means the second drawing replaced the first rather than
        // adding to it.
        assertEquals(0, Color.alpha(again.getPixel(80, 70)));
    }

    /** Draws the grid's chart on its worker and returns what the view then shows. */
    private static Bitmap drawn(GridView grid) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The listener counts the latch down once the worker finishes. await blocks for up to 10
        // seconds, and a false result fails the test.
        grid.setOnDrawFinishClickListener(finished -> done.countDown());
        grid.createGrid();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The view is then drawn on the test thread into a fresh, fully transparent bitmap, so
        // only what the grid paints has alpha.
        Bitmap shown = Bitmap.createBitmap(300, 495, Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void everySharedLayoutInflatesWithTheClassesTheCurrentScreensCast() {
        LayoutInflater inflater = inflater();
        for (int layout : SHARED) {
            // Each result is discarded; an inflation error for any layout fails the test.
            inflater.inflate(layout, null);
        }
        // my BluetoothModeFragment casts this list to the library GroupListView
        View mode = inflater.inflate(R.layout.fragment_more_bluetooth_mode, null);
        // A name resolving to another GroupListView class would inflate but fail this instanceof
        // check.
        assertTrue(mode.findViewById(R.id.glv_more_bluetooth_mode_list) instanceof GroupListView);
    }

    @Test
    public void theDeviceDrawerOpensWhenAskedBeforeItsFirstLayout() {
        Activity activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        // The blood-pressure page embeds a page fragment, so it needs the BaseTopActivity host.
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_vertical_blood_pressure, null);
        activity.setContentView(page);
        DrawerView drawer = page.findViewById(R.id.drawer_blood_pressure);
        // asked to open before the drawer's posted set-up has run
        drawer.start();
        // Idling runs the drawer's posted set-up after start(). The drawer must still end up open
        // and visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.getHiddenState());
        assertEquals(View.VISIBLE, drawer.getVisibility());
    }

    @Test
    public void aFixedHeightGivesTheDrawerPanelThatHeight() {
        Activity activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        com.meldavel.framework.view.DrawerView drawer = new com.meldavel.framework.view.DrawerView(activity);
        // A single child with height 100, which setFixedHeight should replace.
        drawer.addView(new View(activity), new android.widget.RelativeLayout.LayoutParams(-1, 100));
        activity.setContentView(drawer);
        // Layout and any posted set-up run before the height is fixed, so the set-up cannot
        // overwrite the fixed height afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        drawer.setFixedHeight(300);
        // The fixed height goes onto the panel child's layout params.
        assertEquals(300, drawer.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void hidingAClosedDrawerKeepsItClosed() {
        Activity activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        com.meldavel.framework.view.DrawerView drawer = new com.meldavel.framework.view.DrawerView(activity);
        drawer.addView(new View(activity), new android.widget.RelativeLayout.LayoutParams(-1, 100));
        activity.setContentView(drawer);
        // visible but closed, as the check-code page leaves it until the drawer is first opened
        drawer.hidden();
        // The idle runs the posted set-up after hidden(), so the check also covers the set-up not
        // reopening the drawer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.getHiddenState());
    }
}
