package com.meldavel.framework.util.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.meldavel.library.R;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ServerTests;
import com.meldavel.library.ui.base.BaseTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerRule;

/**
 * The manual update check of the settings page: the server's version file offers a newer version,
 * "start" downloads the package with progress and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeTest {

    /**
     * Listener events in arrival order; progress adds an entry only at 100, so repeated progress
     * calls do not grow the list.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        StubServerRule.startNow();
        ServerTests.startApp();
        // the server offers a version other than the app's 1.0
        JsonObject offered = stubserver.StubServer.store().data().getAsJsonObject("upgrade");
        // getAsJsonObject returns the stored member itself, not a copy, so this edit changes the
        // stub's record in place until the finally block restores it.
        offered.addProperty("versionName", "1.1");
        Application app = RuntimeEnvironment.getApplication();
        // Android 8 and later require this "install unknown apps" permission before a package
        // installer intent can be handled.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // the installer takes package files only, as on a device
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // The filter matches ACTION_VIEW with the APK MIME type only, so the install intent
        // resolves to this activity only if it carries that type.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer,
                IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        BaseTopActivity activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        UpgradeManager manager = new UpgradeManager.UpgradeBuilder(activity)
                .setCheckUrl(ServerConfig.ServerUrls.getUpgradeHost() + app.getString(R.string.upgrade_url))
                .setManualCheck(true)
                .setListener(new UpgradeManager.IUpgradeListener() {
                    @Override
                    public void startUpgrade() {
                        heard.add("start");
                    }

                    @Override
                    public void upgradeFinished() {
                        heard.add("finished");
                    }

                    @Override
                    public void downloading(int percent) {
                        // Only the final percentage is recorded; intermediate progress values are
                        // ignored.
                        if (percent == 100) heard.add("100%");
                    }

                    @Override
                    public void downloadPause(boolean paused) {
                    }

                    @Override
                    public void versionInfo(VersionInfo info) {
                        heard.add("version " + info.getVersionName());
                    }
                })
                .build();

        try {
            manager.checkUpdate();
            // checkUpdate returns before the version check completes, so this waits until an
            // AlertDialog, the offer, becomes the latest dialog.
            assertTrue(ServerTests.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        } finally {
            // Restores the offered version even when the wait fails, so the edit does not reach
            // other tests reading the same store.
            offered.addProperty("versionName", "1.0");
        }
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本,是否现在更新?", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        // The positive button starts the download; the next line waits for both the finished event
        // and the 100% progress event.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ServerTests.await(() -> heard.contains("finished") && heard.contains("100%")));
        // Checks order only for the first two events: the version info arrives before start. Later
        // entries are not compared.
        assertEquals("[version 1.1, start]", heard.subList(0, 2).toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
