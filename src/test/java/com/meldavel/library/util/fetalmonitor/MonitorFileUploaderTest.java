/*
 * Tests MonitorFileUploader against the stub server. A recording is made and synced with
 * MonitorDataWriter and then uploaded. The test then looks up the stored record whose id the
 * listener reported. upload() copies the listener's status, reply and id into fields and polls
 * until status leaves -1, so each test reads the outcome only after the callback has run.
 */
package com.meldavel.library.util.fetalmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.ServerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Date;
import java.util.List;

import stubserver.StubServerRule;

/**
 * A recorded monitor file is uploaded to the server, which answers with the new record's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorFileUploaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * -1 means the listener has not been called yet; upload() waits for any value of 0 or more.
     */
    private int status = -1;
    private String reply;
    private int recordId;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageUtil.init(app);
        StubServerRule.startNow();
        ServerTests.startApp();
    }

    private void upload(String fileName) {
        MonitorFileUploader uploader = new MonitorFileUploader();
        // The listener sets status last, so once the poll sees it, reply and recordId are already
        // filled.
        uploader.setListener((s, data, id) -> {
            reply = data;
            recordId = id;
            status = s;
        });
        uploader.startUpload(app, fileName, 4);
        assertTrue(ServerTests.await(() -> status >= 0));
    }

    @Test
    public void aRecordedFileIsUploaded() {
        MonitorDataWriter writer = new MonitorDataWriter(app);
        // The key's first five characters are dropped when syncing, so the file is named
        // "20240102080000".
        writer.open("tmp__20240102080000");
        for (int i = 1; i <= 8; i++) {
            byte[] block = new byte[8];
            System.arraycopy(ByteUtils.intToBytes(i), 0, block, 0, 4);
            // No mark byte is set in these blocks; only the sequence number and one sample differ
            // from zero.
            block[4] = (byte) 140;
            writer.write(block);
        }
        writer.close();
        MonitorDataWriter.SyncResult synced = writer.syncWrite("tmp__20240102080000", 8, null, new Date(), "15", "DEV001");
        // Status 0 means the packet file exists in the writer's directory for the uploader to
        // read.
        assertEquals(0, synced.status);

        upload(synced.fileName);

        assertEquals(0, status);
        assertEquals("OK", reply);
        // Looks in the stub store's "monitorData" collection for the record with the id the
        // listener reported.
        List<JsonObject> records = stubserver.StubServer.store().find("monitorData",
                r -> r.get("id").getAsInt() == recordId);
        assertEquals(1, records.size());
        // gravidaId 15 comes from the "15" passed to syncWrite, carried in the packet header.
        assertEquals(15, records.get(0).get("gravidaId").getAsInt());
    }

    @Test
    public void aMissingFileIsNotSent() {
        upload("no-such-file");
        // A missing file ends with status 1 and no reply, since nothing reached the server.
        assertEquals(1, status);
        assertNull(reply);
    }
}
