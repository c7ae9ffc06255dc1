package com.meldavel.framework.logging;

import android.app.Application;
import android.util.Log;

import com.meldavel.framework.util.StorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: writes to logcat and, once run(app) was called, appends to a daily file under
 * {storage root}/{package}/log/.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";
    private static final AppLogger instance = new AppLogger();

    private File logDir;

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return instance;
    }

    public static AppLogger getLogger() {
        return instance;
    }

    /**
     * 开始记录日志文件
     */
    public void run(Application application) {
        File dir = new File(StorageUtil.getRootPath() + "/" + application.getPackageName() + "/log/");
        if (dir.exists() || dir.mkdirs()) {
            logDir = dir;
        }
    }

    public void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
        write("DEBUG", msg);
    }

    public void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
        write("INFO", msg);
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
        write("ERROR", msg);
    }

    public void fatal(String msg) {
        Log.wtf(TAG, String.valueOf(msg));
        write("FATAL", msg);
    }

    private synchronized void write(String level, String msg) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(logDir, day + ".log"), true)) {
            writer.write(time + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file: " + e.getMessage());
        }
    }
}
