package com.meldavel.monitor;

import java.util.Calendar;
import java.util.UUID;

/**
 * The glucometer "Sinocare" (service ffe0, notifications on ffe1, writes on ffe2). Its frames start
 * with 0x53, byte 2 is the length after the first three bytes, byte 5 the command.
 */
class FakeGlucometer extends FakeBleDevice {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

    FakeGlucometer() {
        super("Sinocare", "00:15:83:00:70:02", SERVICE, NOTIFY, WRITE);
    }

    /** A frame of this command with the bytes from index 6 on. */
    static byte[] frame(int command, int... data) {
        byte[] f = new byte[6 + data.length + 1];
        f[0] = 0x53;
        f[1] = 0x4E;
        f[2] = (byte) (f.length - 3);
        f[5] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            f[6 + i] = (byte) data[i];
        }
        byte sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i];
        }
        f[f.length - 1] = sum;
        return f;
    }

    @Override
    void onNotificationsOn() {
        // handshake
        notifyFrame(frame(1, 0));
    }

    @Override
    void onCommand(byte[] command) {
    }

    /**
     * A reading the user took: mmol/L with one decimal, and the device's meal mark (0..5). The
     * frame carries mark, month, day, hour, minute and the value times ten.
     */
    void measured(float value, int mark) {
        Calendar now = Calendar.getInstance();
        notifyFrame(frame(4, mark, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0, Math.round(value * 10)));
    }
}
