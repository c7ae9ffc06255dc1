/*
 * Robolectric tests for the chat settings reached from the chat tab as g_400: the do-not-disturb
 * period, searching a contact's messages from their profile, and blocking a contact. Screens are
 * opened by tapping and captured with startNext. Results between activities are handed back by
 * hand with receiveResult. The profile is reached by receiving a message, opening the chat and
 * tapping the avatar shown in its last row. The tests then check UserPreferences, the search
 * adapter's item count, or FriendService and MsgService.
 */
package com.meldavel.module_nim;

import static com.meldavel.module_nim.ChatTestSupport.idle;
import static com.meldavel.module_nim.ChatTestSupport.im;
import static com.meldavel.module_nim.ChatTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.module_nim.config.UserPreferences;
import com.meldavel.module_nim.ui.NoDisturbActivity;
import com.meldavel.module_nim.ui.SearchMessageActivity;
import com.meldavel.module_nim.ui.SettingsActivity;
import com.meldavel.module_nim.ui.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat settings: the do-not-disturb period, searching a chat, and blocking a contact. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @Before
    public void setUp() {
        ChatTestSupport.imStarted();
        ChatTestSupport.login("g_400");
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeAll();
    }

    /** Taps the top bar's "完成", a while after the last tap (the top bar ignores taps within 1 s). */
    private static void tapDone(Activity activity) {
        // Advancing the main looper's clock by a second first keeps this tap from being ignored
        // after an earlier one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ChatTestSupport.withText(activity.getWindow().getDecorView(), "完成").performClick();
        idle();
    }

    /** The chat tab's top-right "设置". */
    private static SettingsActivity settings() {
        // Opens the tab as g_400, matching the login in setUp.
        ChatTabHostActivity host = ChatTestSupport.openTab("g_400", "key-400");
        ChatTestSupport.withText(host.getWindow().getDecorView(), "设置").performClick();
        return startNext(SettingsActivity.class);
    }

    @Test
    public void doNotDisturbPeriodIsSavedAndShown() {
        SettingsActivity settings = settings();
        TextView label = settings.findViewById(R.id.tv_disturb);
        // The label shows the off state before anything is changed.
        assertEquals("已关闭", label.getText().toString());

        settings.findViewById(R.id.btn_PushDisturb).performClick();
        NoDisturbActivity noDisturb = startNext(NoDisturbActivity.class);
        // Switches the period on; after 完成 its hours are expected to read 22:00到08:00.
        noDisturb.findViewById(R.id.btn_no_disturb).performClick();
        tapDone(noDisturb);
        assertTrue(noDisturb.isFinishing());
        // Hands the no-disturb page's result back to the settings page, which then updates the
        // label and the saved config.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(noDisturb).getResultCode(), shadowOf(noDisturb).getResultIntent());
        idle();

        assertEquals("22:00到08:00", label.getText().toString());
        assertTrue(UserPreferences.getStatusConfig().downTimeToggle);
        assertEquals("22:00", UserPreferences.getStatusConfig().downTimeBegin);
    }

    @Test
    public void leavingDoNotDisturbWithoutDoneChangesNothing() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_PushDisturb).performClick();
        NoDisturbActivity noDisturb = startNext(NoDisturbActivity.class);
        noDisturb.findViewById(R.id.btn_no_disturb).performClick();
        // Leaving by back, without 完成, must give RESULT_CANCELED and keep the toggle off.
        noDisturb.onBackPressed();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noDisturb).getResultCode());
        assertFalse(UserPreferences.getStatusConfig().downTimeToggle);
    }

    /** The profile of the contact of a received message: tapping its avatar in the chat opens it. */
    private static UserProfileActivity profileFromChat(String account) {
        // A received message gives the chat a row showing the contact's avatar.
        im().receiveText(account, "你好");
        idle();
        com.netease.nim.uikit.api.NimUIKit.startChatting(ChatTestSupport.app(), account, SessionTypeEnum.P2P,
                new com.meldavel.module_nim.customization.P2PSessionCustomization(), null);
        com.netease.nim.uikit.business.session.activity.P2PMessageActivity chat =
                startNext(com.netease.nim.uikit.business.session.activity.P2PMessageActivity.class);
        RecyclerView list = ChatTestSupport.find(chat.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The received message is the last row; its avatar is the one shown there.
        for (android.widget.ImageView avatar : ChatTestSupport.find(list.getChildAt(list.getChildCount() - 1), android.widget.ImageView.class)) {
            if (avatar.isShown()) {
                avatar.performClick();
            }
        }
        return startNext(UserProfileActivity.class);
    }

    @Test
    public void searchFindsTheChatsMessagesAndBlankFindsNone() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Two messages are sent to nurse_4 and only one contains 胎心, so one search result is
        // expected.
        msgService.sendMessage(MessageBuilder.createTextMessage("nurse_4", SessionTypeEnum.P2P, "血压正常"), false);
        msgService.sendMessage(MessageBuilder.createTextMessage("nurse_4", SessionTypeEnum.P2P, "胎心偏快请复测"), false);
        idle();
        UserProfileActivity profile = profileFromChat("nurse_4");
        profile.findViewById(R.id.rl_searchMsg).performClick();
        SearchMessageActivity search = startNext(SearchMessageActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv);

        box.setText("胎心");
        idle();
        assertEquals(1, results.getAdapter().getItemCount());

        // Input made only of spaces counts as blank and lists nothing.
        box.setText("  ");
        idle();
        assertEquals(0, results.getAdapter().getItemCount());

        // Cleared before the search for a word answers: its late answer shows nothing.
        box.setText("胎心");
        // Clearing right after typing must leave the list empty even when the earlier search
        // answers late.
        box.setText("");
        idle();
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void blockedContactsMessagesAreDropped() {
        UserProfileActivity profile = profileFromChat("nurse_5");
        // Blocking from the profile must put the contact in FriendService's blacklist.
        profile.findViewById(R.id.btn_black).performClick();
        idle();
        assertTrue(NIMClient.getService(com.netease.nimlib.sdk.friend.FriendService.class).isInBlackList("nurse_5"));

        im().receiveText("nurse_5", "在吗");
        idle();
        // The recent contact still shows the earlier 你好, so the blocked contact's new message did
        // not become its latest.
        assertEquals("你好", NIMClient.getService(MsgService.class).queryRecentContact("nurse_5", SessionTypeEnum.P2P).getContent());
    }
}
