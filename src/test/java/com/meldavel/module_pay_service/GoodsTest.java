/*
 * Robolectric tests of the goods list and the cart, with the Scroller shadow installed so
 * pull-to-refresh animations can finish under the paused looper. Before each test PayScreens
 * starts the app at the sign-in page and signs in a fresh account. Each test then opens the goods
 * route over the top activity and checks the orders the server stored under that account's id.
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
import com.meldavel.module_pay_service.ui.GoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** The goods list and cart (/pay_service/goods_activity): pick goods, then pay through the pay sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class GoodsTest {
    private AppRunner runner;
    private JsonObject account;

    @Before
    public void signedIn() {
        runner = PayScreens.app();
        // The account row is kept because its id is the gravidaId the orders are stored under.
        account = PayScreens.signedIn();
    }

    @Test
    public void pickedGoodsAreOrderedAndStayUnpaidWithoutAlipay() {
        Activity goods = PayScreens.open(runner, "/pay_service/goods_activity");
        assertTrue(goods instanceof GoodsActivity);
        // The row is found by the goods name; the text's grandparent is the list item that holds
        // both the pick area and the add button.
        View row = Screens.find(goods.getWindow().getDecorView(), "胎心监护耦合剂（250毫升）");
        View item = (View) row.getParent().getParent();
        PayScreens.click(runner, item.findViewById(R.id.ll_root));
        // Picking sets the quantity to 1 and the add button raises it to 2, which the order check
        // at the end confirms.
        PayScreens.click(runner, item.findViewById(R.id.iv_add));
        assertTrue(Screens.shows(goods, "39.8元"));

        PayScreens.click(runner, goods.findViewById(R.id.btn_submit));
        PayDialog dialog = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) goods).getSupportFragmentManager().getFragments()) {
            // The pay sheet is a fragment of the activity, so it is found by type among them.
            if (f instanceof PayDialog) dialog = (PayDialog) f;
        }
        // Choosing Alipay creates the order on the server, but the test expects it to stay unpaid.
        PayScreens.click(runner, dialog.getView().findViewById(com.meldavel.lib_pay.R.id.rl_zfb_pay));

        List<JsonObject> orders = StubServer.store().ofUser("orders", "gravidaId", account.get("id").getAsInt());
        assertEquals(1, orders.size());
        // Per the test's name, payState 2 is the unpaid state.
        assertEquals(2, orders.get(0).get("payState").getAsInt());
        assertEquals(2, orders.get(0).getAsJsonArray("goods").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void nothingIsOrderedWithoutAPickedItem() {
        Activity goods = PayScreens.open(runner, "/pay_service/goods_activity");
        // With nothing picked, submit must neither show the pay sheet nor send an order.
        PayScreens.click(runner, goods.findViewById(R.id.btn_submit));
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) goods).getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof PayDialog));
        }
        assertEquals(0, StubServer.store().ofUser("orders", "gravidaId", account.get("id").getAsInt()).size());
    }
}
