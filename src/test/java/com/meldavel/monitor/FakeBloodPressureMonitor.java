package com.meldavel.monitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The blood pressure monitor "BLT_WBP" (service fff0, characteristic fff4). Frames are
 * 0xAA, length (payload + 2), command, payload, checksum (byte sum from the length byte on).
 */
class FakeBloodPressureMonitor extends FakeBleDevice {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private final List<int[]> memory = new ArrayList<>();
    /** Set: the stored records' frames go out back to back, cut into notifications of this size. */
    int notificationSize;

    FakeBloodPressureMonitor() {
        super("BLT_WBP", "00:15:83:00:70:01", SERVICE, CHARACTERISTIC, CHARACTERISTIC);
    }

    static byte[] frame(int command, int... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) 0xAA;
        f[1] = (byte) (payload.length + 2);
        f[2] = (byte) command;
        for (int i = 0; i < payload.length; i++) {
            f[3 + i] = (byte) payload[i];
        }
        byte sum = 0;
        for (int i = 1; i < f.length - 1; i++) {
            sum += f[i];
        }
        f[f.length - 1] = sum;
        return f;
    }

    @Override
    void onNotificationsOn() {
        // the monitor reports itself connected
        notifyFrame(frame(0x31, 0));
    }

    @Override
    void onCommand(byte[] command) {
        if (command.length > 2 && command[2] == (byte) 0x7F) {
            // work state: idle
            notifyFrame(frame(0x2A, 0x00, 0x00));
        } else if (command.length > 2 && command[2] == (byte) 0x6B && !memory.isEmpty()) {
            // the stored records: their count (high byte, low byte), then one frame (0x2B) each
            List<byte[]> frames = new ArrayList<>();
            frames.add(frame(0x2C, 0, 0, memory.size() >> 8, memory.size() & 0xFF));
            for (int[] r : memory) {
                int[] t = time(System.currentTimeMillis() - 3600000L);
                frames.add(frame(0x2B, 0, 0, 0, 0, 0, r[0], r[1], 0, r[2], t[0], t[1], t[2], t[3]));
            }
            notifyFrames(frames);
        }
    }

    /** One notification a frame, or with notificationSize set the frames as one stream cut into notifications. */
    private void notifyFrames(List<byte[]> frames) {
        if (notificationSize == 0) {
            frames.forEach(this::notifyFrame);
            return;
        }
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        frames.forEach(stream::writeBytes);
        byte[] bytes = stream.toByteArray();
        for (int i = 0; i < bytes.length; i += notificationSize) {
            notifyFrame(java.util.Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + notificationSize)));
        }
    }

    /** A reading the monitor keeps in its memory until the app asks for the stored records. */
    void stored(int systolic, int diastolic, int pulse) {
        memory.add(new int[] {systolic, diastolic, pulse});
    }

    /** The user measured on the monitor: the single result frame (0x29). */
    void measured(int systolic, int diastolic, int pulse) {
        int[] t = time(System.currentTimeMillis());
        notifyFrame(frame(0x29, 0, 0, systolic, diastolic, 0, pulse, t[0], t[1], t[2], t[3]));
    }

    /** Seconds since 2000-01-01 00:00:00, low byte first. */
    private static int[] time(long millis) {
        long seconds;
        try {
            seconds = (millis
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2000-01-01 00:00:00").getTime()) / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        int[] t = new int[4];
        for (int i = 0; i < 4; i++) {
            t[i] = (int) (seconds >> (8 * i)) & 0xFF;
            if (t[i] == 0xAA) {
                t[i] = 0xA9;
            }
        }
        return t;
    }
}
