/*
 * Checks the records tab of the main screen against the stub server. setUp makes an account with a
 * fresh 139 number and stores one 1200 s server record. That record carries a doctor's reply both
 * as advice and as a duty reply, plus a 40-sample record file; setUp then opens the main screen on
 * tab 1. Tests read the uploaded list, open the first row's detail to read and rate the reply, and
 * open the trace chart from the detail's top-bar right button. openDetail clears the click
 * throttle before clicking and asserts that the detail screen is on top.
 */
package com.meldavel.fetalmonitor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.data.activity.FetalMonitorMapActivity;
import com.meldavel.fetalmonitor.data.activity.MonitorDataDetailActivity;
import com.meldavel.fetalmonitor.data.monitor.MonitorDataFragment;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.atlas.AtlasView;
import com.meldavel.library.ServerTests;
import com.meldavel.my.Screens;
import com.meldavel.user.SpeedConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The records tab (tab 1 of the main screen): the uploaded records from the server, a record's
 * detail with the rating of the doctor's reply, and its full trace chart.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTabTest {
    private AppRunner runner;
    private JsonObject record;

    @Before
    public void setUp() throws Exception {
        AppRunner.freshInstall();
        // nanoTime % 90000000 lies in 0..89999999; adding 10000000 gives eight digits,
        // 10000000..99999999, after "139", so each run gets its own 11-digit number.
        JsonObject account = FetalScreens.account("139" + (System.nanoTime() % 90000000L + 10000000L));
        record = FetalScreens.serverRecord(account, "2024-05-06 09:30:00", 1200);
        String now = Store.now();
        JsonObject reply = new JsonObject();
        reply.addProperty("content", "胎心监护结果正常");
        reply.addProperty("handleTime", now);
        // The advice gets its own copy, so the reply added to the dutyReply array below is a
        // separate element.
        record.add("doctorAdvice", reply.deepCopy());
        JsonArray duty = new JsonArray();
        duty.add(reply);
        record.add("dutyReply", duty);
        // The record's path points at a file stored on the stub server; ftd(40) is 72 + 40 * 8 =
        // 392 bytes.
        record.addProperty("path", StubServer.store().saveFile("monitordata", "record.ftd", ftd(40)));
        runner = FetalScreens.mainScreen(account);
        Screens.tab(runner, 1);
    }

    /** A record file: the 72-byte header, then 8 bytes a sample (FHR, TOCO, mark at 4..7). */
    private static byte[] ftd(int samples) {
        byte[] b = new byte[72 + samples * 8];
        for (int i = 0; i < samples; i++) {
            // Every sample has FHR 140 at byte 4 and TOCO 20 at byte 5; the header, bytes 0..3 and
            // the mark byte stay 0.
            b[72 + i * 8 + 4] = (byte) 140;
            b[72 + i * 8 + 5] = 20;
        }
        return b;
    }

    @org.junit.After
    public void tearDown() {
        FetalScreens.close(runner);
    }

    private RecyclerView uploadedList() {
        for (Fragment f : AppRunner.shownFragments(runner.top())) {
            if (f instanceof MonitorDataFragment) {
                // The first list inside the fragment's view is the uploaded list.
                return FetalScreens.lists(f.getView()).get(0);
            }
        }
        throw new AssertionError("records tab not shown");
    }

    private void openDetail() {
        Screens.resetClickThrottle();
        uploadedList().getChildAt(0).performClick();
        Screens.settle(runner);
        assertTrue(runner.top() instanceof MonitorDataDetailActivity);
    }

    @Test
    public void theUploadedTabListsTheRecordsOnTheServer() {
        List<String> texts = FetalScreens.texts(uploadedList());
        // The record's 1200 s shows as 20分0秒 (20 min 0 s) on the row that starts with its 09:30
        // time; the message prints every text if no row matches.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("时间:09:30") && t.contains("20分0秒")));
    }

    @Test
    public void theDoctorsReplyIsRatedFromTheRecordDetail() {
        openDetail();
        assertTrue(Screens.shows(runner.top(), "胎心监护结果正常"));
        // a touch inside the 4th star: whole-star steps make it 4 stars, not 3.5
        RatingBar stars = runner.top().findViewById(com.meldavel.fetalmonitor.data.R.id.rb_star);
        stars.setRating(3.6f);
        assertEquals(4f, stars.getRating(), 0f);
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.data.R.id.tv_submit).performClick();
        // The rating reaches the server asynchronously, so the test waits for the first
        // evaluations row before reading its score.
        assertTrue(ServerTests.await(() -> !StubServer.store().rows("evaluations").isEmpty()));
        assertEquals(4, StubServer.store().rows("evaluations").get(0).get("score").getAsInt());
    }

    @Test
    public void aRatingWithoutStarsIsNotSent() {
        openDetail();
        Screens.resetClickThrottle();
        runner.top().findViewById(com.meldavel.fetalmonitor.data.R.id.tv_submit).performClick();
        Screens.settle(runner);
        // With no stars set, submit shows the "please rate the doctor's service" toast and no
        // evaluation row is written.
        assertEquals("请对医生的服务评分", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.store().rows("evaluations").isEmpty());
    }

    @Test
    public void theDetailOpensTheRecordsFullTraceChart() {
        openDetail();
        Screens.topBarRight(runner);
        assertTrue(runner.top() instanceof FetalMonitorMapActivity);
        AtlasView chart = Screens.first(runner.top().getWindow().getDecorView(), AtlasView.class);
        // The chart loads the file in the background; the loop settles up to 10 times until the
        // data is there, and the assert after it fails if it never arrives.
        for (int i = 0; i < 10 && !chart.hasFileData(); i++) {
            Screens.settle(runner);
        }
        assertTrue(chart.hasFileData());
    }

    @Test
    public void aLastMinuteOfOneSampleIsChartedAtThreeCmAMinute() throws Exception {
        // 61 s at 2 samples a second: the second minute holds one sample, and 3 cm/min stretches it
        SpeedConfig.setSpeed(3);
        record.addProperty("timeLong", 61);
        // Replaces setUp's file with 121 samples, 72 + 121 * 8 = 1040 bytes, and points the record
        // at it before the detail is opened.
        record.addProperty("path", StubServer.store().saveFile("monitordata", "record.ftd", ftd(121)));
        openDetail();
        Screens.topBarRight(runner);
        // Polls up to 10 settles for the fetal-movement count label 胎动: 0次; no sample is marked,
        // so the count is 0. On failure the message lists every text on screen.
        for (int i = 0; i < 10 && !Screens.shows(runner.top(), "胎动: 0次"); i++) {
            Screens.settle(runner);
        }
        assertTrue(Screens.texts(runner.top().getWindow().getDecorView()), Screens.shows(runner.top(), "胎动: 0次"));
    }
}
