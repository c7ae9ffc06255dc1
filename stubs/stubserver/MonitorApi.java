// Stand-in for the app's vital-sign server (monitors tab): records of blood pressure, blood sugar,
// temperature, weight etc. (MultiParamMonitor), heart-rate band sessions with their files
// (HeartRateMonitor, files under /upload/heartratemonitor/<gravidaId>/), doctor advice and
// guidance, and the home-page article lists. Records are kept as the app sends them and listed
// back with their ids.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MonitorApi {

    static final int CODE_RECORDS_EXIST = -21;

    private MonitorApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        // ---- multi-parameter records -----------------------------------------------------------
        s.route("POST", "MultiParamMonitor/Save", r -> {
            JsonObject a = r.user();
            JsonObject rec = parseObject(r.param("monitorRecord"));
            if (rec == null || Json.str(rec, "monitorType", "").isEmpty()) return Json.result(false, "参数错误");
            JsonObject row = saveRecord(st, a, rec);
            JsonObject o = Json.result(true, "保存成功");
            o.addProperty("monitorRecordId", row.get("id").getAsInt());
            return o;
        });
        // several records from a device's memory; -21 when some already exist and isOverride is not 1
        s.route("POST", "MultiParamMonitor/BatchSave", r -> {
            JsonObject a = r.user();
            JsonArray recs;
            try {
                recs = JsonParser.parseString(r.param("monitorRecords", "[]")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Json.result(false, "参数错误");
            }
            boolean override = r.intParam("isOverride", 0) == 1;
            List<JsonObject> existing = new ArrayList<>();
            for (JsonElement e : recs) {
                JsonObject rec = e.getAsJsonObject();
                JsonObject old = st.first("vitalRecords", o -> Json.num(o, "gravidaId", -1) == a.get("id").getAsInt()
                        && Json.num(o, "monitorUserId", -1) == Json.num(rec, "monitorUserId", 0)
                        && Json.str(o, "monitorType", "").equals(Json.str(rec, "monitorType", ""))
                        && Json.str(o, "recordTime", "").equals(recordTime(rec)));
                if (old != null) existing.add(old);
            }
            if (!existing.isEmpty() && !override) {
                JsonObject o = Json.result(false, "已存在相同时间的记录");
                o.addProperty("result", CODE_RECORDS_EXIST);
                return o;
            }
            for (JsonObject old : existing) st.remove("vitalRecords", o -> o == old);
            for (JsonElement e : recs) saveRecord(st, a, e.getAsJsonObject());
            JsonObject o = Json.result(true, "同步成功");
            o.addProperty("count", recs.size());
            return o;
        });
        s.route("GET", "MultiParamMonitor/GetMonitorDataByTimeRange", r -> {
            JsonObject a = r.user();
            long from = time(r.param("startTime", ""), 0);
            long to = time(r.param("endTime", ""), Long.MAX_VALUE);
            if (r.param("endTime", "").length() == 10) to += 86400000L - 1;
            JsonArray out = new JsonArray();
            List<JsonObject> rows = vital(st, a, r);
            rows.sort(Comparator.comparingLong(o -> time(Json.str(o, "recordTime", ""), 0)));
            for (JsonObject o : rows) {
                long t = time(Json.str(o, "recordTime", ""), 0);
                if (t >= from && t <= to) out.add(recordData(o));
            }
            return out;
        });
        s.route("GET", "MultiParamMonitor/GetLatestMonitorData", r -> page(vital(st, r.user(), r), r.intParam("monitorRecordId", 0), r.intParam("pageSize", 10), true));
        s.route("GET", "MultiParamMonitor/GetMonitorDataByPaging", r -> page(vital(st, r.user(), r), r.intParam("monitorRecordId", 0), r.intParam("pageSize", 10), false));
        // records of a window of timeRange days starting at (timeDerivationWay 0) or ending at (1) startTime
        s.route("GET", "MultiParamMonitor/GetRangeListByTime", r -> {
            JsonObject a = r.user();
            long at = time(r.param("startTime", ""), System.currentTimeMillis());
            int days = Math.max(1, r.intParam("timeRange", 7));
            boolean backward = r.intParam("timeDerivationWay", 0) == 1;
            long from = backward ? at - days * 86400000L : at;
            long to = backward ? at : at + days * 86400000L;
            JsonArray out = new JsonArray();
            List<JsonObject> rows = vital(st, a, r);
            rows.sort(Comparator.comparingLong(o -> time(Json.str(o, "recordTime", ""), 0)));
            for (JsonObject o : rows) {
                long t = time(Json.str(o, "recordTime", ""), 0);
                if (t >= from && t < to) out.add(recordData(o));
            }
            return out;
        });

        s.route("GET", "DoctorAdvice/GetList", r -> {
            r.user();
            int id = r.intParam("monitorRecordId", -1);
            JsonArray out = new JsonArray();
            for (JsonObject d : st.find("doctorAdvice", o -> Json.num(o, "monitorRecordId", -2) == id)) {
                out.add(Json.obj("addTime", Json.str(d, "addTime", ""), "content", Json.str(d, "content", "")));
            }
            return out;
        });
        s.route("GET", "DoctorGuidance/GetLatestData", r -> guidance(st, r, true));
        s.route("GET", "DoctorGuidance/GetListByPaging", r -> guidance(st, r, false));

        s.route("GET", "ChildcareArticle/GetHomePageList", r -> FoundApi.articles(st, 0, 0, 5, null));
        s.route("GET", "ChildcareArticle/GetHomeRecommendList", r -> FoundApi.recommended(st, 0, 5));

        // ---- heart-rate band ------------------------------------------------------------------------
        s.route("POST", "HeartRateMonitor/Save", r -> {
            JsonObject a = r.user();
            JsonObject rec = parseObject(r.param("monitorRecord"));
            if (rec == null) return Json.result(false, "参数错误");
            int gid = a.get("id").getAsInt();
            String fileName = Json.str(rec, "fileName", "");
            StubRequest.Upload u = r.upload(null);
            if (u != null && u.data.length > 0) {
                if (fileName.isEmpty()) fileName = u.fileName;
                File dir = st.filesDir().resolve("upload/heartratemonitor/" + gid).toFile();
                dir.mkdirs();
                Files.write(new File(dir, new File(fileName).getName()).toPath(), u.data);
            }
            rec.addProperty("gravidaId", gid);
            // the band's session times come as seconds; they are listed back as dates
            for (String k : new String[] {"startRecordTime", "stopRecordTime"}) {
                if (Json.num(rec, k, 0) > 0) rec.addProperty(k, recordTime(Json.obj("recordTime", Json.num(rec, k, 0))));
            }
            rec.addProperty("fileName", fileName);
            rec.addProperty("addTime", Store.now());
            rec.addProperty("addDate", Store.today());
            rec.addProperty("hasUpload", "1");
            rec.remove("monitorRecordId");
            JsonObject row = st.insert("heartRateRecords", rec);
            row.addProperty("monitorRecordId", row.get("id").getAsInt());
            JsonObject o = Json.result(true, "保存成功");
            o.addProperty("monitorRecordId", row.get("id").getAsInt());
            return o;
        });
        s.route("GET", "HeartRateMonitor/GetLatestRecord", r -> page(heartRates(st, r), r.intParam("contrastMonitorRecordId", 0), r.intParam("pageSize", 10), true));
        s.route("GET", "HeartRateMonitor/GetListByPaging", r -> page(heartRates(st, r), r.intParam("contrastMonitorRecordId", 0), r.intParam("pageSize", 10), false));
        // {data: the record, doctorAdvice: [...]}: the record before / after monitorRecordId
        s.route("GET", "HeartRateMonitor/GetPreviousRecord", r -> neighbour(st, r, false));
        s.route("GET", "HeartRateMonitor/GetNextRecord", r -> neighbour(st, r, true));
        s.route("GET", "HeartRateMonitor/GetStatistics", r -> {
            List<JsonObject> rows = heartRates(st, r);
            long now = System.currentTimeMillis();
            List<JsonObject> week = new ArrayList<>();
            List<JsonObject> month = new ArrayList<>();
            for (JsonObject o : rows) {
                long t = time(Json.str(o, "startRecordTime", Json.str(o, "addTime", "")), 0);
                if (now - t <= 7 * 86400000L) week.add(o);
                if (now - t <= 30 * 86400000L) month.add(o);
            }
            return Json.obj("result", 1, "weekStatistics", statistics(week), "monthStatistics", statistics(month),
                    "weekMonitorCount", week.size(), "monthMonitorCount", month.size(),
                    "addTime", Store.now(), "doctorAdvice", new JsonArray());
        });
        s.route("", "GET", "upload/heartratemonitor/{gravidaId}/{fileName}", r -> {
            File f = st.file("upload/heartratemonitor/" + new File(r.var("gravidaId")).getName() + "/" + new File(r.var("fileName")).getName());
            if (f == null) return StubResponse.text(404, "text/plain; charset=utf-8", "not found");
            return StubResponse.bytes(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        });

        // the doctor's side, for a standalone run or a test: advice on a vital-sign record
        s.route("", "POST", "stub/record-advice", r -> {
            int id = r.intParam("monitorRecordId", -1);
            if (st.byId("vitalRecords", id) == null && st.byId("heartRateRecords", id) == null) return Json.fail(0, "记录不存在");
            return Json.ok(st.insert("doctorAdvice", Json.obj("monitorRecordId", id, "content", r.param("content", "请保持良好的作息"),
                    "addTime", Store.now())));
        });
    }

    private static JsonObject saveRecord(Store st, JsonObject a, JsonObject rec) {
        JsonObject row = new JsonObject();
        row.addProperty("gravidaId", a.get("id").getAsInt());
        row.addProperty("monitorUserId", Json.num(rec, "monitorUserId", 0));
        row.addProperty("monitorType", Json.str(rec, "monitorType", ""));
        row.addProperty("value1", Json.str(rec, "value1", ""));
        row.addProperty("value2", Json.str(rec, "value2", ""));
        row.addProperty("recordTime", recordTime(rec));
        row.addProperty("addTime", Store.now());
        return st.insert("vitalRecords", row);
    }

    /** MonitorRecord.recordTime is milliseconds; kept as "yyyy-MM-dd HH:mm:ss". */
    private static String recordTime(JsonObject rec) {
        if (rec.has("recordTime") && rec.get("recordTime").isJsonPrimitive() && rec.get("recordTime").getAsJsonPrimitive().isNumber()) {
            long t = rec.get("recordTime").getAsLong();
            // the monitor pages send seconds (MonitorRecord.recordTime / 1000)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t < 100000000000L ? t * 1000 : t));
        }
        return Json.str(rec, "recordTime", Store.now());
    }

    /** The account's records of the asked monitor user and type. */
    private static List<JsonObject> vital(Store st, JsonObject a, StubRequest r) {
        int gid = a.get("id").getAsInt();
        String type = r.param("monitorType", "");
        int user = r.intParam("monitorUserId", 0);
        return new ArrayList<>(st.find("vitalRecords", o -> Json.num(o, "gravidaId", -1) == gid
                && (type.isEmpty() || type.equals(Json.str(o, "monitorType", "")))
                && (user <= 0 || Json.num(o, "monitorUserId", 0) == user)));
    }

    private static List<JsonObject> heartRates(Store st, StubRequest r) throws StubError {
        int gid = r.userId();
        int user = r.intParam("monitorUserId", 0);
        return new ArrayList<>(st.find("heartRateRecords", o -> Json.num(o, "gravidaId", -1) == gid
                && (user <= 0 || Json.num(o, "monitorUserId", 0) == user)));
    }

    /** newest first: latest = ids above the contrast id (all when 0), paging = ids below it */
    private static JsonArray page(List<JsonObject> rows, int contrastId, int size, boolean latest) {
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            if (out.size() >= size) break;
            int id = o.get("id").getAsInt();
            if (contrastId <= 0 || (latest ? id > contrastId : id < contrastId)) {
                out.add(o.has("monitorRecordId") ? o.deepCopy() : recordData(o));
            }
        }
        return out;
    }

    private static JsonObject neighbour(Store st, StubRequest r, boolean next) throws StubError {
        List<JsonObject> rows = heartRates(st, r);
        int id = r.intParam("monitorRecordId", 0);
        JsonObject best = null;
        for (JsonObject o : rows) {
            int oid = o.get("id").getAsInt();
            if (next ? oid > id && (best == null || oid < best.get("id").getAsInt())
                    : oid < id && (best == null || oid > best.get("id").getAsInt())) {
                best = o;
            }
        }
        if (best == null) return Json.obj("result", 0, "msg", "没有更多数据了");
        int bid = best.get("id").getAsInt();
        JsonArray advice = new JsonArray();
        for (JsonObject d : st.find("doctorAdvice", o -> Json.num(o, "monitorRecordId", -2) == bid)) {
            advice.add(Json.obj("addTime", Json.str(d, "addTime", ""), "content", Json.str(d, "content", "")));
        }
        return Json.obj("result", 1, "data", best.deepCopy(), "doctorAdvice", advice);
    }

    /** [heart rate, breath rate, calories]: counts below / within / above the normal range, mean, max, min */
    private static JsonArray statistics(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        out.add(stat(rows, "maxHeartRate", "minHeartRate", 60, 100));
        out.add(stat(rows, "maxBreathRate", "minBreathRate", 12, 20));
        out.add(stat(rows, "calorieConsume", "calorieConsume", Integer.MIN_VALUE, Integer.MAX_VALUE));
        return out;
    }

    private static JsonObject stat(List<JsonObject> rows, String maxKey, String minKey, int low, int high) {
        int normal = 0, hi = 0, lo = 0, sum = 0, max = 0, min = 0;
        boolean first = true;
        for (JsonObject o : rows) {
            int mx = Json.num(o, maxKey, 0);
            int mn = Json.num(o, minKey, 0);
            int mean = (mx + mn) / 2;
            sum += mean;
            if (mean > high) hi++;
            else if (mean < low) lo++;
            else normal++;
            max = first ? mx : Math.max(max, mx);
            min = first ? mn : Math.min(min, mn);
            first = false;
        }
        return Json.obj("normalCount", normal, "highCount", hi, "lowCount", lo,
                "meanValue", rows.isEmpty() ? 0 : sum / rows.size(), "maxValue", max, "minValue", min);
    }

    private static JsonArray guidance(Store st, StubRequest r, boolean latest) throws StubError {
        int gid = r.userId();
        List<JsonObject> rows = new ArrayList<>(st.find("guidance", o -> Json.num(o, "gravidaId", 0) == gid || Json.num(o, "gravidaId", 0) == 0));
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        int contrast = r.intParam("contrastGuidanceId", 0);
        int size = r.intParam("pageSize", 10);
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            if (out.size() >= size) break;
            int id = o.get("id").getAsInt();
            if (contrast <= 0 || (latest ? id > contrast : id < contrast)) {
                JsonObject g = o.deepCopy();
                g.addProperty("guidanceId", id);
                out.add(g);
            }
        }
        return out;
    }

    /** library.bean.RecordData */
    private static JsonObject recordData(JsonObject o) {
        return Json.obj("monitorRecordId", o.get("id").getAsInt(), "value1", Json.str(o, "value1", ""),
                "value2", Json.str(o, "value2", ""), "monitorUserId", Json.num(o, "monitorUserId", 0),
                "gravidaId", Json.num(o, "gravidaId", 0), "addTime", Json.str(o, "addTime", ""),
                "recordTime", Json.str(o, "recordTime", ""), "monitorType", Json.str(o, "monitorType", ""));
    }

    static JsonObject parseObject(String text) {
        if (text == null) return null;
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or milliseconds */
    static long time(String s, long def) {
        if (s == null || s.isEmpty()) return def;
        try {
            if (s.matches("\\d{10,}")) return Long.parseLong(s);
            String f = s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(f, Locale.US).parse(s.length() > 19 ? s.substring(0, 19) : s).getTime();
        } catch (Exception e) {
            return def;
        }
    }
}
