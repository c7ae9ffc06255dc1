/*
 * Runs ImageQrDecoder on a background thread and hands the result, or null when nothing was
 * decoded, to a callback on the main thread.
 */
package com.meldavel.module_device_activate.scan;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.zxing.Result;

public class ImageScanningTask extends AsyncTask<Uri, Void, Result> {

    private Uri imageUri;

    private ImageScanningCallback callback;

    /**
     * Must be called before the task finishes, because deliverResult calls the callback without a
     * null check.
     */
    public void setCallback(ImageScanningCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Result doInBackground(Uri... uris) {
        return decodeImage(uris);
    }

    @Override
    protected void onPostExecute(Result result) {
        deliverResult(result);
    }

    protected Result decodeImage(Uri... uris) {
        // Decodes only the first URI; any further ones are ignored.
        return ImageQrDecoder.decode(uris[0]);
    }

    protected void deliverResult(Result result) {
        super.onPostExecute(result);
        callback.onFinishScanning(result);
    }

    public interface ImageScanningCallback {
        void onFinishScanning(Result result);
    }
}
