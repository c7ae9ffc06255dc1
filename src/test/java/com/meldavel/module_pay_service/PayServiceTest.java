/*
 * Drives the package page in Robolectric with a signed-in stub account. A tap on a package row
 * either opens the order page, where payment through the dialog's WeChat row is tried twice, or
 * keeps the package page and shows a wheel dialog. Results are read back from the stub server's
 * order store. Each test relies on signedIn having set up the runner and the account first.
 */
package com.meldavel.module_pay_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.my.Screens;
import com.meldavel.module_pay_service.ui.OrderInfoActivity;
import com.meldavel.module_pay_service.ui.PayServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** Choosing a monitoring package (/pay_service/pay_service_activity) and confirming the order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class PayServiceTest {
    private AppRunner runner;
    private JsonObject account;

    @Before
    public void signedIn() {
        // Runs before each test. The account is kept so that stored orders can be matched to its
        // id.
        runner = PayScreens.app();
        account = PayScreens.signedIn();
    }

    @Test
    public void aPackageIsChosenAndItsOrderStaysUnpaidWithoutWeChat() {
        Activity packages = PayScreens.open(runner, "/pay_service/pay_service_activity");
        assertTrue(packages instanceof PayServiceActivity);
        View item = Screens.find(packages.getWindow().getDecorView(), "胎心监护按天套餐（30天）");
        // The tap goes to the row that holds the package text, not to the text view itself.
        PayScreens.click(runner, (View) item.getParent());

        Activity order = runner.top();
        assertTrue(order instanceof OrderInfoActivity);
        assertTrue(Screens.shows(order, "Lin Mia"));
        // paid twice from the same page: the second payment is for the order the first one made
        for (int attempt = 0; attempt < 2; attempt++) {
            // The throttle is cleared on each pass so that the second tap on the pay button is not
            // dropped for coming too soon after the first.
            Screens.resetClickThrottle();
            PayScreens.click(runner, order.findViewById(R.id.btn_pay));
            // The pay dialog is taken to be the first fragment of the order page, so any fragment
            // added before it would break this cast.
            PayDialog dialog = (PayDialog) ((FragmentActivity) order).getSupportFragmentManager().getFragments().get(0);
            PayScreens.click(runner, dialog.getView().findViewById(com.meldavel.lib_pay.R.id.rl_wx_pay));
        }

        // Exactly one stored order after two attempts shows that the second attempt reused the
        // order the first one created.
        List<JsonObject> orders = StubServer.store().ofUser("orders", "gravidaId", account.get("id").getAsInt());
        assertEquals(1, orders.size());
        // The order's payState is expected to be 2 after both WeChat attempts.
        assertEquals(2, orders.get(0).get("payState").getAsInt());
    }

    @Test
    public void aPackageSoldByTheDayAsksForTheNumberOfDaysFirst() {
        Activity packages = PayScreens.open(runner, "/pay_service/pay_service_activity");
        View item = Screens.find(packages.getWindow().getDecorView(), "胎心监护按次套餐（10次）");
        PayScreens.click(runner, (View) item.getParent());

        assertTrue(runner.top() instanceof PayServiceActivity);
        // This row does not move on to an order: the package page stays on top with a wheel dialog
        // as its first fragment.
        assertTrue(((FragmentActivity) packages).getSupportFragmentManager().getFragments().get(0)
                instanceof com.meldavel.library.view.dialog.WheelViewDialog);
    }
}
