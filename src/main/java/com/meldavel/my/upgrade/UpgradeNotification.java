/*
 * Shows the download progress of an app upgrade as an ongoing notification with a custom
 * RemoteViews layout. show builds it at 0% and wires a pause button that broadcasts
 * "download_stop". updateProgress rewrites the text and bar on the same notification and cancels
 * it at 100% or when progress display is off. show must run first, because updateProgress does
 * nothing while builder is null.
 */
package com.meldavel.my.upgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.meldavel.framework.util.notification.NotificationChannelManager;
import com.meldavel.my.R;

public class UpgradeNotification extends com.meldavel.framework.util.update.UpgradeNotification {

	private RemoteViews remoteViews;

	public UpgradeNotification(Context context) {
		super(context);

		remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_upgrade_notification);
	}

	@Override
	public void show() {
		// Posts on the channel id returned by getLowChannelId, and each call to show replaces the
		// builder.
		builder = new NotificationCompat.Builder(context, NotificationChannelManager.getInstance().getLowChannelId());
		builder.setContent(remoteViews)
				.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
						R.drawable.notification_icon_high : R.drawable.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setOngoing(true);

		remoteViews.setTextViewText(R.id.tv_content_title, "安心宝");
		remoteViews.setTextViewText(R.id.tv_content_text, "正在下载更新...0%");
		// The maximum is 100, so progress values are percentages, and false keeps the bar
		// determinate.
		remoteViews.setProgressBar(R.id.tv_content_progress, 100, 0, false);

		Intent notifyIntent = new Intent("download_stop");
		// Request code 1 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
		// updates its extras.
		PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(
				context,
				1,
				notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
		);

		remoteViews.setOnClickPendingIntent(R.id.btn_notify_pause, notifyPendingIntent);

		Notification notification = builder.build();
		// Id 2 is also used in updateProgress, so each update replaces this notification instead
		// of adding another.
		notificationManager.notify(2, notification);
	}

	@Override
	public void updateProgress(int progress) {
		if (builder != null) {
			if (showProgress) {
				remoteViews.setProgressBar(R.id.tv_content_progress, 100, progress, false);
				remoteViews.setTextViewText(R.id.tv_content_text, "正在下载更新..." + progress + "%");

				Notification notification = builder.build();
				notificationManager.notify(2, notification);

				// The 100% state is posted first and then removed at once.
				if (progress == 100) {
					cancel();
				}
			} else {
				cancel();
			}
		}
	}
}
