/*
 * Downloads an update package into a folder named after the app package under the storage root,
 * and resumes from the bytes already on disk by sending a byte-range request. download() stores
 * the context and model, compares the file length with the expected size, then enqueues an OkHttp
 * call whose callback streams the body into the file at the resume offset. The volatile status
 * field is shared between the network thread and callers: pause() sets it so the write loop stops
 * at its next read, and togglePause() either pauses or calls download again with the stored
 * context and model. Progress, pause, failure and success go both to a progress notification and,
 * on the UI thread, to the single listener, so the context must be an Activity.
 */
package com.meldavel.framework.upgrade;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.upgrade.entity.UpgradeModel;
import com.meldavel.framework.upgrade.utils.NotificationUtils;
import com.meldavel.framework.util.StorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包下载器（支持断点续传）
 */
public class ApkDownloader {

    /**
     * Built once in the private constructor and shared by every download call.
     */
    private final OkHttpClient client;
    /**
     * Both kept from the last download call so togglePause can restart with them; before any
     * download they are null.
     */
    private Context context;
    private UpgradeModel upgradeModel;
    //任务状态：0:默认 1：下载中 2：暂停 3.下载失败或异常 4.下载成功
    private volatile int status = 0;
    /**
     * Only one listener at a time; setListener replaces the previous one, and every callback
     * checks it for null.
     */
    private ProgressListener listener;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes it happen once.
     */
    private static class SingletonHolder {
        private static final ApkDownloader instance = new ApkDownloader();
    }

    private ApkDownloader() {
        client = new OkHttpClient().newBuilder().build();
    }

    public static ApkDownloader getInstance() {
        return SingletonHolder.instance;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }


