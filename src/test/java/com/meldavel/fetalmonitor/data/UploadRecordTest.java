/*
 * Exercises the records tab's not-uploaded list with one record built locally. setUp makes an
 * account, opens the main screen, writes and syncs an 8-sample record file and stores its row,
 * then opens tab 1 and its second inner tab. openUploadSheet long-presses the first row of the
 * second list, taps 上传 (upload) and returns the sheet fragment it finds. Tests then upload with a
 * remark, delete through the sheet, or return to the uploaded tab and retry its empty view. KEY
 * ties the temp file name, the pending row and the sync-state update together.
 */
package com.meldavel.fetalmonitor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.data.monitor.MonitorDataFragment;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.ServerTests;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.util.fetalmonitor.MonitorDataWriter;
import com.meldavel.my.Screens;
import com.meldavel.upload_monitor_data.UploadMonitorDataDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * A synced record not yet uploaded, from the records tab's "not uploaded" list: the upload
 * sheet (/upload/upload_fragment) takes the remark, the file goes to the server and the
 * symptom record is saved with it; cancelling the sheet deletes the local record.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class UploadRecordTest {
    /**
     * One key names the temp file and identifies the record's row in both DAO calls.
     */
    private static final String KEY = "20240506093000";
    private AppRunner runner;
    private JsonObject account;
    private int gravidaId;

    @Before
    public void setUp() {
        AppRunner.freshInstall();
        // Same 11-digit number scheme as elsewhere: eight digits from 10000000..99999999 after
        // "137".
        account = FetalScreens.account("137" + (System.nanoTime() % 90000000L + 10000000L));
        gravidaId = account.get("id").getAsInt();
        runner = FetalScreens.mainScreen(account);
        // The record exists before the records tab is opened, so the tab's first load can find the
        // pending row.
        syncedRecordOfASession();
        Screens.tab(runner, 1);
        TabLayout tabs = Screens.first(recordsTab().getView(), TabLayout.class);
        tabs.getTabAt(1).select();
        Screens.settle(runner);
    }

    /** What a monitoring session leaves: the record file written and synced, its row pending upload. */
    private void syncedRecordOfASession() {
        // External storage is reported as mounted before the writer is created.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MonitorDataWriter writer = new MonitorDataWriter(RuntimeEnvironment.getApplication());
        writer.open("tmp__" + KEY);
        for (int i = 1; i <= 8; i++) {
            byte[] block = new byte[8];
            // Each 8-byte block carries the sample number 1..8 in bytes 0..3 and FHR 140 in byte
            // 4, with bytes 5..7 left 0; the file is 64 bytes.
            System.arraycopy(ByteUtils.intToBytes(i), 0, block, 0, 4);
            block[4] = (byte) 140;
            writer.write(block);
        }
        writer.close();
        // Syncs the 8 samples of the temp file into a record file for this gravida and device
        // number; its fileName is what the row stores.
        MonitorDataWriter.SyncResult synced = writer.syncWrite("tmp__" + KEY, 8, null, new Date(),
                String.valueOf(gravidaId), "FM2024000100001");
        MonitorDataDao dao = new MonitorDataDao();
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new Date());
        // The row is inserted as pending and then given sync state 2 with the synced file name,
        // matched by gravida and KEY.
        dao.insertPendingRecord(gravidaId, start, synced.fileName, KEY);
        dao.updateSyncState(gravidaId, KEY, 2, 0, synced.fileName);
    }

    @org.junit.After
    public void tearDown() {
        FetalScreens.close(runner);
    }

    private Fragment recordsTab() {
        for (Fragment f : AppRunner.shownFragments(runner.top())) {
            if (f instanceof MonitorDataFragment) {
                return f;
            }
        }
        throw new AssertionError("records tab not shown");
    }

    private UploadMonitorDataDialog openUploadSheet() {
        List<RecyclerView> lists = FetalScreens.lists(recordsTab().getView());
        // Index 1 is the not-uploaded list; index 0 is the uploaded one.
        RecyclerView notUploaded = lists.get(1);
        notUploaded.getChildAt(0).performLongClick();
        Screens.settle(runner);
        FetalScreens.tap(runner, "上传");
        Screens.settle(runner);
        // Keeps the last upload sheet shown. If none is shown it stays null and the test fails
        // when it reads the view.
        UploadMonitorDataDialog sheet = null;
        for (Fragment f : AppRunner.shownFragments(runner.top())) {
            if (f instanceof UploadMonitorDataDialog) {
                sheet = (UploadMonitorDataDialog) f;
            }
        }
        return sheet;
    }

    @Test
    public void anUploadSendsTheFileAndItsRemark() {
        UploadMonitorDataDialog sheet = openUploadSheet();
        ((EditText) sheet.getView().findViewById(com.meldavel.upload_monitor_data.R.id.et_remark)).setText("胎动少");
        sheet.getView().findViewById(com.meldavel.upload_monitor_data.R.id.tv_upload).performClick();
        // The upload reaches the stub server asynchronously: this waits for a monitorData row
        // whose remark is the typed text, and rows without a remark never match.
        assertTrue(ServerTests.await(() -> !StubServer.store().find("monitorData",
                m -> "胎动少".equals(m.has("remark") ? m.get("remark").getAsString() : null)).isEmpty()));
        // The local row moves from pending to uploaded after the server answers, so the test
        // settles up to 5 times before expecting none pending and one uploaded.
        for (int i = 0; i < 5 && new MonitorDataDao().listPendingUpload(gravidaId).size() > 0; i++) {
            Screens.settle(runner);
        }
        assertEquals(0, new MonitorDataDao().listPendingUpload(gravidaId).size());
        assertEquals(1, new MonitorDataDao().listUploaded(gravidaId).size());
    }

    @Test
    public void cancellingTheSheetDeletesTheLocalRecord() {
        UploadMonitorDataDialog sheet = openUploadSheet();
        // Deleting from the sheet removes the pending row, and no monitorData row for this gravida
        // may have reached the server.
        sheet.getView().findViewById(com.meldavel.upload_monitor_data.R.id.tv_del).performClick();
        Screens.settle(runner);
        assertEquals(0, new MonitorDataDao().listPendingUpload(gravidaId).size());
        assertTrue(StubServer.store().find("monitorData", m -> m.get("gravidaId").getAsInt() == gravidaId).isEmpty());
    }

    @Test
    public void aRetryOnTheEmptyUploadedListShowsTheServersRecordAndKeepsPullToRefresh() {
        // The server record is added only after setUp has loaded the tab, so only the retry can
        // bring it into the list.
        FetalScreens.serverRecord(account, "2024-05-06 09:30:00", 1200);
        Screens.first(recordsTab().getView(), TabLayout.class).getTabAt(0).select();
        Screens.settle(runner);
        RecyclerView uploaded = FetalScreens.lists(recordsTab().getView()).get(0);
        // Three parents up from the list is the page that also holds the empty view; the list's
        // direct parent is the container whose enabled state is checked at the end.
        android.view.View page = (android.view.View) uploaded.getParent().getParent().getParent();
        Screens.first(page, com.meldavel.framework.view.emptyview.EmptyViewForIndicator.class).performClick();
        // Settles up to 5 times until a row starting with the record's 09:30 time appears.
        for (int i = 0; i < 5 && FetalScreens.texts(uploaded).stream().noneMatch(t -> t.startsWith("时间:09:30")); i++) {
            Screens.settle(runner);
        }
        assertTrue(FetalScreens.texts(uploaded).stream().anyMatch(t -> t.startsWith("时间:09:30")));
        assertTrue(((android.view.View) uploaded.getParent()).isEnabled());
    }
}
