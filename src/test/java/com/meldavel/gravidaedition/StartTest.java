/*
 * Covers the path from launch to the sign-in page or the main screen under Robolectric. That
 * includes the Application and its routes, the permission gate and its settings dialog, the
 * first-use guide, and the privacy-policy page with its link and its two answers. It also covers
 * the sign-in page reached through sign-out or notification extras, and the privacy page's error
 * fallback. Each test starts from a fresh install and presets UserStorage flags before the start
 * intent is sent; runner.page() then gives the fragment shown. AppRunner's permissionAnswer
 * decides how permission prompts are answered, and followActivities decides whether started
 * activities are opened or only recorded on the application shadow.
 */
package com.meldavel.gravidaedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meldavel.gravidaedition.activity.PrivacyDetailActivity;
import com.meldavel.gravidaedition.activity.StartActivity;
import com.meldavel.gravidaedition.fragment.GuideFragment;
import com.meldavel.gravidaedition.fragment.PrivacyPolicyFragment;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.module_nim.provider.IMModuleProvider;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.user.UserStorage;
import com.netease.nim.uikit.api.model.DemoCache;
import com.netease.nimlib.sdk.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServerRule;

/** The start: Application, launcher, permission gate, guide, privacy page, sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before the per-test reset.
        StubServerRule.startNow();
    }

    @Before
    public void freshInstall() {
        // Runs before each test, and each test then sets only the UserStorage flags it needs.
        AppRunner.freshInstall();
    }

    private AppRunner launch(AppRunner runner) {
        runner.start(runner.launcherIntent());
        // Half a second lets StartActivity pass the permission gate and add its first page before
        // the test looks.
        runner.run(Duration.ofMillis(500));
        return runner;
    }

    private static void agreedBefore() {
        // Not first use and privacy already agreed, so the start page goes past both the guide and
        // the policy page.
        UserStorage.setFirstUse(false);
        UserStorage.setPrivacyFlag(false);
    }

    @Test
    public void theApplicationStartsAndItsRoutesResolve() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Resolving the IM provider shows the Application registered the module routes while it
        // was created.
        assertTrue(ProviderLocator.getInstance().getImProvider() instanceof IMModuleProvider);
    }

    @Test
    public void aFirstStartShowsTheGuideThenThePrivacyPage() {
        AppRunner runner = launch(new AppRunner());
        assertTrue(runner.top() instanceof StartActivity);
        assertTrue(runner.page() instanceof GuideFragment);

        // Skipping the guide both moves on to the privacy page and clears the first-use flag.
        runner.top().findViewById(R.id.btn_guide_skip).performClick();
        runner.run(Duration.ofMillis(500));
        assertTrue(runner.page() instanceof PrivacyPolicyFragment);
        assertFalse(UserStorage.isFirstUse());
    }

    @Test
    public void aReturningUserWhoAgreedSeesTheSignInPage() {
        agreedBefore();
        AppRunner runner = launch(new AppRunner());
        assertTrue(runner.page() instanceof LoginFragment);
    }

    @Test
    public void refusingAPermissionShowsTheSettingsDialog() {
        AppRunner runner = new AppRunner();
        // Denies the permission prompts instead of the default allow.
        runner.permissionAnswer = false;
        launch(runner);
        FragmentActivity start = (FragmentActivity) runner.top();
        DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager()
                .findFragmentByTag("dialog_tag_permission_apply");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // No page is added while permissions are refused; only the settings dialog shows.
        assertTrue(runner.page() == null);
    }

    @Test
    public void agreeingToThePrivacyPolicySignedInEntersTheMainScreen() {
        UserStorage.setFirstUse(false);
        // The privacy flag is left as installed, so the policy page still shows even though the
        // user is signed in.
        UserStorage.setLoginState(true);
        AppRunner runner = new AppRunner();
        // With following off, the start of MainActivity is only recorded. That is why it is read
        // from the shadow, and why top() is null once StartActivity finishes.
        runner.followActivities = false;
        launch(runner);
        assertTrue(runner.page() instanceof PrivacyPolicyFragment);

        runner.top().findViewById(R.id.btn_privacy_yes).performClick();
        runner.run(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meldavel.gravidaedition.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(runner.top() == null);
        // Agreeing clears the privacy flag; the decline test shows that declining leaves it set.
        assertFalse(UserStorage.isPrivacyFlag());
    }

    @Test
    public void decliningThePrivacyPolicyRemindsAndStays() {
        UserStorage.setFirstUse(false);
        AppRunner runner = launch(new AppRunner());
        runner.top().findViewById(R.id.btn_privacy_no).performClick();
        runner.run(Duration.ofMillis(200));
        assertTrue(runner.page() instanceof PrivacyPolicyFragment);
        // The reminder is added to the policy fragment's child manager, not to the activity's.
        assertNotNull(runner.page().getChildFragmentManager().findFragmentByTag("alert-need-agree-dialog"));
        assertTrue(UserStorage.isPrivacyFlag());
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPage() {
        UserStorage.setFirstUse(false);
        AppRunner runner = launch(new AppRunner());
        TextView text = runner.top().findViewById(R.id.ptv_privacy_agreement);
        // Takes the first clickable span in the agreement text. Calling its onClick acts as a tap
        // on the link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        runner.run(Duration.ofMillis(200));
        assertTrue(runner.top() instanceof PrivacyDetailActivity);
        // Only the path of the page URL is checked.
        assertTrue(runner.top().getIntent().getStringExtra("webUrl").endsWith("/net/h5/privacy.html"));
    }

    @Test
    public void theSettingsButtonOfThePermissionDialogOpensTheAppSettings() {
        AppRunner runner = new AppRunner();
        runner.permissionAnswer = false;
        runner.followActivities = false;
        launch(runner);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) runner.top()).getSupportFragmentManager()
                .findFragmentByTag("dialog_tag_permission_apply");
        // The positive button of the permission dialog comes from the library's shared alert
        // layout, hence the library R.
        dialog.getDialog().findViewById(com.meldavel.library.R.id.tv_alert_dialog_positive).performClick();
        runner.run(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the action is checked, not which package the settings page was opened for.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    }

    @Test
    public void aSignOutShowsTheSignInPageEvenOnFirstUse() {
        AppRunner runner = new AppRunner();
        // First use is still on here, so the loginOut extra alone is what skips the guide and
        // policy.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("loginOut", true));
        runner.run(Duration.ofMillis(500));
        assertTrue(runner.page() instanceof LoginFragment);
    }

    @Test
    public void aFailedHostLookupShowsTheLocalErrorPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyDetailActivity.class)
                .putExtra("webUrl", "http://no-such-host.invalid/net/h5/privacy.html");
        // The host is under .invalid, a reserved top-level name that never resolves. The test
        // still delivers the lookup error itself rather than waiting for one.
        PrivacyDetailActivity page = (PrivacyDetailActivity) new AppRunner().start(intent);
        WebView web = page.findViewById(R.id.wv_privacy_detail_web);
        assertEquals("http://no-such-host.invalid/net/h5/privacy.html", shadowOf(web).getLastLoadedUrl());
        // Calls the page's own WebViewClient with a host-lookup error. The client then loads the
        // bundled error page, whose URL carries type=1.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/err.html?type=1"));
    }

    @Test
    public void aChatNotificationOnlyRemembersItsSession() {
        agreedBefore();
        // The chat client must be signed in for receiveText to produce a message from doctor_7 to
        // put in the notification.
        NIMClient.getService(AuthService.class).login(new LoginInfo("gravida_1", "chat-token"));
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(LocalNim.get().receiveText("doctor_7", "hello"));
        AppRunner runner = new AppRunner();
        // StartActivity reads the session id from the messages passed under this notification
        // extra.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages));
        runner.run(Duration.ofMillis(500));
        assertEquals("doctor_7", DemoCache.getSessionId());
        assertTrue(DemoCache.isMainTaskLaunching());
        // The app itself is signed out, so the sign-in page still shows; the chat session is only
        // remembered for later.
        assertTrue(runner.page() instanceof LoginFragment);
    }

    @Test
    public void aMessageNotificationWhenSignedOutShowsTheSignInPage() {
        AppRunner runner = new AppRunner();
        runner.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("MessageNotify", true));
        runner.run(Duration.ofMillis(500));
        assertTrue(runner.page() instanceof LoginFragment);
    }
}
