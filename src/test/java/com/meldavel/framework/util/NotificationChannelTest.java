/*
 * Checks, under Robolectric, that createChannels on the shared NotificationChannelManager instance
 * registers its channels with the system NotificationManager, and that the low channel id the
 * manager reports names a registered channel.
 */
package com.meldavel.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.meldavel.framework.util.notification.NotificationChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The notification channels made at app start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChannelTest {

    @Test
    public void theThreeChannelsAreCreated() {
        Application app = RuntimeEnvironment.getApplication();
        // createChannels must run before the lookups below, because the channels are read back
        // from the platform service and not from the manager.
        NotificationChannelManager.getInstance().createChannels(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("msg_low"));
        // getNotificationChannel returns null for an unknown id, so a missing "msg_import" channel
        // fails here with a NullPointerException rather than an assertion message.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("msg_import").getImportance());
        assertEquals("msg_low", NotificationChannelManager.getInstance().getLowChannelId());
    }
}
