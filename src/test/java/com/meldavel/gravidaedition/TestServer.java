package com.meldavel.gravidaedition;

/** Starts the server stand-in once per test JVM and points the app (library.ServerConfig) at it. */
final class TestServer {
    private static int port;

    static synchronized int start() throws Exception {
        if (port == 0) {
            // TODO(shell): call stubserver.StubServer.start(0) directly once it is in stubs/.
            port = (Integer) Class.forName("stubserver.StubServer").getMethod("start", int.class).invoke(null, 0);
        }
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(port));
        return port;
    }
}
