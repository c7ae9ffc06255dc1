/*
 * Maps a file: uri to its path and a content: uri to the DATA column of the first row the resolver
 * returns; any other case gives null.
 */
package com.meldavel.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从 Uri 得到文件路径 (file: and content: uris of the media store).
 */
public class UriUtil {

    private UriUtil() {
    }

    /**
     * @return the file path, or null when the uri names no file
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every return path, and a null cursor is
            // allowed.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any failure of the query, such as a refused read, yields null like an absent
                // file.
                return null;
            }
        }
        return null;
    }
}
