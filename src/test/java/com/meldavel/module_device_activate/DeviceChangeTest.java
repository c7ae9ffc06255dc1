/*
 * Robolectric tests for a device already bound to the account: applying for a swap, cancelling a
 * pending swap from its record, and applying for a return. They run against the stub server's
 * devices, deviceRecords and leases tables. Setup signs in and inserts a device bound to that
 * account. Helpers insert more devices and a pending swap record, and look up pending records by
 * type. Pages are opened by ARouter path, with the device number or record id as an extra. Each
 * test then asserts on the stored rows after the UI has acted.
 */
package com.meldavel.module_device_activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.ServerTests;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.module_device_activate.ui.DeviceChangeActivity;
import com.meldavel.module_device_activate.ui.DeviceRecordActivity;
import com.meldavel.module_device_activate.ui.DeviceReplaceActivity;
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

/** A bound device: swapping it, the swap record (cancel), returning it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class DeviceChangeTest {
    private AppRunner runner;
    /**
     * Id of the signed-in account, used in device numbers and to match records.
     */
    private int gravidaId;
    /**
     * Number of the device bound in setup, FT<id>B.
     */
    private String mine;

    @Before
    public void signedInWithADevice() {
        runner = PayScreens.app();
        gravidaId = PayScreens.signedIn().get("id").getAsInt();
        mine = device("B", gravidaId);
    }

    /**
     * Inserts a device numbered FT + gravidaId + suffix with deposit 500 (gravidaId 7 with suffix
     * N gives FT7N). An owner above zero binds the device to that owner with a bound date 40 days
     * back; zero leaves it unbound. The number always uses the field gravidaId, not owner.
     */
    private String device(String suffix, int owner) {
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", "FT" + gravidaId + suffix);
        d.addProperty("deposit", 500);
        if (owner > 0) {
            d.addProperty("gravidaId", owner);
            d.addProperty("boundDate", PayScreens.day(-40));
        }
        StubServer.store().insert("devices", d);
        return d.get("deviceId").getAsString();
    }

    /**
     * Returns the first deviceRecords row of this account with the given type and approveState 0,
     * or null when there is none. These tests use type 1 for swaps and type 2 for returns.
     */
    private JsonObject pendingRecord(String type) {
        return StubServer.store().first("deviceRecords", o -> o.get("gravidaId").getAsInt() == gravidaId
                && type.equals(o.get("type").getAsString()) && o.get("approveState").getAsInt() == 0);
    }

    @Test
    public void aSwapIsAppliedForWithTheScannedDeviceAndAReason() {
        // An unbound second device serves as the swap target.
        String other = device("N", 0);
        ARouter.getInstance().build("/device_activate/device_change_activity").withString("deviceNum", mine).navigation(runner.top());
        Screens.settle(runner);
        Activity change = runner.top();
        assertTrue(change instanceof DeviceChangeActivity);

        // With following off, tapping scan leaves the scanner intent unopened. The scan is then
        // answered by hand with a scan_result extra carrying the target's number.
        runner.followActivities = false;
        PayScreens.click(runner, change.findViewById(R.id.ll_scan));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(change).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", other));
        ((EditText) change.findViewById(R.id.et_reason)).setText("屏幕损坏");
        PayScreens.click(runner, change.findViewById(R.id.btn_submit));

        // Submitting must leave a pending type 1 record from the bound device to the scanned one.
        JsonObject record = pendingRecord("1");
        assertEquals(mine, record.get("deviceId").getAsString());
        assertEquals(other, record.get("targetDevice").getAsString());
    }

    /**
     * Inserts a pending type 1 record from the bound device to a new unbound device. It returns
     * the stored row, to which insert has given an id. The cancel test reads approveState from
     * this same row after the UI has acted.
     */
    private JsonObject pendingSwap() {
        JsonObject rec = new JsonObject();
        rec.addProperty("gravidaId", gravidaId);
        rec.addProperty("type", "1");
        rec.addProperty("deviceId", mine);
        rec.addProperty("targetDevice", device("N", 0));
        rec.addProperty("approveState", 0);
        rec.addProperty("addTime", "2026-01-01 10:00:00");
        return StubServer.store().insert("deviceRecords", rec);
    }

    @Test
    public void aPendingSwapIsCancelledFromItsRecord() {
        JsonObject rec = pendingSwap();
        int id = rec.get("id").getAsInt();

        // The record page is opened by the stored record's id.
        ARouter.getInstance().build("/device_activate/device_replace_activity").withInt("recordId", id).navigation(runner.top());
        Screens.settle(runner);
        Activity record = runner.top();
        assertTrue(record instanceof DeviceReplaceActivity);
        PayScreens.click(runner, record.findViewById(R.id.btn_cancelSubmit));
        // The confirmation dialog is looked up among the page's fragments; the last
        // AlertDialogFragment found is used.
        AlertDialogFragment ask = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) record).getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) ask = (AlertDialogFragment) f;
        }
        PayScreens.click(runner, ask.getDialog().findViewById(com.meldavel.library.R.id.tv_alert_dialog_positive));
        // Confirming the cancel sets approveState on the stored row to 3.
        assertEquals(3, rec.get("approveState").getAsInt());
    }

    @Test
    public void aReturnIsRefusedWhileASwapIsPending() {
        pendingSwap();
        ARouter.getInstance().build("/device_activate/device_return_activity").withString("deviceNum", mine).navigation(runner.top());
        Screens.settle(runner);
        // ServerTests.await then polls until the refusal message appears on the top page.
        runner.top().findViewById(R.id.btn_submit).performClick();

        assertTrue(ServerTests.await(() -> Screens.shows(runner.top(), "您有正在审批的申请")));
        // No return record may be created while a swap is pending.
        assertEquals(null, pendingRecord("2"));
    }

    @Test
    public void aReturnIsAppliedForAndTheRecordsOpen() {
        // the paid service ended 5 days ago: 3 days are free, then 100元 a day (the page's rule);
        // a service bought after it but ended earlier does not count
        String orderId = PayScreens.serviceOrder();
        // This order's lease is marked paid and ends 5 days back. The second order's lease ends 10
        // days back.
        PayScreens.markPaid(orderId);
        StubServer.store().first("leases", l -> orderId.equals(l.get("orderId").getAsString())).addProperty("endDate", PayScreens.day(-5));
        String earlier = PayScreens.serviceOrder();
        PayScreens.markPaid(earlier);
        StubServer.store().first("leases", l -> earlier.equals(l.get("orderId").getAsString())).addProperty("endDate", PayScreens.day(-10));
        ARouter.getInstance().build("/device_activate/device_return_activity").withString("deviceNum", mine).navigation(runner.top());
        Screens.settle(runner);
        // The later end date counts: 5 days minus 3 free days leaves 2 days, at 100 each, giving
        // 200元 and 2天.
        assertTrue(Screens.find(runner.top().getWindow().getDecorView(), "200元").isShown());
        assertTrue(Screens.shows(runner.top(), "2天"));
        PayScreens.click(runner, runner.top().findViewById(R.id.btn_submit));

        // After submitting, a pending type 2 record exists for the bound device and the records
        // page is on top.
        assertEquals(mine, pendingRecord("2").get("deviceId").getAsString());
        assertTrue(runner.top() instanceof DeviceRecordActivity);
    }
}
