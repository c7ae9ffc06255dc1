/*
 * Keeps one TCP connection to a host and port using three background threads that share volatile
 * flags. A connect thread retries every 3 seconds until the socket is open and the listener's
 * connectSucceed returns true, then starts a receive thread. A send thread, started at once,
 * writes queued packets to the socket. send frames each payload as length(4) + type(2) + data +
 * checksum(4) and queues it. The receive thread feeds raw bytes to StickPack, whose listener
 * callbacks this class implements, and onArrivesCompletePackage checks each packet and passes type
 * and payload to the listener.
 */
package com.meldavel.gravidaedition.messageservice;

import android.content.Context;
import android.util.Log;

import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.PacketChecksum;
import com.meldavel.framework.util.StickPack;
import com.meldavel.gravidaedition.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpClient implements StickPack.StickPackListener {

    private static final String TAG = MessageService.class.getSimpleName();

    private String host;
    private int port;

    private volatile boolean connected = false;
    /**
     * Starts true so that, before any receive thread has run, only connected and sending decide
     * isConnected.
     */
    private volatile boolean receiving = true;

    private StickPack stickPack;

    private Thread connectThread;
    private Thread receiveThread;

    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;

    /**
     * Stays false until startSendThread runs, so send refuses packets before connect has been
     * called.
     */
    private volatile boolean sending;

    /**
     * Read as seconds; the receive thread multiplies it by 1000 for the socket read timeout.
     */
    private int receiveSleep;
    private Thread sendThread;
    private BlockingQueue<byte[]> sendQueue;

    private TcpClientListener listener;

    public interface TcpClientListener {

        /**
         * Called on the connect thread once the socket is open; returning false makes the loop ask
         * again after 3 seconds on the same socket.
         */
        boolean connectSucceed();

        void onArrivesCompletePackage(short type, byte[] data);

    }


    public TcpClient(Context context, String host, int port) {

        this.host = host;
        this.port = port;

        receiveSleep = context.getResources().getInteger(R.integer.messageservice_tcp_receive_sleep);

        stickPack = new StickPack(this);
        sendQueue = new LinkedBlockingQueue<byte[]>();
    }

    public boolean isConnected() {

        // True only while the handshake succeeded and neither worker thread has stopped on an
        // error.
        return connected && receiving && sending;

    }

    public void connect() {

        // Cleared so the new connect loop runs at least once.
        connected = false;

        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!connected) {
                    try {
                        // The socket is only created when null, so after it opens, later loop
                        // passes only repeat the connectSucceed check.
                        if (socket == null) {

                            socket = new Socket(host, port);
                            outputStream = socket.getOutputStream();
                            inputStream = socket.getInputStream();

                        }

                        // With no listener set, connected never becomes true and the loop keeps
                        // retrying.
                        if (socket != null && listener != null && listener.connectSucceed()) {

                            connected = true;
                            startReceiveThread();

                            Log.v(TAG, "---------> Service Connect Succeed !");

                        }

                    } catch (IOException e) {

                        Log.v(TAG, "---------> Service Connect Exception Fail !");

                        connected = false;
                    }
                    try {
                        // Also runs after a successful pass; the loop then ends because connected
                        // is true. An interrupt from disconnect ends the loop here.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {

                        Log.v(TAG, "---------> Service Connect Exception Fail !");

                        connected = false;
                        break;
                    }
                }
            }
        });

        connectThread.start();

        // The send thread starts before the connection exists; it idles while outputStream is
        // null.
        startSendThread();
    }


    private void startSendThread() {

        sending = true;
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (sending) {

                    try {
                        // poll does not block, so an empty queue costs a 1-second sleep and a
                        // queued packet can wait up to about a second. A write failure clears
                        // sending, which makes isConnected false and lets reconnect restart.
                        byte[] sendData = sendQueue.poll();

                        if (sendData == null || outputStream == null) {

                            Thread.sleep(1000);
                        } else {

                            outputStream.write(sendData, 0, sendData.length);
                            outputStream.flush();

                        }

                    } catch (final InterruptedException | IOException e) {

                        e.printStackTrace();

                        sending = false;
                        break;
                    }
                }
            }
        });
        sendThread.start();
    }

    private void stopSendThread() {

        sending = false;

        if (sendThread != null) {

            // The interrupt wakes the thread from its sleep so join does not wait out the full
            // second.
            sendThread.interrupt();

            try {

                sendThread.join();

            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            sendThread = null;
        }

        if (sendQueue != null) {

            // Packets still queued at stop are dropped, not sent after a restart.
            sendQueue.clear();
        }
    }

    public boolean send(short type, byte[] data) {

        boolean result = false;

        // Returns false without queuing when the client is not connected and sending.
        if (data == null || outputStream == null || sending == false || sendQueue == null) {
            return result;
        }

        // Packet layout: length(4) + type(2) + data + checksum(4)
        byte[] sendData = null;
        // Example: a 5-byte payload gives 15 bytes, with the length 15 in bytes 0–3, type in 4–5,
        // data in 6–10 and checksum in 11–14.
        int len = data.length + 10;
        int n = 0;

        sendData = new byte[len];

        int length = data.length + 10;
        byte[] value = EncryptUtil.intToBytes(length);

        System.arraycopy(value, 0, sendData, n, 4);
        n += 4;

        value = EncryptUtil.shortToBytes(type);
        System.arraycopy(value, 0, sendData, n, 2);
        n += 2;

        System.arraycopy(data, 0, sendData, n, data.length);
        n += data.length;

        // The checksum covers every byte before the last four, which are still zero at this point;
        // for 15 bytes that is bytes 0–10.
        value = computeChecksum(sendData, 0, sendData.length - 4);
        System.arraycopy(value, 0, sendData, n, 4);

        result = sendQueue.offer(sendData);

        return result;
    }

    private byte[] computeChecksum(byte[] data, int position, int length) {

        PacketChecksum checksumInstance = new PacketChecksum();
        // Only the first four bytes of this converted value are copied into the packet by send.
        byte[] result = EncryptUtil.longToBytes(checksumInstance.compute(data, position, length));

        return result;
    }

    private void startReceiveThread() {

        receiving = true;

        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (receiving) {

                    try {

                        // When bytes are already buffered they are read in one block; otherwise a
                        // single blocking read waits for data.
                        int receiveSize = inputStream.available();

                        Log.v("", "---------> Receive Size: " + receiveSize);

                        if (receiveSize > 0) {
                            byte[] receiveBuffer = new byte[receiveSize];
                            inputStream.read(receiveBuffer, 0, receiveSize);

                            stickPack.append(receiveBuffer, 0, receiveSize);

                        } else {
                            // Example: a receiveSleep of 2 sets a 2000 ms timeout, after which the
                            // loop simply polls again.
                            socket.setSoTimeout(receiveSleep * 1000);
                            try {
                                int b = inputStream.read();
                                // A read of -1 means the peer closed the stream; throwing it stops
                                // the thread through the catch below.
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

                        // Stops the loop so reconnect sees receiving false and restarts the
                        // connection.
                        receiving = false;
                        break;
                    }
                }

                Log.v("", "-----------> Receive Stop.");
            }
        });

        receiveThread.start();
    }

    private void stopReceiveThread() {

        receiving = false;

        if (receiveThread != null) {

            // A blocking socket read does not react to interrupt, so join may wait until that read
            // returns or its timeout runs out.
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            receiveThread = null;
        }
    }


    public void disconnect() {

        if (connectThread != null) {
            // Setting connected true makes the connect loop's condition fail, so it exits once the
            // interrupt ends its sleep.
            connected = true;
            connectThread.interrupt();
            try {
                connectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            connectThread = null;
        }

        connected = false;

        // Both worker threads are stopped and joined before the socket is closed.
        stopReceiveThread();

        stopSendThread();


        if (socket != null) {
            try {
                socket.close();
                // Reached only if close succeeds; otherwise the old socket stays set and connect
                // would reuse it.
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean headJudge(byte[] bytes, int start, int count) {
        // Accepts every position as a packet start.
        return true;
    }

    @Override
    public int getLength(byte[] bytes, int start) {
        // The first four bytes of a packet carry its total length, including header and checksum.
        return EncryptUtil.bytesToIntAt(bytes, start, true);
    }

    @Override
    public int getMinLength() {
        // Four bytes must be buffered before getLength can read the length field.
        return 4;
    }

    @Override
    public void onArrivesCompletePackage(byte[] data) {

        Log.v("", "-------------------->length: " + data.length);

        if (data.length > 0) {

            // Packet layout: length(4) + type(2) + data + checksum(4)
            if (data.length < 10) {
                System.out.println("--------------------->Server: Received: Length Fail !");
                return;
            }

            int length = EncryptUtil.bytesToInt(data, true);

            // A length below 10 cannot hold the header and checksum, and one above the received
            // size would read past the array.
            if (length < 10 || length > data.length) {
                System.out.println("--------------------->Server: Received: Length Fail !");
                return;
            }

            short type = EncryptUtil.bytesToShortAt(data, 4, true);

            // The received 4-byte checksum sits at length - 4 and is compared with one computed
            // over all the earlier bytes.
            long checksumReceive = EncryptUtil.bytesToIntAt(data, length - 4, true);

            PacketChecksum checksumInstance = new PacketChecksum();
            long checksumLocal = checksumInstance.compute(data, 0, length - 4);


            if (checksumReceive == checksumLocal) {

                System.out.println("--------------------->Server: Received: Packet Type " + type);

                // Example: length 15 leaves 15 - 6 - 4 = 5 payload bytes, copied from offset 6.
                byte[] receivedData = new byte[length - 6 - 4];
                System.arraycopy(data, 6, receivedData, 0, receivedData.length);

                if (listener != null) {
                    listener.onArrivesCompletePackage(type, receivedData);
                }

            } else {

                System.out.println("--------------------->Server: Received: CheckSum Fail !");
            }
        }
    }

    public void reconnect() {

        // Only restarts when a worker thread has stopped; a connect loop that is still retrying is
        // left alone.
        if (sending == false || receiving == false) {

            disconnect();
            connect();

        }
    }


    public void setListener(TcpClientListener listener) {
        this.listener = listener;
    }

}
