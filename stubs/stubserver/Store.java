// Stand-in for the app's servers: the server's store. Rows are JSON objects in named tables
// (accounts, tokens, SMS codes, records, orders, devices, ...), seeded from the data file
// stubs/stubserver/stubdata.json; uploaded files live in a folder and are served under /files/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    /** An SMS code the server "sent": the gateway is outside, so it goes to the log. */
    static final class Sms {
        final String phone;
        final String code;
        final String secret;
        final String purpose;
        final long expires;
        boolean validated;

        Sms(String phone, String code, String secret, String purpose, long expires) {
            this.phone = phone;
            this.code = code;
            this.secret = secret;
            this.purpose = purpose;
            this.expires = expires;
        }
    }

    private static final long SMS_LIFETIME_MS = 10 * 60 * 1000L;

    private final JsonObject data;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Sms> sms = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Path filesDir;

    Store(JsonObject data, Path filesDir) {
        this.data = data;
        this.filesDir = filesDir;
        seed();
    }

    /** Reads the data file: system property stubserver.data, else stubs/stubserver/stubdata.json above the working folder. */
    static JsonObject loadDataFile() throws IOException {
        String prop = System.getProperty("stubserver.data");
        File f = prop != null ? new File(prop) : null;
        if (f == null || !f.isFile()) {
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null) {
                File c = new File(dir, "stubs/stubserver/stubdata.json");
                if (c.isFile()) {
                    f = c;
                    break;
                }
                dir = dir.getParentFile();
            }
        }
        if (f == null || !f.isFile()) {
            throw new IOException("stubserver: data file stubs/stubserver/stubdata.json not found (set -Dstubserver.data)");
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Back to the data file's rows: accounts, tokens, SMS codes and records are dropped. */
    public synchronized void reset() {
        tables.clear();
        nextIds.clear();
        tokens.clear();
        sms.clear();
        seed();
        log("store reset");
    }

    /** Tables listed under "tables" in the data file start with those rows. */
    private void seed() {
        if (data.has("tables")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("tables").entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    insert(e.getKey(), row.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    // ---- settings and reference data -------------------------------------------------------

    public JsonObject data() {
        return data;
    }

    /** A section of the data file (a copy). */
    public JsonElement reference(String key) {
        return data.has(key) ? data.get(key).deepCopy() : null;
    }

    String setting(String key) {
        return Json.str(data.getAsJsonObject("settings"), key, "");
    }

    String signSecret() {
        return setting("signSecret");
    }

    /** The password as the app sent it (CryptoHelper.encrypt), in plain text; null if it is not. */
    String decryptPassword(String cipher) {
        return Crypto.decrypt(setting("cryptoKey"), setting("cryptoIv"), cipher);
    }

    String encryptAlt(String text) {
        return Crypto.encrypt(setting("altCryptoKey"), setting("altCryptoIv"), text);
    }

    // ---- tables ----------------------------------------------------------------------------

    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized int nextId(String table) {
        int first = data.has("firstIds") && data.getAsJsonObject("firstIds").has(table)
                ? data.getAsJsonObject("firstIds").get(table).getAsInt() : 1;
        int id = nextIds.getOrDefault(table, first);
        nextIds.put(table, id + 1);
        return id;
    }

    /** Adds the row; an "id" is given when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        } else {
            int id = row.get("id").getAsInt();
            int first = nextIds.getOrDefault(table, 1);
            if (id >= first) nextIds.put(table, id + 1);
        }
        rows(table).add(row);
        return row;
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (p.test(o)) out.add(o);
        }
        return out;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(table)) {
            if (p.test(o)) return o;
        }
        return null;
    }

    public synchronized JsonObject byId(String table, int id) {
        return first(table, o -> Json.num(o, "id", -1) == id);
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> p) {
        return rows(table).removeIf(p);
    }

    /** Rows of the account, by the column that holds its id. */
    public List<JsonObject> ofUser(String table, String column, int userId) {
        return find(table, o -> Json.num(o, column, -1) == userId);
    }

    // ---- accounts and tokens ---------------------------------------------------------------

    public synchronized JsonObject accountByToken(String token) {
        if (token == null) return null;
        Integer id = tokens.get(token);
        return id == null ? null : byId("gravida", id);
    }

    /** By mobile phone or account name. */
    public synchronized JsonObject accountByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        JsonObject a = first("gravida", o -> login.equals(Json.str(o, "mobilePhone", null)));
        if (a == null) a = first("gravida", o -> login.equals(Json.str(o, "account", null)));
        return a;
    }

    public synchronized JsonObject accountByOpenId(String openType, String openId) {
        if (openId == null || openId.isEmpty() || "null".equals(openId)) return null;
        return first("gravida", o -> o.has("openIds") && o.getAsJsonObject("openIds").has(openType)
                && openId.equals(o.getAsJsonObject("openIds").get(openType).getAsString()));
    }

    /**
     * Makes an account. The password is kept as the MD5 of its text, the form
     * gravida/modify/password sends.
     */
    public synchronized JsonObject createAccount(String mobilePhone, String password, String nickName) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId("gravida"));
        a.addProperty("mobilePhone", mobilePhone);
        a.addProperty("account", mobilePhone);
        a.addProperty("passwordMd5", password == null || password.isEmpty() ? "" : Crypto.md5(password));
        a.addProperty("nickName", nickName == null ? "" : nickName);
        a.addProperty("realName", "");
        a.addProperty("head", "");
        a.addProperty("sex", 0);
        a.addProperty("dueDate", "");
        a.addProperty("businessType", "0");
        a.addProperty("deviceId", "");
        a.addProperty("fetalQuantity", 1);
        a.add("contact", new JsonArray());
        a.add("openIds", new JsonObject());
        a.addProperty("imId", "im" + a.get("id").getAsInt());
        a.addProperty("imToken", Crypto.randomHex(16));
        a.addProperty("createTime", now());
        rows("gravida").add(a);
        log("account " + a.get("id") + " created for " + mobilePhone);
        return a;
    }

    public synchronized boolean checkPassword(JsonObject account, String plain) {
        String stored = Json.str(account, "passwordMd5", "");
        return plain != null && !stored.isEmpty() && stored.equals(Crypto.md5(plain));
    }

    public synchronized void setPassword(JsonObject account, String plain) {
        account.addProperty("passwordMd5", Crypto.md5(plain));
    }

    public synchronized String issueToken(JsonObject account) {
        String t = Crypto.randomHex(16);
        tokens.put(t, account.get("id").getAsInt());
        return t;
    }

    public synchronized void revokeTokens(JsonObject account) {
        int id = account.get("id").getAsInt();
        tokens.values().removeIf(v -> v == id);
    }

    // ---- SMS codes -------------------------------------------------------------------------

    /** Makes a code for the phone, writes it to the log (the SMS gateway is outside), returns the session secret. */
    public synchronized String sendSms(String phone, String purpose) {
        String code = Crypto.randomDigits(6);
        String secret = Crypto.randomHex(12);
        sms.add(new Sms(phone, code, secret, purpose, System.currentTimeMillis() + SMS_LIFETIME_MS));
        log("SMS to " + phone + " (" + purpose + "): code " + code);
        return secret;
    }

    /**
     * True when the code is the phone's latest unexpired code (of that session when a secret is
     * given); the session then counts as validated.
     */
    public synchronized boolean checkSms(String phone, String code, String secret) {
        Sms s = latestSms(phone, secret);
        if (s == null || code == null || !s.code.equals(code.trim()) || s.expires < System.currentTimeMillis()) {
            return false;
        }
        s.validated = true;
        return true;
    }

    /** True when a validated session of the phone has this secret. */
    public synchronized boolean smsValidated(String phone, String secret) {
        for (Sms s : sms) {
            if (s.validated && s.secret.equals(secret) && (phone == null || s.phone.equals(phone))) return true;
        }
        return false;
    }

    private Sms latestSms(String phone, String secret) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (s.phone.equals(phone) && (secret == null || secret.isEmpty() || "null".equals(secret) || s.secret.equals(secret))) {
                return s;
            }
        }
        return null;
    }

    /** The last code sent to the phone, or null (for tests, which cannot read an SMS). */
    public synchronized String lastSmsCode(String phone) {
        Sms s = latestSms(phone, null);
        return s == null ? null : s.code;
    }

    // ---- files -----------------------------------------------------------------------------

    /** Stores an upload under folder/, returns its path relative to /files/. */
    public synchronized String saveFile(String folder, String fileName, byte[] bytes) throws IOException {
        String ext = "";
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            ext = fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
        }
        String name = Crypto.randomHex(8) + ext;
        Path dir = filesDir.resolve(folder);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), bytes);
        return folder + "/" + name;
    }

    /** The stored file for a path relative to /files/, or null. */
    public File file(String relative) {
        Path p = filesDir.resolve(relative).normalize();
        if (!p.startsWith(filesDir)) return null;
        File f = p.toFile();
        return f.isFile() ? f : null;
    }

    Path filesDir() {
        return filesDir;
    }

    // ---- log -------------------------------------------------------------------------------

    public void log(String line) {
        log.add(line);
        System.out.println("[stubserver] " + line);
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    // ---- time ------------------------------------------------------------------------------

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static Path tempFilesDir() throws IOException {
        return Files.createTempDirectory("stubserver-files");
    }

    static Path dir(String p) {
        return Paths.get(p).toAbsolutePath().normalize();
    }
}
