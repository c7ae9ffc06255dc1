/*
 * Wraps java.io file work in calls that return true or false, or null for reads, instead of
 * throwing: creating directories and files, deleting, renaming, copying, and reading or writing
 * whole byte arrays and JPEG bitmaps. Read and write calls build their path by joining dir and
 * name as plain strings. Write calls create dir first and return false when it cannot be made.
 */
package com.meldavel.framework.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具. dir arguments end with "/" (they are joined to the name as given).
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDir(String dir) {
        File file = new File(dir);
        // True if the directory already exists or mkdirs made it. False when the path is a regular
        // file or creation fails.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Parent directories are made first because createNewFile fails when they are missing.
            // The mkdirs result is not checked, so a failure here shows up as the IOException path
            // returning false.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False both when nothing exists at path and when deletion fails.
        return file.exists() && file.delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean renameFile(String from, String to) {
        File src = new File(from);
        return src.exists() && src.renameTo(new File(to));
    }

    public static boolean copyFile(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        createFile(to);
        // The output is opened without append, so an existing target is truncated and replaced.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to, false)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(String from, String to) {
        return copyFile(from, to);
    }

    /**
     * @return the file's bytes, or null when it cannot be read
     */
    public static byte[] readFile(Context context, String dir, String name) {
        File file = new File(dir + name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at this moment. If fewer bytes arrive
            // before end of stream, the loop stops and the rest of the array stays zero.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readBytes(Context context, String dir, String name) {
        return readFile(context, dir, name);
    }

    public static boolean writeFile(Context context, String dir, String name, byte[] data) {
        if (data == null || !createDir(dir)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dir + name, false)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBitmap(Context context, String dir, String name, Bitmap bitmap) {
        if (bitmap == null || !createDir(dir)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dir + name, false)) {
            // Encodes as JPEG at quality 90 whatever the name's extension is, and the result is
            // compress's own success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
