package com.meldavel.fetalmonitor.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldavel.library.bean.eventbus.FetalMonitorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A fetal monitor (serial Bluetooth, name "H" + 15-character device id) for tests. It speaks the
 * frames FetalMonitorV3Protocol reads: the connect ack (1), the device parameters (5), parameter
 * answers (8; also the device number, parameter 0x14), live samples (9), status and heartbeat
 * answers (10) and cached samples (18). Frames to the app are 0x40, length (big-endian), command,
 * sub id, payload, byte-sum checksum (high first); the app's frames carry their length low byte
 * first. It acks the connect once the app reports the link up (connect state 1, after its connect
 * timeout is armed), sends live samples of a new record once the app has its file open (command 8,
 * 17) and, while linked, a status packet every second as a device does.
 */
public class FetalMonitorStandIn {

    private static final Map<String, FetalMonitorStandIn> IN_RANGE = new ConcurrentHashMap<>();

    public final String deviceId;
    public final BluetoothDevice device;
    /** Parameter requests (command 7) the app sent, as their payloads. */
    public final List<byte[]> requests = new CopyOnWriteArrayList<>();
    /** Parameters the device holds, by parameter id (3 alarm switch .. 7 volume). */
    public final Map<Integer, Integer> settings = new ConcurrentHashMap<>();
    /** Sample indexes the app asked to be sent again (command 0x11). */
    public final List<Integer> reissueRequests = new CopyOnWriteArrayList<>();

    private final List<byte[]> samples = Collections.synchronizedList(new ArrayList<>());
    /** The device number it keeps (written with parameter 0x14), sent in its ack and parameters. */
    private volatile String number;
    private volatile boolean appConnecting;
    private volatile boolean monitoring;
    private volatile String cacheKey;
    private volatile boolean sendDeviceInfoWithOtherId;
    private volatile boolean ackWithoutId;
    private volatile boolean silent;
    private volatile BluetoothSocket socket;
    private volatile PipedOutputStream toApp;
    private volatile PipedInputStream fromApp;
    private volatile Thread worker;

    public FetalMonitorStandIn(String deviceId, String address) {
        this.deviceId = deviceId;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("H" + deviceId);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        number = deviceId;
        settings.put(3, 1);
        settings.put(4, 160);
        settings.put(5, 110);
        settings.put(6, 0);
        settings.put(7, 5);
    }

    static FetalMonitorStandIn at(String address) {
        return IN_RANGE.get(address);
    }

    /** Switched on and in range: discovery finds it (the system's ACTION_FOUND broadcast). */
    public FetalMonitorStandIn switchOn(Context context) {
        IN_RANGE.put(device.getAddress(), this);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        return this;
    }

