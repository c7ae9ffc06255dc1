// Stand-in for the app's servers (main API, REST API, files, H5 pages, upgrade, push): one HTTP
// request as the handlers see it: query, form and multipart fields merged into one parameter map
// (with the fields of a signed "data" JSON), uploaded files, headers, and the signed-in account.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubRequest {

    /** An uploaded file part. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    /** The path as sent, e.g. /api/gravida/login */
    public final String rawPath;
    /** "api" (main), "rest" (secondary) or "" (neither prefix) */
    public final String api;
    /** The path after the api prefix, lower case, no leading or trailing slash */
    public final String path;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    /** Path variables of the matched route, e.g. {id} */
    public final Map<String, String> vars = new LinkedHashMap<>();
    public byte[] body = new byte[0];
    /** The body when it was JSON */
    public JsonElement json;
    /** True when the request carried token/timestamp/signature/data */
    public boolean signed;
    final Store store;

    StubRequest(Store store, String method, String rawPath, String query) {
        this.store = store;
        this.method = method.toUpperCase(Locale.ROOT);
        this.rawPath = rawPath;
        String p = rawPath.replaceAll("/+", "/");
        String a = "";
        String lower = p.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/api/")) {
            a = "api";
            p = p.substring(5);
        } else if (lower.startsWith("/rest/")) {
            a = "rest";
            p = p.substring(6);
        }
        this.api = a;
        this.path = trimSlashes(p).toLowerCase(Locale.ROOT);
        parseUrlEncoded(query, params);
    }

    static String trimSlashes(String p) {
        int s = 0;
        int e = p.length();
        while (s < e && p.charAt(s) == '/') s++;
        while (e > s && p.charAt(e - 1) == '/') e--;
        return p.substring(s, e);
    }

    static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    void readBody(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        body = out.toByteArray();
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        } else if (ct.startsWith("multipart/")) {
            String boundary = null;
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = part.substring(9).replace("\"", "");
                }
            }
            if (boundary != null) {
                parseMultipart(boundary);
            }
        } else if (ct.contains("json") && body.length > 0) {
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (Exception ignored) {
                json = null;
            }
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // skip CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r') start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before the delimiter
            if (dataEnd < dataStart) dataEnd = dataStart;
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    uploads.add(new Upload(name, fileName, type, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        String[] bits = line.split(";");
        for (String b : bits) {
            b = b.trim();
            if (b.startsWith(key + "=")) {
                return b.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * A signed request (RequestSigner) carries token, timestamp, signature and data: the
     * signature is checked and data's fields join the parameters.
     */
    void unpackSigned() throws StubError {
        String data = params.get("data");
        String sig = params.get("signature");
        String ts = params.get("timestamp");
        if (data == null || sig == null || ts == null) {
            return;
        }
        signed = true;
        if (!Crypto.checkSignature(store.signSecret(), ts, data, sig)) {
            throw new StubError(400, Json.fail(40001, "签名错误"));
        }
        try {
            JsonElement e = JsonParser.parseString(data);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (v.isJsonNull()) continue;
                    params.putIfAbsent(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                json = e;
            }
        } catch (Exception ignored) {
            // data that is not JSON stays a plain field
        }
    }

    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    public String param(String name) {
        String v = params.get(name);
        if (v == null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
        }
        return v;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() || "null".equals(v) ? def : v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String var(String name) {
        // route patterns are matched lower-cased, so their variable names are kept lower-cased
        return vars.containsKey(name) ? vars.get(name) : vars.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    public Upload upload(String field) {
        for (Upload u : uploads) {
            if (field == null || u.field.equalsIgnoreCase(field)) return u;
        }
        return null;
    }

    /** The token of the request: the signed field first, else the header. */
    public String token() {
        String t = params.get("token");
        if (t == null || t.isEmpty() || "null".equals(t)) {
            t = header("token");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    /** The signed-in account, or a login-expired error (HTTP 500 code 70003, as the app reads it). */
    public JsonObject user() throws StubError {
        JsonObject u = store.accountByToken(token());
        if (u == null) {
            throw new StubError(500, Json.fail(70003, "登录状态已失效，请重新登录"));
        }
        if (u.has("frozen") && u.get("frozen").getAsBoolean()) {
            throw new StubError(500, Json.fail(70006, "账号已被冻结"));
        }
        return u;
    }

    /** The signed-in account's id. */
    public int userId() throws StubError {
        return user().get("id").getAsInt();
    }
}
