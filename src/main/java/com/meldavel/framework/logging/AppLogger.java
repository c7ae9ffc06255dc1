package com.meldavel.framework.logging;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.meldavel.framework.util.StorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: writes to logcat and, once run(app) was called, appends to soar.log under
 * {storage root}/{package}/log/ (the app's files folder without external storage). The first write of a later day renames it to
 * soar.log.{its day}.log, the closed files the log upload takes.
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
        // where the log upload (MoreSettingViewModel) looks: the app's files folder while no external storage is mounted
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(StorageUtil.getRootPath() + "/" + application.getPackageName() + "/log/")
                : application.getFilesDir();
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
        File file = new File(logDir, "soar.log");
        String fileDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.lastModified()));
        if (file.exists() && !fileDay.equals(day)) {
            file.renameTo(new File(logDir, "soar.log." + fileDay + ".log"));
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file: " + e.getMessage());
        }
    }
}
