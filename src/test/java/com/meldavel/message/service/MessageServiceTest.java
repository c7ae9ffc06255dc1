/*
 * Tests MessageService as started through the message service provider, against the stub server's
 * push side. A test signs in a gravida by creating a stub account and storing its id, then queues
 * a push message for it. It checks that the service connects and posts events 2 and 3 on EventBus.
 * It also checks that a user change is marked, one unread message is counted, a receipt with the
 * message id is sent and one notification is posted. Other tests cover a service created with
 * nothing bound and reconnection after the server restarts. They also cover TcpClient noticing a
 * socket closed by its peer, no connection without a signed-in gravida and the wake-up broadcast.
 * tearDown unregisters, unbinds and destroys the service so the next test starts without them.
 */
package com.meldavel.message.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meldavel.library.ServerTests;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.route.provider.IMessageServiceModuleProvider;
import com.meldavel.user.ChangeStorage;
import com.meldavel.user.UserStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.StubServerRule;

/**
 * The push service as the shell starts it (/message_service_provider/): TCP to the push server,
 * contacts from the connect answer, queued messages stored, receipted and announced.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList lets the subscriber add ids while the polling test thread reads the
     * list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private ServiceController<MessageService> service;

    /**
     * Started once for the whole class, so each test signs in with its own phone number.
     */
    @BeforeClass
    public static void server() {
        StubServerRule.startNow();
    }

    @Subscribe
    public void onEvent(MessageServiceEvent<?> event) {
        events.add(event.getId());
    }

    @After
    public void tearDown() {
        // Unregistering, unbinding and destroying undo what a test set up, so the service does not
        // carry over to the next test.
        EventBus.getDefault().unregister(this);
        MessageServiceManager.getInstance().unbind();
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Creates the stub account and stores its id as the signed-in gravida, returning the id so
     * messages can be queued for it.
     */
    private int signedInGravida(String phone) {
        JsonObject account = StubServer.store().createAccount(phone, "123456", "李梅");
        int id = account.get("id").getAsInt();
        UserStorage.setGravidaId(id);
        return id;
    }

    /** Robolectric runs no bound service itself: the service's binder is handed to bindService. */
    private void serviceReachable() {
        service = Robolectric.buildService(MessageService.class);
        Intent intent = new Intent(app, MessageService.class);
        // Links the service intent to the binder of the built service, so a bind through the app
        // returns that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MessageService.class), service.get().onBind(intent));
    }

    @Test
    public void theProviderStartsTheServiceThatStoresAndAnnouncesPushedMessages() {
        int gravidaId = signedInGravida("13800000101");
        // The message is queued before the service starts, so it waits on the server for the first
        // connection.
        JsonObject queued = StubServer.push().queue(gravidaId, 0, 5, false, "您的胎监数据医生已判读");
        // Registering before the service starts means none of its events are missed.
        EventBus.getDefault().register(this);
        serviceReachable();

        IMessageServiceModuleProvider provider = ProviderLocator.getInstance().getMessageServiceProvider();
        provider.startService(app);
        // Under Robolectric, startService only records the intent; the create call below is what
        // runs the service.
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service.create();

        // Both event ids must arrive before the stored and counted state is checked.
        assertTrue(ServerTests.await(() -> events.contains(2) && events.contains(3)));
        assertTrue(ChangeStorage.isUserChange());
        assertEquals(1, provider.getUnReadMessageCount());
        // The receipt is sent without blocking the test, so it is polled for before its content is
        // checked.
        assertTrue(ServerTests.await(() -> !StubServer.push().receipts(gravidaId).isEmpty()));
        assertTrue(StubServer.push().receipts(gravidaId).toString().contains(queued.get("messageId").getAsString()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int messageNotices = 0;
        // Counts only notifications with this message's text; exactly one is allowed.
        for (android.app.Notification n : shadowOf(notifications).getAllNotifications()) {
            if ("您的胎监数据医生已判读".equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                messageNotices++;
            }
        }
        assertEquals(1, messageNotices);
    }

    @Test
    public void aMessageArrivingWhileNoScreenIsBoundIsStillNotified() {
        int gravidaId = signedInGravida("13800000102");
        StubServer.push().queue(gravidaId, 0, 5, false, "请按时上传今天的胎监数据");
        // started by the wake-up broadcast with the app closed: nothing binds
        service = Robolectric.buildService(MessageService.class);
        service.create();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(ServerTests.await(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "请按时上传今天的胎监数据".equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))))));
    }

    @Test
    public void theHeartbeatKeepsGoingSoAfterTheServerDropsTheServiceReconnects() throws InterruptedException {
        // With auto-schedule on, alarms the service sets are run as main-looper time advances.
        ShadowAlarmManager.setAutoSchedule(true);
        int before = signedInGravida("13800000191");
        serviceReachable();
        ProviderLocator.getInstance().getMessageServiceProvider().startService(app);
        service.create();
        assertTrue(ServerTests.await(() -> StubServer.push().connectedGravidas().contains(before)));

        // the server goes down and comes back (its store afresh); a message waits there meanwhile
        StubServer.stop();
        StubServer.start(0);
        // The restarted store is fresh, so the same phone is signed in again, giving an id the new
        // server knows.
        int gravidaId = signedInGravida("13800000191");
        JsonObject queued = StubServer.push().queue(gravidaId, 0, 5, false, "断线期间的消息");
        // The heartbeat period from resources is used as seconds when advancing the looper below.
        int period = app.getResources().getInteger(R.integer.messageservice_tcp_heartbeat_inteval);
        // Up to 4 rounds, stopping early once a receipt arrives; each round moves time on one
        // period and delivers heartbeat start intents to the service.
        for (int i = 0; i < 4 && StubServer.push().receipts(gravidaId).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(period));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (MessageService.HEARTBEAT_INTEVAL_ACTION.equals(started.getAction())) {
                    // Start ids 1 to 4 follow the round number.
                    service.withIntent(started).startCommand(0, i + 1);
                }
            }
            // Waits 1.5 seconds after each round so the reconnect and receipt have time to go over
            // the network.
            Thread.sleep(1500);
        }
        assertTrue(ServerTests.await(() -> StubServer.push().receipts(gravidaId).contains(queued.get("messageId").getAsString())));
    }

    @Test
    public void aConnectionTheServerClosesIsNoticedWithoutWaitingForAHeartbeat() throws Exception {
        // Port 0 lets the system pick a free port, with a backlog of 1 on the loopback address.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpClient client = new TcpClient(app, server.getInetAddress().getHostAddress(), server.getLocalPort());
            client.setListener(new TcpClient.TcpClientListener() {
                @Override
                public boolean connectSucceed() {
                    return true;
                }

                @Override
                public void onArrivesCompletePackage(short packetType, byte[] data) {
                }
            });
            client.start();
            // accept blocks until the client's connection comes in.
            Socket accepted = server.accept();
            assertTrue(ServerTests.await(client::isReady));

            // Closing the accepted socket from the server side must make isReady turn false
            // without any heartbeat.
            accepted.close();
            assertTrue(ServerTests.await(() -> !client.isReady()));
            client.stop();
        }
    }

    @Test
    public void withoutASignedInGravidaNothingConnects() throws InterruptedException {
        // Gravida id 0 means no one is signed in.
        UserStorage.setGravidaId(0);
        // Compared with the earlier count, because the class-wide server may still list
        // connections from other tests.
        int before = StubServer.push().connectedGravidas().size();
        serviceReachable();
        ProviderLocator.getInstance().getMessageServiceProvider().startService(app);
        service.create();
        // A fixed wait, since there is no event to poll for when nothing should happen.
        Thread.sleep(500);
        assertEquals(before, StubServer.push().connectedGravidas().size());
    }

    @Test
    public void theWakeUpBroadcastStartsTheService() {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(MessageService.HEARTBEAT_INTEVAL_ACTION).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The broadcast's receiver is what started MessageService.
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
