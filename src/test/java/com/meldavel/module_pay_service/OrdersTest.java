/*
 * Tests of order management, the service and goods order details, and refunds. Orders are made
 * directly through PayScreens REST calls and marked paid through the server's test hook. The
 * screens are then opened by route, with pagerIndex choosing the tab: 0 is the first tab, 1 lists
 * refunding orders and 2 lists paid ones. States are read back from the server's store rather than
 * from the screen.
 */
package com.meldavel.module_pay_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.ServerTests;
import com.meldavel.my.Screens;
import com.meldavel.module_pay_service.ui.GoodsOrderDetailActivity;
import com.meldavel.module_pay_service.ui.OrderManageActivity;
import com.meldavel.module_pay_service.ui.ServiceOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Order management (/pay_service/order_manage_activity), the service and goods order details, refunds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class OrdersTest {
    private AppRunner runner;

    @Before
    public void signedIn() {
        runner = PayScreens.app();
        PayScreens.signedIn();
    }

    @Test
    public void anUnpaidOrderIsListedAndCancelled() {
        // serviceOrder creates an unpaid order for package 1 (30 days), so it appears on the first
        // tab.
        String orderId = PayScreens.serviceOrder();
        Activity manage = PayScreens.open(runner, "/pay_service/order_manage_activity");
        assertTrue(manage instanceof OrderManageActivity);
        assertTrue(Screens.shows(manage, "胎心监护按天套餐（30天）"));

        // tv_cancel belongs to the only listed row, and the test expects payState 7 after
        // cancelling.
        PayScreens.click(runner, manage.findViewById(R.id.tv_cancel));
        assertEquals(7, PayScreens.order(orderId).get("payState").getAsInt());
    }

    /** A tab page taken off and put back (as its pager adapter detaches and attaches it) lists its orders again. */
    @Test
    public void aTabPageDetachedAndAttachedAgainListsItsOrders() {
        PayScreens.serviceOrder();
        OrderManageActivity manage = (OrderManageActivity) PayScreens.open(runner, "/pay_service/order_manage_activity");
        androidx.fragment.app.FragmentManager fragments = manage.getSupportFragmentManager();
        // Each step is committed with commitNow, so the detach and attach take effect in the same
        // order a pager adapter uses.
        fragments.beginTransaction().detach(manage.fragments[0]).commitNow();
        fragments.beginTransaction().attach(manage.fragments[0]).commitNow();
        Screens.settle(runner);
        // The page reloads its orders asynchronously, so the settle is followed by a wait for the
        // row to show.
        assertTrue(ServerTests.await(() -> Screens.shows(manage.fragments[0].getView(), "胎心监护按天套餐（30天）")));
    }

    @Test
    public void aPaidServiceOrderIsRefundedFromItsDetail() {
        String orderId = PayScreens.serviceOrder();
        // Paying moves the order to the paid tab, which is the one that offers Refund.
        PayScreens.markPaid(orderId);
        // the third tab lists the paid orders (its filter 1), each with its Refund button
        OrderManageActivity manage = (OrderManageActivity) PayScreens.open(runner, com.alibaba.android.arouter.launcher.ARouter
                .getInstance().build("/pay_service/order_manage_activity").withInt("pagerIndex", 2));
        PayScreens.click(runner, manage.fragments[2].getView().findViewById(R.id.tv_refund));
        // With followActivities set, the detail screen the refund tap starts becomes the runner's
        // top activity.
        Activity detail = runner.top();
        assertTrue(detail instanceof ServiceOrderDetailActivity);
        assertTrue(Screens.shows(detail, "胎心监护按天套餐（30天）"));
        // the fee of the order's own package (3 yuan a day), not the page's fallback
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("以“3元/天”"));
        // If the 100-yuan fallback fee showed, the page would be ignoring the order's own package.
        assertFalse(Screens.texts(detail.getWindow().getDecorView()).contains("100元/天"));

        // A service refund is recorded on the lease row matched by orderId, not on the order, so
        // refundState is read there.
        PayScreens.click(runner, detail.findViewById(R.id.btn_submit_refund));
        assertEquals("9", PayScreens.order(orderId) == null ? null
                : stubserver.StubServer.store().first("leases", l -> orderId.equals(stubserver.Json.str(l, "orderId", "")))
                .get("refundState").getAsString());
        // the lists loaded again: the order is under the refunding tab, no longer under the paid tab
        OrderManageActivity again = (OrderManageActivity) PayScreens.open(runner, "/pay_service/order_manage_activity");
        // The reopened screen loads its lists again, so the refunding tab is awaited.
        assertTrue(ServerTests.await(() -> Screens.shows(again.fragments[1].getView(), "胎心监护按天套餐（30天）")));
        assertFalse(Screens.shows(again.fragments[2].getView(), "胎心监护按天套餐（30天）"));
        // the refund withdrawn (rejected) from the refunding tab: the order is paid again
        PayScreens.click(runner, again.fragments[1].getView().findViewById(R.id.id_cancel_refund));
        // Withdrawing the refund puts the order back to payState 4, the paid state it had before
        // the refund.
        assertEquals(4, PayScreens.order(orderId).get("payState").getAsInt());
    }

    @Test
    public void aChangeNoticeUpdatesTheLeaseIconOfAnOrderOnThePaidTab() {
        String orderId = PayScreens.serviceOrder();
        PayScreens.markPaid(orderId);
        OrderManageActivity manage = (OrderManageActivity) PayScreens.open(runner, com.alibaba.android.arouter.launcher.ARouter
                .getInstance().build("/pay_service/order_manage_activity").withInt("pagerIndex", 2));
        View paid = manage.fragments[2].getView();
        // Waits until the paid tab has bound a row with its state icon, so the notice below has a
        // row to update.
        assertTrue(ServerTests.await(() -> paid.findViewById(R.id.iv_payState) != null));

        // the lease ends early; the order stays paid, so it stays on the paid tab with its new state
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.meldavel.library.bean.eventbus.NIMEvent<>(9,
                "{\"type\":10,\"subType\":16,\"data\":{\"orderId\":\"" + orderId
                        + "\",\"orderState\":4,\"leaseState\":3,\"approveState\":0}}"));
        Screens.settle(runner);
        android.widget.ImageView icon = paid.findViewById(R.id.iv_payState);
        // The icon is checked by the drawable resource it was created from, since the ImageView
        // holds only the decoded drawable.
        assertEquals(com.meldavel.library.R.drawable.ic_early_termination,
                org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAppealWithoutAReasonIsNotSent() {
        String orderId = PayScreens.serviceOrder();
        PayScreens.markPaid(orderId);
        // Opens the detail directly with the refund flag set, from the runner's top activity.
        ServiceOrderDetailActivity.start((FragmentActivity) runner.top(), orderId, true);
        Screens.settle(runner);
        Activity detail = runner.top();
        PayScreens.click(runner, detail.findViewById(R.id.rb_appeal));
        PayScreens.click(runner, detail.findViewById(R.id.btn_submit_refund));

        // No reason was entered, so the lease must not gain a refundState.
        assertTrue(!stubserver.StubServer.store().first("leases", l -> orderId.equals(stubserver.Json.str(l, "orderId", "")))
                .has("refundState"));
    }

    @Test
    public void aGoodsRefundIsWithdrawnFromTheList() {
        String orderId = PayScreens.goodsOrder();
        PayScreens.markPaid(orderId);
        // The refund is requested over REST so the order is already being refunded when the list
        // opens on tab 1.
        PayScreens.rest("POST", "goods/refund?orderId=" + orderId + "&refundReason=x", null);
        // the second tab lists the orders being refunded (its filter 3)
        OrderManageActivity manage = (OrderManageActivity) PayScreens.open(runner, com.alibaba.android.arouter.launcher.ARouter
                .getInstance().build("/pay_service/order_manage_activity").withInt("pagerIndex", 1));
        // Waits until the refunding row with its withdraw button is bound.
        assertTrue(ServerTests.await(() -> manage.fragments[1].getView().findViewById(R.id.id_cancel_refund) != null));

        PayScreens.click(runner, manage.fragments[1].getView().findViewById(R.id.id_cancel_refund));
        // Withdrawing a goods refund returns the order to payState 4, like the service case.
        assertEquals(4, PayScreens.order(orderId).get("payState").getAsInt());
    }

    @Test
    public void aPaidGoodsOrderIsRefundedFromItsDetail() {
        String orderId = PayScreens.goodsOrder();
        PayScreens.markPaid(orderId);
        // needRefund makes the detail screen show the refund button.
        Activity detail = PayScreens.open(runner, com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/pay_service/goods_order_detail_activity").withString("orderId", orderId).withBoolean("needRefund", true));
        assertTrue(detail instanceof GoodsOrderDetailActivity);
        assertTrue(Screens.shows(detail, orderId));

        PayScreens.click(runner, detail.findViewById(R.id.btn_goods_refund));
        // Unlike a service refund, a goods refund changes the order's own payState, here to 9.
        assertEquals(9, PayScreens.order(orderId).get("payState").getAsInt());
    }
}
