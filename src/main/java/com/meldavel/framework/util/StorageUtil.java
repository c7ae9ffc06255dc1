package com.meldavel.framework.util;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径: the root folder the app keeps its files under (monitor data, pictures, apk, logs).
 * It is the app's external files folder when there is one, else its internal files folder.
 */
public class StorageUtil {

    private static Application sApplication;
    private static String sRootPath;

    private StorageUtil() {
    }

    public static void init(Application application) {
        sApplication = application;
        sRootPath = null;
    }

    public static String getRootPath() {
        if (sRootPath == null) {
            File root = null;
            if (sApplication != null) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    root = sApplication.getExternalFilesDir(null);
                }
                if (root == null) {
                    root = sApplication.getFilesDir();
                }
            } else {
                root = Environment.getExternalStorageDirectory();
            }
            if (root != null && !root.exists()) {
                root.mkdirs();
            }
            sRootPath = root == null ? "" : root.getAbsolutePath();
        }
        return sRootPath;
    }

    public static String getSdcardPath() {
        return getRootPath();
    }

    public static String getStoragePath() {
        return getRootPath();
    }

    public static String getStorageRoot() {
        return getRootPath();
    }

    public static String getRootDirectory() {
        return getRootPath();
    }
}
