// Stand-in for the app's servers, which cannot be had here: the main API (/api/), the secondary
// REST API (/rest/), file upload and download (/upload/, /files/), the H5 pages (/net/h5/), the
// upgrade file and the TCP push server, on this machine's loopback. Tests start it with
// StubServer.start(0) and point the app at it through the system properties server.host,
// server.port and server.push.port (see README.md, "Server replacement"); main() runs it standalone.
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint. */
    public interface Handler {
        /** Returns a StubResponse, or anything else, which is sent as JSON. */
        Object handle(StubRequest r) throws Exception;
    }

    private static final class Route {
        final String api;       // "api", "rest" or null for both
        final String method;    // "GET", "POST", ... or "*"
        final String[] parts;   // lower case; "{x}" = variable, "**" = rest of the path
        final Handler handler;

        Route(String api, String method, String pattern, Handler handler) {
            this.api = api;
            this.method = method;
            this.parts = StubRequest.trimSlashes(pattern).toLowerCase(Locale.ROOT).split("/");
            this.handler = handler;
        }

        boolean match(StubRequest r, String[] path, String[] rawPath) {
            if (!"*".equals(method) && !method.equals(r.method)) return false;
            if (api != null && !api.equals(r.api)) return false;
            int i = 0;
            for (; i < parts.length; i++) {
                if ("**".equals(parts[i])) {
                    StringBuilder rest = new StringBuilder();
                    for (int k = i; k < rawPath.length; k++) {
                        if (rest.length() > 0) rest.append('/');
                        rest.append(rawPath[k]);
                    }
                    r.vars.put("**", rest.toString());
                    return true;
                }
                if (i >= path.length) return false;
                if (parts[i].startsWith("{")) {
                    r.vars.put(parts[i].substring(1, parts[i].length() - 1), rawPath[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return i == path.length;
        }
    }

    private static StubServer running;

    private final Store store;
    private final HttpServer http;
    private final PushServer push;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(Store store, HttpServer http, PushServer push, ExecutorService pool) {
        this.store = store;
        this.http = http;
        this.push = push;
        this.pool = pool;
    }

    /**
     * Starts the server on 127.0.0.1 and returns the HTTP port. port 0 = the port the system
     * property server.port names when it is set (the test run reserves one: the app's Retrofit
     * keeps the first base URL it is given for the whole JVM, so app and server must agree from
     * the start), else a free port. The push server takes server.push.port, else port+1, else a
     * free port: see pushPort(). While it runs, another start returns the same port.
     */
    public static synchronized int start(int port) {
        if (port == 0 && running != null) {
            return running.httpPort();
        }
        if (port == 0) {
            int configured = propertyPort("server.port");
            if (configured > 0) {
                return start(configured, Math.max(0, propertyPort("server.push.port")));
            }
            return start(0, 0);
        }
        int push = propertyPort("server.push.port");
        return start(port, push > 0 && push != port ? push : port + 1);
    }

    private static int propertyPort(String key) {
        try {
            return Integer.parseInt(System.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static synchronized int start(int port, int pushPort) {
        if (running != null) {
            if (port == 0 || port == running.httpPort()) {
                return running.httpPort();
            }
            stop();
        }
        try {
            return launch(port, pushPort);
        } catch (java.net.BindException e) {
            if (port == 0) throw new IllegalStateException("stubserver: cannot start: " + e, e);
            // a restart on the same ports: the old sockets may take a moment to let them go
            for (int i = 0; i < 50; i++) {
                try {
                    Thread.sleep(100);
                    return launch(port, pushPort);
                } catch (java.net.BindException | InterruptedException retry) {
                    // try again
                } catch (IOException e2) {
                    throw new IllegalStateException("stubserver: cannot start: " + e2, e2);
                }
            }
            System.out.println("[stubserver] port " + port + " or " + pushPort + " is taken (" + e.getMessage() + "): using free ports");
            try {
                return launch(0, 0);
            } catch (IOException e2) {
                throw new IllegalStateException("stubserver: cannot start: " + e2, e2);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot start: " + e, e);
        }
    }

    private static int launch(int port, int pushPort) throws IOException {
        Path files = System.getProperty("stubserver.files") != null
                ? Store.dir(System.getProperty("stubserver.files")) : Store.tempFilesDir();
        Store store = new Store(Store.loadDataFile(), files);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        PushServer push = new PushServer(store, loopback, pushPort);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, port), 50);
        } catch (IOException e) {
            push.stop();
            throw e;
        }
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        StubServer s = new StubServer(store, http, push, pool);
        s.registerAll();
        http.createContext("/", s::serve);
        http.start();
        push.start();
        running = s;
        store.log("HTTP on 127.0.0.1:" + s.httpPort() + ", push on 127.0.0.1:" + push.port());
        return s.httpPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.push.stop();
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The running server's HTTP port, or -1. */
    public static synchronized int port() {
        return running == null ? -1 : running.http.getAddress().getPort();
    }

    /** The running server's push (TCP) port, or -1. */
    public static synchronized int pushPort() {
        return running == null ? -1 : running.push.port();
    }

    /** Empties the running server's store back to the data file (tests). */
    public static synchronized void reset() {
        if (running != null) running.store.reset();
    }

    /** The running server's store, or null. */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    /** The running server's push server, or null. */
    public static synchronized PushServer push() {
        return running == null ? null : running.push;
    }

    /**
     * Points the app at the running server: sets the system properties server.host, server.port
     * and server.push.port that library.ServerConfig reads.
     */
    public static synchronized void useFromApp() {
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(port()));
        System.setProperty("server.push.port", String.valueOf(pushPort()));
    }

    /** Standalone run: java stubserver.StubServer [httpPort [pushPort]] (default 8080, 8081). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        start(port, pushPort);
        System.out.println("[stubserver] running; Ctrl-C stops it");
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        Thread.currentThread().join();
    }

    // ---- routing -----------------------------------------------------------------------------

    /** Adds an endpoint for both APIs; pattern is the path after /api/ or /rest/. */
    public void route(String method, String pattern, Handler h) {
        routes.add(new Route(null, method, pattern, h));
    }

    /** Adds an endpoint for one API ("api" = main, "rest" = secondary, "" = no prefix). */
    public void route(String api, String method, String pattern, Handler h) {
        routes.add(new Route(api, method, pattern, h));
    }

    public Store store0() {
        return store;
    }

    public PushServer push0() {
        return push;
    }

    private void registerAll() {
        FilesApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        H5Pages.register(this);
        FoundApi.register(this);
        FetalApi.register(this);
        MonitorApi.register(this);
        PayApi.register(this);
        DeviceApi.register(this);
        VaccineApi.register(this);
        NimApi.register(this);
    }

    private void serve(HttpExchange ex) throws IOException {
        StubResponse out;
        StubRequest r = null;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String decodedPath = ex.getRequestURI().getPath();
            r = new StubRequest(store, ex.getRequestMethod(), decodedPath == null ? rawPath : decodedPath,
                    ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) r.headers.put(h.getKey(), h.getValue().get(0));
            }
            r.readBody(ex.getRequestBody(), ex.getRequestHeaders().getFirst("Content-Type"));
            out = dispatch(r);
        } catch (StubError e) {
            out = json(e.status, e.body);
        } catch (Exception e) {
            store.log("error in " + (r == null ? "?" : r.method + " " + r.rawPath) + ": " + e);
            e.printStackTrace();
            out = json(500, Json.fail(0, "服务器错误: " + e));
        }
        if (r != null) {
            store.log(r.method + " " + r.rawPath + " -> " + out.status);
        }
        for (Map.Entry<String, String> h : out.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", out.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(out.status, head || out.body.length == 0 ? -1 : out.body.length);
        if (!head && out.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        }
        ex.close();
    }

    private StubResponse dispatch(StubRequest r) throws Exception {
        String raw = StubRequest.trimSlashes(r.api.isEmpty() ? r.rawPath : r.rawPath.replaceAll("/+", "/").substring(r.api.length() + 2));
        String[] rawParts = raw.split("/");
        String[] parts = r.path.split("/");
        for (Route route : routes) {
            r.vars.clear();
            if (route.match(r, parts, rawParts)) {
                r.unpackSigned();
                Object o;
                // one request at a time: handlers change the store's rows in place
                synchronized (store) {
                    o = route.handler.handle(r);
                }
                if (o instanceof StubResponse) return (StubResponse) o;
                return json(200, Json.el(o));
            }
        }
        store.log("no endpoint for " + r.method + " " + r.rawPath);
        return json(404, Json.fail(404, "接口不存在: " + r.rawPath));
    }

    static StubResponse json(int status, JsonElement body) {
        return StubResponse.text(status, "application/json; charset=utf-8", Json.GSON.toJson(body));
    }

    private int httpPort() {
        return http.getAddress().getPort();
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
