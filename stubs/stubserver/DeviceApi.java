// Stand-in for the app's device server (device activation, replacement and return): the devices
// of the data file, activation with a deposit order (unpaid: the activation waits for the
// deposit, library.bean.state.DeviceActivationState 3), replacement and return applications that
// wait for approval, and the records of all of them with paging. Approval is the staff's side:
// /stub/device-approve (standalone run or test).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DeviceApi {

    /** library.bean.state.DeviceActivationState */
    static final int ACT_WAIT_APPROVAL = 0;
    static final int ACT_SUCCEED = 1;
    static final int ACT_NO_PAY_DEPOSIT = 3;
    static final int ACT_NONE = 4;
    /** library.bean.state.DeviceChangeType */
    static final String TYPE_ACTIVATION = "0";
    static final String TYPE_REPLACE = "1";
    static final String TYPE_RETURN = "2";
    /** library.bean.state.DeviceApproveState */
    static final int APPROVE_PENDING = 0;
    static final int APPROVE_AGREE = 1;
    static final int APPROVE_DISAGREE = 2;
    static final int APPROVE_CANCEL = 3;
    static final int APPROVE_NO_PAY = 8;
    /** The return page's rule (DeviceReturnActivity): a device kept without service is free for 3 days, then 100元 a day. */
    static final int IDLE_FREE_DAYS = 3;
    static final int IDLE_FEE_PER_DAY = 100;

    private DeviceApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        s.route("GET", "gravida/get-bind-device-info", r -> {
            JsonObject a = r.user();
            JsonObject d = deviceOf(st, a);
            if (d == null) {
                // the device of an activation still waiting (deposit or approval)
                JsonObject act = st.first("deviceRecords", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt()
                        && TYPE_ACTIVATION.equals(Json.str(o, "type", ""))
                        && (Json.num(o, "approveState", -1) == APPROVE_NO_PAY || Json.num(o, "approveState", -1) == APPROVE_PENDING));
                if (act != null) d = device(st, Json.str(act, "deviceId", ""));
            }
            // no device: the app (ScanRouteProvider) then opens the scanner
            if (d == null) return Json.fail(0, "您还未绑定设备");
            return Json.ok(deviceInfo(st, a, d));
        });
        s.route("GET", "device/get", r -> {
            JsonObject a = r.user();
            JsonObject d = device(st, r.param("deviceId", ""));
            if (d == null) return Json.fail(20901, "设备不存在"); // the app's scan-failure codes 20901-20903
            if (Json.num(d, "gravidaId", 0) > 0 && Json.num(d, "gravidaId", 0) != a.get("id").getAsInt()) {
                return Json.fail(20902, "设备已被使用");
            }
            return Json.ok(deviceInfo(st, a, d));
        });

        // activation: a deposit order (unpaid) and an activation record waiting for it
        s.route("POST", "device/activation", r -> {
            JsonObject a = r.user();
            JsonObject d = device(st, r.param("deviceId", ""));
            if (d == null) return Json.fail(0, "设备不存在");
            int owner = Json.num(d, "gravidaId", 0);
            if (owner > 0 && owner != a.get("id").getAsInt()) return Json.fail(0, "设备已被使用");
            JsonObject rec = st.first("deviceRecords", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt()
                    && TYPE_ACTIVATION.equals(Json.str(o, "type", "")) && Json.num(o, "approveState", -1) == APPROVE_NO_PAY);
            JsonObject order;
            if (rec == null) {
                JsonObject o = new JsonObject();
                o.addProperty("gravidaId", a.get("id").getAsInt());
                int id = st.nextId("orders");
                o.addProperty("id", id);
                o.addProperty("orderId", "Y" + id);
                o.addProperty("type", PayApi.TYPE_GOODS);
                o.addProperty("name", "设备押金");
                o.addProperty("amount", Json.num(d, "deposit", 500));
                o.addProperty("payState", PayApi.UNPAID);
                o.addProperty("payType", r.intParam("payType", 0));
                o.addProperty("addTime", Store.now());
                st.insert("orders", o);
                order = o;
                rec = st.insert("deviceRecords", Json.obj("gravidaId", a.get("id").getAsInt(), "type", TYPE_ACTIVATION,
                        "deviceId", Json.str(d, "deviceId", ""), "approveState", APPROVE_NO_PAY, "orderId", Json.str(o, "orderId", ""),
                        "addTime", Store.now()));
            } else {
                String orderId = Json.str(rec, "orderId", "");
                order = st.first("orders", o -> orderId.equals(Json.str(o, "orderId", "")));
            }
            return Json.ok(Json.obj("deviceId", Json.str(d, "deviceId", ""), "recordId", rec.get("id").getAsInt(),
                    "payInfo", Json.obj("orderId", Json.str(order, "orderId", ""), "merchantId", "stub-merchant",
                            "prePayId", "prepay-" + Crypto.randomHex(8), "payState", PayApi.UNPAID,
                            "sign", Json.obj("sign", Crypto.randomHex(16)))));
        });

        s.route("POST", "device-change-approve/device-replace/apply", r -> {
            JsonObject a = r.user();
            String old = r.param("oldDevice", "");
            JsonObject mine = deviceOf(st, a);
            if (mine == null || !old.equals(Json.str(mine, "deviceId", ""))) return Json.fail(0, "原设备不是您绑定的设备");
            JsonObject target = device(st, r.param("newDevice", ""));
            if (target == null) return Json.fail(0, "新设备不存在");
            if (Json.num(target, "gravidaId", 0) > 0) return Json.fail(0, "新设备已被使用");
            if (pending(st, a) != null) return Json.fail(0, "您有正在审批的申请");
            JsonObject rec = st.insert("deviceRecords", Json.obj("gravidaId", a.get("id").getAsInt(), "type", TYPE_REPLACE,
                    "deviceId", old, "targetDevice", Json.str(target, "deviceId", ""), "reason", r.param("reason", ""),
                    "approveState", APPROVE_PENDING, "addTime", Store.now()));
            return Json.ok(Json.obj("recordId", rec.get("id").getAsInt()));
        });
        s.route("POST", "device-change-approve/device-return/apply", r -> {
            JsonObject a = r.user();
            JsonObject mine = deviceOf(st, a);
            if (mine == null || !r.param("deviceId", "").equals(Json.str(mine, "deviceId", ""))) return Json.fail(0, "设备不是您绑定的设备");
            if (pending(st, a) != null) return Json.fail(0, "您有正在审批的申请");
            JsonObject rec = st.insert("deviceRecords", Json.obj("gravidaId", a.get("id").getAsInt(), "type", TYPE_RETURN,
                    "deviceId", Json.str(mine, "deviceId", ""), "approveState", APPROVE_PENDING, "appealState", r.param("appealState", "0"),
                    "appealReason", r.param("appealReason", ""), "lateFeeDays", lateFeeDays(st, mine, a), "addTime", Store.now()));
            return Json.ok(Json.obj("recordId", rec.get("id").getAsInt(), "approveId", rec.get("id").getAsInt()));
        });
        s.route("POST", "device-change-approve/device-return/ready", r -> {
            JsonObject a = r.user();
            JsonObject mine = deviceOf(st, a);
            if (mine == null || !r.param("deviceId", "").equals(Json.str(mine, "deviceId", ""))) return Json.fail(0, "设备不是您绑定的设备");
            // only a return waiting for approval has an approveId here; a pending swap is refused at apply
            JsonObject rec = pending(st, a);
            if (rec != null && !TYPE_RETURN.equals(Json.str(rec, "type", ""))) rec = null;
            int days = lateFeeDays(st, mine, a);
            return Json.ok(Json.obj("approveId", rec == null ? 0 : rec.get("id").getAsInt(), "recordId", rec == null ? 0 : rec.get("id").getAsInt(),
                    "deviceId", Json.str(mine, "deviceId", ""), "deposit", Json.num(mine, "deposit", 500),
                    "lateFeeAmount", days * IDLE_FEE_PER_DAY, "days", days));
        });
        // the user's answers to an approval: agree (to a damage assessment) or reject / cancel
        s.route("POST", "device-change-approve/device-return/user/agree", r -> answer(st, r, APPROVE_AGREE));
        s.route("POST", "device-change-approve/device-return/user/reject", r -> answer(st, r, APPROVE_CANCEL));
        s.route("POST", "device-change-approve/device-activation/reject", r -> answer(st, r, APPROVE_CANCEL));
        s.route("POST", "device-change-approve/device-replace/reject", r -> answer(st, r, APPROVE_CANCEL));

        s.route("GET", "device-change-approve/latest", r -> records(st, r, r.intParam("minIdConstraint", 0), true));
        s.route("GET", "device-change-approve/paging", r -> records(st, r, r.intParam("maxIdConstraint", 0), false));
        s.route("GET", "device-change-approve/detail", r -> {
            JsonObject a = r.user();
            JsonObject rec = st.byId("deviceRecords", r.intParam("recordId", -1));
            if (rec == null || Json.num(rec, "gravidaId", -1) != a.get("id").getAsInt()) return Json.fail(0, "记录不存在");
            return Json.ok(record(st, rec));
        });

        // the staff's side (standalone run or test): approve or refuse a pending application
        s.route("", "POST", "stub/device-approve", r -> {
            JsonObject rec = st.byId("deviceRecords", r.intParam("recordId", -1));
            if (rec == null || Json.num(rec, "approveState", -1) != APPROVE_PENDING) return Json.fail(0, "没有待审批的申请");
            boolean agree = !"0".equals(r.param("agree", "1"));
            approve(st, rec, agree, r.param("opinion", agree ? "同意" : "不同意"));
            return Json.ok(record(st, rec));
        });
    }

    /** Applies an approval: activation binds the device, replacement moves the binding, return frees it. */
    static void approve(Store st, JsonObject rec, boolean agree, String opinion) {
        rec.addProperty("approveState", agree ? APPROVE_AGREE : APPROVE_DISAGREE);
        rec.add("approveDetail", Json.obj("state", agree ? "1" : "2", "time", Store.now(), "opinion", opinion, "stateDesc", agree ? "通过" : "不通过"));
        if (!agree) return;
        JsonObject a = st.byId("gravida", Json.num(rec, "gravidaId", -1));
        JsonObject d = device(st, Json.str(rec, "deviceId", ""));
        String type = Json.str(rec, "type", "");
        if (TYPE_ACTIVATION.equals(type) && d != null && a != null) {
            d.addProperty("gravidaId", a.get("id").getAsInt());
            d.addProperty("boundDate", Store.today());
            a.addProperty("deviceId", Json.str(d, "deviceId", ""));
        } else if (TYPE_REPLACE.equals(type) && a != null) {
            JsonObject target = device(st, Json.str(rec, "targetDevice", ""));
            if (d != null) d.remove("gravidaId");
            if (target != null) {
                target.addProperty("gravidaId", a.get("id").getAsInt());
                target.addProperty("boundDate", Store.today());
                a.addProperty("deviceId", Json.str(target, "deviceId", ""));
            }
        } else if (TYPE_RETURN.equals(type) && a != null) {
            if (d != null) d.remove("gravidaId");
            a.addProperty("deviceId", "");
        }
    }

    private static Object answer(Store st, StubRequest r, int state) throws StubError {
        JsonObject a = r.user();
        JsonObject rec = st.byId("deviceRecords", r.intParam("approveId", -1));
        if (rec == null || Json.num(rec, "gravidaId", -1) != a.get("id").getAsInt()) return Json.fail(0, "申请不存在");
        int now = Json.num(rec, "approveState", -1);
        if (now != APPROVE_PENDING && now != APPROVE_NO_PAY) return Json.fail(0, "申请已处理");
        rec.addProperty("approveState", state);
        if (r.param("appealReason") != null || r.param("reason") != null) {
            rec.addProperty("userReason", r.param("appealReason", r.param("reason", "")));
        }
        return Json.ok(Json.obj("approveState", state, "recordId", rec.get("id").getAsInt()));
    }

    private static JsonObject device(Store st, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) return null;
        return st.first("devices", o -> deviceId.equalsIgnoreCase(Json.str(o, "deviceId", "")));
    }

    private static JsonObject deviceOf(Store st, JsonObject a) {
        return st.first("devices", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt());
    }

    /**
     * Days charged for returning the device today: it is kept without service from its activation,
     * or from the day after the end of the account's latest paid lease when that is later.
     */
    private static int lateFeeDays(Store st, JsonObject d, JsonObject a) {
        int idle = AccountApi.daysBetween(Json.str(d, "boundDate", Store.today()), Store.today()) + 1;
        List<JsonObject> paid = st.find("leases", l -> Json.num(l, "gravidaId", -1) == a.get("id").getAsInt() && PayApi.leasePaid(l));
        paid.sort(Comparator.comparing((JsonObject l) -> Json.str(l, "endDate", "")));
        if (!paid.isEmpty()) idle = Math.min(idle, AccountApi.daysSince(Json.str(paid.get(paid.size() - 1), "endDate", "")));
        return Math.max(0, idle - IDLE_FREE_DAYS);
    }

    private static JsonObject pending(Store st, JsonObject a) {
        return st.first("deviceRecords", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt()
                && Json.num(o, "approveState", -1) == APPROVE_PENDING);
    }

    /** library.bean.DeviceInfo; state = activation state of the account with this device */
    private static JsonObject deviceInfo(Store st, JsonObject a, JsonObject d) {
        int state = ACT_NONE;
        JsonObject act = st.first("deviceRecords", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt()
                && TYPE_ACTIVATION.equals(Json.str(o, "type", "")) && Json.num(o, "approveState", -1) != APPROVE_CANCEL);
        if (d != null && Json.num(d, "gravidaId", 0) == a.get("id").getAsInt()) state = ACT_SUCCEED;
        else if (act != null && Json.num(act, "approveState", -1) == APPROVE_NO_PAY) state = ACT_NO_PAY_DEPOSIT;
        else if (act != null && Json.num(act, "approveState", -1) == APPROVE_PENDING) state = ACT_WAIT_APPROVAL;
        String[] desc = {"设备正在激活中，请耐心等待...", "设备激活成功", "设备激活失败", "您还未支付押金", "未激活"};
        JsonObject lease = Json.obj("url", "/net/h5/lease-agreement.html", "version", Json.num(st.data(), "leaseAgreementVersion", 1));
        JsonObject o = Json.obj("deviceId", d == null ? "" : Json.str(d, "deviceId", ""), "gravidaId", a.get("id").getAsInt(),
                "deviceDeposit", d == null ? 0 : Json.num(d, "deposit", 500), "hospitalId", d == null ? 0 : Json.num(d, "hospitalId", 0),
                "hospitalName", d == null ? "" : Json.str(d, "hospitalName", ""), "doctorName", staffName(st),
                "state", state, "stateDesc", desc[state], "leaseAgreement", lease);
        if (act != null && act.has("approveDetail")) o.add("approveDetail", act.get("approveDetail").deepCopy());
        return o;
    }

    private static String staffName(Store st) {
        return st.rows("staff").isEmpty() ? "" : Json.str(st.rows("staff").get(0), "name", "");
    }

    private static JsonObject records(Store st, StubRequest r, int bound, boolean latest) throws StubError {
        int gid = r.userId();
        List<JsonObject> rows = new ArrayList<>(st.ofUser("deviceRecords", "gravidaId", gid));
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        int size = r.intParam("pageSize", 10);
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            if (out.size() >= size) break;
            int id = o.get("id").getAsInt();
            if (bound <= 0 || (latest ? id > bound : id < bound)) out.add(record(st, o));
        }
        return Json.ok(out);
    }

    /** library.bean.DeviceRecordResult */
    private static JsonObject record(Store st, JsonObject rec) {
        String type = Json.str(rec, "type", TYPE_ACTIVATION);
        int id = rec.get("id").getAsInt();
        JsonObject d = device(st, Json.str(rec, "deviceId", ""));
        JsonObject approve = rec.has("approveDetail") ? rec.getAsJsonObject("approveDetail").deepCopy()
                : Json.obj("state", String.valueOf(Json.num(rec, "approveState", 0)), "time", "", "opinion", "", "stateDesc", "");
        JsonObject o = Json.obj("id", id, "approveId", id, "approveState", Json.num(rec, "approveState", 0), "type", type,
                "deviceId", Json.str(rec, "deviceId", ""), "gravidaId", Json.num(rec, "gravidaId", 0),
                "addTime", Json.str(rec, "addTime", ""), "state", String.valueOf(Json.num(rec, "approveState", 0)));
        if (TYPE_ACTIVATION.equals(type)) {
            o.add("deviceActivationRecord", Json.obj("id", id, "deposit", d == null ? 0 : Json.num(d, "deposit", 500),
                    "hospitalId", d == null ? 0 : Json.num(d, "hospitalId", 0), "hospitalName", d == null ? "" : Json.str(d, "hospitalName", ""),
                    "doctorName", staffName(st), "approveDetail", approve, "rejectReason", Json.str(rec, "userReason", "")));
        } else if (TYPE_REPLACE.equals(type)) {
            o.add("deviceReplaceRecord", Json.obj("id", id, "reason", Json.str(rec, "reason", ""),
                    "targetDevice", Json.str(rec, "targetDevice", ""), "approveDetail", approve));
        } else {
            int deposit = d == null ? 500 : Json.num(d, "deposit", 500);
            int days = Json.num(rec, "lateFeeDays", 0);
            int fee = days * IDLE_FEE_PER_DAY;
            int refund = Math.max(0, deposit - fee);
            JsonObject ret = Json.obj("deposit", deposit, "depositStr", deposit + "元", "lateFeeAmount", fee,
                    "refundAmount", refund, "refundAmountStr", refund + "元", "totalMoney", String.valueOf(deposit),
                    "hasAppeal", !"0".equals(Json.str(rec, "appealState", "0")), "approveDetail", approve);
            if (fee > 0) {
                ret.add("lateFeeDetail", Json.obj("lateFeeAmount", fee, "lateFeeRealAmount", fee, "lateFeeAmountStr", fee + "元",
                        "timeStr", days + "天", "appealState", Json.str(rec, "appealState", "0")));
            }
            o.add("deviceReturnRecord", ret);
        }
        return o;
    }
}
