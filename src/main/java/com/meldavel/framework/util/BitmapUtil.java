/*
 * Image helpers for shrinking photos before storage: compressImage decodes a file at a
 * power-of-two subsample, scales it down to a maximum width keeping the aspect ratio, optionally
 * rotates it by its EXIF orientation, and writes it as JPEG, lowering quality until the file fits
 * a size limit. The other methods are the steps it chains and can also be used alone.
 */
package com.meldavel.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.meldavel.framework.entity.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Two passes: the first reads only the dimensions, the second decodes with the computed sample
     * size; BitmapFactory returns null for an undecodable file.
     */
    public static Bitmap decodeSampledFile(String filename, int reqWidth, int reqHeight) {// First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(filename, options);
        return src;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still exceed the request,
     * so the result is a power of two, at least 1. E.g. 4000x3000 for 1000x1000: halves 2000x1500
     * pass at 1, give 1000 at 2 and stop, so 2 and a 2000x1500 decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //等比例缩放bitmap
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        Size srcSize = new Size(src.getWidth(), src.getHeight());
        Size realSize = computeFitSize(srcSize, new Size(dstWidth, dstHeight));
        Rect srcRect = new Rect(0, 0, srcSize.getWidth(), srcSize.getHeight());
        Rect realRect = new Rect(0, 0, realSize.getWidth(), realSize.getHeight());
        Bitmap ret = Bitmap.createBitmap(realRect.width(), realRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(src, srcRect, realRect, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return ret;
    }

    /**
     * Fits the source inside the limit keeping its ratio and never enlarges; fractions are
     * truncated. E.g. 4000x3000 into 1000x1000: nh = 1000*3000/4000 = 750, within the limit, so
     * 1000x750.
     */
    public static Size computeFitSize(Size srcSize, Size restrict) {
        int cw = 0;
        int ch = 0;
        double nw;
        double nh;
        double w = srcSize.getWidth();
        double h = srcSize.getHeight();
        double restrictW = restrict.getWidth();
        double restrictH = restrict.getHeight();
        if (w > restrictW && h <= restrictH) {
            nw = restrictW;
            nh = h * restrictW / w;
        } else if (w <= restrictW && h > restrictH) {
            nh = restrictH;
            nw = w * restrictH / h;
        } else if (w > restrictW && h > restrictH) {
            // Width-bound height is tried first; if still too tall, height becomes the bound
            // instead.
            nh = restrictW * h / w;
            if (nh > restrictH) {
                nw = w * restrictH / h;
                nh = restrictH;
            } else {
                nw = restrictW;
            }
        } else {
            nw = w;
            nh = h;
        }
        cw = (int) nw;
        ch = (int) nh;
        return new Size(cw, ch);
    }

    /**
     * Compresses into memory, then writes the whole array, overwriting any existing file; returns
     * false on any IO error.
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path, String filename) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            FileOutputStream fstream = new FileOutputStream(new File(path, filename));
            try {
                fstream.write(out.toByteArray());
            } finally {
                fstream.close();
            }
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps EXIF orientation to clockwise degrees; flips, transposes, missing tags and unreadable
     * files give 0.
     */
    public static int getExifRotation(String path) {
        int ret = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * For 90 or 270 degrees the width and height of the result are swapped.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    public static void compressImage(String sourcePath, String targetPath, String targetName,
                                     int maxSizeInKb, int maxWidth, boolean needRotation) {
        // maxWidth bounds both sides during sampling, so the decode stays near the target for any
        // orientation.
        Bitmap b1 = BitmapUtil.decodeSampledFile(sourcePath, maxWidth, maxWidth);
        if (b1 == null) {
            return;
        }
        if (b1.getWidth() > maxWidth) {
            int dstWidth = maxWidth;
            // Keeps the aspect ratio, e.g. 2000x1500 with maxWidth 1000 gives 750.
            int dstHeight = b1.getHeight() * maxWidth / b1.getWidth();
            Bitmap b = BitmapUtil.scaleBitmap(b1, dstWidth, dstHeight);
            // The old bitmap is recycled only when a different object came back, so the result is
            // never freed.
            if (b1 != null && !b1.isRecycled()) {
                if (b1 != b) {
                    b1.recycle();
                    b1 = null;
                }
            }
            b1 = b;
        }
        if (needRotation) {
            int rotation = BitmapUtil.getExifRotation(sourcePath);
            if (rotation > 0) {
                Bitmap b = BitmapUtil.rotateBitmap(b1, rotation);
                if (b1 != null && !b1.isRecycled()) {
                    if (b1 != b) {
                        b1.recycle();
                        b1 = null;
                    }
                }
                b1 = b;
            }
        }
        // First written at quality 80, then rewritten at 70 and 60 while larger than
        // maxSizeInKb*1024 bytes, e.g. 204800 for 200; if still too large, the quality-60 file is
        // kept.
        BitmapUtil.saveBitmap(b1, 80, targetPath, targetName);
        File file = new File(targetPath, targetName);
        long fileSize = file.length();
        int quality = 70;
        while (fileSize > maxSizeInKb * 1024 && quality >= 60) {
            BitmapUtil.saveBitmap(b1, quality, targetPath, targetName);
            file = new File(targetPath, targetName);
            fileSize = file.length();
            quality -= 10;
        }
        // Freed after saving; the caller receives only the file on disk.
        if (b1 != null && !b1.isRecycled()) {
            b1.recycle();
            b1 = null;
        }
    }

    public enum ScalingLogic {
        CROP, FIT
    }
}
