/*
 * Carries the same framed packet protocol over an RFCOMM socket. run opens the socket on a
 * background connect thread and reports onConnected or onDisconnected. A read thread then polls
 * the input stream and feeds StickPack, whose complete frames are checked in
 * onArrivesCompletePackage and passed to the listener. send builds a whole frame and writes it
 * straight to the output stream on the caller's thread, with no chunking or queue, and disconnect
 * stops the reader before closing the streams and socket.
 */
package com.meldavel.fetalmonitor.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.ChecksumUtils;
import com.meldavel.framework.util.StickPack;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothSocketClient implements BluetoothDataClient, StickPack.StickPackListener {
    private static final String logTag = BluetoothSocketClient.class.getSimpleName();

    private BluetoothDevice device;
    private OnDataClientListener listener;

    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * Set by the connect thread and read from callers' threads, hence volatile.
     */
    private volatile boolean connected = false;

    /**
     * Pause in milliseconds after every read attempt.
     */
    private int sleepIntervalMs = 30;						// 接收线程间隔时间

    /**
     * Loop flag for the read thread. The reader clears it itself on an IO error or interrupt,
     * which lets recoverReceiveWork restart reading while still connected.
     */
    private volatile boolean receiving = true;
    private Thread readThread;
    private Thread connectThread;
    private StickPack stickPack;

    public BluetoothSocketClient(Context context) {
        stickPack = new StickPack(this);
    }

    // 连接
    @Override
    public void run(final BluetoothDevice device) {
        // A previous connect attempt is interrupted and joined first, so at most one connect
        // thread fills socket and the streams at a time.
        if (connectThread != null) {
            connectThread.interrupt();
            try {
                connectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            connectThread = null;
        }

        this.device = device;
        stickPack.reset();

        // Connection work runs off the caller's thread, and the listener is called from this
        // thread.
        connectThread = new Thread(()-> {
            AppLogger.getLogger().debug("BluetoothSocketClient.run start");

            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            try {
                // createSocket returns either a connected socket or null when creating or
                // connecting it failed.
                socket = createSocket(BluetoothSocketClient.this.device, uuid);
                Log.v("", "------------------------->SocketClient Socket Create: " + ((socket == null) ? "Null." : "Not Null."));
                if (socket != null) {
                    // The streams are taken before connected is set, and the reader starts before
                    // the listener hears onConnected.
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    connected = true;
                    receiving = true;
                    startReadThread();
                }
            } catch (IOException e) {
                if (socket != null) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                connected = false;
                receiving = false;
                e.printStackTrace();

                AppLogger.getLogger().debug("BluetoothSocketClient.run exception: " + e.toString());
            }

            if (connected) {
                if (listener != null) {
                    listener.onConnected();
                }
            } else {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        });
        connectThread.start();
    }

    /**
     * Uses an insecure RFCOMM socket from API level GINGERBREAD_MR1 on and a secure one below it.
     * Connect errors are absorbed here: the socket is closed and null returned, so the caller gets
     * no IOException from connecting.
     */
    private BluetoothSocket createSocket(BluetoothDevice device, UUID uuid) {
        BluetoothSocket socket = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
            }
            else {
                socket = device.createRfcommSocketToServiceRecord(uuid);
            }
            connectSocket(socket);
        } catch (IOException se) {
            AppLogger.getLogger().debug("BluetoothSocketClient.getSocket exception1: " + se.toString());

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                }
                socket = null;
            }
            Log.v("connect", "---------------->connect 3.getSocket.exception.");
        }
        Log.v("connect", "---------------->connect 3.getSocket.before.return");
        return socket;
    }

    // 连接 socket
    private void connectSocket(BluetoothSocket socket) throws IOException {
        if (socket == null) {
            return;
        }
        // The 100 ms pauses around connect() go ahead even if interrupted; the interrupt is only
        // logged.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.v("connect", "---------------->connect 1");

        socket.connect();

        Log.v("connect", "---------------->connect 2");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pass allocates a 1024-byte buffer, blocks in read, appends whatever arrived to
     * StickPack, then sleeps sleepIntervalMs. An IOException or an interrupt during the sleep
     * clears receiving and ends the thread.
     */
    private void startReadThread() {
        readThread = new Thread(()-> {
            while (receiving) {
                byte[] receiveBuffer = new byte[1024];
                try {
                    if (inputStream != null) {
                        int receiveLen = inputStream.read(receiveBuffer);
                        if (receiveLen > 0) {
                            stickPack.append(receiveBuffer, 0, receiveLen);
                        }
                        Log.v("", "---------> Receive data size: " + receiveLen);
                    }
                    else {
                        Log.v("", "---------> Receive mReceiveStream is null.");
                    }
                } catch (IOException e) {
                    receiving = false;
                    Log.v("", "-----------> Receive IOException: " + e.toString());
                    e.printStackTrace();
                    break;
                }
                try {
                    Thread.sleep(sleepIntervalMs);
                } catch (InterruptedException e) {
                    receiving = false;
                    Log.v("", "-----------> Receive InterruptedException: " + e.toString());
                    e.printStackTrace();
                    break;
                }
            }
            Log.v("", "-----------> Receive Stop.");
        });
        readThread.start();
    }

    private void stopReadThread() {
        // Clearing receiving first makes the loop stop after its current step, and the interrupt
        // cuts short the sleep.
        receiving = false;
        if (readThread != null) {
            readThread.interrupt();
            // Closing the input stream wakes a read that is blocked waiting for data.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (readThread != null) {
                    readThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readThread = null;
        }
    }

    @Override
    public boolean getRunState() {
        return connected;
    }

    /**
     * Reports the read loop flag, which drops after a read error even while connected.
     */
    @Override
    public boolean getReceiveState() {
        return receiving;
    }

    /**
     * Restarts the reader when the link is up but the read loop has stopped.
     */
    @Override
    public void recoverReceiveWork() {
        if (connected && !receiving) {
            receiving = true;
            startReadThread();
        }
    }

    @Override
    public boolean headJudge(byte[] buffer, int beginIndex, int endIndex) {
        return (buffer != null && buffer.length > 0 && (beginIndex < endIndex && buffer[beginIndex] == 64) );
    }

    // 数据包长度
    @Override
    public int getLength(byte[] buffer, int beginIndex) {
        return ByteUtils.bytesToShort(buffer, beginIndex + 1, false);
    }

    /**
     * Same check as the GATT client. The length at bytes 1-2 must lie between 7 and buffer.length,
     * and the checksum over the bytes before packageLen - 2 must match. Then packageLen - 7 data
     * bytes from offset 5 go to the listener with cmdId, and any failure is error 1.
     */
    @Override
    public void onArrivesCompletePackage(byte[] buffer) {
        if (buffer == null || buffer.length < 7) {
            if (listener != null) {
                listener.onError(1, null);
            }
            return;
        }
        int index = 1;
        short packageLen = ByteUtils.bytesToShort(buffer, index, false);
        if (packageLen < 7 || packageLen > buffer.length) {
            if (listener != null) {
                listener.onError(1, null);
            }
            return;
        }
        index += 2;
        byte cmdId = buffer[index];

        index = packageLen - 2;
        short checkSum = ByteUtils.bytesToShort(buffer, index, false);
        short realCheckSum = ByteUtils.toShort(ChecksumUtils.compute(buffer, 0, index), false);

        if (realCheckSum == checkSum) {
            System.out.println("--------------------->Received Packet Cmd Id: " + cmdId);
            byte[] dataSegment = new byte[packageLen - 1 - 2 - 1 - 1 - 2];
            System.arraycopy(buffer, 5, dataSegment, 0, dataSegment.length);
            if (listener != null) {
                listener.onArriveData(cmdId, dataSegment);
            }
        } else {
            if (listener != null) {
                listener.onError(1, null);
            }
            System.out.println("--------------------->Received CheckSum Fail !");
        }
    }

    /**
     * Writes the whole frame in one call on the caller's thread, so it blocks until the stream
     * accepts it; 3 data bytes give a 10-byte frame. Error 2 is reported when there is no output
     * stream or the write fails, the latter with the IOException attached.
     */
    @Override
    public boolean send(byte cmdId, byte subId, byte[] dataSegment) {
        if (outputStream == null) {
            if (listener != null) {
                listener.onError(2, null);
            }
            return false;
        }

        int dataSegmentLen = ((dataSegment == null) ? 0 : dataSegment.length);
        int index = 0;
        int npackageLen = dataSegmentLen + 5 + 2;
        byte[] sendBuffer = new byte[npackageLen];
        byte[] packageLenBytes = ByteUtils.shortToBytes((short) npackageLen);
        sendBuffer[index++] = 64;
        System.arraycopy(packageLenBytes, 0, sendBuffer, index, 2);
        index += 2;
        sendBuffer[index++] = cmdId;
        sendBuffer[index++] = subId;
        if (dataSegmentLen > 0) {
            System.arraycopy(dataSegment, 0, sendBuffer, index, dataSegmentLen);
            index += dataSegmentLen;
        }
        byte[] checkSum = ChecksumUtils.compute(sendBuffer, 0, index);
        System.arraycopy(checkSum, 0, sendBuffer, index, 2);

        boolean result = true;
        try {
            outputStream.write(sendBuffer, 0, sendBuffer.length);
            outputStream.flush();
            Log.v(logTag, "---------> Send Succeed !");
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(2, e);
            }
            result = false;
            Log.v(logTag, "---------> Send Fail !");
        }
        return result;
    }

    /**
     * The reader stops before the socket closes. onDisconnected fires only while a socket exists
     * and connected is true, so a second call reports nothing.
     */
    @Override
    public void disconnect() {
        Log.v("", "------------------------->SocketClient Socket Clear 1: " + ((socket == null) ? "Null." : "Not Null."));

        stopReadThread();

        if (socket != null) {
            if (listener != null) {
                if (connected) {
                    listener.onDisconnected();
                }
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                Log.v("", "------------------------->SocketClient Socket Clear 2.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        connected = false;
    }

    @Override
    public void setOnDataClientListener(OnDataClientListener listener) {
        this.listener = listener;
    }

    /**
     * Frames are written directly with no pending chunks, so there is nothing to clear.
     */
    @Override
    public boolean clearSendBlock() {
        return true;
    }

    /**
     * 3 bytes are the header plus the 2-byte length read by getLength.
     */
    @Override
    public int getMinLength() {
        return 3;
    }
}
