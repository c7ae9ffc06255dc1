/*
 * Checks the shell's entry points that other modules reach through ProviderLocator, and the two
 * WeChat callback activities. Each test runs on a fresh install with the stub server running.
 * Provider tests compare the returned classes, and the service starts and bindings recorded on
 * Robolectric's application shadow. Callback tests build the callback activity, call its handler
 * directly, and then inspect the PayEvent delivered on the default EventBus or the activity it
 * started.
 */
package com.meldavel.gravidaedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.meldavel.gravidaedition.activity.MainActivity;
import com.meldavel.gravidaedition.activity.StartActivity;
import com.meldavel.gravidaedition.wxapi.WXEntryActivity;
import com.meldavel.gravidaedition.wxapi.WXPayEntryActivity;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.route.ProviderLocator;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerRule;

/** The shell's joins that other modules use: the providers and the WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any per-test reset.
        StubServerRule.startNow();
    }

    @Before
    public void freshInstall() {
        // Runs before each test so that starts and bindings recorded on the application shadow
        // come only from the current test.
        AppRunner.freshInstall();
    }

    @Test
    public void theAppProviderNamesTheStartAndTheNotificationPages() {
        // Other modules ask the provider which classes to open, so these must be the shell's own
        // activities.
        assertEquals(StartActivity.class, ProviderLocator.getInstance().getAppProvider().getStartActivity());
        assertEquals(MainActivity.class, ProviderLocator.getInstance().getAppProvider().getMessageNotificationJumpPage());
    }

    @Test
    public void theMessageServiceProviderStartsAndBindsThePushService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One call both starts MessageService and binds to it, so the shadow records one start and
        // one connection.
        ProviderLocator.getInstance().getMessageServiceProvider().startService(activity);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.meldavel.message.service.MessageService", started.getComponent().getClassName());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // After unbinding no connection remains, and the unread count reads 0 with nothing bound.
        ProviderLocator.getInstance().getMessageServiceProvider().unBindService();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertEquals(0, ProviderLocator.getInstance().getMessageServiceProvider().getUnReadMessageCount());
    }

    /** What listens to payment results, as the pay screens do. */
    public static class PayListener {
        /**
         * Codes in order of arrival. It is a list, so a repeated post would show up as two
         * entries.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onPay(PayEvent event) {
            // Keeps only the result code from the event's data.
            codes.add(event.getData().getCode());
        }
    }

    @Test
    public void aWeChatPaymentAnswerReachesThePayScreensAndCloses() {
        PayListener listener = new PayListener();
        // Registered before the callback so the event posted inside onResp is caught, and
        // unregistered right after so the listener does not stay on the shared default bus.
        EventBus.getDefault().register(listener);
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // BaseResp is built here as an anonymous subclass. The instance initializer sets the
        // cancel error code, and getType, which must be overridden, returns 5.
        callback.onResp(new BaseResp() {
            {
                errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            }

            @Override
            public int getType() {
                return 5;
            }
        });
        EventBus.getDefault().unregister(listener);
        // Comparing the list's toString shows exactly one event arrived, carrying the cancel code
        // unchanged.
        assertEquals("[" + BaseResp.ErrCode.ERR_USER_CANCEL + "]", listener.codes.toString());
        // The callback activity finishes itself once it has passed on the result.
        assertTrue(callback.isFinishing());
    }

    @Test
    public void aMessageFromWeChatOpensTheAppAtItsLauncherEntry() {
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A null message must start nothing; the null result from the shadow shows that no
        // activity start was recorded.
        callback.onGetMessageFromWXReq(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        callback.onGetMessageFromWXReq(new WXMediaMessage());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(launch);
        // With no holiday set, the launch targets the _Default launcher alias rather than
        // StartActivity itself.
        assertEquals(StartActivity.class.getName() + "_Default", launch.getComponent().getClassName());
    }
}
