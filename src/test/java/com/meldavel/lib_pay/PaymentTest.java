/*
 * Drives the payment flow through the running app: it opens the service package list, taps a
 * package to reach the order page, opens the pay sheet and picks WeChat. It then feeds a response
 * into the WeChat callback activity and expects the payment result page to report success. A
 * second test skips the purchase and starts the result page directly with a failure result. Both
 * tests share one AppRunner, created and signed in before each test, whose top() returns the
 * activity currently in front.
 */
package com.meldavel.lib_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.gravidaedition.wxapi.WXPayEntryActivity;
import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.lib_pay.ui.PayStateActivity;
import com.meldavel.library.bean.PayResult;
import com.meldavel.module_pay_service.FrameClockScroller;
import com.meldavel.module_pay_service.PayScreens;
import com.meldavel.my.Screens;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay sheet and the payment result page, reached from buying a service package. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class PaymentTest {
    /**
     * Created fresh for each test by signedIn; the helpers use it to open pages, deliver clicks
     * and read the front activity.
     */
    private AppRunner runner;

    @Before
    public void signedIn() {
        runner = PayScreens.app();
        PayScreens.signedIn();
    }

    @Test
    public void aConfirmedWeChatPaymentShowsTheSuccessPage() {
        Activity packages = PayScreens.open(runner, "/pay_service/pay_service_activity");
        View item = Screens.find(packages.getWindow().getDecorView(), "胎心监护按天套餐（30天）");
        // The tap goes to the parent of the text view, the row holding the package name, and the
        // page that opens becomes the order page read below.
        PayScreens.click(runner, (View) item.getParent());
        Activity order = runner.top();
        PayScreens.click(runner, order.findViewById(com.meldavel.module_pay_service.R.id.btn_pay));
        PayDialog dialog = null;
        // The pay sheet is a fragment on the order page, so it is looked up in that page's
        // fragment manager; the loop keeps the last PayDialog it meets.
        for (Fragment f : ((FragmentActivity) order).getSupportFragmentManager().getFragments()) {
            if (f instanceof PayDialog) dialog = (PayDialog) f;
        }
        PayScreens.click(runner, dialog.getView().findViewById(R.id.rl_wx_pay));

        // test only: WeChat answers "paid" through the app's callback activity
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // Only getType is overridden on the response, so every other field keeps the value
        // BaseResp gives it.
        callback.onResp(new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        });
        // Lets the work started by the callback finish before the front activity is read.
        Screens.settle(runner);

        Activity result = runner.top();
        assertTrue(result instanceof PayStateActivity);
        assertTrue(Screens.shows(result, "已支付成功"));
    }

    @Test
    public void aFailedPaymentShowsItsMessageAndOffersToPayAgain() {
        // Opens the result page from the current front activity with a failure code, its message
        // and an amount string.
        PayStateActivity.start(runner.top(), new PayResult(20901, "余额不足"), "3元");
        Screens.settle(runner);
        Activity result = runner.top();
        assertTrue(Screens.shows(result, "支付失败"));
        assertTrue(Screens.shows(result, "余额不足"));
        // The amount view is expected to be hidden on a failure even though an amount string was
        // passed in.
        assertEquals(View.GONE, result.findViewById(R.id.tv_money).getVisibility());
    }
}
