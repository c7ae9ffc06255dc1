// Stand-in for the app's account server: sign-in (password, SMS code, open platform), register,
// SMS codes (written to the server log: the SMS gateway is outside), password reset and set,
// the app check (user/gravida/detail), dictionaries, token test, device id and the monitor users
// that sign-in reloads, and the upgrade file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class AccountApi {

    static final int CODE_PHONE_BOUND = 12010;
    static final int CODE_NEEDS_PASSWORD = -11;

    private AccountApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        // ---- sign-in -------------------------------------------------------------------------
        s.route("POST", "gravida/login", r -> {
            String login = r.param("mobilePhone", r.param("account", ""));
            String password = st.decryptPassword(r.param("password"));
            JsonObject a = st.accountByLogin(login);
            if (login.isEmpty() || password == null || password.isEmpty()) {
                return Json.fail(0, "请输入账号和密码");
            }
            if (a == null || !st.checkPassword(a, password)) {
                st.log("sign-in refused for " + login);
                return Json.fail(0, "用户不存在或密码错误");
            }
            if (a.has("frozen") && a.get("frozen").getAsBoolean()) {
                return Json.fail(70006, "账号已被冻结");
            }
            return Json.ok(loginResult(st, a, st.issueToken(a)));
        });

        s.route("POST", "gravida/auth/validate-code", r -> {
            String phone = r.param("mobilePhone", "");
            String secret = r.param("secret");
            if (!st.checkSms(phone, r.param("code"), secret)) {
                return Json.fail(0, "验证码错误", Json.obj("result", false));
            }
            JsonObject a = st.accountByLogin(phone);
            String openType = r.param("openType", "");
            String openId = r.param("openId", "");
            if (a == null) {
                // new user: the secret lets the app register this phone
                return Json.ok(Json.obj("result", true, "secret", secret));
            }
            if (!openId.isEmpty()) {
                bindOpenId(a, openType, openId);
            }
            return Json.ok(Json.obj("result", true, "secret", secret, "loginInfo", loginResult(st, a, st.issueToken(a))));
        });

        s.route("POST", "gravida/open-platform/login", r -> {
            JsonObject a = st.accountByOpenId(r.param("openType", ""), r.param("openId"));
            if (a == null) {
                return Json.fail(0, "该账号尚未绑定");
            }
            return Json.ok(loginResult(st, a, st.issueToken(a)));
        });

        s.route("POST", "gravida/open-platform/bind", r -> {
            JsonObject a = st.accountByLogin(r.param("mobilePhone", ""));
            String password = st.decryptPassword(r.param("password"));
            if (a == null || !st.checkPassword(a, password)) {
                return Json.fail(0, "用户不存在或密码错误");
            }
            bindOpenId(a, r.param("openType", ""), r.param("openId", ""));
            return Json.ok(loginResult(st, a, st.issueToken(a)));
        });

        // the main API's form: a Gravida bean with result/msg; -11 = wrong account or password (BindAccountViewModel)
        s.route("POST", "gravida/bindAccount", r -> {
            JsonObject a = st.accountByLogin(r.param("account", ""));
            String password = st.decryptPassword(r.param("password"));
            if (a == null || !st.checkPassword(a, password)) {
                return Json.obj("result", -11, "msg", "用户不存在或密码错误");
            }
            bindOpenId(a, r.param("openType", ""), r.param("openId", ""));
            JsonObject g = gravidaBean(st, a, st.issueToken(a));
            g.addProperty("result", 1);
            g.addProperty("msg", "绑定成功");
            return g;
        });

        // ---- SMS codes -----------------------------------------------------------------------
        s.route("POST", "gravida/get-sms", r -> {
            String phone = r.param("mobilePhone", "");
            if (!isPhone(phone)) return Json.fail(0, "手机号码格式不正确");
            return Json.ok(Json.obj("result", st.sendSms(phone, "login")));
        });
        s.route("POST", "gravida/register/get-sms", r -> {
            String phone = r.param("mobilePhone", "");
            if (!isPhone(phone)) return Json.fail(0, "手机号码格式不正确");
            if (st.accountByLogin(phone) != null) return Json.fail(CODE_PHONE_BOUND, "该手机号已注册");
            return Json.ok(Json.obj("result", st.sendSms(phone, "register")));
        });
        s.route("POST", "gravida/find-password/get-sms", r -> {
            String phone = r.param("mobilePhone", "");
            if (st.accountByLogin(phone) == null) return Json.fail(0, "该手机号尚未注册");
            return Json.ok(Json.obj("result", st.sendSms(phone, "find-password")));
        });
        s.route("POST", "gravida/getBindMobilePhoneToSmsValidateCode", r -> {
            String phone = r.param("mobilePhone", "");
            if (!isPhone(phone)) return Json.result(false, "手机号码格式不正确");
            if (st.accountByLogin(phone) != null) {
                JsonObject o = Json.result(false, "该手机号已绑定");
                o.addProperty("result", -1);
                return o;
            }
            String secret = st.sendSms(phone, "bind");
            JsonObject o = Json.result(true, "验证码已发送");
            o.add("data", Json.obj("result", secret));
            return o;
        });
        s.route("POST", "gravida/check/validate-code", r -> {
            String phone = r.param("mobilePhone", "");
            String secret = r.param("secret");
            if (!st.checkSms(phone, r.param("code"), secret)) {
                return Json.fail(0, "验证码错误");
            }
            return Json.ok(Json.obj("result", secret));
        });

        // ---- register and passwords ------------------------------------------------------------
        s.route("POST", "gravida/register", r -> {
            String phone = r.param("mobilePhone", r.param("account", ""));
            if (!isPhone(phone)) {
                return registerResult(0, "手机号码格式不正确");
            }
            if (st.accountByLogin(phone) != null) {
                return registerResult(CODE_PHONE_BOUND, "该手机号已注册");
            }
            String password = st.decryptPassword(r.param("password"));
            String nickName = r.param("nickName", "");
            JsonObject a = st.createAccount(phone, password, nickName);
            a.addProperty("sex", r.intParam("sex", 0));
            a.addProperty("dueDate", r.param("dueDate", ""));
            for (String k : new String[]{"pregnancyState", "parity", "idCard", "homeAddress", "referralCode"}) {
                if (r.param(k) != null) a.addProperty(k, r.param(k));
            }
            bindOpenId(a, r.param("openType", ""), r.param("openId", ""));
            StubRequest.Upload head = r.upload("file");
            if (head != null && head.data.length > 0) {
                a.addProperty("head", st.saveFile("head", head.fileName, head.data));
            }
            ensureOwnMonitorUser(st, a);
            String token = st.issueToken(a);
            JsonObject o = registerResult(1, "注册成功");
            o.addProperty("id", a.get("id").getAsInt());
            o.addProperty("chatId", Json.str(a, "imId", ""));
            o.addProperty("chatKey", st.encryptAlt(Json.str(a, "imToken", "")));
            o.addProperty("headPortrait", Json.str(a, "head", ""));
            o.addProperty("token", token);
            o.add("data", loginResult(st, a, token));
            return o;
        });

        s.route("POST", "gravida/find-password", r -> {
            String phone = r.param("mobilePhone", "");
            JsonObject a = st.accountByLogin(phone);
            if (a == null) return Json.fail(0, "该手机号尚未注册");
            if (!st.smsValidated(phone, r.param("secret"))) return Json.fail(0, "验证码已失效，请重新获取");
            String password = st.decryptPassword(r.param("newPass"));
            if (password == null || password.isEmpty()) return Json.fail(0, "密码不能为空");
            st.setPassword(a, password);
            st.revokeTokens(a);
            return Json.ok(loginResult(st, a, st.issueToken(a)));
        });

        // whether the account has a password (accounts made by SMS or open platform may not)
        s.route("GET", "gravida/get-pwd", r -> {
            JsonObject a = r.user();
            return Json.ok(Json.obj("result", !Json.str(a, "passwordMd5", "").isEmpty()));
        });

        s.route("POST", "gravida/init/password", r -> {
            JsonObject a = r.user();
            String password = st.decryptPassword(r.param("password"));
            if (password == null || password.isEmpty()) return Json.fail(0, "密码不能为空");
            if (!Json.str(a, "passwordMd5", "").isEmpty()) return Json.fail(0, "已设置过密码");
            st.setPassword(a, password);
            return Json.ok(Json.obj("token", st.issueToken(a), "im", imInfo(st, a)));
        });

        // oldPassword and password come as MD5 hex (ProfileService.updatePassword)
        s.route("POST", "gravida/modify/password", r -> {
            JsonObject a = r.user();
            String old = r.param("oldPassword", "");
            String now = r.param("password", "");
            if (!old.equalsIgnoreCase(Json.str(a, "passwordMd5", ""))) {
                return Json.fail(0, "原密码错误");
            }
            if (now.isEmpty()) return Json.fail(0, "新密码不能为空");
            a.addProperty("passwordMd5", now.toLowerCase(Locale.ROOT));
            st.revokeTokens(a);
            return Json.ok(Json.obj("token", st.issueToken(a), "im", imInfo(st, a)));
        });
        s.route("POST", "gravida/modifyPassword", r -> {
            JsonObject a = r.user();
            String old = st.decryptPassword(r.param("oldPassword"));
            String now = st.decryptPassword(r.param("password", r.param("newPassword")));
            if (!st.checkPassword(a, old)) return Json.result(false, "原密码错误");
            if (now == null || now.isEmpty()) return Json.result(false, "新密码不能为空");
            st.setPassword(a, now);
            return Json.result(true, "修改成功");
        });

        // ---- app check, dictionaries, token ---------------------------------------------------
        s.route("GET", "user/gravida/detail", r -> {
            JsonObject a = r.user();
            int clientVersion = r.intParam("dataVersionCode", 0);
            JsonObject info = new JsonObject();
            JsonObject dic = st.reference("dictionaries").getAsJsonObject();
            if (clientVersion < Json.num(dic, "version", 0)) {
                info.add("dictionaries", dic);
            }
            info.add("android", Json.obj("festival", Json.str(a, "festival", ""), "version", versionInfo(st)));
            info.add("gravida", Json.obj("businessType", Json.str(a, "businessType", "0"),
                    "fetalQuantity", Json.num(a, "fetalQuantity", 1), "deviceId", Json.str(a, "deviceId", "")));
            JsonObject lease = leaseInfo(st, a);
            if (lease != null) info.add("lease", lease);
            info.add("remind", reminders(st, a));
            return Json.ok(info);
        });

        // the whole dictionary with its version (DicRepository stores every part of a success)
        s.route("GET", "dictionaries/gravida/get", r -> Json.ok(st.reference("dictionaries")));

        s.route("GET", "token/test", r -> {
            JsonObject a = r.user();
            return Json.ok(Json.obj("id", a.get("id").getAsInt()));
        });

        s.route("GET", "monitordata/GetDeviceId", r -> {
            JsonObject a = r.user();
            return Json.obj("deviceId", Json.str(a, "deviceId", ""), "result", 1);
        });

        // ---- monitor users (the gravida herself and family members) -------------------------
        s.route("GET", "MonitorUser/GetList", r -> {
            JsonObject a = r.user();
            ensureOwnMonitorUser(st, a);
            JsonArray out = new JsonArray();
            for (JsonObject u : st.ofUser("monitorUsers", "gravidaId", a.get("id").getAsInt())) {
                out.add(monitorUser(u));
            }
            return out;
        });
        s.route("POST", "MonitorUser/Save", r -> {
            JsonObject a = r.user();
            JsonObject u = new JsonObject();
            u.addProperty("gravidaId", a.get("id").getAsInt());
            copyMonitorUserFields(r, u);
            u.addProperty("hasOwn", "0");
            u.addProperty("addTime", Store.now());
            u.addProperty("lastModifyTime", Store.now());
            st.insert("monitorUsers", u);
            JsonObject o = Json.result(true, "保存成功");
            o.addProperty("monitorUserId", u.get("id").getAsInt());
            o.addProperty("id", u.get("id").getAsInt());
            o.add("data", monitorUser(u));
            return o;
        });
        s.route("POST", "MonitorUser/Update", r -> {
            JsonObject a = r.user();
            int id = monitorUserId(r);
            JsonObject u = st.first("monitorUsers", o -> Json.num(o, "id", -2) == id
                    && Json.num(o, "gravidaId", -1) == a.get("id").getAsInt());
            if (u == null) return Json.result(false, "被监护人不存在");
            copyMonitorUserFields(r, u);
            u.addProperty("lastModifyTime", Store.now());
            JsonObject o = Json.result(true, "修改成功");
            o.add("data", monitorUser(u));
            return o;
        });

        // ---- upgrade ----------------------------------------------------------------------------
        s.route("", "GET", "upgrade/version.json", r -> versionInfo(st));
    }

    // ---- shapes the app parses -------------------------------------------------------------------

    /** my.bean.LoginResult {token, openId, departmentId, id, userInfo, im} */
    static JsonObject loginResult(Store st, JsonObject a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("openId", "");
        o.addProperty("departmentId", Json.num(a, "departmentId", 1));
        o.addProperty("id", a.get("id").getAsInt());
        o.add("userInfo", userInfo(a));
        o.add("im", imInfo(st, a));
        return o;
    }

    /** my.bean.UserInfo */
    static JsonObject userInfo(JsonObject a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.get("id").getAsInt());
        u.addProperty("nickName", Json.str(a, "nickName", ""));
        u.addProperty("head", Json.str(a, "head", ""));
        u.addProperty("sex", Json.num(a, "sex", 0));
        u.addProperty("dueDate", Json.str(a, "dueDate", ""));
        u.addProperty("mobilePhone", Json.str(a, "mobilePhone", ""));
        u.addProperty("realName", Json.str(a, "realName", ""));
        u.addProperty("businessType", Json.str(a, "businessType", "0"));
        JsonArray contacts = new JsonArray();
        if (a.has("contact")) {
            for (JsonElement c : a.getAsJsonArray("contact")) contacts.add(c);
        }
        u.add("contact", contacts);
        u.addProperty("deviceId", Json.str(a, "deviceId", ""));
        u.addProperty("fetalQuantity", Json.num(a, "fetalQuantity", 1));
        return u;
    }

    /** my.bean.IMInfo {id, token}: the token is sent in the alternative cipher, which the app decrypts. */
    static JsonObject imInfo(Store st, JsonObject a) {
        return Json.obj("id", Json.str(a, "imId", ""), "token", st.encryptAlt(Json.str(a, "imToken", "")));
    }

    /** library.bean.Gravida (main API form) */
    static JsonObject gravidaBean(Store st, JsonObject a, String token) {
        JsonObject g = new JsonObject();
        g.addProperty("gravidaId", a.get("id").getAsInt());
        g.addProperty("token", token);
        g.addProperty("nickName", Json.str(a, "nickName", ""));
        g.addProperty("gravidaName", Json.str(a, "realName", ""));
        g.addProperty("headPortrait", Json.str(a, "head", ""));
        g.addProperty("sex", String.valueOf(Json.num(a, "sex", 0)));
        g.addProperty("dueDate", Json.str(a, "dueDate", ""));
        g.addProperty("mobilePhone", Json.str(a, "mobilePhone", ""));
        g.addProperty("account", Json.str(a, "account", ""));
        g.addProperty("deviceId", Json.str(a, "deviceId", ""));
        g.addProperty("chatId", Json.str(a, "imId", ""));
        g.addProperty("chatKey", st.encryptAlt(Json.str(a, "imToken", "")));
        g.addProperty("businessType", Json.str(a, "businessType", "0"));
        g.addProperty("fetalNum", Json.num(a, "fetalQuantity", 1));
        return g;
    }

    private static JsonObject registerResult(int result, String msg) {
        return Json.obj("result", result, "code", result, "msg", msg);
    }

    /** library.bean.MonitorUser */
    static JsonObject monitorUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("monitorUserId", u.get("id").getAsInt());
        o.addProperty("gravidaId", Json.num(u, "gravidaId", 0));
        o.addProperty("userName", Json.str(u, "userName", ""));
        o.addProperty("userType", Json.str(u, "userType", "0"));
        o.addProperty("sex", Json.str(u, "sex", "0"));
        o.addProperty("age", Json.num(u, "age", 0));
        o.addProperty("hasOwn", Json.str(u, "hasOwn", "0"));
        o.addProperty("height", Json.num(u, "height", 0));
        o.addProperty("weight", Json.num(u, "weight", 0));
        o.addProperty("dueDate", Json.str(u, "dueDate", ""));
        o.addProperty("addTime", Json.str(u, "addTime", ""));
        o.addProperty("lastModifyTime", Json.str(u, "lastModifyTime", ""));
        return o;
    }

    /** From the fields, or from the "monitorUser" JSON (MonitorDeviceClient sends the bean). */
    private static void copyMonitorUserFields(StubRequest r, JsonObject u) {
        JsonObject json = MonitorApi.parseObject(r.param("monitorUser"));
        for (String k : new String[]{"userName", "userType", "sex", "dueDate"}) {
            if (json != null && json.has(k) && !json.get(k).isJsonNull()) u.addProperty(k, Json.str(json, k, ""));
            else if (r.param(k) != null) u.addProperty(k, r.param(k));
        }
        for (String k : new String[]{"age", "height", "weight"}) {
            if (json != null && json.has(k) && !json.get(k).isJsonNull()) u.addProperty(k, Json.num(json, k, 0));
            else if (r.param(k) != null) u.addProperty(k, r.intParam(k, 0));
        }
    }

    private static int monitorUserId(StubRequest r) {
        JsonObject json = MonitorApi.parseObject(r.param("monitorUser"));
        if (json != null && json.has("monitorUserId")) return Json.num(json, "monitorUserId", -1);
        return r.intParam("monitorUserId", r.intParam("id", -1));
    }

    /** Every account has its own monitor user (hasOwn "1", user type "0" = gravida). */
    static void ensureOwnMonitorUser(Store st, JsonObject a) {
        int id = a.get("id").getAsInt();
        if (st.first("monitorUsers", o -> Json.num(o, "gravidaId", -1) == id && "1".equals(Json.str(o, "hasOwn", ""))) == null) {
            JsonObject u = new JsonObject();
            u.addProperty("gravidaId", id);
            u.addProperty("userName", Json.str(a, "nickName", ""));
            u.addProperty("userType", "0");
            u.addProperty("sex", "0");
            u.addProperty("hasOwn", "1");
            u.addProperty("dueDate", Json.str(a, "dueDate", ""));
            u.addProperty("addTime", Store.now());
            u.addProperty("lastModifyTime", Store.now());
            st.insert("monitorUsers", u);
        }
    }

    private static void bindOpenId(JsonObject a, String openType, String openId) {
        if (openId == null || openId.isEmpty() || "null".equals(openId) || openType == null || openType.isEmpty()) return;
        if (!a.has("openIds")) a.add("openIds", new JsonObject());
        a.getAsJsonObject("openIds").addProperty(openType, openId);
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** my.bean.VersionInfoBean, also the upgrade file upgrade/version.json */
    static JsonObject versionInfo(Store st) {
        JsonObject v = st.reference("upgrade").getAsJsonObject();
        String path = Json.str(v, "file", "");
        v.remove("file");
        v.addProperty("downloadUrl", path.isEmpty() ? "" : FilesApi.baseUrl() + "/files/" + path);
        v.addProperty("size", FilesApi.bundledSize(path));
        return v;
    }

    /**
     * my.bean.LeaseInfoBean of the gravida's latest paid lease, or null when she has none (a lease
     * bought but not paid is no service yet). serviceState 0 = in service, 1 = ended: a paid lease
     * is in service until its end date.
     */
    static JsonObject leaseInfo(Store st, JsonObject a) {
        List<JsonObject> leases = st.find("leases", l -> Json.num(l, "gravidaId", -1) == a.get("id").getAsInt() && PayApi.leasePaid(l));
        if (leases.isEmpty()) return null;
        JsonObject l = leases.get(leases.size() - 1);
        boolean active = PayApi.leaseActive(l);
        int days = daysSince(Json.str(l, "startDate", ""));
        return Json.obj("leaseId", l.get("id").getAsInt(),
                "serviceState", active ? 0 : 1,
                "category", Json.num(l, "category", 0),
                "usableDays", active ? Math.max(0, daysBetween(Store.today(), Json.str(l, "endDate", ""))) : 0,
                "usableNumber", Json.num(l, "usableNumber", 0),
                "limitNumber", Json.num(l, "limitDays", 3),
                "numberLimit", Json.num(l, "limitNumber", 1),
                "usedDays", days);
    }

    /** my.bean.RemindInfoBean list: next prenatal checkup (0) and next vaccination (1), with the reminder rule the user set (0 = none). */
    static JsonArray reminders(Store st, JsonObject a) {
        JsonArray out = new JsonArray();
        JsonObject checkup = VaccineApi.nextCheckup(st, a);
        if (checkup != null) {
            out.add(Json.obj("serviceType", "0", "ruleCode", Json.str(checkup, "remindRule", "0"),
                    "time", Json.str(checkup, "remindTime", "09:00"), "date", Json.str(checkup, "date", "")));
        }
        JsonObject vaccine = VaccineApi.nextVaccination(st, a);
        if (vaccine != null) {
            out.add(Json.obj("serviceType", "1", "ruleCode", Json.str(vaccine, "remindRule", "0"),
                    "time", Json.str(vaccine, "remindTime", "09:00"), "date", Json.str(vaccine, "date", "")));
        }
        return out;
    }

    static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date a = f.parse(from.length() > 10 ? from.substring(0, 10) : from);
            Date b = f.parse(to.length() > 10 ? to.substring(0, 10) : to);
            return (int) Math.round((b.getTime() - a.getTime()) / 86400000.0);
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }

    static int daysSince(String date) {
        return date.isEmpty() ? -1 : daysBetween(date, Store.today());
    }
}
