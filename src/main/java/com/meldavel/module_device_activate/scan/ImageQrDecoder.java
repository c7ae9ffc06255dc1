/*
 * Decodes a QR code from an image given by a content URI. The bitmap is loaded through the app's
 * content resolver and shrunk to about 160,000 pixels if it is larger. It is then converted to
 * luminance, binarized and read with ZXing's QRCodeReader. Read and decode failures are caught and
 * reported as a null result.
 */
package com.meldavel.module_device_activate.scan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class ImageQrDecoder {

    static Result decode(Uri imgUri) {
        // Stays null when the image cannot be read, no QR code is found, or the code fails
        // checksum or format checks.
        Result result = null;
        try {
            Bitmap image = MediaStore.Images.Media.getBitmap(Utils.getApp().getContentResolver(), imgUri);
            image = scaleBitmap(image);
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                // Holds width*height ints, which the scaling step keeps under roughly 320,000.
                int[] pixels = new int[width * height];
                image.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                Reader reader = new QRCodeReader();
                try {
                    result = reader.decode(bitmap);
                } catch (NotFoundException | ChecksumException | FormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Bitmap scaleBitmap(Bitmap origin) {
        if (origin != null) {
            int MAX_LENGTH = 160000;
            int actualLength = origin.getWidth() * origin.getHeight();
            // Uses integer division. A 4000x3000 image has 12,000,000 pixels, giving 75, so each
            // side is scaled by 1/sqrt(75) ≈ 0.115 to about 462x346, close to 160,000 pixels.
            // Anything under 320,000 pixels gives 0 or 1 and is returned unscaled.
            int times = actualLength / MAX_LENGTH;
            if (times <= 1) return origin;
            Matrix matrix = new Matrix();
            matrix.postScale((float) (1.0 / Math.sqrt(times)), (float) (1.0 / Math.sqrt(times)));
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            return origin;
        }
        // A null input yields null, which decode skips.
        return null;
    }


}
