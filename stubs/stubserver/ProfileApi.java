// Stand-in for the app's profile server (the My tab): nickname, sex, due date, head portrait,
// bound phone (with an SMS code), medical history and progress notes, log upload, the lease
// list. Changes are kept and later reads (sign-in, app check) return them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        s.route("POST", "gravida/UpdateNickName", r -> {
            JsonObject a = r.user();
            String name = r.param("nickName", "").trim();
            if (name.isEmpty()) return Json.result(false, "昵称不能为空");
            a.addProperty("nickName", name);
            return Json.result(true, "修改成功");
        });
        s.route("POST", "gravida/UpdateSex", r -> {
            JsonObject a = r.user();
            String sex = r.param("sex", "");
            if (!"0".equals(sex) && !"1".equals(sex)) return Json.result(false, "性别不正确");
            a.addProperty("sex", Integer.parseInt(sex));
            return Json.result(true, "修改成功");
        });
        s.route("POST", "gravida/UpdateDueDate", r -> {
            JsonObject a = r.user();
            String due = r.param("dueDate", "");
            if (!due.matches("\\d{4}-\\d{2}-\\d{2}")) return Json.result(false, "预产期格式不正确");
            a.addProperty("dueDate", due);
            return Json.result(true, "修改成功");
        });
        // result 1 = changed, -7 = wrong code (ModifyMobilePhoneViewModel)
        s.route("POST", "gravida/UpdateBindMobilePhone", r -> {
            JsonObject a = r.user();
            String phone = r.param("mobilePhone", "");
            if (!AccountApi.isPhone(phone)) return Json.result(false, "手机号码格式不正确");
            if (!st.checkSms(phone, r.param("validateCode", r.param("code")), null)) {
                JsonObject o = Json.result(false, "验证码错误");
                o.addProperty("result", -7);
                return o;
            }
            JsonObject other = st.accountByLogin(phone);
            if (other != null && other != a) {
                JsonObject o = Json.result(false, "该手机号已绑定");
                o.addProperty("result", -1);
                return o;
            }
            if (Json.str(a, "account", "").equals(Json.str(a, "mobilePhone", ""))) {
                a.addProperty("account", phone);
            }
            a.addProperty("mobilePhone", phone);
            return Json.result(true, "修改成功");
        });

        // head portrait: {code:1, data:{result: path}}; the path is served under /files/
        s.route("POST", "gravida/modify/head", r -> {
            JsonObject a = r.user();
            StubRequest.Upload u = r.upload("file");
            if (u == null || u.data.length == 0) return Json.fail(0, "请选择头像");
            String path = st.saveFile("head", u.fileName, u.data);
            a.addProperty("head", path);
            return Json.ok(Json.obj("result", path));
        });

        s.route("GET", "MedicalHistory/GetList", r -> st.reference("medicalHistory"));
        s.route("GET", "ProgressNote/GetList", r -> {
            int id = r.userId();
            JsonArray out = new JsonArray();
            List<JsonObject> notes = st.ofUser("progressNotes", "gravidaId", id);
            for (int i = notes.size() - 1; i >= 0; i--) {
                JsonObject n = notes.get(i);
                out.add(Json.obj("addTime", Json.str(n, "addTime", ""), "medicalHistory", Json.str(n, "medicalHistory", ""),
                        "remark", Json.str(n, "remark", "")));
            }
            return out;
        });
        s.route("POST", "ProgressNote/Save", r -> {
            int id = r.userId();
            String history = r.param("medicalHistory", "");
            if (history.isEmpty()) return Json.result(false, "请选择病史");
            st.insert("progressNotes", Json.obj("gravidaId", id, "medicalHistory", history,
                    "remark", r.param("remark", ""), "addTime", Store.now()));
            return Json.result(true, "保存成功");
        });

        s.route("POST", "log/Uploads", r -> {
            int id = r.userId();
            int n = 0;
            for (StubRequest.Upload u : r.uploads) {
                st.saveFile("logs/" + id, u.fileName, u.data);
                n++;
            }
            st.log(n + " log file(s) from gravida " + id);
            return Json.result(true, "上传成功");
        });

        s.route("GET", "Gravida/GetBirthQueueInfo", r -> {
            JsonObject a = r.user();
            return Json.obj("result", 1, "birthQueueNo", Json.str(a, "birthQueueNo", ""));
        });
        s.route("POST", "Gravida/BindBirthQueueNo", r -> {
            JsonObject a = r.user();
            String no = r.param("birthQueueNo", r.param("queueNo", ""));
            if (no.isEmpty()) return Json.result(false, "请输入排队号");
            a.addProperty("birthQueueNo", no);
            return Json.obj("result", 1, "birthQueueNo", no);
        });
        s.route("GET", "gravidaV2/getBaseInfo", r -> {
            JsonObject a = r.user();
            JsonObject o = AccountApi.userInfo(a);
            o.addProperty("result", 1);
            return o;
        });

        // my.lease.bean.LeaseInfoSummary {result, summary:[LeaseService], details:[[LeaseDetail]]}
        s.route("GET", "LeaseService/GetList", r -> {
            int id = r.userId();
            JsonArray summary = new JsonArray();
            JsonArray details = new JsonArray();
            for (JsonObject l : st.ofUser("leases", "gravidaId", id)) {
                boolean active = PayApi.leaseActive(l);
                // the package it was bought with, and its rent: the order's amount without the deposit
                JsonObject pack = st.byId("packages", Json.num(l, "packageId", -1));
                double rent = l.has("amount") ? l.get("amount").getAsDouble() - Json.num(l, "deposit", 0) : 0;
                JsonArray d = new JsonArray();
                JsonObject detail = Json.obj("leaseDetailId", l.get("id").getAsInt(), "leaseId", l.get("id").getAsInt(),
                        "days", Json.num(l, "days", 0), "number", Json.num(l, "number", 0), "realNumber", Json.num(l, "realNumber", 0),
                        "amountMoney", rent, "startDate", Json.str(l, "startDate", ""),
                        "stopDate", Json.str(l, "endDate", ""), "leaseState", active ? "0" : "1",
                        "packageInfo", Json.obj("code", Json.num(pack, "code", 1), "name", Json.str(pack, "name", Json.str(l, "name", "")),
                                "value", pack == null ? rent : pack.get("value").getAsDouble(), "billingWay", Json.str(pack, "billingWay", "0"),
                                "condition", Json.num(pack, "condition", 0)));
                d.add(detail);
                details.add(d);
                JsonObject sum = Json.obj("leaseId", l.get("id").getAsInt(), "realEndDate", Json.str(l, "endDate", ""),
                        "hasRetreatDeposit", Json.str(l, "hasRetreatDeposit", "0"), "serviceState", PayApi.leasePaid(l) && !active ? "1" : "0",
                        "manageCost", 0, "startDate", Json.str(l, "startDate", ""), "number", Json.num(l, "number", 0),
                        "realNumber", Json.num(l, "realNumber", 0), "totalAmount", rent,
                        "deposit", Json.num(l, "deposit", 0), "reduceMoney", 0, "refund", 0, "refundDeposit", 0,
                        "remark", Json.str(l, "remark", ""));
                JsonArray copy = new JsonArray();
                for (JsonElement e : d) copy.add(e);
                sum.add("details", copy);
                summary.add(sum);
            }
            return Json.obj("result", 1, "summary", summary, "details", details);
        });
    }
}
