/*
 * Exercises the My tab, tab index 4 of the main screen, and the pages its menu opens: navigation,
 * nickname, sex, password and phone changes, device, guardians, medical history, lease, cache size
 * and log upload. myTab opens the main screen for the given phone and switches to the tab. tap
 * finds a view by its text in the top activity's window and clicks it or its list row, then lets
 * the app run. Most tests end by checking what the server store holds for the account, looked up
 * by its login phone. The server is started once for the class.
 */
package com.meldavel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.ServerTests;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.fragment.BluetoothModeFragment;
import com.meldavel.my.fragment.CacheManageFragment;
import com.meldavel.user.UserStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** The My tab of the main screen: its header, its menu, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.meldavel.module_pay_service.FrameClockScroller.class)
public class MyTabTest {

    @BeforeClass
    public static void startServer() {
        StubServerRule.startNow();
    }

    private static AppRunner myTab(String phone) {
        AppRunner runner = Screens.mainScreen(phone);
        Screens.tab(runner, 4);
        return runner;
    }

    /** Taps the view showing this text (or its row) and lets the app run. */
    private static void tap(AppRunner runner, String text) {
        // The throttle is reset on every tap so that taps in quick succession are not dropped.
        Screens.resetClickThrottle();
        View view = Screens.find(runner.top().getWindow().getDecorView(), text);
        if (view == null) {
            // Naming the text and the activity in the error shows which view was missing.
            throw new AssertionError("no \"" + text + "\" on " + runner.top());
        }
        // Climbs from the text view to the nearest ancestor with a click listener, or stops at a
        // direct child of an AdapterView.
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
        // items and pages are parallel arrays: the menu string at index i must open the activity
        // whose simple name is at index i.
        int[] items = {R.string.my_menu_personal_setting, R.string.my_menu_medical_history, R.string.my_menu_monitor_user,
                R.string.my_menu_device, R.string.my_menu_lease_manage, R.string.my_menu_more_setting};
        String[] pages = {"PersonalSettingActivity", "MyMedicalHistoryActivity", "MonitorUserActivity",
                "MyDeviceActivity", "LeaseManageActivity", "MoreSettingActivity"};
        for (int i = 0; i < items.length; i++) {
            tap(runner, main.getString(items[i]));
            assertEquals(pages[i], runner.top().getClass().getSimpleName());
            // Finishing the opened page returns to the main screen, where the next item's text is
            // searched for.
            runner.top().finish();
            Screens.settle(runner);
        }
    }

    @Test
    public void aNewNickNameIsSavedOnTheServer() {
        AppRunner runner = myTab("13800000032");
        tap(runner, runner.top().getString(R.string.my_menu_personal_setting));
        // The nickname row opens an edit page whose first MyEditText takes the new name.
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
    public void theSexWheelConfirmedUnchangedKeepsAWomanAWoman() {
        AppRunner runner = myTab("13800000190");
        tap(runner, runner.top().getString(R.string.my_menu_personal_setting));
        tap(runner, runner.top().getString(R.string.sex));
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first Button in the wheel dialog is pressed without turning the wheel; sex 0 on the
        // server shows the value was kept.
        Screens.first(wheel.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Screens.settle(runner);
        assertEquals(0, StubServer.store().accountByLogin("13800000190").get("sex").getAsInt());
    }

    @Test
    public void myDeviceShowsTheAccountsDevice() {
        AppRunner runner = myTab("13800000034");
        // The device id is set on the server account after the main screen opened, so the device
        // page reads it when it opens.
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
    public void twoMedicalHistoryRecordsAreAddedAndListed() {
        AppRunner runner = myTab("13800000036");
        tap(runner, runner.top().getString(R.string.my_menu_medical_history));
        // Each pass adds one record through the top bar's right button.
        for (String history : new String[] {"妊娠期高血压", "妊娠期糖尿病"}) {
            Screens.topBarRight(runner);
            View page = runner.page().getView();
            Screens.click(runner, page, R.id.btn_medical_record_submit);
            // Submitting with nothing filled in gives this toast first; after a history is picked,
            // the missing note gives "请添加备注.".
            assertEquals("请选择病史.", ShadowToast.getTextOfLatestToast());
            Screens.click(runner, page, R.id.rlyt_medical_history_record);
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((View) Screens.find(picker, history).getParent()).performClick();
            // Reset before "确定" so that this quick second click is not throttled.
            Screens.resetClickThrottle();
            Screens.find(picker, "确定").performClick();
            Screens.click(runner, page, R.id.btn_medical_record_submit);
            assertEquals("请添加备注.", ShadowToast.getTextOfLatestToast());
            Screens.first(page, MyEditText.class).setValue("自" + history);
            Screens.click(runner, page, R.id.btn_medical_record_submit);
        }
        // After both passes, the list shows each history behind the my_medical_history_medical
        // label.
        String label = runner.top().getString(R.string.my_medical_history_medical) + ": ";
        assertTrue(Screens.shows(runner.top(), label + "妊娠期高血压"));
        assertTrue(Screens.shows(runner.top(), label + "妊娠期糖尿病"));
    }

    @Test
    public void leaseManagementListsTheLease() {
        AppRunner runner = myTab("13800000037");
        // four uses of the per-use package (10元 a use, 500元 deposit), bought as the pay page buys it
        com.meldavel.module_pay_service.PayScreens.rest("POST", "lease-service/fetal-monitor/buy-service",
                "{\"payInfo\":{\"packageId\":2,\"quantity\":4,\"payType\":2}}");
        tap(runner, runner.top().getString(R.string.my_menu_lease_manage));
        // The lease list loads from the server, so await repeats the check; on failure the message
        // lists every text in the window.
        assertTrue(Screens.texts(runner.top().getWindow().getDecorView()), ServerTests.await(() -> Screens.shows(runner.top(), "40元(不含押金)")));
        assertTrue(Screens.shows(runner.top(), "租用套餐 4次"));
        assertTrue(Screens.shows(runner.top(), "租用金额 40元"));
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
    public void aNewPhoneNumberIsBoundThroughAnSmsCode() {
        AppRunner runner = myTab("13800000195");
        tap(runner, runner.top().getString(R.string.my_menu_personal_setting));
        tap(runner, runner.top().getString(R.string.my_personal_setting_modify_phone));
        View page = runner.page().getView();
        Screens.first(page, MyEditText.class).setValue("13800000196");
        // The code goes to the new number and is read back from the server's last SMS to it.
        tap(runner, "发送验证码");
        Screens.first(page, com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation.class)
                .setValue(StubServer.store().lastSmsCode("13800000196"));
        tap(runner, runner.top().getString(R.string.confirm));
        // Looked up by the new number, the account shows that its login moved as well.
        assertEquals("13800000196", StubServer.store().accountByLogin("13800000196").get("mobilePhone").getAsString());
    }

    @Test
    public void aNumberStoredWithItsCountryCodeIsChangedThroughAnSmsCode() {
        // signs in by account name; the number on record is not in the 11-digit form new numbers are checked for
        StubServer.store().createAccount("13800000198", "secret123", "Mia").addProperty("mobilePhone", "+8613800000198");
        AppRunner runner = Screens.signInPage();
        Screens.type(runner.page().getView(), R.id.et_login_account, "13800000198");
        Screens.type(runner.page().getView(), R.id.et_login_password, "secret123");
        // With followActivities on, the runner moves to the main screen that the sign-in starts.
        runner.followActivities = true;
        Screens.click(runner, runner.page().getView(), R.id.btn_login_submit);
        Screens.settle(runner);
        Screens.tab(runner, 4);
        tap(runner, runner.top().getString(R.string.my_menu_personal_setting));
        tap(runner, runner.top().getString(R.string.my_personal_setting_modify_phone));
        View page = runner.page().getView();
        Screens.first(page, MyEditText.class).setValue("13800000199");
        tap(runner, "发送验证码");
        Screens.first(page, com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation.class)
                .setValue(StubServer.store().lastSmsCode("13800000199"));
        tap(runner, runner.top().getString(R.string.confirm));
        // Looked up by its original login, the account now holds the 11-digit new number.
        assertEquals("13800000199", StubServer.store().accountByLogin("13800000198").get("mobilePhone").getAsString());
    }

    @Test
    public void moreSettingsOpensTheCacheAndBluetoothPages() {
        AppRunner runner = myTab("13800000039");
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_cache));
        assertTrue(runner.page() instanceof CacheManageFragment);
        // Finishing the cache page returns to the main screen, where more settings is opened
        // again.
        runner.top().finish();
        Screens.settle(runner);
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_bluetooth_mode));
        assertTrue(runner.page() instanceof BluetoothModeFragment);
    }

