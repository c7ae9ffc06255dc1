// Stand-in for the app's servers: an error answer (HTTP status plus a JSON body) thrown by a handler.
package stubserver;

import com.google.gson.JsonElement;

public class StubError extends Exception {
    public final int status;
    public final JsonElement body;

    public StubError(int status, JsonElement body) {
        super(String.valueOf(body));
        this.status = status;
        this.body = body;
    }
}
