// Stand-in for the app's servers: JSON helpers for the answers (the HttpResult envelope
// {code, msg, data} with code 1 = success, and the main API's "result" form).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collection;

public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** obj("a", 1, "b", "x") */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    public static JsonObject put(JsonObject o, String key, Object v) {
        o.add(key, el(v));
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    public static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** HttpResult success: {code:1, msg, data} */
    public static JsonObject ok(Object data) {
        return obj("code", 1, "msg", "成功", "data", data);
    }

    /** HttpResult failure: {code, msg, data:null} */
    public static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** HttpResult failure that still carries data */
    public static JsonObject fail(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    /** The main API's plain answer {result: 1|0, msg}, with code for callers that read that key */
    public static JsonObject result(boolean ok, String msg) {
        return obj("result", ok ? 1 : 0, "code", ok ? 1 : 0, "msg", msg);
    }

    public static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key, int def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        try {
            return (int) o.get(key).getAsDouble();
        } catch (Exception e) {
            return def;
        }
    }

    public static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }
}