    @Test
    public void theCachePageAddsUpMonitorFilesPastTwoGigabytes() throws Exception {
        AppRunner runner = myTab("13800000197");
        Activity main = runner.top();
        // three uploaded records of 1 GB each in the folder the cache page reads (sparse files: no disk is used)
        File dir = Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState()) ? main.getFilesDir()
                : new File(StorageUtil.getStoragePath() + "/" + ClickUtil.getDirName(main) + "/monitordata/");
        dir.mkdirs();
        List<MonitorData> records = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File file = new File(dir, "big" + i + ".dat");
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // 1L << 30 is 1,073,741,824 bytes, so the three files add up to 3,221,225,472
                // bytes, past Integer.MAX_VALUE, and show as "3.00GB".
                raf.setLength(1L << 30);
            }
            // The files are removed when the JVM exits.
            file.deleteOnExit();
            MonitorData record = new MonitorData();
            record.setMonitorDataId(900000 + i);
            record.setFileName(file.getName());
            records.add(record);
        }
        // The records carry ids 900001 to 900003 and name the files, so the cache page can match
        // them for this gravida.
        assertTrue(new MonitorDataDao().saveMonitorDataList(String.valueOf(UserStorage.getGravidaId()), records));
        tap(runner, main.getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_cache));
        assertTrue(runner.page() instanceof CacheManageFragment);
        assertTrue(Screens.texts(runner.top().getWindow().getDecorView()), Screens.shows(runner.top(), "3.00GB"));
    }

    @Test
    public void uploadLogsSendsTheLogFilesToTheServer() throws Exception {
        AppRunner runner = myTab("13800000040");
        // a phone without external storage: MoreSettingViewModel reads the app's files folder
        File dir = runner.top().getFilesDir();
        // a crash report, and the app's own log (framework.logging.AppLogger) of the day before, closed by today's first line
        Files.write(new File(dir, "crash-1.log").toPath(), "boom".getBytes());
        AppLogger.getLogger().error("the day before");
        // 24 * 3600 * 1000L is 86,400,000 ms; the L keeps the product a long.
        new File(dir, "soar.log").setLastModified(System.currentTimeMillis() - 24 * 3600 * 1000L);
        AppLogger.getLogger().error("today");
        tap(runner, runner.top().getString(R.string.my_menu_more_setting));
        tap(runner, runner.top().getString(R.string.my_more_setting_upload_log));
        Screens.settle(runner);
        int id = StubServer.store().accountByLogin("13800000040").get("id").getAsInt();
        // Two files are expected, the crash report and the closed log of the day before, and the
        // server's log line names the account id.
        assertTrue(StubServer.store().log().contains("2 log file(s) from gravida " + id));
    }
}
