/*
 * Registers three notification channels, of low, default and high importance, on Android 8.0 (API
 * 26) and later, all through one instance created when the class loads. createChannels builds each
 * ChannelConfig on its first call only and passes each one to createChannel, which registers it
 * with the system NotificationManager. The id getters read the same fields, so they return an
 * empty string until createChannels has run on a device at API 26 or above.
 */
package com.meldavel.framework.util.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 *@describe 通知渠道管理
 */

public class NotificationChannelManager {

    /**
     * Created when the class loads, so getInstance needs no lock and every caller shares the same
     * three channel fields.
     */
    private static NotificationChannelManager instance = new NotificationChannelManager();

    private ChannelConfig lowChannel;
    private ChannelConfig normalChannel;
    private ChannelConfig importantChannel;

    private NotificationChannelManager() {
    }

    public static NotificationChannelManager getInstance(){
        return instance;
    }

    public void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeated calls reuse the configs from the first call, so the same three ids are
            // registered again each time.
            if (lowChannel == null) {
                lowChannel = new ChannelConfig("msg_low", "其他消息", NotificationManager.IMPORTANCE_LOW);
            }
            if (normalChannel == null) {
                normalChannel = new ChannelConfig("msg_normal", "普通消息", NotificationManager.IMPORTANCE_DEFAULT);
            }
            if (importantChannel == null) {
                importantChannel = new ChannelConfig("msg_import", "重要消息", NotificationManager.IMPORTANCE_HIGH);
            }
            createChannel(context, lowChannel);
            createChannel(context, normalChannel);
            createChannel(context, importantChannel);
        }
    }

    private void createChannel(Context context, ChannelConfig channelConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The version check repeats the caller's guard because NotificationChannel exists only
            // from API 26.
            NotificationChannel notificationChannel = new NotificationChannel(channelConfig.getId(), channelConfig.getName(), channelConfig.getImportance());
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService may return null; the channel is then not registered and nothing
            // reports it.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public String getLowChannelId() {
        if (lowChannel != null && lowChannel.getId() != null) {
            return lowChannel.getId();
        }
        // Returns an empty string, never null, when createChannels has not run or the device is
        // below API 26.
        return "";
    }

    public String getImportantChannelId() {
        if (importantChannel != null && importantChannel.getId() != null) {
            return importantChannel.getId();
        }
        return "";
    }

}
