/*
 * Keeps heart-rate data as files in one directory on external storage, and reads, appends to and
 * deletes them by name. The directory path is built from StorageUtil's root path, ClickUtil's
 * directory name and a string resource. It is resolved at construction unless storage is removed,
 * and otherwise on the first prepareFile call that finds storage mounted. Every file path is the
 * cache directory string with the file name appended directly, with no separator inserted between
 * them.
 */
package com.meldavel.monitor.device.heartrate;

import android.content.Context;
import android.os.Environment;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.monitor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * function: 心率文件缓存类
 *
 */

public class HeartRateFileCache {
    /**
     * This is set at construction if external storage was not MEDIA_REMOVED; otherwise prepareFile
     * sets it once storage is mounted.
     */
    private String cacheDir;
    /**
     * Used only to resolve the directory name and the cache-directory string resource.
     */
    private Context context;

    public HeartRateFileCache(Context context) {
        this.context = context;
        // Any state other than MEDIA_REMOVED, including unmounted or read-only states, sets the
        // path here, even though nothing is created yet.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            cacheDir = sdcardCacheDir();
        }
    }

    private String sdcardCacheDir() {
        return StorageUtil.getRootPath() +
                "/" +
                ClickUtil.getDirName(this.context) +
                this.context.getResources()
                        .getString(R.string.local_heartdate_cache_sdcard_dir);
    }

    private boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns false without touching cacheDir when storage is not fully mounted. Otherwise it asks
     * FileUtils to create the directory and the named file, then reports true.
     */
    public boolean prepareFile(String fileName) {
        if (isStorageMounted()) {
            if (cacheDir == null) {
                cacheDir = sdcardCacheDir();
            }
            final String path = cacheDir + fileName;
            FileUtils.createDir(cacheDir);
            FileUtils.createFile(path);
            return true;
        }
        return false;
    }

    public boolean writeFile(String name, byte[] data) {
        boolean ok = false;
        FileOutputStream fout = null;
        try {
            // The true flag opens the file in append mode, so repeated calls add to the end of the
            // file instead of replacing it.
            fout = new FileOutputStream(new File(cacheDir + name), true);
            fout.write(data);
            ok = true;
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }
    /**
     * Reads the whole file into memory in 1024-byte chunks, after first asking FileUtils to create
     * the directory and file. Returns null if opening or reading throws.
     */
    public byte[] readFile(String fileName) {
        byte[] ret = null;
        FileInputStream fis = null;
        try {
            final String path = cacheDir + fileName;
            FileUtils.createDir(cacheDir);
            FileUtils.createFile(path);
            File file = new File(path);
            fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, len);
            }
            ret = baos.toByteArray();
            baos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public void deleteFile(String fileName) {
        File file = new File(cacheDir + fileName);
        // A name that does not exist is a no-op.
        if (file.exists()) {
            file.delete();
        }
    }

    public String getCachePath() {
        return cacheDir;
    }

}
