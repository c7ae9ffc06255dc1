package stubserver;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in (once per test JVM) and points the app at it. The test run passes
 * reserved ports as -Dserver.port / -Dserver.push.port, so the app's Retrofit, which keeps the
 * first base URL it is given, already points there. Use as {@code @Rule} or {@code @ClassRule},
 * or call {@link #startNow()} from a {@code @BeforeClass}.
 */
public class StubServerRule extends ExternalResource {

    public static int startNow() {
        int port = StubServer.start(0);
        StubServer.useFromApp();
        return port;
    }

    @Override
    protected void before() {
        startNow();
    }
}
