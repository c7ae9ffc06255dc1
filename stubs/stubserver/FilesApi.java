// Stand-in for the app's file server: downloads under /files/ (head portraits, pictures, monitor
// files, the upgrade package; Range requests answer 206 as DownloadThread expects), picture upload
// (/upload/picture) and the monitor-file upload (/upload/monitor, see FetalApi).
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FilesApi {

    private FilesApi() {
    }

    static String baseUrl() {
        return "http://127.0.0.1:" + StubServer.port();
    }

    static void register(StubServer s) {
        Store st = s.store0();
        writeUpgradePackage(st);

        s.route("", "GET", "files/**", r -> download(st, r, r.var("**")));
        s.route("", "HEAD", "files/**", r -> download(st, r, r.var("**")));

        s.route("", "POST", "upload/picture", r -> {
            StubRequest.Upload u = r.upload(null);
            if (u == null || u.data.length == 0) return Json.result(false, "没有文件");
            String path = st.saveFile("picture", u.fileName, u.data);
            JsonObject o = Json.result(true, "上传成功");
            o.addProperty("path", path);
            o.add("data", Json.obj("result", path));
            return o;
        });

        s.route("", "POST", "upload/monitor", r -> FetalApi.upload(st, r));
    }

    private static StubResponse download(Store st, StubRequest r, String path) throws IOException {
        File f = st.file(path);
        if (f == null) {
            return StubResponse.text(404, "text/plain; charset=utf-8", "not found: " + path);
        }
        byte[] all = Files.readAllBytes(f.toPath());
        String type = contentType(f.getName());
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].trim().isEmpty() ? Integer.parseInt(se[1].trim()) : all.length - 1;
            end = Math.min(end, all.length - 1);
            if (start > end) {
                return StubResponse.bytes(416, type, new byte[0]).header("Content-Range", "bytes */" + all.length);
            }
            byte[] part = new byte[end - start + 1];
            System.arraycopy(all, start, part, 0, part.length);
            return StubResponse.bytes(206, type, part)
                    .header("Content-Range", "bytes " + start + "-" + end + "/" + all.length)
                    .header("Accept-Ranges", "bytes");
        }
        return StubResponse.bytes(200, type, all).header("Accept-Ranges", "bytes");
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".log")) return "text/plain; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Size of a file under /files/, 0 when absent. */
    static int bundledSize(String path) {
        Store st = StubServer.store();
        File f = st == null || path.isEmpty() ? null : st.file(path);
        return f == null ? 0 : (int) f.length();
    }

    /**
     * The upgrade package named by the data file's "upgrade.file": a small archive that stands
     * for the release package (it holds a note, not an app).
     */
    private static void writeUpgradePackage(Store st) {
        JsonObject up = st.data().getAsJsonObject("upgrade");
        String path = Json.str(up, "file", "");
        if (path.isEmpty()) return;
        try {
            File f = st.filesDir().resolve(path).toFile();
            f.getParentFile().mkdirs();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(buf)) {
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write(("Upgrade package " + Json.str(up, "versionName", "") + " from the stand-in server.\n"
                        + Json.str(up, "content", "")).getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            Files.write(f.toPath(), buf.toByteArray());
        } catch (IOException e) {
            st.log("cannot write the upgrade package: " + e);
        }
    }
}
