/*
 * Abstract base for screens that pay for an existing order. When the view model publishes an
 * order, showPayDialog opens a PayDialog whose two buttons call pay with 2 or 1. The view model's
 * payOrderEvent or signEvent then passes the returned order data to the dialog and dismisses it. A
 * PayEvent with code 0 opens PayStateActivity, marks the order paid and reloads. Subclasses use
 * upDataTitle and setBackData.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.lib_pay.ui.PayStateActivity;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.state.PayStateHintText;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class OrderBusinessActivity<VM extends OrderBusinessViewModel, SV extends ViewDataBinding> extends LoadingActivity<VM, SV> {

    /**
     * Recreated by every showPayDialog call. The two pay observers use it, so they expect an order
     * to have been shown first.
     */
    private PayDialog mPayDialog;
    /**
     * 订单数据
     */
    private OrderInfo mPayOrdInfo;

    /**
     * Boxed so that null means the intent extra has not been read yet.
     */
    private Boolean needRefund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //订单数据
        mViewModel.getOrderInfoRefresh().observe(this, orderInfo -> {
            showPayDialog(orderInfo);
        });
        mViewModel.payOrderEvent.observe(this, wxOrderInfo -> {
            mPayDialog.pay(wxOrderInfo);
            mPayDialog.dismiss();
        });
        mViewModel.signEvent.observe(this, aliOrderInfo -> {
            mPayDialog.payAlipay(aliOrderInfo);
            mPayDialog.dismiss();
        });

    }

    /**
     * 通过对应订单数据对象打开支付dialog
     */
    private void showPayDialog(OrderInfo orderInfo) {
        // Kept so that onEventBusCome can show the amount and update the state of the order that
        // was paid.
        mPayOrdInfo = orderInfo;
        mPayDialog = PayDialog.newInstance("", "", String.format("", orderInfo.getAmount()));
        mPayDialog.show(getSupportFragmentManager(), null);
        mPayDialog.setListeners(v -> {
            mViewModel.pay(orderInfo, 2);
        }, v -> {
            mViewModel.pay(orderInfo, 1);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayEvent payEvent) {
        // Payment events that arrive before any order dialog are ignored.
        if (mPayOrdInfo == null) return;
        if (payEvent.getData().getCode() == 0) {
            String moneyValue = String.format("", mPayOrdInfo.getAmount());
            PayStateActivity.start(this, payEvent.getData(), moneyValue);
            mPayOrdInfo.setPayState(String.valueOf(PayStateHintText.PAY_SUCCEED.getValue()));
            loadData();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Read only on the first load, so reloads after a payment keep refundRequested as it was.
        if(needRefund == null) {
            needRefund = getIntent().getBooleanExtra("needRefund", false);
            mViewModel.refundRequested.set(needRefund);
        }
    }

    protected void upDataTitle(String title) {
        // While a refund is requested, the title passed in is replaced.
        if (mViewModel.refundRequested.get()) {
            title = "";
        }
        setTitle(new TopBarConfig.Builder().setTitle(title).useBackButton().build());
    }

    protected void setBackData(OrderInfo data) {
        Intent intent = new Intent();
        // OrderManageActivity reads "returnData" for request code 2 and hands it to every list
        // page.
        intent.putExtra("returnData", data);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
