package com.meldavel.module_nim;

import static com.meldavel.module_nim.ChatTestSupport.clickRow;
import static com.meldavel.module_nim.ChatTestSupport.find;
import static com.meldavel.module_nim.ChatTestSupport.idle;
import static com.meldavel.module_nim.ChatTestSupport.im;
import static com.meldavel.module_nim.ChatTestSupport.startNext;
import static com.meldavel.module_nim.ChatTestSupport.texts;
import static com.meldavel.module_nim.ChatTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.module_nim.ui.IMRecentContactsFragment;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The chat tab (tab 0): login, the recent sessions with unread counts, and the chat screen they open. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsTabTest {

    @Before
    public void setUp() {
        ChatTestSupport.imStarted();
        // Granted at the start screen, as the user does on first launch.
        shadowOf(ChatTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeAll();
    }

    private ChatTabHostActivity openTab(String account, String token) {
        Intent intent = new Intent(ChatTestSupport.app(), ChatTabHostActivity.class)
                .putExtra(ChatTabHostActivity.EXTRA_ACCOUNT, account)
                .putExtra(ChatTabHostActivity.EXTRA_TOKEN, token);
        return ChatTestSupport.open(ChatTabHostActivity.class, intent);
    }

    private static RecentContactsFragment sessions(ChatTabHostActivity host) {
        IMRecentContactsFragment tab = (IMRecentContactsFragment) host.getSupportFragmentManager().getFragments().get(0);
        return (RecentContactsFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void sentTextShowsInChatAndAsTheSessionsDigest() {
        ChatTabHostActivity host = openTab("g_100", "key-100");
        RecentContactsFragment sessions = sessions(host);
        // The three fixed sessions are pinned once logged in.
        assertEquals(3, sessions.getItems().size());

        clickRow(withText(sessions.getView(), "bhj_0000001"));
        P2PMessageActivity chat = startNext(P2PMessageActivity.class);
        find(chat.getWindow().getDecorView(), EditText.class).get(0).setText("明天几点复查？");
        withText(chat.getWindow().getDecorView(), "发送").performClick();
        idle();
        RecyclerView list = find(chat.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("明天几点复查？"));

        assertTrue(texts(sessions.getView()).contains("明天几点复查？"));
    }

    @Test
    public void incomingMessageCountsUnreadUntilTheChatIsOpened() {
        ChatTabHostActivity host = openTab("g_100", "key-100");
        im().receiveText("nurse_7", "今天的胎心记录已看");
        idle();
        RecentContactsFragment sessions = sessions(host);
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertTrue(texts(sessions.getView()).contains("1"));

        clickRow(withText(sessions.getView(), "今天的胎心记录已看"));
        startNext(P2PMessageActivity.class);
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    @Test
    public void withoutAnAccountTheTabShowsTheErrorAndDoesNotLogIn() {
        ChatTabHostActivity host = openTab("", "");
        assertEquals("IM帐号不存在", ShadowToast.getTextOfLatestToast());
        IMRecentContactsFragment tab = (IMRecentContactsFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
        assertNull(im().getAccount());
    }
}
