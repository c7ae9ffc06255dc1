/*
 * Robolectric tests for how the IM set-up handles custom notifications from session bhj_0000001,
 * and for the ignore-all setting. The test instance registers on the default EventBus to collect
 * posted NIMEvents. Notifications are delivered through im(), and idle() runs their handlers. The
 * tests then check the events, the recent contact's digest, the stored Gravida's device id, or
 * MsgService's unread count.
 */
package com.meldavel.module_nim;

import static com.meldavel.module_nim.ChatTestSupport.idle;
import static com.meldavel.module_nim.ChatTestSupport.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.module_nim.config.UserPreferences;
import com.meldavel.user.UserStorage;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What the IM set-up does with the server's notifications (session bhj_0000001) and the unread filter. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    /**
     * Filled by onEvent with every NIMEvent posted while this instance is registered.
     */
    private final List<NIMEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(NIMEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        ChatTestSupport.imStarted();
        ChatTestSupport.login("g_200");
        // Registered after login, so events posted during login are not collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from collecting events during later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves a Gravida with the given device id and makes it current, so an activation notification
     * has a row to update.
     */
    private static void storeGravida(int id, String deviceId) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(id);
        gravida.setDeviceId(deviceId);
        new GravidaDao().save(gravida);
        UserStorage.setGravidaId(id);
    }

    @Test
    public void orderNotificationIsPostedAndDigestedWithItsMessage() {
        String json = "{\"type\":10,\"subType\":16,\"message\":\"租期订单支付成功\",\"data\":{\"orderId\":\"L-1\"}}";
        im().receiveCustom("bhj_0000001", json);
        idle();
        // The notification must be posted as an event with id 9 whose data is the raw JSON, and
        // the recent contact's digest must be its message field.
        assertTrue(events.stream().anyMatch(e -> e.getId() == 9 && json.equals(e.getData())));
        assertEquals("租期订单支付成功", NimUIKit.getRecentCustomization().getDefaultDigest(
                NIMClient.getService(MsgService.class).queryRecentContact("bhj_0000001", SessionTypeEnum.P2P)));
    }

    @Test
    public void approvedDeviceActivationStoresTheDeviceId() {
        // With approveState 1, the notification's deviceId replaces the empty device id of the
        // current gravida.
        storeGravida(201, "");
        im().receiveCustom("bhj_0000001",
                "{\"type\":10,\"subType\":2,\"message\":\"激活通过\",\"data\":{\"deviceId\":\"FM-2024\",\"approveState\":1}}");
        idle();
        assertEquals("FM-2024", new GravidaDao().getGravida(201).getDeviceId());
    }

    @Test
    public void refusedDeviceActivationKeepsTheDeviceId() {
        // With approveState 2, the stored device id stays as it was.
        storeGravida(202, "FM-OLD");
        im().receiveCustom("bhj_0000001",
                "{\"type\":10,\"subType\":2,\"message\":\"激活未通过\",\"data\":{\"deviceId\":\"FM-NEW\",\"approveState\":2}}");
        idle();
        assertEquals("FM-OLD", new GravidaDao().getGravida(202).getDeviceId());
    }

    @Test
    public void ignoreAllKeepsMessagesOutOfTheUnreadCount() {
        im().receiveText("nurse_1", "请上传今天的胎心数据");
        idle();
        // One text from nurse_1 raises the unread count to 1.
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());

        // With ignore on, a second message leaves the count at 1 but still updates the recent
        // contact, whose time is non-zero.
        UserPreferences.setMsgIgnore(true);
        im().receiveText("nurse_1", "收到请回复");
        idle();
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertNotEquals(0, NIMClient.getService(MsgService.class).queryRecentContact("nurse_1", SessionTypeEnum.P2P).getTime());
        // Turned off again so the setting does not carry into other tests.
        UserPreferences.setMsgIgnore(false);
    }
}
