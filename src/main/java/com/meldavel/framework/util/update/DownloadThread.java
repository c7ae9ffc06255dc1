/*
 * Downloads the upgrade file on this thread, resuming from the byte count stored in the task, and
 * reports status to a Handler as message codes. run first probes the URL with fetchContentLength
 * to learn the total size, then opens a second connection with a Range header starting at the
 * task's saved size and writes the body into the file from that offset. Each chunk updates the
 * task size and sends a progress message (what 3, arg1 percent), and also updates the manager's
 * background notifier when the percent changes. Code 5 is sent when the byte count reaches the
 * total, and code 4 on each failure path. The loop ends early when the manager disallows
 * downloading or the task is paused, leaving the task size for a later resume.
 */
package com.meldavel.framework.util.update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    private UpgradeManager manager;
    private Handler handler;
    private UpgradeInfo task;
    /**
     * Set by fetchContentLength; it is -1 when the probe fails, returns something other than 200,
     * or reports no Content-Length, and run stops on any value <= 0.
     */
    private int totalLength = -1;
    /**
     * Starts at 0 and gets the saved size added before reading, so it counts bytes in the whole
     * file, not just bytes read by this thread.
     */
    private int downloadedBytes;

    public DownloadThread(UpgradeManager manager, Handler handler, UpgradeInfo task) {
        this.manager = manager;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        String downloadUrl = task.getDownloadUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            handler.sendEmptyMessage(4);
            return;
        }

        // Separate request without Range, made first so totalLength is known before the ranged
        // request is built.
        fetchContentLength(downloadUrl);

        if (totalLength <= 0) {
            handler.sendEmptyMessage(4);
            return;
        }

        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile accessFile = null;

        try {
            // openConnection does not connect yet, so the Range header can still be added below;
            // the request goes out at getResponseCode.
            connection = createConnection(downloadUrl);
            int offset = task.getSize();
            // For example, a task saved at 4096 bytes of a 10000-byte file sends
            // "bytes=4096-10000".
            connection.setRequestProperty("Range", "bytes=" + offset + "-" + totalLength);

            File file = new File(task.getSaveDir(), task.getFileName());
            // The file is reopened, not truncated, and the seek places new bytes directly after
            // those already saved.
            accessFile = new RandomAccessFile(file, "rwd");
            accessFile.seek(offset);
            downloadedBytes += task.getSize();

            // Only a 206 response is streamed; any other code counts as complete if the saved
            // bytes already reach the total, otherwise as a failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int lastProgress = 0;
                int len;

                // The manager flag is checked before every 1024-byte read, so clearing it stops
                // the download within one chunk.
                while (manager.isDownloadAllowed() && (len = in.read(buffer)) != -1) {
                    accessFile.write(buffer, 0, len);
                    downloadedBytes += len;
                    // The task size is updated after every write so a pause or stop can resume
                    // from exactly this point.
                    task.setSize(downloadedBytes);

                    if (task.isPaused()) {
                        // Returning here sends no message; the finally block still closes the
                        // connection and file.
                        return;
                    }

                    if (downloadedBytes >= totalLength) {
                        handler.sendEmptyMessage(5);
                    }

                    // Float division keeps the fraction; 5120 of 10240 bytes gives 0.5 * 100 = 50.
                    int progress = (int) ((float) downloadedBytes / totalLength * 100);

                    // The notifier only redraws when the percent changes, while the handler below
                    // gets a message for every chunk.
                    if (manager.getBackgroundNotifier() != null && lastProgress != progress) {
                        manager.getBackgroundNotifier().updateProgress(progress);
                    }

                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = progress;
                    handler.sendMessage(message);

                    lastProgress = progress;
                }
            } else if (downloadedBytes >= totalLength) {
                handler.sendEmptyMessage(5);
            } else {
                handler.sendEmptyMessage(4);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (in != null) {
                    in.close();
                }
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchContentLength(String downloadUrl) {
        HttpURLConnection connection = null;
        try {
            connection = createConnection(downloadUrl);
            totalLength = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getContentLength() : -1;

        } catch (IOException e) {
            e.printStackTrace();
            totalLength = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Both requests use GET with 6-second connect and read timeouts.
     */
    private HttpURLConnection createConnection(String downloadUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(6000);
        return connection;
    }
}
