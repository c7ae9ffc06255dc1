/*
 * Tests the two stages of MonitorDataWriter. First, open, write and close append blocks to a
 * recording named by a key. Then syncWrite turns that recording into one packet file in getDir()
 * and reports a status, a count and a file name. block() builds 8-byte blocks with a sequence
 * number in bytes 0 to 3 and a mark flag in byte 7. The tests check status 0 for a complete run, 3
 * for a gap in the sequence and 1 for a packet that cannot be written. Storage is shadowed as
 * mounted and StorageUtil initialised before each writer is made.
 */
package com.meldavel.library.util.fetalmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/**
 * Recording fetal monitor data: blocks appended to a temp file, then written as one packet file to
 * the sync folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorDataWriterTest {

    private MonitorDataWriter writer;

    @Before
    public void setUp() {
        // Storage must read as mounted before StorageUtil.init and the writer's constructor run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        StorageUtil.init(app);
        writer = new MonitorDataWriter(app);
    }

    /** an 8-byte block: sequence number, three samples, FM mark */
    private static byte[] block(int seq, boolean mark) {
        byte[] b = new byte[8];
        // The sequence number fills bytes 0 to 3 in the order ByteUtils.intToBytes gives.
        System.arraycopy(ByteUtils.intToBytes(seq), 0, b, 0, 4);
        // Bytes 4 and 5 hold fixed sample values and byte 6 stays 0; only byte 7 varies, as the
        // mark.
        b[4] = (byte) 140;
        b[5] = 20;
        b[7] = (byte) (mark ? 1 : 0);
        return b;
    }

    @Test
    public void blocksAreMergedIntoOnePacketFile() throws Exception {
        assertTrue(writer.open("abcde20240101"));
        // Blocks 1 to 8 are written; i % 4 == 0 marks blocks 4 and 8 only.
        for (int i = 1; i <= 8; i++) {
            assertTrue(writer.write(block(i, i % 4 == 0)));
        }
        writer.close();

        // The 8 is the block count to expect; "15" and "DEV001" end up in the packet header, as
        // the reads below check.
        MonitorDataWriter.SyncResult result = writer.syncWrite("abcde20240101", 8, null, new Date(), "15", "DEV001");

        assertEquals(0, result.status);
        // The count follows the marked blocks: two marks here give 2, and the single mark in the
        // cut-short test gives 1.
        assertEquals(2, result.count);
        // The file name is the key without its first five characters: "abcde20240101" becomes
        // "20240101", and "abcdeKEEP" becomes "KEEP" below.
        assertEquals("20240101", result.fileName);
        byte[] packet = Files.readAllBytes(new File(writer.getDir() + result.fileName).toPath());
        // The packet is a 72-byte header followed by the eight 8-byte blocks: 72 + 64 = 136 bytes.
        assertEquals(72 + 8 * 8, packet.length);
        // Header bytes 0 to 5 hold the device id, and bytes 16 and 17 hold the "15" argument.
        assertEquals("DEV001", new String(packet, 0, 6));
        assertEquals("15", new String(packet, 16, 2));
        // Offset 72 + 16 is the start of the third block, so reading 3 there shows the blocks keep
        // their order after the header.
        assertEquals(3, ByteUtils.readInt(packet, 72 + 16, true));
    }

    @Test
    public void aGapInTheBlockNumbersIsRefused() {
        assertTrue(writer.open("abcdeGAP"));
        // Block 2 is skipped, so the numbering jumps from 1 to 3.
        writer.write(block(1, false));
        writer.write(block(3, false));
        writer.close();

        assertEquals(3, writer.syncWrite("abcdeGAP", 2, null, new Date(), "15", "DEV001").status);
    }

    @Test
    public void aRecordingIsKeptWhenTheSyncFolderCannotBeWritten() throws Exception {
        assertTrue(writer.open("abcdeKEEP"));
        for (int i = 1; i <= 4; i++) {
            writer.write(block(i, false));
        }
        writer.close();
        // a folder where the packet file should go: the packet cannot be written
        File blocked = new File(writer.getDir() + "KEEP");
        // A directory placed at the packet's path makes the packet write fail.
        assertTrue(blocked.mkdirs());

        // Status 1 reports the failed write, while the recording for this key must remain for the
        // retry below.
        assertEquals(1, writer.syncWrite("abcdeKEEP", 4, null, new Date(), "15", "DEV001").status);

        assertTrue(blocked.delete());
        // With the blocker removed, the same key syncs, giving 72 + 4 * 8 = 104 bytes.
        MonitorDataWriter.SyncResult retry = writer.syncWrite("abcdeKEEP", 4, null, new Date(), "15", "DEV001");
        assertEquals(0, retry.status);
        assertEquals(72 + 4 * 8, new File(writer.getDir() + retry.fileName).length());
    }

    @Test
    public void aLastBlockCutShortStillWritesTheRecording() {
        assertTrue(writer.open("abcdeCUT"));
        for (int i = 1; i <= 4; i++) {
            writer.write(block(i, i == 2));
        }
        // A 3-byte tail, shorter than one 8-byte block, stands for a last block cut short.
        writer.write(new byte[]{0, 0, 0});
        writer.close();

        MonitorDataWriter.SyncResult result = writer.syncWrite("abcdeCUT", 4, null, new Date(), "15", "DEV001");

        assertEquals(0, result.status);
        // Only block 2 is marked, so the count is 1, and the short tail does not stop status 0.
        assertEquals(1, result.count);
    }
}
