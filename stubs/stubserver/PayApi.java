// Stand-in for the app's pay-service server: goods and service packages (from the data file),
// orders for goods and for the fetal-monitor lease service, their payment requests, closing,
// refunds, the gravida's monitor info, emergency contacts and safety assessments.
// Payment is never made here: an order stays unpaid (payState 2) whatever the client reports,
// since no payment provider can confirm it; a lease is in service only when paid and not past
// its end date. Only a test may mark an order paid, by code among the tests
// (src/test/java/stubserver/PaidForTest).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class PayApi {

    /** library.bean.state.PayState */
    static final int UNPAID = 2;
    static final int PAY_SUCCEED = 4;
    static final int REFUNDED = 6;
    static final int CLOSED = 7;
    static final int REFUNDING = 9;
    /** library.bean.state.GoodsType: order type */
    static final String TYPE_SERVICE = "0";
    static final String TYPE_GOODS = "1";

    private PayApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        // ---- goods and packages ----------------------------------------------------------------
        s.route("GET", "goods/latest", r -> paging(goods(st), r.intParam("minIdConstraint", 0), true, r.intParam("pageSize", 10)));
        s.route("GET", "goods/paging", r -> paging(goods(st), r.intParam("maxIdConstraint", r.intParam("minIdConstraint", 0)), false, r.intParam("pageSize", 10)));
        s.route("GET", "lease-service/fetal-monitor/package", r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (JsonObject p : st.rows("packages")) {
                JsonObject o = p.deepCopy();
                o.remove("quantity"); // the app's quantity is the number of days or uses the user picks
                o.addProperty("valueStr", Json.str(p, "value", "0") + "元");
                out.add(o);
            }
            return Json.ok(Json.obj("packages", out));
        });

        // ---- buying: an unpaid order and the payment request for the client's payment SDK ---------
        s.route("POST", "goods/buy-goods", r -> {
            JsonObject a = r.user();
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
            JsonArray items = body != null && body.has("goods") ? body.getAsJsonArray("goods") : null;
            if (items == null || items.size() == 0) return Json.fail(0, "请选择商品");
            JsonArray bought = new JsonArray();
            double amount = 0;
            List<String> names = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject g = e.getAsJsonObject();
                JsonObject known = st.byId("goods", Json.num(g, "id", -1));
                int q = Math.max(1, Json.num(g, "quantity", 1));
                if (known == null) return Json.fail(0, "商品不存在");
                JsonObject line = known.deepCopy();
                line.addProperty("quantity", q);
                bought.add(line);
                amount += known.get("price").getAsDouble() * q;
                names.add(Json.str(known, "name", "") + "×" + q);
            }
            JsonObject payInfo = body.has("payInfo") && body.get("payInfo").isJsonObject() ? body.getAsJsonObject("payInfo") : new JsonObject();
            JsonObject order = newOrder(st, a, TYPE_GOODS, String.join("，", names), amount, Json.num(payInfo, "payType", 0));
            order.add("goods", bought);
            return Json.ok(payRequest(order));
        });
        s.route("POST", "lease-service/fetal-monitor/buy-service", r -> {
            JsonObject a = r.user();
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            JsonObject payInfo = body.has("payInfo") && body.get("payInfo").isJsonObject() ? body.getAsJsonObject("payInfo") : new JsonObject();
            JsonObject pack = st.byId("packages", Json.num(payInfo, "packageId", -1));
            if (pack == null) return Json.fail(0, "请选择服务套餐");
            saveMonitorInfo(st, a, body);
            // paying again from the same page: the app names the order it was given
            JsonObject again = order(st, r, Json.str(payInfo, "orderId", ""));
            if (again != null) {
                if (Json.num(again, "payState", UNPAID) != UNPAID) return Json.fail(0, "订单状态不允许支付");
                again.addProperty("payType", Json.num(payInfo, "payType", 0));
                return Json.ok(payRequest(again));
            }
            // codes 2 (per day) and 3 (per use) are sold by the days or uses the user picks; others are one term of the package's days
            int code = Json.num(pack, "code", 0);
            int quantity = code == 2 || code == 3 ? Math.max(1, Json.num(payInfo, "quantity", 1)) : 1;
            double amount = pack.get("value").getAsDouble() * quantity + Json.num(pack, "deposit", 0);
            JsonObject order = newOrder(st, a, TYPE_SERVICE, Json.str(pack, "name", ""), amount, Json.num(payInfo, "payType", 0));
            JsonObject lease = new JsonObject();
            lease.addProperty("gravidaId", a.get("id").getAsInt());
            lease.addProperty("orderId", order.get("orderId").getAsString());
            lease.addProperty("packageId", pack.get("id").getAsInt());
            lease.addProperty("code", code);
            lease.addProperty("name", Json.str(pack, "name", ""));
            lease.addProperty("category", Json.num(pack, "billingWay", 0));
            lease.addProperty("days", code == 3 ? 0 : code == 2 ? quantity : Json.num(pack, "quantity", 30));
            lease.addProperty("number", code == 3 ? quantity : 0);
            lease.addProperty("amount", amount);
            lease.addProperty("deposit", Json.num(pack, "deposit", 0));
            lease.addProperty("paid", "0");
            lease.addProperty("state", "0");
            st.insert("leases", lease);
            order.addProperty("leaseId", lease.get("id").getAsInt());
            return Json.ok(payRequest(order));
        });
        s.route("POST", "order/payment", r -> {
            JsonObject order = order(st, r, r.param("orderId", ""));
            if (order == null) return Json.fail(0, "订单不存在");
            if (Json.num(order, "payState", UNPAID) != UNPAID) return Json.fail(0, "订单状态不允许支付");
            order.addProperty("payType", r.intParam("payType", 0));
            return Json.ok(payRequest(order));
        });
        // the client's report of its payment SDK's answer: the server cannot confirm it with the
        // payment provider, so the order stays unpaid
        s.route("POST", "order/client-pay-callback", r -> {
            JsonObject order = order(st, r, r.param("orderId", ""));
            if (order == null) return Json.fail(0, "订单不存在");
            st.log("payment report for order " + Json.str(order, "orderId", "") + " not confirmed: stays unpaid");
            return Json.fail(0, "支付结果未确认", Json.obj("orderId", Json.str(order, "orderId", ""), "payState", Json.num(order, "payState", UNPAID)));
        });
        s.route("POST", "order/close", r -> {
            JsonObject order = order(st, r, r.param("orderId", ""));
            if (order == null) return Json.fail(0, "订单不存在");
            if (Json.num(order, "payState", UNPAID) != UNPAID) return Json.fail(0, "订单状态不允许关闭");
            order.addProperty("payState", CLOSED);
            return Json.ok(Json.obj("payState", String.valueOf(CLOSED)));
        });

        // ---- orders -----------------------------------------------------------------------------
        s.route("GET", "order/latest", r -> paging(orders(st, r), r.intParam("minIdConstraint", 0), true, r.intParam("pageSize", 10)));
        s.route("GET", "order/paging", r -> paging(orders(st, r), r.intParam("maxIdConstraint", 0), false, r.intParam("pageSize", 10)));
        s.route("GET", "order/{orderId}", r -> {
            JsonObject order = order(st, r, r.var("orderId"));
            if (order == null) return Json.fail(0, "订单不存在");
            return Json.ok(orderInfo(st, order));
        });

        // ---- refunds: only a paid order or a lease in service can be refunded -------------------------
        s.route("GET", "goods/refund/ready", r -> {
            JsonObject order = order(st, r, r.param("orderId", ""));
            if (order == null) return Json.fail(0, "订单不存在");
            if (Json.num(order, "payState", UNPAID) != PAY_SUCCEED) return Json.fail(0, "订单未支付，无法退款");
            return Json.ok(Json.obj("amount", order.get("amount").getAsDouble(), "realAmount", order.get("amount").getAsDouble()));
        });
        s.route("POST", "goods/refund", r -> {
            JsonObject order = order(st, r, r.param("orderId", ""));
            if (order == null) return Json.fail(0, "订单不存在");
            if (Json.num(order, "payState", UNPAID) != PAY_SUCCEED) return Json.fail(0, "订单未支付，无法退款");
            order.addProperty("payState", REFUNDING);
            order.add("refund", Json.obj("state", "1", "reason", r.param("refundReason", ""), "amount", order.get("amount"),
                    "realAmount", order.get("amount"), "addTime", Store.now()));
            return Json.ok(Json.obj("payState", String.valueOf(REFUNDING), "state", "1"));
        });
        s.route("POST", "goods/refund/reject", r -> {
            JsonObject order = order(st, r, r.param("orderId", ""));
            if (order == null || Json.num(order, "payState", UNPAID) != REFUNDING) return Json.fail(0, "没有进行中的退款");
            order.addProperty("payState", PAY_SUCCEED);
            order.getAsJsonObject("refund").addProperty("state", "3");
            return Json.ok(Json.obj("payState", String.valueOf(PAY_SUCCEED), "state", "3"));
        });
        s.route("GET", "lease-service/refund/ready", r -> {
            JsonObject lease = lease(st, r);
            if (lease == null) return Json.fail(0, "服务不存在");
            if (!leaseActive(lease)) return Json.fail(0, "服务未生效，无法退款");
            JsonObject pack = st.byId("packages", Json.num(lease, "packageId", -1));
            double used = Json.num(pack, "value", 0) * Math.max(0, AccountApi.daysSince(Json.str(lease, "startDate", "")));
            double amount = lease.get("amount").getAsDouble();
            return Json.ok(Json.obj("amount", amount, "realAmount", Math.max(0, amount - used),
                    "standard", standard(pack),
                    "useQuantity", Math.max(0, AccountApi.daysSince(Json.str(lease, "startDate", "")))));
        });
        s.route("POST", "lease-service/refund/pre-lease", r -> leaseRefund(st, r));
        s.route("POST", "lease-service/refund/end", r -> leaseRefund(st, r));
        s.route("", "POST", "lease-service/refund/pre-lease/cancel", r -> {
            JsonObject lease = lease(st, r);
            if (lease == null) return Json.fail(0, "服务不存在");
            if (leaseActive(lease)) return Json.fail(0, "服务已生效");
            lease.addProperty("state", "1");
            JsonObject order = order(st, r, Json.str(lease, "orderId", ""));
            if (order != null && Json.num(order, "payState", UNPAID) == UNPAID) order.addProperty("payState", CLOSED);
            return Json.ok(Json.obj("leaseState", "1", "payState", String.valueOf(CLOSED)));
        });
        s.route("POST", "lease-service/refund/end/reject", r -> {
            JsonObject lease = lease(st, r);
            if (lease == null || !"9".equals(Json.str(lease, "refundState", ""))) return Json.fail(0, "没有进行中的退款");
            lease.remove("refundState");
            JsonObject order = order(st, r, Json.str(lease, "orderId", ""));
            if (order != null) order.addProperty("payState", PAY_SUCCEED);
            return Json.ok(Json.obj("leaseState", "0", "payState", String.valueOf(PAY_SUCCEED)));
        });

        // ---- monitor info, contacts, assessments -------------------------------------------------
        s.route("GET", "gravida/monitor-info", r -> {
            JsonObject a = r.user();
            return Json.ok(monitorInfo(st, a));
        });
        s.route("POST", "gravida/monitor-info", r -> {
            JsonObject a = r.user();
            if (r.json == null || !r.json.isJsonObject()) return Json.fail(0, "参数错误");
            saveMonitorInfo(st, a, r.json.getAsJsonObject());
            return Json.ok(null);
        });
        s.route("GET", "emergency/contact", r -> {
            JsonObject a = r.user();
            return Json.ok(a.has("contacts") ? a.getAsJsonArray("contacts").deepCopy() : new JsonArray());
        });
        s.route("POST", "emergency/contact", r -> {
            JsonObject a = r.user();
            if (r.json == null || !r.json.isJsonArray()) return Json.fail(0, "参数错误");
            for (JsonElement c : r.json.getAsJsonArray()) {
                if (!AccountApi.isPhone(Json.str(c.getAsJsonObject(), "mobilePhone", ""))) return Json.fail(0, "联系人手机号码不正确");
            }
            setContacts(a, r.json.getAsJsonArray());
            return Json.ok(null);
        });
        s.route("GET", "gravida/safe-assess/list", r -> {
            int gid = r.userId();
            JsonArray out = new JsonArray();
            for (JsonObject x : st.ofUser("assessments", "gravidaId", gid)) out.add(assess(x));
            return Json.ok(out);
        });
        s.route("GET", "gravida/safe-assess/{recordId}", r -> {
            int gid = r.userId();
            int id;
            try {
                id = Integer.parseInt(r.var("recordId"));
            } catch (NumberFormatException e) {
                return Json.fail(0, "参数错误");
            }
            JsonObject x = st.byId("assessments", id);
            if (x == null || Json.num(x, "gravidaId", -1) != gid) return Json.fail(0, "评估记录不存在");
            return Json.ok(assess(x));
        });
        s.route("POST", "gravida/safe-assess/edit", r -> {
            JsonObject a = r.user();
            if (r.json == null || !r.json.isJsonObject()) return Json.fail(0, "参数错误");
            JsonObject b = r.json.getAsJsonObject();
            String answer = Json.str(b, "answers", Json.str(b, "answer", ""));
            if (answer.isEmpty()) return Json.fail(0, "请完成问卷");
            int id = Json.num(b, "id", 0);
            JsonObject x = id > 0 ? st.byId("assessments", id) : null;
            if (x == null || Json.num(x, "gravidaId", -1) != a.get("id").getAsInt()) {
                x = st.insert("assessments", Json.obj("gravidaId", a.get("id").getAsInt()));
            }
            x.addProperty("answer", answer);
            x.addProperty("dueDate", Json.str(b, "dueDate", Json.str(a, "dueDate", "")));
            x.addProperty("gravidaState", String.valueOf(Json.num(b, "gravidaState", 0)));
            x.addProperty("lastModifyTime", Store.now());
            if (!Json.str(b, "dueDate", "").isEmpty()) a.addProperty("dueDate", Json.str(b, "dueDate", ""));
            a.addProperty("assessmentRecordId", x.get("id").getAsInt());
            return Json.ok(Json.obj("id", x.get("id").getAsInt(), "lastModifyTime", Json.str(x, "lastModifyTime", ""), "answer", answer));
        });
    }

    /** A lease is in service only when it was paid and its end date has not passed. */
    static boolean leaseActive(JsonObject lease) {
        if (!leasePaid(lease)) {
            return false;
        }
        String end = Json.str(lease, "endDate", "");
        return !end.isEmpty() && AccountApi.daysBetween(Store.today(), end) >= 0;
    }

    /** A lease bought but never paid is no service yet: neither in service nor ended. */
    static boolean leasePaid(JsonObject lease) {
        return "1".equals(Json.str(lease, "paid", "0"));
    }

    private static JsonObject newOrder(Store st, JsonObject a, String type, String name, double amount, int payType) {
        JsonObject o = new JsonObject();
        o.addProperty("gravidaId", a.get("id").getAsInt());
        int id = st.nextId("orders");
        o.addProperty("id", id);
        o.addProperty("orderId", "D" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()) + id);
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("amount", Math.round(amount * 100) / 100.0);
        o.addProperty("payState", UNPAID);
        o.addProperty("payType", payType);
        o.addProperty("addTime", Store.now());
        st.insert("orders", o);
        st.log("order " + o.get("orderId").getAsString() + " created (unpaid)");
        return o;
    }

    /** library.bean.PayOrderInfo: what the client's payment SDK would be given */
    private static JsonObject payRequest(JsonObject order) {
        return Json.obj("orderId", Json.str(order, "orderId", ""), "payState", Json.num(order, "payState", UNPAID),
                "merchantId", "stub-merchant", "prePayId", "prepay-" + Crypto.randomHex(8), "sign",
                Json.obj("sign", Crypto.randomHex(16), "random", Crypto.randomHex(8), "timestamp", Store.now()));
    }

    private static JsonObject order(Store st, StubRequest r, String orderId) throws StubError {
        int gid = r.userId();
        return st.first("orders", o -> orderId.equals(Json.str(o, "orderId", "")) && Json.num(o, "gravidaId", -1) == gid);
    }

    private static JsonObject lease(Store st, StubRequest r) throws StubError {
        int gid = r.userId();
        int id = r.intParam("leaseId", -1);
        JsonObject l = st.byId("leases", id);
        return l != null && Json.num(l, "gravidaId", -1) == gid ? l : null;
    }

    private static Object leaseRefund(Store st, StubRequest r) throws StubError {
        JsonObject lease = lease(st, r);
        if (lease == null) return Json.fail(0, "服务不存在");
        if (!leaseActive(lease)) return Json.fail(0, "服务未生效，无法退款");
        lease.addProperty("refundState", "9");
        lease.addProperty("refundReason", r.param("refundReason", ""));
        JsonObject order = order(st, r, Json.str(lease, "orderId", ""));
        if (order != null) order.addProperty("payState", REFUNDING);
        return Json.ok(Json.obj("leaseState", "0", "payState", String.valueOf(REFUNDING), "state", "1"));
    }

    private static JsonObject standard(JsonObject pack) {
        return Json.obj("billingWay", String.valueOf(Json.num(pack, "billingWay", 0)), "value", Json.num(pack, "value", 0));
    }

    private static List<JsonObject> goods(Store st) {
        return new ArrayList<>(st.rows("goods"));
    }

    private static List<JsonObject> orders(Store st, StubRequest r) throws StubError {
        int gid = r.userId();
        // the app's filters (OrderManageActivity tabs): 0 all, 1 paid, 2 unpaid, 3 refunding
        int filter = r.intParam("payState", 0);
        int payState = filter == 1 ? PAY_SUCCEED : filter == 2 ? UNPAID : filter == 3 ? REFUNDING : 0;
        String orderId = r.param("orderId", "");
        long from = MonitorApi.time(r.param("startTime", ""), 0);
        long to = MonitorApi.time(r.param("endTime", ""), Long.MAX_VALUE);
        if (r.param("endTime", "").length() == 10) to += 86400000L - 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.ofUser("orders", "gravidaId", gid)) {
            if (payState > 0 && Json.num(o, "payState", UNPAID) != payState) continue;
            if (!orderId.isEmpty() && !Json.str(o, "orderId", "").contains(orderId)) continue;
            long t = MonitorApi.time(Json.str(o, "addTime", ""), 0);
            if (t < from || t > to) continue;
            out.add(orderInfo(st, o));
        }
        return out;
    }

    /** HttpPagingResult: newest first; latest = ids above the bound (all when 0), paging = ids below it */
    private static JsonObject paging(List<JsonObject> rows, int bound, boolean latest, int size) {
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            if (out.size() >= size) break;
            int id = o.get("id").getAsInt();
            if (bound <= 0 || (latest ? id > bound : id < bound)) out.add(o);
        }
        return Json.ok(out);
    }

    /** library.bean.OrderInfo */
    static JsonObject orderInfo(Store st, JsonObject o) {
        int state = Json.num(o, "payState", UNPAID);
        String[] desc = {"其他", "其他", "未支付", "支付中", "支付成功", "支付成功", "已退款", "已关闭", "支付失败", "退款中"};
        JsonObject info = Json.obj("id", o.get("id").getAsInt(), "orderId", Json.str(o, "orderId", ""),
                "type", Json.str(o, "type", TYPE_GOODS), "name", Json.str(o, "name", ""), "amount", o.get("amount"),
                "amountText", String.format(Locale.US, "%.2f元", o.get("amount").getAsDouble()),
                "payState", String.valueOf(state), "payStateDesc", state >= 0 && state < desc.length ? desc[state] : "未知",
                "payTypeDesc", Json.num(o, "payType", 0) == 1 ? "支付宝" : "微信支付", "addTime", Json.str(o, "addTime", ""));
        if (o.has("refund")) info.add("refund", o.get("refund").deepCopy());
        if (o.has("goods")) {
            StringBuilder text = new StringBuilder();
            for (JsonElement g : o.getAsJsonArray("goods")) {
                if (text.length() > 0) text.append("，");
                text.append(Json.str(g.getAsJsonObject(), "name", "")).append("×").append(Json.num(g.getAsJsonObject(), "quantity", 1));
            }
            info.add("goodsInfo", Json.obj("goods", o.getAsJsonArray("goods").deepCopy(), "goodsInfoText", text.toString()));
        }
        JsonObject lease = st.first("leases", l -> Json.str(l, "orderId", "").equals(Json.str(o, "orderId", "")));
        if (lease != null) {
            // a lease is refunded at its package's fee, as lease-service/refund/ready answers
            info.add("refund", Json.obj("standard", standard(st.byId("packages", Json.num(lease, "packageId", -1)))));
            info.add("leaseInfo", Json.obj("leaseId", lease.get("id").getAsInt(), "leaseDetailId", lease.get("id").getAsInt(),
                    "code", Json.num(lease, "code", 0), "name", Json.str(lease, "name", ""), "endDate", Json.str(lease, "endDate", ""),
                    "timeLong", Json.num(lease, "days", 0), "state", leaseActive(lease) ? "0" : "1"));
        }
        return info;
    }

    private static void saveMonitorInfo(Store st, JsonObject a, JsonObject body) {
        for (String k : new String[]{"name", "idCard", "nation", "ethnic", "culture", "location", "locationCode", "address"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) a.addProperty("info_" + k, Json.str(body, k, ""));
        }
        if (body.has("name") && !body.get("name").isJsonNull()) a.addProperty("realName", Json.str(body, "name", ""));
        if (body.has("contacts") && body.get("contacts").isJsonArray()) setContacts(a, body.getAsJsonArray("contacts"));
    }

    private static void setContacts(JsonObject a, JsonArray contacts) {
        JsonArray copy = new JsonArray();
        for (JsonElement c : contacts) {
            JsonObject o = c.getAsJsonObject();
            copy.add(Json.obj("name", Json.str(o, "name", ""), "mobilePhone", Json.str(o, "mobilePhone", ""), "relation", Json.str(o, "relation", "")));
        }
        a.add("contacts", copy);
        a.add("contact", copy.deepCopy());
    }

    /** storage.MonitorInfo */
    private static JsonObject monitorInfo(Store st, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", Json.str(a, "info_name", Json.str(a, "realName", "")));
        for (String k : new String[]{"idCard", "nation", "ethnic", "culture", "location", "locationCode", "address"}) {
            o.addProperty(k, Json.str(a, "info_" + k, ""));
        }
        o.addProperty("mobilePhone", Json.str(a, "mobilePhone", ""));
        o.addProperty("dueDate", Json.str(a, "dueDate", ""));
        o.addProperty("isDueDateValid", Json.str(a, "dueDate", "").isEmpty() ? "0" : "1");
        o.addProperty("assessmentRecordId", Json.num(a, "assessmentRecordId", 0));
        o.addProperty("isNewAssessment", a.has("assessmentRecordId") ? "0" : "1");
        o.addProperty("isIncomplete", Json.str(a, "info_idCard", "").isEmpty() ? "1" : "0");
        o.addProperty("isActivatedDevice", Json.str(a, "deviceId", "").isEmpty() ? "0" : "1");
        o.add("contacts", a.has("contacts") ? a.getAsJsonArray("contacts").deepCopy() : new JsonArray());
        return o;
    }

    /** library.bean.AssessListResult */
    private static JsonObject assess(JsonObject x) {
        return Json.obj("id", x.get("id").getAsInt(), "answer", Json.str(x, "answer", ""),
                "lastModifyTime", Json.str(x, "lastModifyTime", ""),
                "pregnantRecord", Json.obj("gravidaState", Json.str(x, "gravidaState", "0"), "dueDate", Json.str(x, "dueDate", "")));
    }
}
