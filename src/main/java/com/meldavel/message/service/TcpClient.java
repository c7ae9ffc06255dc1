package com.meldavel.message.service;

import android.content.Context;
import android.util.Log;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.ChecksumUtils;
import com.meldavel.framework.util.StickPack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs a framed TCP connection on three threads. start spawns a connect thread, which opens the
 * socket and retries the listener's connectSucceed handshake every 3 seconds until it returns
 * true, then starts the receive thread. The send thread starts at once but writes queued packets
 * only while connected. Each packet is a 4-byte total length, a 2-byte type, the payload and a
 * 4-byte checksum over everything before it. Received chunks go to StickPack, which calls back
 * with whole packets that are checked and passed on without header and checksum. setListener must
 * precede start, since the connect loop never succeeds without a listener.
 */
public class TcpClient implements StickPack.StickPackListener {
    private static final String TAG = MessageService.class.getSimpleName();
    private String host;
    private int port;
    private Socket socket;
    /**
     * In seconds; the receive loop multiplies it by 1000 for the socket read timeout.
     */
    private int receiveSleep;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Set true only by connectLoop after a successful handshake, and briefly by stop to end that
     * loop.
     */
    private volatile boolean connected = false;
    private volatile boolean receiving = true;

    private Thread connectThread;
    private Thread receiveThread;
    private StickPack stickPack;
    private TcpClientListener listener;

    /**
     * Concurrent because sendPacket offers from caller threads while sendLoop polls on its own
     * thread.
     */
    private Queue<byte[]> sendQueue;
    private Thread sendThread;
    private volatile boolean sendRunning;

    public boolean isReady() {
        // True only while the handshake has passed and neither the send nor the receive loop has
        // stopped.
        return connected && receiving && sendRunning;
    }

    public interface TcpClientListener {
        /**
         * Called on the connect thread on each pass once the socket exists; false means another
         * try 3 seconds later on the same socket.
         */
        boolean connectSucceed();
        /**
         * Gets the packet type and the payload with the 10 header and checksum bytes removed.
         */
        void onArrivesCompletePackage(short packetType, byte[] data);
    }

    /**
     * Initialize the client but don't connect to the server yet.
     */
    public TcpClient(Context context, String host, int port) {
        this.host = host;
        this.port = port;
        this.receiveSleep = context.getResources().getInteger(R.integer.messageservice_tcp_receive_sleep);
        this.stickPack = new StickPack(this);
        this.sendQueue = new ConcurrentLinkedQueue<>();
    }

    public void start() {
        // clean
        this.connected = false;
        // connect
        this.connectThread = new Thread(this::connectLoop);
        this.connectThread.start();
        // send
        startSending();
    }

    private void connectLoop() {
        while (!connected) {
            try {
                // The socket is created once and reused on later passes; if the constructor
                // throws, socket stays null and the next pass tries again.
                if (socket == null) {
                    socket = new Socket(host, port);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                }
                // With no listener, the loop keeps polling and never sets connected.
                if (socket != null && listener != null && listener.connectSucceed()) {
                    connected = true;
                    // receive
                    startReceiving();
                    Log.v(TAG, "---------> Service Connect Succeed !");
                }
            } catch (IOException e) {
                Log.v(TAG, "---------> Service Connect Exception Fail !");
                connected = false;
            }
            try {
                // The loop sleeps 3 seconds even after success and then exits; an interrupt during
                // the sleep, as stop sends, ends it at once.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.v(TAG, "---------> Service Connect Exception Fail !");
                connected = false;
                break;
            }
        }
    }

    private void startSending() {
        sendRunning = true;
        this.sendThread = new Thread(this::sendLoop);
        this.sendThread.start();
    }

    private void sendLoop() {
        while (sendRunning) {
            try {
                // Packets queued during the handshake wait for connected instead of being dropped.
                byte[] data = connected ? sendQueue.poll() : null;
                if (connected && data != null && outputStream != null) {
                    outputStream.write(data, 0, data.length);
                    outputStream.flush();
                } else {
                    // Waits 1 second when not connected or the queue is empty, so a newly queued
                    // packet can wait up to about a second.
                    Thread.sleep(1000);
                }
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
                // A write failure or interrupt ends the loop for good; isReady turns false and
                // restart will rebuild the client.
                sendRunning = false;
                break;
            }
        }
    }

