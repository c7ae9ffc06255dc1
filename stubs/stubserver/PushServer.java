// Stand-in for the app's TCP push server (message.service.TcpClient / MessageService): frames of
// [int32 LE total length][int16 LE type][protobuf payload][int32 LE byte-sum checksum]. Types:
// 0 heartbeat (both ways), 1 ConnectRequest (client), 2 ConnectResponse (server, with the
// gravida's contacts), 3 MessageList (server), 4 MessageListReceipt (client). Messages queued for
// a gravida are sent on connect and when queued (once per connection), and dropped once the
// receipt names them.
package stubserver;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushServer {

    public static final short TYPE_HEARTBEAT = 0;
    public static final short TYPE_CONNECT_REQUEST = 1;
    public static final short TYPE_CONNECT_RESPONSE = 2;
    public static final short TYPE_MESSAGE_LIST = 3;
    public static final short TYPE_MESSAGE_LIST_RECEIPT = 4;

    /** CUserInfo / CMessage user types */
    public static final int USER_GRAVIDA = 0;
    public static final int USER_DOCTOR = 1;
    public static final int USER_DUTY_DOCTOR = 2;
    public static final int USER_CUSTOMER_SERVICE = 3;
    public static final int USER_NURSE = 4;
    public static final int USER_SYSTEM = 5;

    private final Store store;
    private final ServerSocket socket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** message ids the client acknowledged, per gravida */
    private final Map<Integer, List<String>> receipts = new ConcurrentHashMap<>();
    private Thread acceptThread;
    private volatile boolean running;

    PushServer(Store store, InetAddress address, int port) throws IOException {
        this.store = store;
        this.socket = new ServerSocket(port, 50, address);
    }

    int port() {
        return socket.getLocalPort();
    }

    void start() {
        running = true;
        acceptThread = new Thread(this::acceptLoop, "stubserver-push");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
        clients.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                Client c = new Client(s);
                clients.add(c);
                Thread t = new Thread(c::run, "stubserver-push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) store.log("push accept failed: " + e);
            }
        }
    }

    /** Gravida ids with a connected, accepted client. */
    public List<Integer> connectedGravidas() {
        List<Integer> out = new ArrayList<>();
        for (Client c : clients) if (c.gravidaId > 0) out.add(c.gravidaId);
        return out;
    }

    /** Message ids the gravida's client has acknowledged. */
    public List<String> receipts(int gravidaId) {
        return new ArrayList<>(receipts.getOrDefault(gravidaId, new ArrayList<>()));
    }

    /**
     * Queues a message for the gravida (table "pushMessages") and sends it now when the gravida
     * is connected. jsonText: content is JSON (the app reads its "Type": 0 doctor reply, 1 lease).
     */
    public JsonObject queue(int gravidaId, int fromUserId, int fromUserType, boolean jsonText, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", "m" + store.nextId("pushMessageIds") + "-" + Crypto.randomHex(4));
        m.addProperty("gravidaId", gravidaId);
        m.addProperty("messageType", jsonText ? 1 : 0);
        m.addProperty("content", content);
        m.addProperty("fromUserId", String.valueOf(fromUserId));
        m.addProperty("fromUserType", fromUserType);
        m.addProperty("sendTime", Store.now());
        store.insert("pushMessages", m);
        store.log("push message " + m.get("messageId").getAsString() + " queued for gravida " + gravidaId);
        for (Client c : clients) {
            if (c.gravidaId == gravidaId) c.sendPending();
        }
        return m;
    }

    // ---- one connection ----------------------------------------------------------------------

    private final class Client {
        final Socket s;
        final java.util.Set<String> sent = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
        volatile int gravidaId;
        OutputStream out;

        Client(Socket s) {
            this.s = s;
        }

        void run() {
            try (Socket sock = s) {
                out = sock.getOutputStream();
                DataInputStream in = new DataInputStream(sock.getInputStream());
                while (running) {
                    byte[] head = new byte[4];
                    if (!readFully(in, head)) break;
                    int length = le32(head, 0);
                    if (length < 10 || length > 1 << 20) {
                        store.log("push: bad packet length " + length);
                        break;
                    }
                    byte[] packet = new byte[length];
                    System.arraycopy(head, 0, packet, 0, 4);
                    if (!readFully(in, packet, 4, length - 4)) break;
                    long sum = byteSum(packet, 0, length - 4);
                    long given = le32(packet, length - 4) & 0xffffffffL;
                    if (sum != given) {
                        store.log("push: checksum mismatch, packet dropped");
                        continue;
                    }
                    short type = (short) ((packet[4] & 0xff) | (packet[5] & 0xff) << 8);
                    byte[] payload = new byte[length - 10];
                    System.arraycopy(packet, 6, payload, 0, payload.length);
                    onPacket(type, payload);
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                clients.remove(this);
            }
        }

        void onPacket(short type, byte[] payload) throws IOException {
            switch (type) {
                case TYPE_HEARTBEAT:
                    send(TYPE_HEARTBEAT, new byte[0]);
                    break;
                case TYPE_CONNECT_REQUEST:
                    onConnect(payload);
                    break;
                case TYPE_MESSAGE_LIST_RECEIPT:
                    onReceipt(payload);
                    break;
                default:
                    store.log("push: packet type " + type + " ignored");
            }
        }

        /** ConnectRequest {1 packetType, 2 clientId, 3 userType, 4 userId} */
        void onConnect(byte[] payload) throws IOException {
            String clientId = "";
            String userId = "";
            CodedInputStream in = CodedInputStream.newInstance(payload);
            int tag;
            while ((tag = in.readTag()) != 0) {
                int field = WireFormat.getTagFieldNumber(tag);
                if (field == 2) clientId = in.readBytes().toStringUtf8();
                else if (field == 4) userId = in.readBytes().toStringUtf8();
                else in.skipField(tag);
            }
            int id;
            try {
                id = Integer.parseInt(userId.trim());
            } catch (NumberFormatException e) {
                id = -1;
            }
            JsonObject account = id > 0 ? store.byId("gravida", id) : null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            CodedOutputStream o = CodedOutputStream.newInstance(buf);
            o.writeEnum(1, 2); // Response
            if (account == null) {
                o.writeEnum(2, 1); // IllegalUser
                store.log("push: connect refused for gravida '" + userId + "'");
            } else {
                o.writeEnum(2, 0); // Succeed
                for (JsonObject contact : contacts(account)) {
                    o.writeBytes(3, ByteString.copyFrom(userInfo(contact)));
                }
            }
            o.flush();
            send(TYPE_CONNECT_RESPONSE, buf.toByteArray());
            if (account != null) {
                gravidaId = id;
                store.log("push: gravida " + id + " connected (client " + clientId + ")");
                sendPending();
            }
        }

        /** MessageListReceipt {1 packetType, 2 resultCode, 3 repeated messageId} */
        void onReceipt(byte[] payload) throws IOException {
            List<String> ids = new ArrayList<>();
            CodedInputStream in = CodedInputStream.newInstance(payload);
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (WireFormat.getTagFieldNumber(tag) == 3) ids.add(in.readBytes().toStringUtf8());
                else in.skipField(tag);
            }
            int g = gravidaId;
            receipts.computeIfAbsent(g, k -> new CopyOnWriteArrayList<>()).addAll(ids);
            store.remove("pushMessages", m -> Json.num(m, "gravidaId", -1) == g && ids.contains(Json.str(m, "messageId", "")));
            store.log("push: gravida " + g + " acknowledged " + ids);
        }

        /**
         * Sends the gravida's queued messages as one MessageList {repeated CMessage message = 1}.
         * Not synchronized on the client: HTTP handlers call it while holding the store's lock.
         */
        void sendPending() {
            if (gravidaId <= 0) return;
            List<JsonObject> pending = new ArrayList<>();
            for (JsonObject m : store.ofUser("pushMessages", "gravidaId", gravidaId)) {
                // each message once per connection; a new connection gets the unacknowledged ones again
                if (sent.add(Json.str(m, "messageId", ""))) pending.add(m);
            }
            if (pending.isEmpty()) return;
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                CodedOutputStream o = CodedOutputStream.newInstance(buf);
                for (JsonObject m : pending) {
                    o.writeBytes(1, ByteString.copyFrom(message(m)));
                }
                o.flush();
                send(TYPE_MESSAGE_LIST, buf.toByteArray());
            } catch (IOException e) {
                store.log("push: send failed: " + e);
            }
        }

        /** CMessage {1 messageId, 2 messageType, 3 content, 4 fromUserId, 5 fromUserType, 6 toUserId, 7 toUserType, 8 sendTime} */
        private byte[] message(JsonObject m) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            CodedOutputStream o = CodedOutputStream.newInstance(buf);
            o.writeBytes(1, ByteString.copyFromUtf8(Json.str(m, "messageId", "")));
            o.writeEnum(2, Json.num(m, "messageType", 0));
            o.writeBytes(3, ByteString.copyFrom(Json.str(m, "content", "").getBytes(StandardCharsets.UTF_8)));
            o.writeBytes(4, ByteString.copyFromUtf8(Json.str(m, "fromUserId", "0")));
            o.writeEnum(5, Json.num(m, "fromUserType", USER_SYSTEM));
            o.writeBytes(6, ByteString.copyFromUtf8(String.valueOf(gravidaId)));
            o.writeEnum(7, USER_GRAVIDA);
            o.writeBytes(8, ByteString.copyFromUtf8(Json.str(m, "sendTime", Store.now())));
            o.flush();
            return buf.toByteArray();
        }

        synchronized void send(short type, byte[] payload) throws IOException {
            int length = payload.length + 10;
            byte[] p = new byte[length];
            putLe32(p, 0, length);
            p[4] = (byte) type;
            p[5] = (byte) (type >> 8);
            System.arraycopy(payload, 0, p, 6, payload.length);
            putLe32(p, length - 4, (int) byteSum(p, 0, length - 4));
            out.write(p);
            out.flush();
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The gravida's contacts: the staff rows of the data file serving her (all staff by default). */
    private List<JsonObject> contacts(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject staff : store.rows("staff")) {
            out.add(staff);
        }
        return out;
    }

    /** CUserInfo {1 userId, 2 userType, 3 userName, 4 headPortrait, 5 intro} */
    private static byte[] userInfo(JsonObject u) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(buf);
        o.writeBytes(1, ByteString.copyFromUtf8(Json.str(u, "id", "0")));
        o.writeEnum(2, Json.num(u, "userType", USER_DOCTOR));
        o.writeBytes(3, ByteString.copyFromUtf8(Json.str(u, "name", "")));
        o.writeBytes(4, ByteString.copyFromUtf8(Json.str(u, "head", "")));
        o.writeBytes(5, ByteString.copyFromUtf8(Json.str(u, "intro", "")));
        o.flush();
        return buf.toByteArray();
    }

    static long byteSum(byte[] b, int off, int len) {
        long sum = 0;
        for (int i = off; i < off + len; i++) sum += b[i] & 0xff;
        return sum;
    }

    static int le32(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    static void putLe32(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        return readFully(in, b, 0, b.length);
    }

    private static boolean readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        int got = 0;
        while (got < len) {
            int n = in.read(b, off + got, len - got);
            if (n < 0) return false;
            got += n;
        }
        return true;
    }
}
