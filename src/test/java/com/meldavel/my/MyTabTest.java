package com.meldavel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.fragment.BluetoothModeFragment;
import com.meldavel.my.fragment.CacheManageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The My tab of the main screen: its header, its menu, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScrollerClock.class)
public class MyTabTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    private static AppRunner myTab(String phone) {
        AppRunner runner = Screens.mainScreen(phone);
        Screens.tab(runner, 4);
        return runner;
    }

    /** Taps the view showing this text (or its row) and lets the app run. */
    private static void tap(AppRunner runner, String text) {
        Screens.resetClickThrottle();
        View view = Screens.find(runner.top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + runner.top());
        }
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        Screens.settle(runner);
    }

    @Test
    public void theMenuOpensItsPages() {
        AppRunner runner = myTab("13800000031");
        Activity main = runner.top();
        assertTrue(Screens.shows(main, "Mia"));
        int[] items = {R.string.my_menu_personal_setting, R.string.my_menu_medical_history, R.string.my_menu_monitor_user,
                R.string.my_menu_device, R.string.my_menu_lease_manage, R.string.my_menu_more_setting};
        String[] pages = {"PersonalSettingActivity", "MyMedicalHistoryActivity", "MonitorUserActivity",
                "MyDeviceActivity", "LeaseManageActivity", "MoreSettingActivity"};
        for (int i = 0; i < items.length; i++) {
            tap(runner, main.getString(items[i]));
            assertEquals(pages[i], runner.top().getClass().getSimpleName());
            runner.top().finish();
            Screens.settle(runner);
        }
    }

    @Test
    public void aNewNickNameIsSavedOnTheServer() {
        AppRunner runner = myTab("13800000032");
        tap(runner, runner.top().getString(R.string.my_menu_personal_setting));
        tap(runner, runner.top().getString(R.string.nick_name));
        Screens.first(runner.page().getView(), MyEditText.class).setValue("Mila");
        Screens.click(runner, runner.page().getView(), R.id.btn_personal_setting_modify_nick);
        assertEquals("Mila", StubServer.store().accountByLogin("13800000032").get("nickName").getAsString());
    }

    @Test
    public void logOutInMoreSettingsReturnsToTheStart() {
        AppRunner runner = myTab("13800000033");
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, "Log out");
        assertEquals(false, com.meldavel.user.UserStorage.isLoginState());
        assertEquals("StartActivity", runner.top().getClass().getSimpleName());
    }

    @Test
    public void myDeviceShowsTheAccountsDevice() {
        AppRunner runner = myTab("13800000034");
        StubServer.store().accountByLogin("13800000034").addProperty("deviceId", "FM20240001");
        tap(runner, runner.top().getString(R.string.my_menu_device));
        assertTrue(Screens.shows(runner.top(), "FM20240001"));
    }

    @Test
    public void theGuardiansListShowsTheMother() {
        AppRunner runner = myTab("13800000035");
        tap(runner, runner.top().getString(R.string.my_menu_monitor_user));
        assertTrue(Screens.shows(runner.top(), "Mia"));
    }

    @Test
    public void theMedicalHistoryListsTheServersNotes() {
        AppRunner runner = myTab("13800000036");
        JsonObject note = new JsonObject();
        note.addProperty("gravidaId", StubServer.store().accountByLogin("13800000036").get("id").getAsInt());
        note.addProperty("addTime", "2026-12-01 10:00");
        note.addProperty("medicalHistory", "Anaemia");
        StubServer.store().insert("progressNotes", note);
        tap(runner, runner.top().getString(R.string.my_menu_medical_history));
        assertTrue(Screens.shows(runner.top(), "2026-12-01 10:00"));
    }

    @Test
    public void leaseManagementListsTheLease() {
        AppRunner runner = myTab("13800000037");
        JsonObject lease = new JsonObject();
        lease.addProperty("gravidaId", StubServer.store().accountByLogin("13800000037").get("id").getAsInt());
        lease.addProperty("startDate", "2026-12-01");
        lease.addProperty("endDate", "2026-12-31");
        lease.addProperty("days", 30);
        lease.addProperty("amount", 300);
        StubServer.store().insert("leases", lease);
        tap(runner, runner.top().getString(R.string.my_menu_lease_manage));
        assertTrue(Screens.texts(runner.top().getWindow().getDecorView()), Screens.waitFor(runner, "300元(不含押金)"));
    }

    @Test
    public void aPasswordChangeReachesTheServer() {
        AppRunner runner = myTab("13800000038");
        tap(runner, runner.top().getString(R.string.my_menu_personal_setting));
        tap(runner, runner.top().getString(R.string.my_personal_setting_modify_password));
        ViewGroup form = (ViewGroup) runner.page().getView();
        ((MyEditText) form.getChildAt(1)).setValue("secret123");
        ((MyEditText) form.getChildAt(3)).setValue("newsecret45");
        ((MyEditText) form.getChildAt(5)).setValue("newsecret45");
        tap(runner, "Submit");
        assertTrue(StubServer.store().checkPassword(StubServer.store().accountByLogin("13800000038"), "newsecret45"));
    }

    @Test
    public void moreSettingsOpensTheCacheAndBluetoothPages() {
        AppRunner runner = myTab("13800000039");
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_cache));
        assertTrue(runner.page() instanceof CacheManageFragment);
        runner.top().finish();
        Screens.settle(runner);
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_bluetooth_mode));
        assertTrue(runner.page() instanceof BluetoothModeFragment);
    }

    @Test
    public void uploadLogsSendsTheLogFilesToTheServer() throws Exception {
        AppRunner runner = myTab("13800000040");
        // the log folder MoreSettingViewModel reads: under the storage root, or the files folder without external storage
        for (File dir : new File[] {new File(StorageUtil.getRootPath() + "/" + runner.top().getPackageName() + "/log/"),
                runner.top().getFilesDir()}) {
            dir.mkdirs();
            Files.write(new File(dir, "crash-1.log").toPath(), "boom".getBytes());
        }
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_upload_log));
        Screens.settle(runner);
        int id = StubServer.store().accountByLogin("13800000040").get("id").getAsInt();
        assertTrue(StubServer.store().log().contains("1 log file(s) from gravida " + id));
    }
}
