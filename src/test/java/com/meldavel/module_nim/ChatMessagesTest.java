package com.meldavel.module_nim;

import static com.meldavel.module_nim.ChatTestSupport.find;
import static com.meldavel.module_nim.ChatTestSupport.idle;
import static com.meldavel.module_nim.ChatTestSupport.im;
import static com.meldavel.module_nim.ChatTestSupport.startNext;
import static com.meldavel.module_nim.ChatTestSupport.texts;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.module_nim.customization.P2PSessionCustomization;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The P2P chat screen's own messages: order notifications (monitor records: see the picker tests). */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

    @Before
    public void setUp() {
        ChatTestSupport.imStarted();
        ChatTestSupport.login("g_300");
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeAll();
    }

    private static P2PMessageActivity chatWith(String account) {
        NimUIKit.startChatting(ChatTestSupport.app(), account, SessionTypeEnum.P2P, new P2PSessionCustomization(), null);
        return startNext(P2PMessageActivity.class);
    }

    @Test
    public void orderNotificationShowsItsMessageInTheChat() {
        im().receiveCustom("bhj_0000001",
                "{\"type\":10,\"subType\":22,\"message\":\"商品订单支付成功\",\"data\":{\"orderId\":\"G-9\"}}");
        idle();
        P2PMessageActivity chat = chatWith("bhj_0000001");
        RecyclerView list = find(chat.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(texts(list).contains("商品订单支付成功"));
    }
}