    private void stopSending() {
        sendRunning = false;
        if (this.sendThread != null) {
            this.sendThread.interrupt();
            try {
                this.sendThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.sendThread = null;
        }
        if (sendQueue != null) {
            // Packets not yet written are dropped.
            sendQueue.clear();
        }
    }

    public boolean sendPacket(short packetType, byte[] data) {
        // Returns false before the socket's streams exist or after the send loop has stopped; true
        // means queued, not yet written.
        if (data != null && outputStream != null && sendRunning && sendQueue != null) {
            // Example: a 5-byte payload gives packetLength 15, laid out as bytes 0-3 length, 4-5
            // type, 6-10 payload and 11-14 checksum, computed over bytes 0-10.
            int packetLength = data.length + 10;
            byte[] packetData = new byte[packetLength];
            byte[] packetLengthData = ByteUtils.intToBytes(packetLength);
            byte[] packetTypeData = ByteUtils.shortToBytes(packetType);
            System.arraycopy(packetLengthData, 0, packetData, 0, 4);
            System.arraycopy(packetTypeData, 0, packetData, 4, 2);
            System.arraycopy(data, 0, packetData, 6, data.length);
            byte[] packetDataChecksum = checksumBytes(packetData, 0, packetLength - 4);
            System.arraycopy(packetDataChecksum, 0, packetData, data.length + 6, 4);
            return sendQueue.offer(packetData);
        } else {
            return false;
        }
    }

    private byte[] checksumBytes(byte[] data, int offset, int length) {
        long crc = ChecksumUtils.sum(data, offset, length);
        // Only the first 4 bytes of this array are copied into the packet.
        return ByteUtils.longToBytes(crc);
    }

    private void startReceiving() {
        receiving = true;
        receiveThread = new Thread(this::receiveLoop);
        receiveThread.start();
    }

    /**
     * Polls available() and, when nothing is buffered, waits up to receiveSleep seconds for one
     * byte, so a connection the server closed ends the loop. StickPack rebuilds whole packets from
     * the chunks. An IOException ends the loop.
     */
    private void receiveLoop() {
        while (receiving) {
            try {
                int bytesAvailable = inputStream.available();
                Log.v("", "---------> Receive Size: " + bytesAvailable);
                if (bytesAvailable > 0) {
                    // Reads what is already buffered and hands the chunk to StickPack, which can
                    // hold a partial packet until the rest arrives.
                    byte[] receiveData = new byte[bytesAvailable];
                    inputStream.read(receiveData, 0, bytesAvailable);
                    stickPack.append(receiveData, 0, receiveData.length);
                } else {
                    // Set on each idle pass so the single-byte read below blocks for at most
                    // receiveSleep seconds.
                    socket.setSoTimeout(receiveSleep * 1000);
                    try {
                        int b = inputStream.read();
                        // read() returns -1 at end of stream, which happens once the server has
                        // closed the connection.
                        if (b < 0) {
                            throw new IOException("Connection closed");
                        }
                        stickPack.append(new byte[]{(byte) b}, 0, 1);
                    } catch (SocketTimeoutException e) {
                        // Nothing arrived within the wait.
                    }
                }
            } catch (IOException e) {
                Log.v("", "-----------> Receive Exceoption: " + e.toString());
                e.printStackTrace();
                // Cleared so isReady turns false and restart acts.
                receiving = false;
                break;
            }
        }
        Log.v("", "-----------> Receive Stop.");
    }

    private void stopReceiving() {
        // Cleared first so the loop exits once its current read returns.
        receiving = false;
        if (this.receiveThread != null) {
            // The loop's read waits at most receiveSleep seconds, so the join returns by then.
            this.receiveThread.interrupt();
            try {
                this.receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.receiveThread = null;
        }
    }

    public void stop() {
        if (this.connectThread != null) {
            // Setting connected makes the connect loop's condition false, and the interrupt cuts
            // its 3-second sleep short, so the join returns.
            this.connected = true;
            this.connectThread.interrupt();
            try {
                this.connectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.connectThread = null;
        }
        // Reset after the join; the receive and send threads are stopped before the socket closes.
        this.connected = false;
        stopReceiving();
        stopSending();
        if (socket != null) {
            try {
                // Closing the socket also closes its streams, and nulling it makes the next start
                // open a new one.
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the packet length from the packet header.
     */
    @Override
    public int getLength(byte[] buffer, int beginIndex) {
        return ByteUtils.bytesToInt(buffer, beginIndex, true);
    }

    @Override
    public int getMinLength() {
        // Four bytes are enough for getLength to read the length field.
        return 4;
    }

    @Override
    public boolean headJudge(byte[] buffer, int beginIndex, int endIndex) {
        // Every position counts as a packet start; no marker bytes are checked.
        return true;
    }

    @Override
    public void onArrivesCompletePackage(byte[] bytes) {
        Log.v("", "-------------------->length: " + bytes.length);
        // Packets shorter than the 10 header and checksum bytes are dropped without a log.
        if (bytes.length >= 10) {
            int packetLength = ByteUtils.firstBytesToInt(bytes, true);
            // The length must cover at least the header and checksum and fit within the bytes
            // received, which keeps the checksum read and the payload copy in bounds.
            if (packetLength < 10 || packetLength > bytes.length) {
                System.out.println("--------------------->Server: Received: Packet Length Invalid !");
                return;
            }
            short packetType = ByteUtils.bytesToShort(bytes, 4, true);
            // message checksum
            long passbyCheckSum = ByteUtils.bytesToInt(bytes, packetLength - 4, true);
            // Sums everything before the checksum field, the same span sendPacket covers. Example:
            // packetLength 15 sums bytes 0-10 and compares against the value stored at 11-14.
            long checkSum = ChecksumUtils.sum(bytes, 0, packetLength - 4);
            if (checkSum == passbyCheckSum) {
                System.out.println("--------------------->Server: Received: Packet Type " + packetType);
                // The payload is packetLength minus 10 bytes, copied from offset 6.
                byte[] data = new byte[packetLength - 10];
                System.arraycopy(bytes, 6, data, 0, data.length);
                if (listener != null) {
                    listener.onArrivesCompletePackage(packetType, data);
                }
            } else {
                System.out.println("--------------------->Server: Received: CheckSum Fail !");
            }
        }
    }

    public void restart() {
        // Acts only after the send or receive loop has ended; a full stop then start opens a new
        // socket and repeats the handshake.
        if (!sendRunning || !receiving) {
            this.stop();
            this.start();
        }
    }

    public void setListener(TcpClientListener listener) {
        // Must be set before start, since connectLoop checks it on each pass.
        this.listener = listener;
    }
}
