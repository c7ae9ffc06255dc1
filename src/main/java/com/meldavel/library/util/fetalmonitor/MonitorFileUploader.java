/*
 * Uploads one locally saved monitoring data file to the server on a background thread and reports
 * the result through a listener. startUpload stores the context, file name and sample rate,
 * resolves the upload URL and the storage directory, then starts an UploadThread. That thread
 * reads the file from savePath, posts it with form fields as a multipart request through
 * postMultipartForm, parses the last response line and calls the listener. startUpload writes the
 * shared fields before the thread starts, and the thread only reads them, so setListener must be
 * called before the thread finishes or the result is dropped.
 */
package com.meldavel.library.util.fetalmonitor;

import android.content.Context;
import android.os.Environment;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.R;
import com.meldavel.library.ServerConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 监测数据文件异步上传处理类
 */
public class MonitorFileUploader {
    private UploadThread uploadThread = null;
    private Context context = null;
    private String fileName;
    private String savePath;
    private int sampleRate;
    private String uploadUrl;
    /**
     * Read by the upload thread when it finishes, so onNotify runs on that worker thread and not
     * on the thread that called startUpload.
     */
    private OnUploadMonitorFileListener listener = null;

    public MonitorFileUploader() {
    }

    /**
     * Each call overwrites the instance fields that UploadThread reads and then starts another
     * thread; the fields are shared, not copied for each thread.
     */
    public void startUpload(Context context, String fileName, int sampleRate) {
        this.context = context;
        this.fileName = fileName;
        this.sampleRate = sampleRate;
        this.uploadUrl = ServerConfig.ServerUrls.getMonitorUploadUrl();

        prepareSavePath();

        uploadThread = new UploadThread();
        uploadThread.start();
    }

    /**
     * Picks the directory the file is read from. When external storage is MEDIA_REMOVED it uses
     * the app's internal files directory; otherwise it joins the storage root, the app folder and
     * the cache-directory string resource, creating that directory if it is missing. This must run
     * before the thread starts, because run reads savePath.
     */
    private void prepareSavePath() {
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_REMOVED)) {
            savePath = context.getFilesDir().toString() + "/";
        } else {
            savePath = StorageUtil.getRootPath() + "/"+ClickUtil.getAppFolderName(context) +context.getResources().getString(R.string.local_monitordata_cache_sdcard_dir) ;
            Logger.log("savePath-"+savePath);
            File mFile = new File(savePath);
            if(!mFile.exists()) {
                mFile.mkdirs();
            }
            Logger.log("savePath-"+mFile.getAbsolutePath());
        }
    }

    private class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();

            // A null buffer skips the request, and the listener then gets status 1, a null
            // response and id 0.
            byte[] buffer = FileUtils.readFile(context, savePath, fileName);
            String responseData = null;

            // 1 means failure and 0 success; the status becomes 0 only when the server returns a
            // positive id after a pipe.
            int uploadStatus = 1;
            int monitordataId = 0;

            if (buffer != null) {
                Map<String, String> uploadParams = new HashMap<String, String>();
                uploadParams.put("OP", "R1");
                uploadParams.put("InBuffer", "FFFF");
                uploadParams.put("SampleRate", String.valueOf(sampleRate));
                UploadPart[] ups = new UploadPart[1];
                ups[0] = new UploadPart("FFFF", buffer, "FFFF", "");
                try {
                    responseData = postMultipartForm(uploadUrl, uploadParams, ups);
                } catch (Exception e) {
                    responseData = "";
                    e.printStackTrace();
                }

                // responseData is never null here, because both postMultipartForm and the catch
                // above give an empty string on failure. For example, "OK|57" gives responseData
                // "OK", id 57 and status 0, and "OK|0" keeps status 1. A line with no pipe keeps
                // status 1 and passes the whole line through.
                if (responseData.indexOf("|") != -1) {
                    // The -1 limit keeps trailing empty fields, so "OK|" still has a second
                    // element, an empty string, which fails to parse and leaves the id at 0.
                    String[] vals = responseData.split("\\|", -1);
                    responseData = vals[0];
                    try {
                        monitordataId = Integer.parseInt(vals[1]);
                    } catch (NumberFormatException e) {
                        monitordataId = 0;
                    }
                    uploadStatus = monitordataId > 0 ? 0 : 1;
                }

                AppLogger.getLogger().debug("UploadMonitorFile.run: filename: " + (fileName != null ? fileName : "") + ", " +
                        "monitordataid: " + monitordataId + ", buffer size: " + buffer.length);
            } else {
                responseData = null;
            }

            // Called on the upload thread, so a listener that touches views has to post back to
            // the main thread itself.
            if (listener != null) {
                listener.onNotify(uploadStatus, responseData, monitordataId);
            }
        }
    }

    /**
     * Posts multipart/form-data with every upload part first and then every plain field. It
     * returns the last line of the response, or an empty string if the body is empty or any
     * exception occurs. Connect and read timeouts are 30 seconds each.
     */
    private static String postMultipartForm(String url, Map<String, String> formdata, UploadPart[] ups) {
        // 设置分隔标识
        final String boundary = "---------------------------7da2137580612";
        String body = "";
        OutputStream out = null;
        BufferedReader in = null;
        HttpURLConnection uc = null;
        try {
            URL u = new URL(url);
            uc = (HttpURLConnection) u.openConnection();
            uc.setConnectTimeout(30000);
            uc.setReadTimeout(30000);
            uc.setDoOutput(true);
            uc.setDoInput(true);
            uc.setUseCaches(false);
            uc.setRequestMethod("POST");
            uc.setRequestProperty("connection", "Keep-Alive");
            uc.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            uc.setRequestProperty("Charsert", "UTF-8");
            uc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            out = new DataOutputStream(uc.getOutputStream());
            // 发送二进制数据
            byte[] buf = new byte[1024];
            int realLen = 0;
            // 上传文件流
            for (UploadPart up : ups) {
                out.write("--".getBytes());
                out.write(boundary.getBytes());
                out.write("\r\n".getBytes());
                out.write(("Content-Disposition: form-data;name=\"" + up.getFileName() + "\";filename=\"" + up.getName()
                        + "\"\r\n").getBytes());
                out.write(("Content-Type: " + up.getContentType() + "\r\n\r\n").getBytes());
                if (up.getStream() != null) {
                    while ((realLen = up.getStream().read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, realLen);
                    }
                    up.getStream().close();
                } else {
                    out.write(up.getData(), 0, up.getData().length);
                }
                out.write("\r\n".getBytes());
            }
            // 上传非文件字段
            for (Map.Entry<String, String> entry : formdata.entrySet()) {
                out.write("--".getBytes());
                out.write(boundary.getBytes());
                out.write("\r\n".getBytes());
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes());
                out.write(entry.getValue().getBytes());
                out.write("\r\n".getBytes());
            }
            // Closing delimiter ending in two dashes, written after the last field to end the
            // multipart body.
            out.write("-----------------------------7da2137580612--\r\n".getBytes());
            out.flush();
            out.close();
            // 读取POST返回结果，保留最后一行
            in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            String tempstr = "";
            while ((tempstr = in.readLine()) != null) {
                body = tempstr;
            }
            in.close();
            uc.disconnect();
        } catch (Exception e) {
            try {
                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e1) {
                e.printStackTrace();
            }

            if (uc != null) {
                uc.disconnect();
            }

            e.printStackTrace();

            return "";
        }
        return body;
    }

    public void setListener(OnUploadMonitorFileListener listener) {
        this.listener = listener;
    }
}
