package com.meldavel.gravidaedition;

import stubserver.StubServer;

/** Starts the server stand-in once per test JVM and points the app (library.ServerConfig) at it. */
final class TestServer {

    static int start() throws Exception {
        int port = StubServer.start(0);
        StubServer.useFromApp();
        return port;
    }
}
