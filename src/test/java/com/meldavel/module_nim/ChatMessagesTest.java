/*
 * Robolectric tests for the P2P chat screen, opened through NimUIKit with P2PSessionCustomization.
 * ChatTestSupport's im() delivers custom messages, and FetalScreens seeds monitor records on the
 * server. Each test logs in as g_300, opens a chat, and then checks the message list, the messages
 * stored by MsgService, or the next started activity. The record picker and the place picker
 * report back to the chat through activity results. The tests hand these results back by hand with
 * receiveResult before checking what was sent.
 */
package com.meldavel.module_nim;

import static com.meldavel.library.ServerTests.await;
import static com.meldavel.module_nim.ChatTestSupport.find;
import static com.meldavel.module_nim.ChatTestSupport.idle;
import static com.meldavel.module_nim.ChatTestSupport.im;
import static com.meldavel.module_nim.ChatTestSupport.startNext;
import static com.meldavel.module_nim.ChatTestSupport.texts;
import static com.meldavel.module_nim.ChatTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.attachment.GravidaDataAttachment;
import com.meldavel.module_nim.customization.P2PSessionCustomization;
import com.meldavel.module_nim.ui.GravidaDataActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The P2P chat screen's own messages: order notifications and the monitor records picked for it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

    @Before
    public void setUp() {
        // The IM layer is started before login; every test here runs as g_300.
        ChatTestSupport.imStarted();
        ChatTestSupport.login("g_300");
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeAll();
    }

    /**
     * Starts a P2P chat with the account and returns the P2PMessageActivity that startNext builds
     * from the started intent.
     */
    private static P2PMessageActivity chatWith(String account) {
        NimUIKit.startChatting(ChatTestSupport.app(), account, SessionTypeEnum.P2P, new P2PSessionCustomization(), null);
        return startNext(P2PMessageActivity.class);
    }

    @Test
    public void orderNotificationShowsItsMessageInTheChat() {
        // The notification from bhj_0000001 arrives before the chat is opened, so the chat must
        // show a message that was already received.
        im().receiveCustom("bhj_0000001",
                "{\"type\":10,\"subType\":22,\"message\":\"商品订单支付成功\",\"data\":{\"orderId\":\"G-9\"}}");
        idle();
        P2PMessageActivity chat = chatWith("bhj_0000001");
        // The first RecyclerView in the window is taken as the message list.
        RecyclerView list = find(chat.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(texts(list).contains("商品订单支付成功"));
    }

    /** The chat's "孕妇数据" action opens the record picker, which lists the gravida's records from the server. */
    private static GravidaDataActivity openPicker(P2PMessageActivity chat) {
        // Seeds two server records for a new account before sign-in. The last argument is listed
        // as minutes and seconds: 1500 appears as 25分0秒 and 1200 as 20分0秒.
        JsonObject account = FetalScreens.account("13900000301");
        FetalScreens.serverRecord(account, "2024-05-06 09:00:00", 1200);
        FetalScreens.serverRecord(account, "2024-05-07 09:00:00", 1500);
        FetalScreens.signedIn(account);
        // Tapping the chat's action starts the picker for a result.
        withText(chat.getWindow().getDecorView(), "孕妇数据").performClick();
        return startNext(GravidaDataActivity.class);
    }

    /**
     * Reads the session's stored messages through MsgService. The callback fills the list only
     * once the main looper is idled, so the list is complete only after idle().
     */
    private static List<IMMessage> stored(String account) {
        List<IMMessage> out = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        out.addAll(result);
                    }
                });
        idle();
        return out;
    }

    /**
     * Hands the picker's result code and intent back to the chat, under the intent the chat
     * started for a result, as the system would.
     */
    private static void returnResult(P2PMessageActivity chat, GravidaDataActivity picker) {
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void pickedMonitorRecordIsSentAsGravidaData() {
        P2PMessageActivity chat = chatWith("nurse_3");
        GravidaDataActivity picker = openPicker(chat);
        RecyclerView records = find(picker.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Records are loaded from the server asynchronously, so the test waits until rows exist.
        await(() -> records.getChildCount() > 0);
        // both records of the account are listed
        assertTrue(texts(records).containsAll(java.util.Arrays.asList("25分0秒", "20分0秒")));
        // Tapping the first row must finish the picker with that record as its result.
        ChatTestSupport.clickRow(records.getChildAt(0));
        assertTrue(picker.isFinishing());
        returnResult(chat, picker);

        List<IMMessage> sent = stored("nurse_3");
        // Exactly one message is stored for the session. It carries a GravidaDataAttachment, and
        // the chat shows the attachment's monitor id as 监护数据:<id>.
        assertEquals(1, sent.size());
        String id = ((GravidaDataAttachment) sent.get(0).getAttachment()).getData().getMonitorDataId();
        RecyclerView list = find(chat.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(texts(list).contains("监护数据:" + id));
    }

    @Test
    public void backingOutOfThePickerSendsNothing() {
        P2PMessageActivity chat = chatWith("nurse_3");
        GravidaDataActivity picker = openPicker(chat);
        // The first Button in the picker fragment's TopBar is used as the back action.
        TopBar bar = find(picker.findViewById(R.id.gravida_data_fragment), TopBar.class).get(0);
        find(bar, Button.class).get(0).performClick();
        idle();
        assertTrue(picker.isFinishing());
        // Backing out leaves RESULT_CANCELED, and after this is handed to the chat, no message is
        // stored.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        returnResult(chat, picker);
        assertTrue(stored("nurse_3").isEmpty());
    }

    /** The place picker turned (recreated) before the place is chosen still sends it to the chat. */
    @Test
    public void aPlaceChosenAfterTheMapScreenTurnsIsSent() {
        P2PMessageActivity chat = chatWith("nurse_3");
        List<String> sent = new ArrayList<>();
        // The callback keeps only the title of each place sent.
        new NimDemoLocationProvider().requestLocation(chat,
                (longitude, latitude, title, address) -> sent.add(title));
        // Built from the intent that requestLocation started. Recreating it afterwards rebuilds it
        // as a configuration change would, and map.get() then returns the new instance.
        org.robolectric.android.controller.ActivityController<com.meldavel.module_nim.ui.LocationAmapActivity> map =
                org.robolectric.Robolectric.buildActivity(com.meldavel.module_nim.ui.LocationAmapActivity.class,
                        shadowOf(ChatTestSupport.app()).getNextStartedActivity()).setup();
        idle();
        map.recreate();
        idle();
        Activity turned = map.get();
        // the map service is not at hand (no fix, no places): the place it would list is put in the list
        RecyclerView places = turned.findViewById(R.id.rv);
        ((com.meldavel.module_nim.adapter.LocationAdapter) places.getAdapter()).setNewData(new ArrayList<>(java.util.Collections.singletonList(
                new com.amap.api.services.core.PoiItem("p1", new com.amap.api.services.core.LatLonPoint(31.2, 121.5), "人民广场", "黄浦区"))));
        idle();
        // Sending from the recreated activity must still reach the callback registered through the
        // first one.
        withText(turned.getWindow().getDecorView(), "发送").performClick();
        idle();
        // The activity is torn down fully before the sent titles are checked.
        map.pause().stop().destroy();
        assertEquals(java.util.Collections.singletonList("人民广场"), sent);
    }

    @Test
    public void tappedRecordOpensItsDetailFromTheServer() {
        // The seeded record's id goes into a type 3 custom message from nurse_3, along with the
        // account's id.
        JsonObject account = FetalScreens.account("13900000302");
        int id = FetalScreens.serverRecord(account, "2024-05-07 09:00:00", 1200).get("id").getAsInt();
        FetalScreens.signedIn(account);
        ChatTestSupport.routeFromThisApp();
        im().receiveCustom("nurse_3", "{\"type\":3,\"data\":{\"monitorDataId\":\"" + id
                + "\",\"gravidaId\":\"" + account.get("id").getAsInt() + "\",\"gravidaName\":\"Mia\",\"uploadTime\":\"2024-05-07 09:20\"}}");
        idle();
        P2PMessageActivity chat = chatWith("nurse_3");
        android.view.View bubble = withText(chat.getWindow().getDecorView(), "监护数据:" + id);
        // Climbs from the text view up to the nearest ancestor that has a click listener, which is
        // the bubble.
        while (!bubble.hasOnClickListeners()) {
            bubble = (android.view.View) bubble.getParent();
        }
        bubble.performClick();

        android.content.Intent[] detail = new android.content.Intent[1];
        // The detail screen starts only after a server call, so the next started intent is polled
        // for. The one-element array lets the lambda keep it.
        await(() -> (detail[0] = shadowOf(ChatTestSupport.app()).getNextStartedActivity()) != null);
        assertEquals("com.meldavel.fetalmonitor.data.activity.MonitorDataDetailActivity", detail[0].getComponent().getClassName());
        // The detail screen's monitorData extra must carry the record id.
        assertTrue(detail[0].getStringExtra("monitorData").contains(String.valueOf(id)));
    }
}
