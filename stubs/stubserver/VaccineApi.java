// Stand-in for the app's vaccine and prenatal-checkup server: the baby's information, the
// vaccination plan worked out from the baby's birthday and the data file's vaccine schedule,
// the prenatal checkup plan worked out from the due date and the data file's checkup schedule;
// done states, dates and reminders set by the app are kept per account.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class VaccineApi {

    private VaccineApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        // ---- baby and vaccines -------------------------------------------------------------------
        s.route("GET", "BabyInfo/Get", r -> {
            JsonObject a = r.user();
            JsonObject baby = baby(st, a);
            if (baby == null) return Json.obj("result", -9, "message", "尚未填写宝宝信息");
            return Json.obj("result", 1, "message", "", "data", babyBean(baby));
        });
        s.route("GET", "VaccineInoculation/GetList", r -> {
            JsonObject a = r.user();
            JsonObject baby = baby(st, a);
            if (baby == null) return Json.obj("result", -9, "message", "尚未填写宝宝信息", "data", new JsonArray());
            return vaccineList(st, baby);
        });
        s.route("POST", "VaccineInoculation/ModifyBabyInfo", r -> {
            JsonObject a = r.user();
            JsonObject info = MonitorApi.parseObject(r.param("babyInfo"));
            if (info == null) return Json.obj("result", 0, "message", "参数错误");
            String birthday = Json.str(info, "birthday", "");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return Json.obj("result", 0, "message", "请填写宝宝生日");
            JsonObject baby = baby(st, a);
            if (baby == null) baby = st.insert("babies", Json.obj("gravidaId", a.get("id").getAsInt()));
            baby.addProperty("realName", Json.str(info, "realName", ""));
            baby.addProperty("sex", Json.str(info, "sex", "0"));
            baby.addProperty("birthday", birthday);
            baby.addProperty("weight", Json.num(info, "weight", 0));
            return vaccineList(st, baby);
        });
        s.route("POST", "VaccineInoculation/Modify", r -> {
            JsonObject a = r.user();
            JsonObject baby = baby(st, a);
            if (baby == null) return Json.obj("result", 0, "message", "尚未填写宝宝信息");
            JsonObject rec = planRow(st, "vaccinations", baby.get("id").getAsInt(), r.intParam("recordId", -1));
            if (rec == null) return Json.obj("result", 0, "message", "接种记录不存在");
            applyChanges(r, rec);
            return vaccineList(st, baby);
        });

        // ---- prenatal checkups ---------------------------------------------------------------------
        s.route("GET", "PregnancyCheckup/GetList", r -> checkupList(st, r.user()));
        s.route("POST", "PregnancyCheckup/ModifyDueDate", r -> {
            JsonObject a = r.user();
            String due = r.param("dueDate", "");
            if (!due.matches("\\d{4}-\\d{2}-\\d{2}")) return Json.obj("result", 0, "message", "预产期格式不正确");
            a.addProperty("dueDate", due);
            return checkupList(st, a);
        });
        s.route("POST", "PregnancyCheckup/Modify", r -> {
            JsonObject a = r.user();
            checkupList(st, a);
            JsonObject rec = planRow(st, "checkups", a.get("id").getAsInt(), r.intParam("recordId", -1));
            if (rec == null) return Json.obj("result", 0, "message", "产检记录不存在");
            applyChanges(r, rec);
            return checkupList(st, a);
        });
    }

    /** state, date, ruleCode (reminder rule), remindTime as the app sends them */
    private static void applyChanges(StubRequest r, JsonObject rec) {
        if (r.param("state") != null) rec.addProperty("state", r.param("state"));
        if (r.param("date", "").matches("\\d{4}-\\d{2}-\\d{2}")) rec.addProperty("date", r.param("date"));
        if (r.param("ruleCode") != null) rec.addProperty("remindRule", r.param("ruleCode"));
        if (r.param("remindTime") != null) rec.addProperty("remindTime", r.param("remindTime"));
        rec.addProperty("lastModifyTime", Store.now());
    }

    private static JsonObject baby(Store st, JsonObject a) {
        return st.first("babies", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt());
    }

    private static JsonObject babyBean(JsonObject b) {
        return Json.obj("gravidaId", Json.num(b, "gravidaId", 0), "babyId", b.get("id").getAsInt(),
                "realName", Json.str(b, "realName", ""), "sex", Json.str(b, "sex", "0"),
                "birthday", Json.str(b, "birthday", ""), "weight", Json.num(b, "weight", 0));
    }

    /** A row of the plan table (vaccinations of a baby, checkups of an account) by its record id. */
    private static JsonObject planRow(Store st, String table, int ownerId, int recordId) {
        return st.first(table, o -> o.get("id").getAsInt() == recordId && Json.num(o, "ownerId", -1) == ownerId);
    }

    /** {result, message, data: [BabyVaccineItemBean]}: the plan rows are made once per baby, dated from the birthday. */
    private static JsonObject vaccineList(Store st, JsonObject baby) {
        int babyId = baby.get("id").getAsInt();
        String birthday = Json.str(baby, "birthday", Store.today());
        if (st.find("vaccinations", o -> Json.num(o, "ownerId", -1) == babyId).isEmpty()) {
            for (JsonObject v : st.rows("vaccines")) {
                st.insert("vaccinations", Json.obj("ownerId", babyId, "vaccineId", v.get("id").getAsInt(), "state", "0",
                        "addTime", Store.now(), "lastModifyTime", Store.now(), "remindRule", "0", "remindTime", "09:00"));
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject rec : st.find("vaccinations", o -> Json.num(o, "ownerId", -1) == babyId)) {
            JsonObject v = st.byId("vaccines", Json.num(rec, "vaccineId", -1));
            if (v == null) continue;
            int months = Json.num(v, "months", 0);
            String date = rec.has("date") ? Json.str(rec, "date", "") : addMonths(birthday, months);
            int days = AccountApi.daysBetween(Store.today(), date);
            data.add(Json.obj("recordId", rec.get("id").getAsInt(), "vaccineId", v.get("id").getAsInt(), "babyId", babyId,
                    "orderNumber", Json.num(v, "orderNumber", 1), "vaccineTime", months, "name", Json.str(v, "name", ""),
                    "state", Json.str(rec, "state", "0"), "date", date, "addTime", Json.str(rec, "addTime", ""),
                    "lastModifyTime", Json.str(rec, "lastModifyTime", ""), "ageText", months == 0 ? "出生时" : months + "月龄",
                    "isFree", Json.str(v, "isFree", "1"), "prevention", Json.str(v, "prevention", ""),
                    "taboo", Json.str(v, "taboo", ""), "reason", Json.str(v, "reason", ""),
                    "principle", Json.str(v, "principle", ""), "method", Json.str(v, "method", ""),
                    "remindRule", Json.str(rec, "remindRule", "0"), "remindTime", Json.str(rec, "remindTime", "09:00"),
                    "nearDay", days >= 0 && days <= 7));
        }
        return Json.obj("result", 1, "message", "", "data", data);
    }

    /** {result, message, data: [PrenatalScheduleItemBean]}: dated from the due date (week w = due date - (40 - w) weeks). */
    private static JsonObject checkupList(Store st, JsonObject a) {
        int id = a.get("id").getAsInt();
        String due = Json.str(a, "dueDate", "");
        if (!due.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Json.obj("result", -9, "message", "请先设置预产期", "data", new JsonArray());
        }
        if (st.find("checkups", o -> Json.num(o, "ownerId", -1) == id).isEmpty()) {
            for (JsonObject c : st.rows("checkupSchedule")) {
                st.insert("checkups", Json.obj("ownerId", id, "pregnancyCheckupId", c.get("id").getAsInt(), "state", "0",
                        "addTime", Store.now(), "lastModifyTime", Store.now(), "remindRule", "0", "remindTime", "09:00"));
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject rec : st.find("checkups", o -> Json.num(o, "ownerId", -1) == id)) {
            JsonObject c = st.byId("checkupSchedule", Json.num(rec, "pregnancyCheckupId", -1));
            if (c == null) continue;
            int week = Json.num(c, "week", 12);
            String date = rec.has("date") ? Json.str(rec, "date", "") : addDays(due, -(40 - week) * 7);
            data.add(Json.obj("recordId", rec.get("id").getAsInt(), "pregnancyCheckupId", c.get("id").getAsInt(),
                    "state", Json.num(rec, "state", 0), "week", week, "orderNumber", Json.num(c, "orderNumber", 1),
                    "date", date, "addTime", Json.str(rec, "addTime", ""), "lastModifyTime", Json.str(rec, "lastModifyTime", ""),
                    "keyPoint", Json.str(c, "keyPoint", ""), "tips", Json.str(c, "tips", ""),
                    "items", c.has("items") ? c.getAsJsonArray("items").deepCopy() : new JsonArray(),
                    "remindRule", Json.str(rec, "remindRule", "0"), "remindTime", Json.str(rec, "remindTime", "09:00")));
        }
        return Json.obj("result", 1, "message", "", "data", data);
    }

    /** The first checkup not done, dated today or later (for the app check's reminders). */
    static JsonObject nextCheckup(Store st, JsonObject account) {
        JsonObject list = checkupList(st, account);
        return next(list.getAsJsonArray("data"), o -> !"1".equals(Json.str(o, "state", "0")));
    }

    /** The first vaccination not done, dated today or later. */
    static JsonObject nextVaccination(Store st, JsonObject account) {
        JsonObject baby = baby(st, account);
        if (baby == null) return null;
        return next(vaccineList(st, baby).getAsJsonArray("data"), o -> !"1".equals(Json.str(o, "state", "0")));
    }

    private static JsonObject next(JsonArray rows, java.util.function.Predicate<JsonObject> open) {
        JsonObject best = null;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rows.get(i).getAsJsonObject();
            String date = Json.str(o, "date", "");
            if (!open.test(o) || AccountApi.daysBetween(Store.today(), date) < 0) continue;
            if (best == null || date.compareTo(Json.str(best, "date", "")) < 0) best = o;
        }
        return best;
    }

    private static String addMonths(String date, int months) {
        return shift(date, Calendar.MONTH, months);
    }

    private static String addDays(String date, int days) {
        return shift(date, Calendar.DAY_OF_MONTH, days);
    }

    private static String shift(String date, int field, int amount) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Calendar c = Calendar.getInstance();
            Date d = f.parse(date);
            c.setTime(d);
            c.add(field, amount);
            return f.format(c.getTime());
        } catch (Exception e) {
            return date;
        }
    }
}
