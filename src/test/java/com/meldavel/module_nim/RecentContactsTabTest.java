/*
 * Robolectric tests of the chat tab, driven through ChatTestSupport. Before each test the IM
 * set-up runs again, so the local chat store starts empty. Each test opens ChatTabHostActivity
 * with an account and a token, and after it every activity it opened is closed, so no screen hears
 * the next test's events. The session list is reached through the host's first fragment and then
 * that fragment's first child fragment. Tapping a row followed by startNext builds the activity
 * the app asked to start, and tests that depend on the server await its asynchronous replies.
 */
package com.meldavel.module_nim;

import static com.meldavel.library.ServerTests.await;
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

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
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
        // Must run before openTab: login state and the click throttle would otherwise carry over
        // from the previous test.
        ChatTestSupport.imStarted();
    }

    @After
    public void tearDown() {
        // closeAll destroys the opened activities newest first, then idles the main looper so
        // their teardown work also runs.
        ChatTestSupport.closeAll();
    }

    private static ChatTabHostActivity openTab(String account, String token) {
        return ChatTestSupport.openTab(account, token);
    }

    private static RecentContactsFragment sessions(ChatTabHostActivity host) {
        // The host adds exactly one fragment, the routed tab, so index 0 is that tab; the cast
        // holds only while the route resolves to IMRecentContactsFragment.
        IMRecentContactsFragment tab = (IMRecentContactsFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The session list is the tab's first child fragment, and it only exists once the tab has
        // logged in; with an empty account there is no child at all, as the no-account test shows.
        return (RecentContactsFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void sentTextShowsInChatAndAsTheSessionsDigest() {
        ChatTabHostActivity host = openTab("g_100", "key-100");
        RecentContactsFragment sessions = sessions(host);
        // The three fixed sessions are pinned once logged in.
        assertEquals(3, sessions.getItems().size());

        // "bhj_0000001" is the text of one of the three pinned sessions; clickRow climbs from that
        // text view up to the RecyclerView's child, so the row's own click handler fires.
        clickRow(withText(sessions.getView(), "bhj_0000001"));
        // startNext fails unless the last started intent names P2PMessageActivity, then builds
        // that activity from the same intent.
        P2PMessageActivity chat = startNext(P2PMessageActivity.class);
        // The first EditText in the chat window is taken as the message input.
        find(chat.getWindow().getDecorView(), EditText.class).get(0).setText("明天几点复查？");
        withText(chat.getWindow().getDecorView(), "发送").performClick();
        // The send is handled through posted main-looper work; without idling, the message list
        // and the session digest would still be stale.
        idle();
        RecyclerView list = find(chat.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Exactly one item: the chat starts empty because the store was reset in setUp.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("明天几点复查？"));

        // The same session view is still live, since the tab is never closed, and it now shows the
        // sent text as the session's latest message.
        assertTrue(texts(sessions.getView()).contains("明天几点复查？"));
    }

    @Test
    public void incomingMessageCountsUnreadUntilTheChatIsOpened() {
        ChatTabHostActivity host = openTab("g_100", "key-100");
        // A message from an account with no session yet, so the expected unread total is 1 and the
        // row's badge reads "1".
        im().receiveText("nurse_7", "今天的胎心记录已看");
        idle();
        RecentContactsFragment sessions = sessions(host);
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertTrue(texts(sessions.getView()).contains("1"));

        // The new session's row is found by its digest, the received text.
        clickRow(withText(sessions.getView(), "今天的胎心记录已看"));
        startNext(P2PMessageActivity.class);
        // startNext idles the looper after setup, so the count has already been cleared when
        // opening the chat marks the session read.
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    @Test
    public void withoutAnAccountTheTabShowsTheErrorAndDoesNotLogIn() {
        // Empty account and token go through the tab's own check before any login is tried.
        ChatTabHostActivity host = openTab("", "");
        assertEquals("IM帐号不存在", ShadowToast.getTextOfLatestToast());
        IMRecentContactsFragment tab = (IMRecentContactsFragment) host.getSupportFragmentManager().getFragments().get(0);
        // No child fragment means the session list was never added.
        assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
        assertNull(im().getAccount());
    }

    @Test
    public void refusedKeyIsRenewedFromTheServerAndSaved() {
        // The stored key is refused (302): the tab asks the server for new chat credentials,
        // stores them with the gravida and logs in with them.
        JsonObject account = FetalScreens.account("13900000101");
        // Sets up the signed-in account, whose stored chat key the tab then has refused.
        FetalScreens.signedIn(account);
        ChatTabHostActivity host = openTab("g_old", "");
        // The renewal and the login both finish asynchronously, so the test waits until the IM
        // reports an account.
        await(() -> im().getAccount() != null);

        // The gravida is reloaded from the database by the server's account id, so this checks
        // what was persisted rather than what is held in memory.
        Gravida saved = new GravidaDao().getGravida(account.get("id").getAsInt());
        assertEquals(account.get("imId").getAsString(), saved.getChatId());
        assertEquals(saved.getChatId(), im().getAccount());
        assertEquals(3, sessions(host).getItems().size());
    }

    @Test
    public void signingInLogsTheChatTabInWithTheAccountsCredentials() {
        JsonObject account = FetalScreens.account("13900000102");
        // The log size is taken before sign-in, so skip(logged) below checks only the requests
        // made by this sign-in.
        int logged = stubserver.StubServer.store().log().size();
        FetalScreens.mainScreen(account);
        await(() -> im().getAccount() != null);
        assertEquals(account.get("imId").getAsString(), im().getAccount());
        // The key from sign-in was taken: no renewal was asked for.
        assertTrue(stubserver.StubServer.store().log().stream().skip(logged).noneMatch(line -> line.contains("UpdateIM")));
    }

    @Test
    public void searchingTheContactsAfterTheirLoadFailedFindsNothingAndKeepsTheScreen() {
        // Stopping the server makes the contacts load fail; the finally block restarts it so later
        // tests still reach it.
        stubserver.StubServer.stop();
        try {
            com.meldavel.module_nim.ui.IMContactsActivity contacts = ChatTestSupport.open(com.meldavel.module_nim.ui.IMContactsActivity.class,
                    new android.content.Intent(ChatTestSupport.app(), com.meldavel.module_nim.ui.IMContactsActivity.class));
            // The error layout appearing is the sign that the failed load has been handled.
            assertTrue(await(() -> contacts.findViewById(R.id.ll_error).isShown()));
            ((EditText) contacts.findViewById(R.id.rl_search)).setText("客服");
            // The clear icon appears once there is search text, which shows the search ran on the
            // failed screen without closing it.
            assertTrue(await(() -> contacts.findViewById(R.id.iv_clean).isShown()));
            // After the search the adapter holds a single item, not an empty or broken list.
            assertEquals(1, ((RecyclerView) contacts.findViewById(R.id.rv)).getAdapter().getItemCount());
        } finally {
            stubserver.StubServerRule.startNow();
        }
    }

    @Test
    public void contactsListTheNurseAndTheServiceStaffFromTheServer() {
        FetalScreens.signedIn(FetalScreens.account("13900000103"));
        ChatTabHostActivity host = openTab("g_103", "key-103");
        // The third pinned session, "bhj_0000003", opens the contacts screen instead of a chat.
        clickRow(withText(sessions(host).getView(), "bhj_0000003"));
        com.meldavel.module_nim.ui.IMContactsActivity contacts = startNext(com.meldavel.module_nim.ui.IMContactsActivity.class);
        RecyclerView list = contacts.findViewById(R.id.rv);
        // Waits for all five rows from the server: the nurse and monitor entries first, then the
        // service staff section.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("胎监师", "责任护士")));
        // The service staff's section is further down.
        list.scrollToPosition(4);
        // Only rows that have been laid out are shown, so the list is scrolled and the clock
        // advanced 100 ms to bind the lower rows before their texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("客服", "客服小助手")));
    }
}
