package com.meldavel.monitor;

import java.util.UUID;

/**
 * The heart-rate band "HRV_W" (service 6e400007, notifications on 6e400009). It only sends: each
 * frame is a type byte, temperature, humidity and noise (two bytes each, in tenths), the breath
 * rate (low 6 bits) and the heart rate.
 */
class FakeHeartBand extends FakeBleDevice {
    private static final UUID SERVICE = UUID.fromString("6e400007-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CHARACTERISTIC = UUID.fromString("6e400009-b5a3-f393-e0a9-e50e24dcca9e");

    FakeHeartBand() {
        super("HRV_W", "00:15:83:00:70:07", SERVICE, CHARACTERISTIC, CHARACTERISTIC);
    }

    @Override
    void onCommand(byte[] command) {
    }

    /** One measurement: 36.5 degrees, 55.0 % humidity, 30.0 dB. */
    void beat(int heartRate, int breathRate) {
        notifyFrame(new byte[] {0x01, 0x01, 0x6D, 0x02, 0x26, 0x01, 0x2C, (byte) breathRate, (byte) heartRate});
    }
}
