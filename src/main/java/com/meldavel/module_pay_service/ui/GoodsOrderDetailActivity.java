/*
 * Shows one goods order: loadData asks OrderBusinessViewModel for the order by id, and each order
 * it publishes is bound to the layout, its pay-state text becomes the title and setBackData
 * prepares what goes back to the caller. NIM events are passed straight to the view model.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_pay_service.BindingVariables;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.databinding.OrderInfoBinding;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @detail 商品订单详情页
 */
@Route(path = "/pay_service/goods_order_detail_activity")
public class GoodsOrderDetailActivity extends OrderBusinessActivity<OrderBusinessViewModel, OrderInfoBinding> {
    /**
     * Set by ARouter injection when the page is opened by route; loadData falls back to the intent
     * extra if it is still null.
     */
    @Autowired
    String orderId;

    /**
     * Started for result so the caller receives this screen's result under request code 2.
     */
    public static void start(FragmentActivity context, String orderId) {
        context.startActivityForResult(new Intent(context, GoodsOrderDetailActivity.class).putExtra("orderId", orderId), 2);
    }

    public static void start(FragmentActivity context, String orderId, boolean needRefund) {
        context.startActivityForResult(new Intent(context, GoodsOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("needRefund", needRefund), 2);
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_goods_order_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(NIMEvent nimEvent) {
        // Runs on the main thread, as the subscription asks.
        mViewModel.onNimEvent(nimEvent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so orderId is set before anything the base class
        // does during creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        mViewModel.getOrderInfo().observe(this, orderInfo -> {
            mBindingView.setOrderInfo(orderInfo);
            upDataTitle(orderInfo.getPayStateDesc());
            setBackData(orderInfo);
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (orderId == null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        mViewModel.loadOrder(orderId);
    }

    @Override
    protected int initVariableId() {
        return BindingVariables.viewModel;
    }
}
