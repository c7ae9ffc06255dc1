/*
 * Shows an ongoing notification with a 0 to 100 progress bar for the upgrade download and keeps it
 * updated. show builds and stores the builder; updateProgress and cancel do nothing until show has
 * been called, because both test that builder. Every call posts or cancels under the same fixed
 * id, so each update replaces the previous notification. When showProgress is false, the next
 * progress update removes the notification instead of redrawing it.
 */
package com.meldavel.framework.util.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meldavel.framework.R;
import com.meldavel.framework.util.notification.NotificationChannelManager;

public class UpgradeNotification {

    /**
     * Shared by notify and cancel, so all updates replace one notification and cancel removes that
     * same one.
     */
    protected final int notificationId = 2;
    protected Context context;
    protected NotificationManager notificationManager;
    protected NotificationCompat.Builder builder;
    /**
     * Read on each updateProgress; false makes that call cancel the notification.
     */
    protected boolean showProgress = true;

    public UpgradeNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show() {
        String CHANNELID = "showProgressBar";
        // The channel passed here comes from NotificationChannelManager, but the setChannelId call
        // below replaces it with "showProgressBar" on the built notification.
        builder = new NotificationCompat.Builder(context, NotificationChannelManager.getInstance().getLowChannelId());
        // Ongoing keeps the user from swiping it away, and the determinate bar starts at 0 of 100.
        builder
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification_icon_high : R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setChannelId(CHANNELID)
                .setContentInfo("0%")
                .setOngoing(true)
                .setContentTitle("示例应用")
                .setContentText("正在下载更新...")
                .setProgress(100, 0, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public void updateProgress(int percent) {
        if (builder != null) {
            if (showProgress) {
                // percent is drawn against a maximum of 100, and the text gets it appended, so 42
                // shows as "正在下载更新...42%".
                builder.setProgress(100, percent, false);
                builder.setContentText("正在下载更新..." + percent + "%");
                notificationManager.notify(notificationId, builder.build());
            } else {
                cancel();
            }
        }
    }

    /**
     * A no-op before show, since builder is still null.
     */
    public void cancel() {
        if (notificationManager != null && builder != null) {
            builder.build().flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 是否显示进度
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
