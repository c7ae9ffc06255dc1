// Stand-in for the app's fetal-monitor record server: the monitor-file upload (MonitorFileUploader
// posts the .ftd file: 16-byte device id, 16-byte patient (gravida) id, 20-byte start time,
// 20-byte duration text, then 8-byte samples), the record list with paging, the chart data
// (monitordata/GetAtlasData), symptoms, the doctor, doctor replies (pushed as messages) and the
// rating of the doctor's service (within seven days of the reply).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class FetalApi {

    /** monitorDataState: 0 waiting for the doctor, 1 read (normal), 2 read (needs attention) */
    static final int STATE_WAITING = 0;

    private FetalApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();

        s.route("GET", "monitordata/GetLatestData", r -> {
            int id = r.userId();
            int after = r.intParam("monitorDataId", 0);
            int size = r.intParam("pageSize", 10);
            List<JsonObject> rows = records(st, id);
            JsonArray out = new JsonArray();
            for (JsonObject m : rows) {
                if (out.size() >= size) break;
                if (after <= 0 || m.get("id").getAsInt() > after) out.add(monitorData(st, m));
            }
            return out;
        });
        s.route("GET", "monitordata/GetListByPaging", r -> {
            int id = r.userId();
            int before = r.intParam("startMonitorDataId", r.intParam("monitorDataId", 0));
            int size = r.intParam("pageSize", 10);
            JsonArray out = new JsonArray();
            for (JsonObject m : records(st, id)) {
                if (out.size() >= size) break;
                if (before <= 0 || m.get("id").getAsInt() < before) out.add(monitorData(st, m));
            }
            return out;
        });
        s.route("GET", "monitordata/GetPartInfo", r -> {
            int id = r.userId();
            JsonObject m = record(st, id, r.intParam("monitorDataId", -1));
            if (m == null) return Json.obj("result", 0);
            return monitorData(st, m);
        });
        // a record shown in chat: a doctor may look at any gravida's record (dataGravidaId)
        s.route("GET", "monitordata/CheckMessage", r -> {
            r.user();
            int id = r.intParam("monitorDataId", -1);
            JsonObject m = st.byId("monitorData", id);
            if (m == null) return Json.obj("result", 0);
            return monitorData(st, m);
        });

        // chart: {"data": "[fhr, toco, x, fm, ..., samplingRate, timeLong, startTime]"}
        s.route("POST", "monitordata/GetAtlasData", r -> {
            r.user();
            String name = r.param("fileName", "");
            JsonObject m = st.first("monitorData", o -> name.equals(Json.str(o, "fileName", "")));
            File f = m == null ? null : st.file(Json.str(m, "path", ""));
            if (f == null) return Json.obj("result", 0, "msg", "文件不存在");
            byte[] b = Files.readAllBytes(f.toPath());
            JsonArray data = new JsonArray();
            for (int i = 72; i + 8 <= b.length; i += 8) {
                data.add(b[i + 4] & 0xff);
                data.add(b[i + 5] & 0xff);
                data.add(b[i + 6] & 0xff);
                data.add(b[i + 7] == 1 ? 0x10 : 0);
            }
            data.add(2);
            data.add(Json.num(m, "timeLong", 0));
            data.add(Json.str(m, "startTime", ""));
            return Json.obj("result", 1, "data", data.toString());
        });

        s.route("POST", "MonitorSymptomRecord/Save", r -> {
            JsonObject a = r.user();
            JsonObject rec;
            try {
                rec = JsonParser.parseString(r.param("record", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                return Json.result(false, "参数错误");
            }
            int id = Json.num(rec, "monitorDataId", -1);
            JsonObject m = st.byId("monitorData", id);
            int gravidaId = a.get("id").getAsInt();
            int owner = m == null ? -1 : Json.num(m, "gravidaId", 0);
            if (m == null || (owner > 0 && owner != gravidaId)) return Json.result(false, "监测记录不存在");
            m.addProperty("gravidaId", gravidaId);
            m.addProperty("symptom", Json.str(rec, "symptom", ""));
            m.addProperty("remark", Json.str(rec, "remark", ""));
            m.addProperty("babyCode", Json.str(rec, "babyCode", ""));
            return Json.result(true, "保存成功");
        });

        s.route("GET", "doctor/GetDetailByGravidaId", r -> {
            r.user();
            JsonObject d = st.rows("staff").isEmpty() ? null : st.rows("staff").get(0);
            if (d == null) return Json.obj("result", 0);
            return Json.obj("result", 1, "doctorId", d.get("id").getAsInt(), "doctorName", Json.str(d, "name", ""),
                    "headPortrait", Json.str(d, "head", ""), "strengths", Json.str(d, "intro", ""));
        });

        // {result: 1 rated | 0 not yet, data: {score, comment, evaluateTime}}
        s.route("GET", "DoctorServiceEvaluate/Get", r -> {
            r.user();
            int id = r.intParam("monitorDataId", -1);
            JsonObject e = st.first("evaluations", o -> Json.num(o, "monitorDataId", -2) == id);
            if (e == null) return Json.obj("result", 0, "msg", "尚未评价");
            return Json.obj("result", 1, "data", Json.obj("score", Json.num(e, "score", 0),
                    "comment", Json.str(e, "comment", ""), "evaluateTime", Json.str(e, "addTime", "")));
        });
        // result 1 saved, -33 past the seven days after the doctor's reply
        s.route("POST", "DoctorServiceEvaluate/Save", r -> {
            JsonObject a = r.user();
            JsonObject ev;
            try {
                ev = JsonParser.parseString(r.param("evaluate", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                return Json.result(false, "参数错误");
            }
            int id = Json.num(ev, "monitorDataId", -1);
            JsonObject m = record(st, a.get("id").getAsInt(), id);
            if (m == null) return Json.result(false, "监测记录不存在");
            if (!m.has("doctorAdvice")) return Json.result(false, "医生尚未判读");
            int score = Json.num(ev, "score", 0);
            if (score < 1 || score > 5) return Json.result(false, "评分应为1到5");
            String handled = Json.str(m.getAsJsonObject("doctorAdvice"), "handleTime", "");
            if (secondsSince(handled) > 7 * 24 * 3600L) {
                JsonObject o = Json.result(false, "对医生的服务评价，必须在7天内完成");
                o.addProperty("result", -33);
                return o;
            }
            if (st.first("evaluations", o -> Json.num(o, "monitorDataId", -2) == id) != null) {
                return Json.result(false, "已评价");
            }
            st.insert("evaluations", Json.obj("monitorDataId", id, "gravidaId", a.get("id").getAsInt(),
                    "score", score, "comment", Json.str(ev, "comment", ""), "addTime", Store.now()));
            return Json.result(true, "评价成功");
        });

        // the doctor's side, for a standalone run or a test: reads a record and replies
        s.route("", "POST", "stub/doctor-reply", r -> {
            JsonObject m = st.byId("monitorData", r.intParam("monitorDataId", -1));
            if (m == null) return Json.fail(0, "监测记录不存在");
            return Json.ok(doctorReply(st, s.push0(), m, r.intParam("grade", 1), r.param("content", "胎心监护结果正常")));
        });
    }

    /**
     * Stores an uploaded .ftd file as a record (waiting for the doctor) and answers "OK|id" as
     * MonitorFileUploader reads it; "FAIL|0" when the file is not a monitor file.
     */
    static StubResponse upload(Store st, StubRequest r) throws Exception {
        StubRequest.Upload u = r.upload(null);
        if (u == null || u.data.length < 72) {
            return StubResponse.text(200, "text/plain; charset=utf-8", "FAIL|0");
        }
        byte[] b = u.data;
        String deviceId = text(b, 0, 16);
        String patient = text(b, 16, 16);
        String start = text(b, 32, 20);
        int timeLong;
        try {
            timeLong = Integer.parseInt(text(b, 52, 20));
        } catch (NumberFormatException e) {
            timeLong = 0;
        }
        int gravidaId;
        try {
            gravidaId = Integer.parseInt(patient);
        } catch (NumberFormatException e) {
            gravidaId = 0;
        }
        String path = st.saveFile("monitordata", "record.ftd", b);
        JsonObject m = new JsonObject();
        int id = st.nextId("monitorData");
        m.addProperty("id", id);
        m.addProperty("gravidaId", gravidaId);
        m.addProperty("deviceId", deviceId);
        m.addProperty("startTime", start);
        m.addProperty("uploadTime", Store.now());
        m.addProperty("timeLong", timeLong);
        m.addProperty("sampleRate", r.intParam("SampleRate", 0));
        m.addProperty("path", path);
        m.addProperty("fileName", id + "_" + start.replaceAll("[^0-9]", "") + ".ftd");
        m.addProperty("monitorDataState", STATE_WAITING);
        st.insert("monitorData", m);
        st.log("monitor record " + id + " uploaded for gravida " + gravidaId + " (" + b.length + " bytes)");
        return StubResponse.text(200, "text/plain; charset=utf-8", "OK|" + id);
    }

    /**
     * The doctor's reply to a record: kept on the record and pushed to the gravida as a JSON
     * message of Type 0 (DoctorReply, upper camel case as MessageDao reads it).
     */
    static JsonObject doctorReply(Store st, PushServer push, JsonObject m, int grade, String content) {
        JsonObject doctor = st.rows("staff").isEmpty() ? Json.obj("id", 0, "name", "") : st.rows("staff").get(0);
        String now = Store.now();
        m.add("doctorAdvice", Json.obj("grade", grade, "content", content, "handleTime", now));
        m.addProperty("monitorDataState", grade <= 1 ? 1 : 2);
        JsonObject reply = Json.obj("MonitorDataId", m.get("id").getAsInt(), "Content", content, "HandleDate", now,
                "MonitorDataState", String.valueOf(Json.num(m, "monitorDataState", 1)), "DoctorType", 0, "Grade", grade,
                "DoctorName", Json.str(doctor, "name", ""), "MonitorStartTime", Json.str(m, "startTime", ""),
                "MonitorUploadTime", Json.str(m, "uploadTime", ""), "TimeLong", Json.num(m, "timeLong", 0),
                "FileName", Json.str(m, "fileName", ""), "HandleState", true);
        JsonObject message = Json.obj("Type", 0, "Message", "医生已判读您的监测记录：" + content, "Content", reply);
        if (push != null) {
            push.queue(Json.num(m, "gravidaId", 0), Json.num(doctor, "id", 0), PushServer.USER_DOCTOR, true, message.toString());
        }
        return m;
    }

    /** The gravida's records (those with their symptom saved or uploaded by her), newest first. */
    private static List<JsonObject> records(Store st, int gravidaId) {
        List<JsonObject> rows = new ArrayList<>(st.ofUser("monitorData", "gravidaId", gravidaId));
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        return rows;
    }

    private static JsonObject record(Store st, int gravidaId, int id) {
        JsonObject m = st.byId("monitorData", id);
        return m != null && Json.num(m, "gravidaId", -1) == gravidaId ? m : null;
    }

    /** library.bean.MonitorData */
    static JsonObject monitorData(Store st, JsonObject m) {
        JsonObject a = st.byId("gravida", Json.num(m, "gravidaId", -1));
        JsonObject o = Json.obj("id", m.get("id").getAsInt(), "startTime", Json.str(m, "startTime", ""),
                "uploadTime", Json.str(m, "uploadTime", ""), "timeLong", Json.num(m, "timeLong", 0),
                "validStatus", 1, "result", 1, "fileName", Json.str(m, "fileName", ""),
                "monitorDataState", Json.num(m, "monitorDataState", STATE_WAITING),
                "gravidaName", a == null ? "" : Json.str(a, "realName", "").isEmpty() ? Json.str(a, "nickName", "") : Json.str(a, "realName", ""));
        if (m.has("doctorAdvice")) o.add("doctorAdvice", m.get("doctorAdvice").deepCopy());
        o.add("dutyReply", m.has("dutyReply") ? m.get("dutyReply").deepCopy() : new JsonArray());
        return o;
    }

    private static String text(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && end < b.length && b[end] != 0) end++;
        return new String(b, off, end - off, StandardCharsets.UTF_8).trim();
    }

    private static long secondsSince(String time) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            return (System.currentTimeMillis() - d.getTime()) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