    /**
     * 开始下载
     */
    public void download(Context context, UpgradeModel upgradeModel) {
        this.context = context;
        this.upgradeModel = upgradeModel;

        String downloadUrl = upgradeModel.getDownloadUrl();
        // mkdir creates only this last folder level, so the storage root must already exist.
        File dir = new File(StorageUtil.getRootDirectory(), context.getPackageName());
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name is everything after the last '/', e.g. "a/b/v2.apk" gives "v2.apk", so the
        // same URL resumes into the same file.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        File apkFile = new File(dir, fileName);
        long currentLength;
        // The length already on disk becomes the resume offset; a fresh file resets status to 0 so
        // an earlier state does not carry over.
        if (apkFile.exists()) {
            currentLength = apkFile.length();
        } else {
            status = 0;
            currentLength = 0;
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //判断文件是否下载完成
        if (currentLength == upgradeModel.getSize()) {
            finishDownload(context, apkFile);
            return;
        }
        Request.Builder builder = new Request.Builder();
        if (currentLength != 0) {
            // Sent only when something is on disk, e.g. 4000 of 10000 bytes gives
            // "bytes=4000-10000".
            builder.addHeader("RANGE", "bytes=" + currentLength + "-" + upgradeModel.getSize());
        }
        builder.url(downloadUrl).build();
        // The callback runs on an OkHttp worker thread, which is why listener calls are posted
        // with runOnUiThread.
        client.newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.log("onFailure: " + e.getMessage(), e);
                status = 3;
                // Percent of the expected size already on disk, e.g. 2500 of 10000 bytes gives 25.
                notifyFailed(context, (int) ((apkFile.length() * 1.0F / upgradeModel.getSize()) * 100));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // A 206 reply means the server honoured the range, so writing continues at the
                // current file end; any other code restarts at offset 0.
                long currentLength = response.code() == 206 ? apkFile.length() : 0;
                // Total is the remaining body plus the offset, e.g. a 6000-byte body after 4000
                // bytes gives 10000.
                long totalLength = response.body().contentLength() + currentLength;
                // A response arriving while another is already streaming is dropped; only its body
                // is closed.
                if (status == 1) {
                    //正在下载中
                    Logger.log("正在下载中...");
                    response.body().close();
                } else if (!response.isSuccessful()) {
                    Logger.log("onResponse: code = " + response.code());
                    status = 3;
                    response.body().close();
                    notifyFailed(context, (int) ((apkFile.length() * 1.0F / upgradeModel.getSize()) * 100));
                } else {
                    Logger.log("response body contentLength = " + response.body().contentLength());
                    Logger.log("currentLength = " + currentLength + "   totalLength = " + totalLength);
                    // Equal only when the body is empty, so nothing is left to write.
                    if (currentLength == totalLength) {
                        finishDownload(context, apkFile);
                        return;
                    }
                    // Set before streaming so togglePause now pauses and any overlapping response
                    // is dropped.
                    status = 1;
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    InputStream inputStream = null;
                    BufferedInputStream bis = null;
                    RandomAccessFile randomAccessFile = null;
                    int oldProgress = 0;
                    try {
                        inputStream = response.body().byteStream();
                        bis = new BufferedInputStream(inputStream, 2 * 1024);
                        randomAccessFile = new RandomAccessFile(apkFile, "rw");
                        randomAccessFile.seek(currentLength); //跳过已下载的字节
                        while ((len = bis.read(buffer)) != -1) {
                            // Pause is checked once per chunk of up to 2048 bytes; returning
                            // leaves the written bytes on disk for a later resume and the finally
                            // block still closes everything.
                            if (status == 2) {
                                int progress = (int) ((currentLength * 1.0F / totalLength) * 100);
                                ((Activity) context).runOnUiThread(() -> showPaused(context, progress));
                                return;
                            }
                            // If the file is deleted mid-download, the loop stops and reports
                            // failure with the percent reached.
                            if (apkFile.exists()) {
                                currentLength += len;
                                randomAccessFile.write(buffer, 0, len);
                                int progress = (int) ((currentLength * 1.0F / totalLength) * 100);
                                // Reports only when the whole percent rises, so the notification
                                // and listener get about one update per percent rather than one
                                // per chunk.
                                if (progress > oldProgress) {
                                    Logger.log("下载中  --->>>  " + progress + "  " + currentLength + "/" + totalLength);
                                    NotificationUtils.showProgressNotification(context, "下载中", progress);
                                    ((Activity) context).runOnUiThread(() -> showProgress(progress));
                                    oldProgress = progress;
                                }
                            } else {
                                status = 3;
                                int progress = (int) ((currentLength * 1.0F / totalLength) * 100);
                                NotificationUtils.showProgressNotification(context, "下载异常", progress);
                                ((Activity) context).runOnUiThread(() -> showFailed(progress));
                                return;
                            }
                        }
                        // Reached only when the stream ends without a pause or a missing file.
                        finishDownload(context, apkFile);
                    } catch (Exception e) {
                        Logger.log("onResponse: " + e.getMessage(), e);
                        status = 3;
                        e.printStackTrace();
                        notifyFailed(context, (int) ((currentLength * 1.0F / totalLength) * 100));
                    } finally {
                        // Runs on every exit path, including the pause and missing-file returns.
                        closeQuietly(bis);
                        closeQuietly(inputStream);
                        closeQuietly(randomAccessFile);
                        response.body().close();
                        //关闭当前下载请求
                        call.cancel();
                    }
                }
            }

            // The paused notification is shown only when a listener is set.
            private void showPaused(Context context, int progress) {
                //暂停下载
                if (listener != null) {
                    NotificationUtils.showProgressNotification(context, "下载暂停", progress);
                    listener.onPaused(progress);
                }
            }

            private void showFailed(int progress) {
                //下载失败
                if (listener != null) {
                    listener.onFailed(progress);
                }
            }

            // The notification is posted from the calling thread; only the listener call is moved
            // to the UI thread.
            private void notifyFailed(Context context, int progress) {
                NotificationUtils.showProgressNotification(context, "下载异常", progress);
                ((Activity) context).runOnUiThread(() -> showFailed(progress));
            }

            private void showProgress(int progress) {
                if (listener != null) {
                    listener.progress(progress);
                }
            }
        });
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Only sets the flag; the streaming loop notices it on its next chunk.
        status = 2;
    }

    /**
     * Any status other than 1, including paused, failed or finished, restarts the download; a
     * finished file is caught by the size check without a request.
     */
    public void togglePause() {
        if (status == 1) {
            pause();
        } else {
            download(context, upgradeModel);
        }
    }


    /**
     * 下载完成
     */
    private void finishDownload(Context context, File apkFile) {
        // Status is set before posting so togglePause no longer treats the task as running.
        status = 4;
        ((Activity) context).runOnUiThread(() -> notifySuccess(apkFile));
    }

    private void notifySuccess(File apkFile) {
        if (listener != null) {
            listener.onSuccess(apkFile);
        }
    }


    /**
     * Close errors are printed, not thrown, so the finally block still closes the remaining
     * resources; objects of other types are ignored.
     */
    private void closeQuietly(Object closeable) {
        try {
            if (closeable instanceof BufferedInputStream) {
                ((BufferedInputStream) closeable).close();
            } else if (closeable instanceof InputStream) {
                ((InputStream) closeable).close();
            } else if (closeable instanceof RandomAccessFile) {
                ((RandomAccessFile) closeable).close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
