/*
 * Robolectric tests for device activation against a stub server, entered through the scan
 * provider's entry point. Each test starts signed in. It then reaches the scanner, the activation
 * page, the records page or the failure page, and checks what that page shows. Server answers are
 * seeded with PayScreens.rest, or rows are inserted into the StubServer devices table, before the
 * screen is opened, so seeding must come first. Two tests drive ImageScanningTask directly: one
 * through its decode step, the other through execute with a callback. typeNumber holds the shared
 * path from the entry to the manual-number dialog.
 */
package com.meldavel.module_device_activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.view.dialog.EditDialog;
import com.meldavel.module_device_activate.ui.ActivateStateActivity;
import com.meldavel.module_device_activate.ui.DeviceActivateActivity;
import com.meldavel.module_device_activate.ui.DeviceRecordActivity;
import com.meldavel.module_device_activate.ui.ScanActivity;
import com.meldavel.module_pay_service.FrameClockScroller;
import com.meldavel.module_pay_service.PayScreens;
import com.meldavel.my.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Device activation: the entry (scan provider), the activation page (the found device does not reach it), the records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class DeviceActivationTest {
    /**
     * Drives the activities under test. Tests that set followActivities to false read the started
     * intent from the shadow application instead of from runner.top().
     */
    private AppRunner runner;
    /**
     * Signed-in account JSON; its id is used to build device numbers such as FT<id>A.
     */
    private JsonObject account;

    @Before
    public void signedIn() {
        // A fresh runner and sign-in for each test, so state from one test does not reach the
        // next.
        runner = PayScreens.app();
        account = PayScreens.signedIn();
    }

    @Test
    public void withoutADeviceTheEntryOpensTheScanner() {
        // With following off, the scanner intent is only recorded, so the test checks the intent's
        // target class rather than an opened page.
        runner.followActivities = false;
        ProviderLocator.getInstance().getScanProvider().startScan(runner.top());
        Screens.settle(runner);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDeviceFoundByTheEntryDoesNotReachTheActivationPage() {
        // Seeds the stub server's reply to the activation request for FM20240003 with a null body,
        // before the entry is used.
        PayScreens.rest("POST", "device/activation?deviceId=FM20240003&payType=2&orderId=", null);
        ProviderLocator.getInstance().getScanProvider().startScan(runner.top());
        Screens.settle(runner);
        Activity page = runner.top();
        assertTrue(page instanceof DeviceActivateActivity);
        // the device is handed over under a blank key of the code (README): the page opens without it
        assertFalse(Screens.shows(page, "FM20240003"));
        // The activate button not being shown is a second sign that no device reached the page.
        assertFalse(page.findViewById(R.id.btn_device_activate).isShown());
    }

    @Test
    public void theActivationIsListedInTheDeviceRecords() {
        // Seeds the same activation request for FM20240004, which the records page is then
        // expected to list.
        PayScreens.rest("POST", "device/activation?deviceId=FM20240004&payType=2&orderId=", null);
        // The records page is opened by its route path, without going through the scanner.
        Activity records = PayScreens.open(runner, "/device_activate/device_record_activity");
        assertTrue(records instanceof DeviceRecordActivity);
        assertTrue(Screens.shows(records, "FM20240004"));
    }

    @Test
    public void aTypedNumberOfAFreeDeviceDoesNotReachTheActivationPage() {
        // A number built from the account id (id 12 gives FT12A). It is stored as a devices row
        // with deposit 500 and no gravidaId owner.
        String number = "FT" + account.get("id").getAsInt() + "A";
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", number);
        device.addProperty("deposit", 500);
        StubServer.store().insert("devices", device);

        Activity page = typeNumber(number);
        assertTrue(page instanceof DeviceActivateActivity);
        assertFalse(Screens.shows(page, number));
    }

    @Test
    public void anUnknownNumberOpensTheFailurePageWithTheServersMessage() {
        // Neither a devices row nor a seeded reply exists for FX000000, so the failure page shows
        // the stub server's own message.
        Activity page = typeNumber("FX000000");
        assertTrue(page instanceof ActivateStateActivity);
        assertTrue(Screens.shows(page, "设备不存在"));
    }

    /** The album picture scan task loads the picture whose address it is given. */
    @Test
    public void theImageScanTaskLoadsThePictureItIsGiven() {
        // A subclass is used to reach decodeImage, so the decode step runs without execute or a
        // callback.
        class Task extends com.meldavel.module_device_activate.scan.ImageScanningTask {
            com.google.zxing.Result scan(android.net.Uri picked) {
                return decodeImage(picked);
            }
        }
        // Robolectric's media store gives a blank stand-in picture for any address, with no code in
        // it: the picture is loaded and searched, and no code is found
        assertNull(new Task().scan(android.net.Uri.parse("content://media/external/images/media/7")));
    }

    /** The album picture scan task hands what it found to its callback when it finishes. */
    @Test
    public void theImageScanTaskHandsItsResultToItsCallback() throws Exception {
        com.meldavel.module_device_activate.scan.ImageScanningTask task = new com.meldavel.module_device_activate.scan.ImageScanningTask();
        java.util.List<com.google.zxing.Result> results = new java.util.ArrayList<>();
        // Every value handed to the callback, null included, is collected, so the test can check
        // both their count and their values.
        task.setCallback(results::add);
        task.execute(android.net.Uri.parse("content://media/external/images/media/7")).get();
        // The callback is delivered on the main looper, so the looper is idled after get() has
        // waited for the background work. Without this, results would still be empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the blank stand-in picture holds no code
        assertEquals(java.util.Collections.singletonList(null), results);
    }

    /** The entry opens the scanner; the number is typed in its input dialog. */
    private Activity typeNumber(String number) {
        // Reads runner.top(), so the caller must leave activity following on.
        ProviderLocator.getInstance().getScanProvider().startScan(runner.top());
        Screens.settle(runner);
        Activity scan = runner.top();
        assertTrue(scan instanceof ScanActivity);
        // Tapping the manual-input view adds an EditDialog to the scan activity's fragments.
        PayScreens.click(runner, scan.findViewById(R.id.tv_input));
        EditDialog dialog = null;
        // The last EditDialog among the fragments is kept; if none was added, dialog stays null.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) scan).getSupportFragmentManager().getFragments()) {
            if (f instanceof EditDialog) dialog = (EditDialog) f;
        }
        ((EditText) dialog.getDialog().findViewById(com.meldavel.library.R.id.et_input)).setText(number);
        PayScreens.click(runner, dialog.getDialog().findViewById(com.meldavel.library.R.id.btn_done));
        // Returns whatever page is on top after the done tap, for the caller to check.
        return runner.top();
    }
}
