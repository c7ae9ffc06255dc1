// Stand-in for the app's servers: a handler's answer when it is not plain JSON (a file, a page,
// a partial download, an extra header).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubResponse {
    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public byte[] body = new byte[0];
    public final Map<String, String> headers = new LinkedHashMap<>();

    public static StubResponse bytes(int status, String contentType, byte[] body) {
        StubResponse r = new StubResponse();
        r.status = status;
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    public static StubResponse text(int status, String contentType, String text) {
        return bytes(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public StubResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
