// Stand-in for the app's article server (Found tab and home page): article classes, articles by
// class with paging (newest first, paged by article id), recommended articles with carousels,
// search, read counts. The articles are the data file's plain made-up texts; their covers are
// plain one-colour pictures made at start, stored as files/<first 8 letters of the name>/<name>
// as the app builds the address.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class FoundApi {

    private FoundApi() {
    }

    static void register(StubServer s) {
        Store st = s.store0();
        writeCovers(st);

        s.route("GET", "ChildcareArticleClass/GetList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.rows("articleClasses")) {
                out.add(Json.obj("classId", c.get("id").getAsInt(), "className", Json.str(c, "name", "")));
            }
            return out;
        });
        s.route("GET", "ChildcareArticle/GetLatestData", r -> articles(st, r.intParam("classId", 0), 0, r.intParam("pageSize", 10), null));
        s.route("GET", "ChildcareArticle/GetListByPaging", r -> articles(st, r.intParam("classId", 0), r.intParam("articleId", 0), r.intParam("pageSize", 10), null));
        s.route("GET", "ChildcareArticle/GetSearchListByPaging", r -> {
            String keyword = r.param("keyword", "").trim();
            if (keyword.isEmpty()) return new JsonArray();
            return articles(st, r.intParam("classId", 0), r.intParam("articleId", 0), r.intParam("pageSize", 10), keyword);
        });
        // {carousels: [{articleId, cover, title, summary}], data: [articles]}
        s.route("GET", "ChildcareArticle/GetLatestRecommendData", r -> {
            JsonArray carousels = new JsonArray();
            int n = r.intParam("carouseQuantity", 3);
            for (JsonObject a : sorted(st)) {
                if (carousels.size() >= n) break;
                if (a.has("carousel") && a.get("carousel").getAsBoolean()) {
                    carousels.add(Json.obj("articleId", a.get("id").getAsInt(), "cover", Json.str(a, "cover", ""),
                            "title", Json.str(a, "title", ""), "summary", Json.str(a, "summary", "")));
                }
            }
            return Json.obj("result", 1, "carousels", carousels, "data", recommended(st, 0, r.intParam("pageSize", 10)));
        });
        s.route("GET", "ChildcareArticle/GetRecommendListByPaging", r -> recommended(st, r.intParam("articleId", 0), r.intParam("pageSize", 10)));
        s.route("POST", "ChildcareArticle/AddReadCount", r -> {
            int id = r.intParam("articleId", -1);
            JsonObject a = st.byId("articles", id);
            if (a == null) return Json.result(false, "文章不存在");
            a.addProperty("readCount", Json.num(a, "readCount", 0) + 1);
            JsonObject o = Json.result(true, "成功");
            o.addProperty("readCount", a.get("readCount").getAsInt());
            return o;
        });
    }

    /** Articles of the class (0 = all), newest first, below beforeId when it is above 0. */
    static JsonArray articles(Store st, int classId, int beforeId, int size, String keyword) {
        JsonArray out = new JsonArray();
        String k = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        for (JsonObject a : sorted(st)) {
            if (out.size() >= size) break;
            int id = a.get("id").getAsInt();
            if (classId > 0 && Json.num(a, "classId", 0) != classId) continue;
            if (beforeId > 0 && id >= beforeId) continue;
            if (k != null && !(Json.str(a, "title", "") + Json.str(a, "summary", "") + Json.str(a, "content", ""))
                    .toLowerCase(Locale.ROOT).contains(k)) continue;
            out.add(bean(a));
        }
        return out;
    }

    static JsonArray recommended(Store st, int beforeId, int size) {
        JsonArray out = new JsonArray();
        for (JsonObject a : sorted(st)) {
            if (out.size() >= size) break;
            if (!a.has("recommend") || !a.get("recommend").getAsBoolean()) continue;
            if (beforeId > 0 && a.get("id").getAsInt() >= beforeId) continue;
            out.add(bean(a));
        }
        return out;
    }

    private static List<JsonObject> sorted(Store st) {
        List<JsonObject> rows = new ArrayList<>(st.rows("articles"));
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        return rows;
    }

    /** library.bean.ChildcareArticle {articleId, title, cover, summary, source, addTime (ms), classId} */
    private static JsonObject bean(JsonObject a) {
        return Json.obj("articleId", a.get("id").getAsInt(), "title", Json.str(a, "title", ""),
                "cover", Json.str(a, "cover", ""), "summary", Json.str(a, "summary", ""),
                "source", Json.str(a, "source", ""), "addTime", MonitorApi.time(Json.str(a, "addTime", ""), 0),
                "classId", Json.num(a, "classId", 0));
    }

    private static void writeCovers(Store st) {
        Color[] colours = {new Color(0xF4A7B9), new Color(0x9CC9E8), new Color(0xB5D99C), new Color(0xF6D186), new Color(0xC3B1E1)};
        int i = 0;
        for (JsonObject a : st.rows("articles")) {
            String cover = Json.str(a, "cover", "");
            if (cover.length() < 8) continue;
            try {
                BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(colours[i++ % colours.length]);
                g.fillRect(0, 0, 320, 180);
                g.dispose();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                ImageIO.write(img, "png", buf);
                File f = st.filesDir().resolve(cover.substring(0, 8) + "/" + cover).toFile();
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), buf.toByteArray());
            } catch (Exception | LinkageError e) {
                st.log("no cover picture for " + cover + ": " + e);
            }
        }
    }
}