    /** Switched off: the link breaks and it no longer answers. */
    public void switchOff() {
        IN_RANGE.remove(device.getAddress());
        EventBus.getDefault().unregister(this);
        Thread w = worker;
        worker = null;
        if (w != null) {
            w.interrupt();
            try {
                w.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
        try {
            if (toApp != null) {
                toApp.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Answers the connect with an ack that carries no device id (0xff). */
    public FetalMonitorStandIn ackWithoutId() {
        ackWithoutId = true;
        return this;
    }

    /** Reports another device id in its parameters than the one it is named after. */
    public FetalMonitorStandIn reportOtherId() {
        sendDeviceInfoWithOtherId = true;
        return this;
    }

    /** Stops answering the app's heartbeat (as a device that hangs). */
    public void hang() {
        silent = true;
    }

    /** Monitoring with live samples going to the app. */
    public boolean isMonitoring() {
        return monitoring;
    }

    public String cacheKey() {
        return cacheKey;
    }

    /** The app's connect-state reports: state 1 for this device means it now waits for the ack. */
    @Subscribe
    public void onAppEvent(FetalMonitorEvent<?> event) {
        if (event.getId() == 3 && event.getData() instanceof Bundle && ((Bundle) event.getData()).getInt("state") == 1
                && device.getName().equals(((Bundle) event.getData()).getString("name"))) {
            appConnecting = true;
        }
    }

    BluetoothSocket accept() {
        switchOffLink();
        appConnecting = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BluetoothSocket s = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadow = Shadow.extract(s);
        socket = s;
        toApp = shadow.getInputStreamFeeder();
        fromApp = shadow.getOutputStreamSink();
        Thread w = new Thread(this::serve, "fetal-monitor-stand-in");
        w.setDaemon(true);
        worker = w;
        w.start();
        return s;
    }

    private void switchOffLink() {
        Thread w = worker;
        worker = null;
        if (w != null) {
            w.interrupt();
        }
    }

    /** A measured sample: sent at once while monitoring, and kept for a later resend. */
    public void sample(int fhr, int toco, int fm) {
        byte[] s;
        synchronized (samples) {
            int seq = samples.size() + 1;
            s = new byte[]{(byte) (seq >> 8), (byte) seq, (byte) fhr, (byte) toco, (byte) fm};
            samples.add(s);
        }
        if (monitoring) {
            send(9, s);
        }
    }

    /** A sample measured while the link was down: kept on the device only. */
    public void sampleOffline(int fhr, int toco, int fm) {
        boolean was = monitoring;
        monitoring = false;
        sample(fhr, toco, fm);
        monitoring = was;
    }

    private void serve() {
        try {
            while (worker == Thread.currentThread() && !(socket.isConnected() && appConnecting)) {
                Thread.sleep(5);
            }
            byte[] id = number.getBytes(StandardCharsets.US_ASCII);
            byte[] ack = new byte[2 + id.length];
            ack[0] = 1;
            System.arraycopy(id, 0, ack, 2, id.length);
            if (ackWithoutId) {
                ack[2] = (byte) 0xff;
            }
            send(1, ack);
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            long lastStatus = System.currentTimeMillis();
            while (worker == Thread.currentThread()) {
                if (System.currentTimeMillis() - lastStatus >= 1000) {
                    lastStatus = System.currentTimeMillis();
                    if (!silent) {
                        send(10, new byte[0]);
                    }
                }
                int n = fromApp.available();
                if (n <= 0) {
                    Thread.sleep(5);
                    continue;
                }
                int read = fromApp.read(buf, 0, Math.min(n, buf.length));
                pending.write(buf, 0, read);
                byte[] all = pending.toByteArray();
                int used = handleFrames(all);
                pending.reset();
                pending.write(all, used, all.length - used);
            }
        } catch (InterruptedException | IOException e) {
            // link closed
        }
    }

    private int handleFrames(byte[] b) {
        int i = 0;
        while (i + 7 <= b.length) {
            if (b[i] != 64) {
                i++;
                continue;
            }
            int len = (b[i + 1] & 0xff) | ((b[i + 2] & 0xff) << 8);
            if (i + len > b.length) {
                break;
            }
            byte[] payload = new byte[len - 7];
            System.arraycopy(b, i + 5, payload, 0, payload.length);
            onCommand(b[i + 3] & 0xff, payload);
            i += len;
        }
        return i;
    }

    private void onCommand(int cmd, byte[] data) {
        if (cmd == 2) {
            send(5, deviceInfo());
        } else if (cmd == 7 && data.length > 0) {
            requests.add(data);
            int param = data[0] & 0xff;
            if (param == 8) {
                if (!silent) {
                    send(10, new byte[0]);
                }
            } else if (param == 9 && data.length >= 2) {
                if (data[1] == 1 && data.length >= 26) {
                    // a new record: live samples flow once the app says its file is open (command 8, 17)
                    cacheKey = new String(data, 2, 24, StandardCharsets.US_ASCII);
                    samples.clear();
                    send(8, new byte[]{9, 1, 1});
                } else {
                    monitoring = false;
                    send(8, new byte[]{9, 1, 0});
                }
            } else if (param >= 3 && param <= 7 && data.length >= 2) {
                settings.put(param, data[1] & 0xff);
                send(8, new byte[]{(byte) param, data[1]});
            } else if (param == 0x14 && data.length == 1) {
                byte[] answer = new byte[17];
                answer[0] = 0x14;
                System.arraycopy(number.getBytes(StandardCharsets.US_ASCII), 0, answer, 1, 15);
                send(8, answer);
            } else if (param == 0x14 && data.length >= 16) {
                number = new String(data, 1, 15, StandardCharsets.US_ASCII);
                send(8, new byte[]{0x14, 1});
            } else if (param == 18) {
                cacheKey = null;
                send(8, new byte[]{18, 1});
            }
        } else if (cmd == 8 && data.length > 0 && data[0] == 17) {
            monitoring = cacheKey != null;
        } else if (cmd == 0x11) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int k = 0; k + 1 < data.length; k += 2) {
                int index = (data[k] & 0xff) | ((data[k + 1] & 0xff) << 8);
                reissueRequests.add(index);
                if (index >= 1 && index <= samples.size()) {
                    out.write(samples.get(index - 1), 0, 5);
                }
            }
            send(18, out.toByteArray());
        }
    }

    private byte[] deviceInfo() {
        byte[] d = new byte[52];
        d[0] = 3;
        d[1] = 20;
        d[2] = 60;
        d[3] = (byte) (int) settings.get(3);
        d[4] = (byte) (int) settings.get(4);
        d[5] = (byte) (int) settings.get(5);
        d[6] = (byte) (int) settings.get(6);
        d[7] = (byte) (int) settings.get(7);
        d[8] = (byte) (80 << 1);
        String id = sendDeviceInfoWithOtherId ? new StringBuilder(number).reverse().toString() : number;
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(idBytes, 0, d, 9, Math.min(15, idBytes.length));
        String key = cacheKey;
        if (key != null) {
            d[25] = (byte) (monitoring ? 1 : 0);
            System.arraycopy(key.getBytes(StandardCharsets.US_ASCII), 0, d, 26, 24);
            int seq = samples.size();
            d[50] = (byte) (seq >> 8);
            d[51] = (byte) seq;
        } else {
            d[26] = (byte) 0xff;
            d[49] = (byte) 0xff;
        }
        return d;
    }

    private synchronized void send(int cmd, byte[] payload) {
        int len = payload.length + 7;
        byte[] f = new byte[len];
        f[0] = 64;
        f[1] = (byte) (len >> 8);
        f[2] = (byte) len;
        f[3] = (byte) cmd;
        f[4] = 1;
        System.arraycopy(payload, 0, f, 5, payload.length);
        int sum = 0;
        for (int i = 0; i < len - 2; i++) {
            sum += f[i] & 0xff;
        }
        f[len - 2] = (byte) (sum >> 8);
        f[len - 1] = (byte) sum;
        try {
            toApp.write(f);
            toApp.flush();
        } catch (IOException | NullPointerException e) {
            // link down
        }
    }
}
