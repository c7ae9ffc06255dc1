// Stand-in for the app's chat-account server (module_nim): the gravida's IM account (chatId and
// chatKey, the key in the alternative cipher as the app decrypts it), her nurse and the service
// accounts (the data file's staff). The IM service itself is a stand-in of the NetEase NIM SDK (in stubs/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class NimApi {

    private NimApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        s.route("POST", "gravida/UpdateIM", r -> {
            JsonObject a = r.user();
            JsonObject o = Json.result(true, "成功");
            o.addProperty("chatId", Json.str(a, "imId", ""));
            o.addProperty("chatKey", st.encryptAlt(Json.str(a, "imToken", "")));
            return o;
        });
        // IMContact of the gravida's nurse (staff of user type 4), {"chatId": ""} when there is none
        s.route("GET", "gravida/GetNurse", r -> {
            r.user();
            for (JsonObject u : st.rows("staff")) {
                if (Json.num(u, "userType", 0) == PushServer.USER_NURSE) {
                    JsonObject c = contact(u);
                    c.addProperty("result", 1);
                    return c;
                }
            }
            return Json.obj("result", 1, "chatId", "");
        });
        // the staff's side (standalone run or test): a push message to a gravida, by default from
        // the system account (user 0, type 5) as the monitor chat expects
        s.route("", "POST", "stub/push-message", r -> {
            int gid = r.intParam("gravidaId", -1);
            if (st.byId("gravida", gid) == null) return Json.fail(0, "账号不存在");
            return Json.ok(s.push0().queue(gid, r.intParam("fromUserId", 0), r.intParam("fromUserType", PushServer.USER_SYSTEM),
                    "1".equals(r.param("jsonText", "0")), r.param("content", "")));
        });
        // IMContact list of the asked user type (3 = customer service)
        s.route("GET", "user/GetList", r -> {
            r.user();
            int type = r.intParam("userType", PushServer.USER_CUSTOMER_SERVICE);
            JsonArray out = new JsonArray();
            for (JsonObject u : st.rows("staff")) {
                if (Json.num(u, "userType", -1) == type) out.add(contact(u));
            }
            return out;
        });
    }

    /** module_nim.bean.IMContact */
    private static JsonObject contact(JsonObject u) {
        return Json.obj("chatId", "staff" + u.get("id").getAsInt(), "nickName", Json.str(u, "name", ""),
                "headPortrait", Json.str(u, "head", ""), "userType", Json.num(u, "userType", 0), "onLine", "1");
    }
}
