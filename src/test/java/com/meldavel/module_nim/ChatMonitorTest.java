/*
 * Robolectric tests for ChatMonitorActivity, which shows the messages MessageDao holds for the
 * current gravida. Setup makes gravida 600 current. One test stores a system message, opens the
 * chat from the chat tab's pinned session, and checks that the message is shown and the unread
 * count drops to zero. The other opens the chat directly with nothing stored and expects the empty
 * view.
 */
package com.meldavel.module_nim;

import static com.meldavel.module_nim.ChatTestSupport.find;
import static com.meldavel.module_nim.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.protobuf.ByteString;
import com.meldavel.library.dataprovider.database.MessageDao;
import com.meldavel.library.messageservice.protocol.Message;
import com.meldavel.module_nim.ui.ChatMonitorActivity;
import com.meldavel.user.UserStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The monitor-message chat (session bhj_0000002): the push service's messages from the system account. */
@RunWith(RobolectricTestRunner.class)
public class ChatMonitorTest {
    /**
     * Gravida id shared by UserStorage, the stored message's recipient and the DAO counts; all
     * three must agree.
     */
    private static final int GRAVIDA = 600;

    @Before
    public void setUp() {
        UserStorage.setGravidaId(GRAVIDA);
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeAll();
    }

    /**
     * Opens the activity directly, without the IM layer or the chat tab.
     */
    private static ChatMonitorActivity open() {
        return ChatTestSupport.open(ChatMonitorActivity.class, new Intent(ChatTestSupport.app(), ChatMonitorActivity.class));
    }

    /** The chat tab's pinned session bhj_0000002 opens this chat. */
    private static ChatMonitorActivity fromTab() {
        // The IM layer is started before the tab is opened as g_600.
        ChatTestSupport.imStarted();
        ChatTabHostActivity host = ChatTestSupport.openTab("g_600", "key-600");
        ChatTestSupport.clickRow(ChatTestSupport.withText(host.getWindow().getDecorView(), "bhj_0000002"));
        return ChatTestSupport.startNext(ChatMonitorActivity.class);
    }

    @Test
    public void storedSystemMessagesAreShownAndMarkedRead() {
        // What the push service stores when the system account sends the gravida a message.
        Message.CMessage pushed = Message.CMessage.newBuilder()
                .setMessageId("m-1")
                .setMessageType(Message.CMessage.MessageType.Text)
                .setContent(ByteString.copyFromUtf8("您的胎监数据已判读"))
                .setFromUserId("0").setFromUserType(Message.CMessage.UserType.System)
                .setToUserId(String.valueOf(GRAVIDA)).setToUserType(Message.CMessage.UserType.Gravida)
                .setSendTime("2024-05-06 10:00:00")
                .buildPartial();
        // Stored for GRAVIDA as unread, so the count is 1 before the chat is opened.
        new MessageDao().insertMessages(GRAVIDA, Collections.singletonList(pushed));
        assertEquals(1, new MessageDao().countUnreadMessages(GRAVIDA));

        ChatMonitorActivity chat = fromTab();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        assertTrue(texts(list).contains("您的胎监数据已判读"));
        // Opening the chat marks the stored message read.
        assertEquals(0, new MessageDao().countUnreadMessages(GRAVIDA));
    }

    @Test
    public void withoutMessagesTheEmptyViewShows() {
        ChatMonitorActivity chat = open();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_error).getVisibility());
    }
}
