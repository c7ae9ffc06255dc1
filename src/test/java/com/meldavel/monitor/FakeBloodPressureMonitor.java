package com.meldavel.monitor;

import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * The blood pressure monitor "BLT_WBP" (service fff0, characteristic fff4). Frames are
 * 0xAA, length (payload + 2), command, payload, checksum (byte sum from the length byte on).
 */
class FakeBloodPressureMonitor extends FakeBleDevice {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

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
        }
    }

    /** The user measured on the monitor: the single result frame (0x29). */
    void measured(int systolic, int diastolic, int pulse) {
        long seconds;
        try {
            seconds = (System.currentTimeMillis()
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
        notifyFrame(frame(0x29, 0, 0, systolic, diastolic, 0, pulse, t[0], t[1], t[2], t[3]));
    }
}
