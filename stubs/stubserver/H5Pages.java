// Stand-in for the app's H5 pages under /net/h5/ (privacy, agreement, lease agreement,
// questionnaire, gene tests, childbirth preparation, problem/FAQ, article pages): plain pages with
// a title and the fields and buttons the app's JavaScript bridges expect ("main": log,
// onNextResult, retry; "android": nvBack, nvGetAnswer; page functions scrollCtrl.next,
// main.initAnswer, main.toNextPage). The text comes from the data file's "pages".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class H5Pages {

    private H5Pages() {
    }

    static void register(StubServer s) {
        Store st = s.store0();
        s.route("", "GET", "net/h5/{page}", r -> page(st, r, r.var("page")));
        s.route("", "GET", "net/h5/{folder}/{page}", r -> page(st, r, r.var("folder") + "/" + r.var("page")));
        // the gene-test forms post here: the request is kept for the doctor
        s.route("", "POST", "net/h5/{page}", r -> {
            String page = r.var("page");
            if (!page.startsWith("genetest")) return html(404, "页面不存在", "<p>页面不存在</p>");
            if (r.param("name", "").trim().isEmpty()) return html(200, "请填写姓名", "<p>请填写姓名后再提交。</p>");
            st.insert("geneTests", Json.obj("gravidaId", r.intParam("gravidaId", 0), "projectType", r.param("projectType", ""),
                    "name", r.param("name", ""), "gestationalWeeks", r.param("gestationalWeeks", ""), "addTime", Store.now()));
            return html(200, "提交成功", "<p>已收到您的检测申请，医生会尽快与您联系。</p>");
        });
    }

    private static StubResponse page(Store st, StubRequest r, String name) {
        String key = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        if ("childcarearticle".equals(key)) {
            return article(st, r.intParam("articleId", -1));
        }
        if ("questionnaire".equals(key)) {
            return html(200, "孕期安全评估问卷", questionnaire(st));
        }
        if ("genetest1".equals(key) || "genetest2".equals(key)) {
            return html(200, "1".equals(r.param("projectType")) || "genetest2".equals(key) ? "维生素检测" : "叶酸代谢基因检测",
                    geneTest(st, r, key));
        }
        JsonObject pages = st.data().getAsJsonObject("pages");
        if (!pages.has(key)) {
            return html(404, "页面不存在", "<p>页面不存在</p>");
        }
        JsonObject p = pages.getAsJsonObject(key);
        StringBuilder body = new StringBuilder();
        for (JsonElement para : p.getAsJsonArray("paragraphs")) {
            body.append("<p>").append(escape(para.getAsString())).append("</p>\n");
        }
        if (p.has("agreement") && p.get("agreement").getAsBoolean()) {
            // the app's Next button calls scrollCtrl.next(); the page reports 1 when read to the end
            body.append("<div id=\"end\"></div>\n<script>\n")
                    .append("var scrollCtrl = {page: 0, next: function () { window.scrollBy(0, window.innerHeight); scrollCtrl.report(); },\n")
                    .append(" report: function () { var done = (window.innerHeight + window.scrollY) >= document.body.scrollHeight - 2;\n")
                    .append("  if (window.main && main.onNextResult) main.onNextResult(done ? 1 : 0); }};\n")
                    .append("window.addEventListener('scroll', scrollCtrl.report); window.addEventListener('load', scrollCtrl.report);\n")
                    .append("if (window.main && main.log) main.log('agreement loaded');\n</script>\n");
        }
        return html(200, Json.str(p, "title", key), body.toString());
    }

    private static StubResponse article(Store st, int id) {
        JsonObject a = st.first("articles", o -> Json.num(o, "id", -1) == id);
        if (a == null) {
            return html(404, "文章不存在", "<p>文章不存在</p><button onclick=\"main.retry()\">重试</button>");
        }
        a.addProperty("readCount", Json.num(a, "readCount", 0) + 1);
        StringBuilder body = new StringBuilder();
        body.append("<h2>").append(escape(Json.str(a, "title", ""))).append("</h2>\n");
        body.append("<p class=\"meta\">").append(escape(Json.str(a, "addTime", ""))).append("</p>\n");
        for (String para : Json.str(a, "content", "").split("\n")) {
            body.append("<p>").append(escape(para)).append("</p>\n");
        }
        return html(200, Json.str(a, "title", ""), body.toString());
    }

    /** Questions from the data file; the answer goes to android.nvGetAnswer(JSON). */
    private static String questionnaire(Store st) {
        StringBuilder b = new StringBuilder();
        b.append("<form id=\"q\">\n");
        List<JsonObject> qs = st.rows("questions");
        for (JsonObject q : qs) {
            String id = "q" + Json.num(q, "id", 0);
            b.append("<fieldset><legend>").append(escape(Json.str(q, "text", ""))).append("</legend>\n");
            for (JsonElement opt : q.getAsJsonArray("options")) {
                String o = opt.getAsString();
                b.append("<label><input type=\"radio\" name=\"").append(id).append("\" value=\"")
                        .append(escape(o)).append("\">").append(escape(o)).append("</label>\n");
            }
            b.append("</fieldset>\n");
        }
        b.append("<button type=\"button\" id=\"submit\" onclick=\"submitAnswer()\">提交</button>\n");
        b.append("<button type=\"button\" id=\"back\" onclick=\"android.nvBack('')\">返回</button>\n</form>\n");
        b.append("<script>\nvar state = {};\nwindow.main = window.main || {};\n")
                .append("main.initAnswer = function (o) { state = o || {}; if (o && o.answer) fill(o.answer); };\n")
                .append("main.toNextPage = function (o) { if (o && o.answer) fill(o.answer); };\n")
                .append("function fill(ans) { for (var k in ans) { var el = document.querySelector('input[name=' + k + '][value=\"' + ans[k] + '\"]'); if (el) el.checked = true; } }\n")
                .append("function submitAnswer() { var ans = {}; var els = document.querySelectorAll('input[type=radio]:checked');\n")
                .append(" for (var i = 0; i < els.length; i++) ans[els[i].name] = els[i].value;\n")
                .append(" android.nvGetAnswer(JSON.stringify(ans)); }\n</script>\n");
        return b.toString();
    }

    private static String geneTest(Store st, StubRequest r, String key) {
        StringBuilder b = new StringBuilder();
        b.append("<p>请填写以下信息，提交后由医生安排检测。</p>\n");
        b.append("<form id=\"genetest\" method=\"post\" action=\"/net/h5/").append(key).append(".html\">\n")
                .append("<input type=\"hidden\" name=\"gravidaId\" value=\"").append(escape(r.param("gravidaId", ""))).append("\">\n")
                .append("<input type=\"hidden\" name=\"projectType\" value=\"").append(escape(r.param("projectType", ""))).append("\">\n")
                .append("<label>姓名 <input name=\"name\"></label>\n")
                .append("<label>孕周 <input name=\"gestationalWeeks\" type=\"number\"></label>\n")
                .append("<button type=\"submit\" id=\"submit\">提交</button>\n</form>\n");
        return b.toString();
    }

    static StubResponse html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head>\n<body>\n<h1>" + escape(title) + "</h1>\n"
                + body + "</body></html>\n";
        return StubResponse.text(status, "text/html; charset=utf-8", page);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
