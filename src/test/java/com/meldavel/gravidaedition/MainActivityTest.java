/*
 * Drives the app's main screen under Robolectric through AppRunner. Each test starts from a fresh
 * install and presets UserStorage so that the start page goes straight on to MainActivity. It then
 * inspects views, started services, dialogs and storage. The pager and the tab bar are found by
 * child position in the content view, so most tests depend on the child order of activity_main.
 * Events posted on the default EventBus drive monitor, sign-in and chat-state changes, and
 * runner.run advances the app so that subscribers react. Tests that depend on the network use a
 * stub server, started once per class, and poll it with runUntil.
 */
package com.meldavel.gravidaedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.activity.MainActivity;
import com.meldavel.gravidaedition.activity.StartActivity;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.LoginEvent;
import com.meldavel.library.bean.eventbus.MonitorStateEvent;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.my.adapter.MainPagerAdapter;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.my.fragment.MyFragment;
import com.meldavel.user.UserStorage;
import com.netease.nimlib.sdk.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServerRule;

/** The app shell: the five-tab main screen, its services, tab switches, badge, icon and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once for the class before any freshInstall, so every test's app requests reach the stub
     * server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServerRule.startNow();
    }

    /**
     * Set by signedInStart and closed in closeApp. Because JUnit builds a new instance for each
     * test, it never holds a runner from an earlier test.
     */
    private AppRunner runner;

    /**
     * Runs before each test. Each test then sets only the UserStorage values and database rows it
     * needs on top of that state.
     */
    @Before
    public void freshInstall() {
        AppRunner.freshInstall();
    }

    @After
    public void closeApp() {
        // Null when a test failed before signedInStart created its runner.
        if (runner != null) {
            runner.close();
        }
    }

    /** A signed-in user who agreed before starts the app: the start page enters the main screen. */
    private AppRunner signedInStart() {
        // First use off and the privacy flag off mean the guide and privacy page are skipped. With
        // the login state on, the start page then forwards to MainActivity.
        UserStorage.setFirstUse(false);
        UserStorage.setPrivacyFlag(false);
        UserStorage.setLoginState(true);
        // Keeps an id a test has already stored, such as the server account id that serverAccount
        // sets. It falls back to 1 only when the stored id is negative, such as the -1 left after
        // sign-out.
        if (UserStorage.getGravidaId() < 0) {
            UserStorage.setGravidaId(1);
        }
        runner = new AppRunner();
        runner.start(runner.launcherIntent());
        // One second of run time gives the start page time to hand over to MainActivity before
        // top() is read.
        runner.run(Duration.ofSeconds(1));
        return runner;
    }

    /** The column of activity_main: the pages (0), a divider, the tabs (2). Tab pages hold pagers and tabs too. */
    private static ViewGroup column(MainActivity main) {
        // The first child of android.R.id.content is the inflated activity_main root, and that
        // root's first child is the column. A change to either nesting breaks pager() and tabs().
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    private static ViewPager pager(MainActivity main) {
        // The cast to NoScrollViewPager fails fast if something else sits at index 0. Callers only
        // need the ViewPager methods.
        return (NoScrollViewPager) column(main).getChildAt(0);
    }

    private static TabLayout tabs(MainActivity main) {
        return (TabLayout) column(main).getChildAt(2);
    }

    @Test
    public void aSignedInUserSeesTheFiveTabs() {
        AppRunner runner = signedInStart();
        assertTrue(runner.top() instanceof MainActivity);
        MainActivity main = (MainActivity) runner.top();
        TabLayout tabs = tabs(main);
        // Five tabs and five adapter pages must agree, because each tab selects the page with the
        // same index.
        assertEquals(5, tabs.getTabCount());
        MainPagerAdapter adapter = (MainPagerAdapter) pager(main).getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals("com.meldavel.module_nim.ui.IMRecentContactsFragment", adapter.getItem(0).getClass().getName());
        assertEquals("com.meldavel.found.fragment.FoundMainFragment", adapter.getItem(3).getClass().getName());
        assertTrue(adapter.getItem(4) instanceof MyFragment);
        // The main screen opens on index 2, the centre tab.
        assertEquals(2, pager(main).getCurrentItem());
    }

    @Test
    public void clickingATabShowsItsPage() {
        MainActivity main = (MainActivity) signedInStart().top();
        TabLayout tabs = tabs(main);
        // Selects through the TabLayout rather than the pager, so the test checks the link from
        // tab to page.
        tabs.getTabAt(3).select();
        assertEquals(3, pager(main).getCurrentItem());
    }

    /** The views of a tab's custom view that carry an animation. */
    private static int animated(View view) {
        // Counts this view and, recursively, every descendant that has an animation set. A leaf
        // without an animation adds 0.
        int count = view.getAnimation() != null ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += animated(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void aRunningMonitorAnimatesTheCentreTab() {
        AppRunner runner = signedInStart();
        MainActivity main = (MainActivity) runner.top();
        View centre = tabs(main).getTabAt(2).getCustomView();
        // Before any monitor event, nothing in the centre tab's custom view is animating.
        assertEquals(0, animated(centre));
        EventBus.getDefault().post(new MonitorStateEvent(MonitorStateEvent.RESULT_START_MONITOR));
        runner.run(Duration.ofMillis(200));
        // After the start-monitor event, exactly two views inside the centre tab carry an
        // animation.
        assertEquals(2, animated(centre));
    }

    @Test
    public void theMainScreenStartsTheMessageAndMonitorServices() {
        AppRunner runner = signedInStart();
        StringBuilder started = new StringBuilder();
        Intent service;
        // getNextStartedService pops one recorded start at a time and returns null when none are
        // left, so the loop drains every service started since launch. The joined class names also
        // serve as the failure message.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.append(service.getComponent().getClassName()).append(' ');
        }
        assertTrue(started.toString(), started.toString().contains("com.meldavel.message.service.MessageService"));
        assertTrue(started.toString(), started.toString().contains("com.meldavel.fetalmonitor.service.MonitorService"));
    }

    @Test
    public void resultsSwitchTabs() {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(1);
        gravida.setInformedConsentState("1");
        // Saved before launch so that the row for id 1, which signedInStart keeps as the stored
        // id, is in the database when the 999 result is handled.
        new GravidaDao().save(gravida);
        MainActivity main = (MainActivity) signedInStart().top();
        // Request code 888 with result 0 moves the pager to the first tab.
        shadowOf(main).callOnActivityResult(888, 0, null);
        assertEquals(0, pager(main).getCurrentItem());
        // the consent page answers 999: with consent given, the centre (monitor) tab
        shadowOf(main).callOnActivityResult(1, 999, null);
        assertEquals(2, pager(main).getCurrentItem());
    }

    @Test
    public void signingOutReturnsToTheSignInPage() {
        // Signing in to the chat client first lets the last assertion show that sign-out also ends
        // the chat session.
        NIMClient.getService(AuthService.class).login(new LoginInfo("gravida_1", "chat-token"));
        AppRunner runner = signedInStart();
        // MainActivity treats a LoginEvent carrying 1 as a sign-out, as the assertions below show.
        EventBus.getDefault().post(new LoginEvent(1));
        runner.run(Duration.ofSeconds(1));
        assertTrue(runner.top() instanceof StartActivity);
        // The loginOut extra is what makes the start page show the sign-in page even on first use,
        // as StartTest checks.
        assertTrue(runner.top().getIntent().getBooleanExtra("loginOut", false));
        assertTrue(runner.page() instanceof LoginFragment);
        assertFalse(UserStorage.isLoginState());
        // Sign-out leaves -1, which is the value signedInStart's negative-id check replaces.
        assertEquals(-1, UserStorage.getGravidaId());
        assertTrue(NIMClient.getStatus() != StatusCode.LOGINED);
    }

    @Test
    public void aSignInElsewhereShowsTheOfflineDialog() {
        AppRunner runner = signedInStart();
        // The dialog is a DialogFragment on the activity's manager, so it is looked up by its tag
        // rather than through ShadowDialog.
        EventBus.getDefault().post(new NIMEvent<>(8, null));
        runner.run(Duration.ofMillis(200));
        MainActivity main = (MainActivity) runner.top();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("alert-open-im-remind-dialog");
        assertNotNull(dialog);
    }

    /** A user the server knows, signed in as the sign-in page leaves her: gravida row, id, token. */
    private static JsonObject serverAccount(String phone) {
        // createAccount returns the server's record. Its id becomes the local gravida id, and the
        // token the server issues is stored so that the app's requests act as that account.
        // Returning the record lets a test add properties, such as festival, that the server then
        // reports.
        JsonObject account = StubServer.store().createAccount(phone, "secret123", "Mia");
        Gravida gravida = new Gravida();
        gravida.setGravidaId(account.get("id").getAsInt());
        gravida.setMobilePhone(phone);
        new GravidaDao().save(gravida);
        UserStorage.setGravidaId(gravida.getGravidaId());
        UserStorage.setToken(StubServer.store().issueToken(account));
        return account;
    }

    /** Runs the app until a condition holds: the server answers on other threads in real time. */
    private void runUntil(BooleanSupplier done) {
        // The deadline is 15 seconds of wall time. Each round runs the app for 100 ms and then
        // sleeps 50 ms of real time, so server threads can answer and the next round can handle
        // their replies.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            runner.run(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of polling on with the flag
                // cleared.
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a timeout fails the test rather than passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theAppCheckSwitchesTheLauncherIconToTheServersHoliday() {
        // The app check maps the festival value the server reports to the _MotherDay launcher
        // alias that the assertions expect.
        serverAccount("13811112001").addProperty("festival", "3");
        MainActivity main = (MainActivity) signedInStart().top();
        PackageManager pm = main.getPackageManager();
        ComponentName motherDay = new ComponentName(main, StartActivity.class.getName() + "_MotherDay");
        // Polled because the app check reaches the server asynchronously and only later enables
        // the alias.
        runUntil(() -> pm.getComponentEnabledSetting(motherDay) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // exactly one launcher entry is left: the launcher now starts the app there
        assertEquals(motherDay.getClassName(), new AppRunner().launcherIntent().getComponent().getClassName());
        // Clearing the component turns the launcher intent into a query. A single match means
        // every other launcher alias is disabled.
        assertEquals(1, pm.queryIntentActivities(new AppRunner().launcherIntent().setComponent(null), 0).size());
    }

    @Test
    public void aServiceBoughtButNotPaidIsNotReportedAsExpired() {
        serverAccount("13811112002");
        // Sets up the bought but unpaid service order before the app starts and asks for the
        // user's details.
        com.meldavel.module_pay_service.PayScreens.serviceOrder();
        // Records the log size first, so the search below only sees requests made by this launch.
        int before = StubServer.store().log().size();
        signedInStart();
        runUntil(() -> StubServer.store().log().subList(before, StubServer.store().log().size()).stream()
                .anyMatch(l -> l.contains("GET /rest/user/gravida/detail")));
        // After the detail request appears, runs another 1.5 seconds of wall time so that a dialog
        // triggered by its answer would have time to show.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            runner.run(Duration.ofMillis(100));
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown (null is no instance), when the latest dialog is of
        // another type, or when it is not showing.
        assertFalse(shown instanceof com.meldavel.library.ui.lease.dialog.LeaseAlertDialog && shown.isShowing());
    }

    @Test
    public void theMessageTabShowsTheUnreadChats() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("gravida_1", "chat-token"));
        // Two texts from the same doctor before launch should give an unread count of 2.
        LocalNim.get().receiveText("doctor_1", "hello");
        LocalNim.get().receiveText("doctor_1", "are you there?");
        MainActivity main = (MainActivity) signedInStart().top();
        // Child 1 of the message tab's custom view holds the unread badge text.
        TextView badge = (TextView) ((ViewGroup) tabs(main).getTabAt(0).getCustomView()).getChildAt(1);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
