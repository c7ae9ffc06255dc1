/*
 * Shows one service order together with its refund request form. onCreate injects orderId, sets up
 * keyboard handling and a wrapping list of refund reasons from AppConfig, and adds an observer
 * that binds the order, its status icon and a refund fee note. loadData then asks the view model
 * to load the order by id. Selected reasons go to the view model on each toggle, and NIM events
 * received on the main thread are forwarded to it.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.state.BillingWayType;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.util.IconTextSpanUtils;
import com.meldavel.library.util.LeaseStatusIcons;
import com.meldavel.module_pay_service.BindingVariables;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.adapter.ReasonAdapter;
import com.meldavel.module_pay_service.databinding.PayOrderBusinessBaseBinding;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;
import com.meldavel.storage.dic.ReasonDic;
import com.meldavel.user.AppConfig;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @detail 服务订单详情页
 */
@Route(path = "/pay_service/service_order_detail_activity")
public class ServiceOrderDetailActivity extends OrderBusinessActivity<OrderBusinessViewModel, PayOrderBusinessBaseBinding> {
    /**
     * Filled by ARouter injection in onCreate; loadData reads the intent extra again if it is
     * still null.
     */
    @Autowired
    String orderId;

    /**
     * Both starters use request code 2; the second also puts a needRefund flag.
     */
    public static void start(FragmentActivity context, String orderId) {
      context.startActivityForResult(new Intent(context, ServiceOrderDetailActivity.class).putExtra("orderId", orderId),2);
    }
    public static void start(FragmentActivity context, String orderId,boolean needRefund) {
       context.startActivityForResult(new Intent(context, ServiceOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("needRefund", needRefund),2);
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_service_order_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(NIMEvent nimEvent) {
        mViewModel.onNimEvent(nimEvent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so orderId is filled before base setup begins.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        registerKeyboardListener();

        mViewModel.getRefundTip().observe(this, s -> mBindingView.tvTitle.setText(IconTextSpanUtils.buildIconTextSpan(this,R.drawable.ic_refund_hint,s)));
        mBindingView.etAmount.setHint(IconTextSpanUtils.buildIconTextSpan(this,R.drawable.ic_input_hint,"请填写您申诉的原因..."));




        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mBindingView.rvCoupons.setLayoutManager(flexboxLayoutManager);

        ReasonAdapter adapter = new ReasonAdapter(null);
        adapter.bindToRecyclerView(mBindingView.rvCoupons);
        // Each tap flips the tapped view's selected state, then sends the adapter's whole selected
        // list, so the view model gets the current set after every toggle.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            view.setSelected(!view.isSelected());
            mViewModel.setExtraReason( adapter.getSelectedReasons());
        });
        mBindingView.rvCoupons.setAdapter(adapter);
        ReasonDic reasonDic = AppConfig.getReasonDic();
        // Without a reason dictionary the reason list stays empty.
        if (reasonDic != null) {
            adapter.setNewData(reasonDic.getRefund().getContent());
        }
        mViewModel.getOrderInfo().observe(this, orderInfo -> {
            mBindingView.setOrderInfo(orderInfo);
            upDataTitle(orderInfo.getPayStateDesc());
            setBackData(orderInfo);
            mBindingView.setPayIcon(getResources().getDrawable(LeaseStatusIcons.getLeaseStatusIcon(orderInfo.getLeaseInfo().getState())));
            String refundTip;
            // With a refund standard, billingWay is parsed as an integer: DAILY prices per day
            // (天), any other value per use (次). The amount has trailing zeros stripped, so 50.00
            // shows as 50. Without a refund or a standard, a fixed 100-per-day text is used.
            if (orderInfo.getRefund() != null && orderInfo.getRefund().getStandard() != null) {
                if (BillingWayType.DAILY.getValue() == Integer.parseInt(orderInfo.getRefund().getStandard().getBillingWay())) {
                    refundTip = String.format("当前套餐已使用，如需退款，我们将以“%s元/%s”收取服务费，再退还剩余金额。", orderInfo.getRefund().getStandard().getValue().stripTrailingZeros().toPlainString(), "天");
                } else {
                    refundTip = String.format("当前套餐已使用，如需退款，我们将以“%s元/%s”收取服务费，再退还剩余金额。", orderInfo.getRefund().getStandard().getValue().stripTrailingZeros().toPlainString(), "次");
                }
            } else {
                refundTip = "当前套餐已使用，如需退款，我们将以“100元/天”收取服务费，再退还剩余金额。";
            }

            mBindingView.tvTotal.setText(IconTextSpanUtils.buildIconTextSpan(this,R.drawable.ic_refund_hint,refundTip));
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Falls back to the raw intent extra when injection left orderId null.
        if (orderId == null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        mViewModel.loadOrder(orderId);
    }

    @Override
    protected int initVariableId() {
        return BindingVariables.viewModel;
    }


    /**
     * When the keyboard opens, compares the gap below etAmount with the keyboard height and lifts
     * the scroll view by the shortfall. E.g. keyboard 800 and gap 300 give translationY −500,
     * which puts the field just above the keyboard. Height 0 (keyboard closed) resets the shift.
     */
    private void registerKeyboardListener() {
        KeyboardUtils.registerSoftInputChangedListener(this, (height) -> {
            View contentView = mBindingView.scrollView;
            View etAmount = mBindingView.etAmount;
            if (etAmount == null) {
                return;
            }
            if (height > 0) {
                int[] location = new int[2];
                etAmount.getLocationOnScreen(location);
                int etHeight = etAmount.getHeight();
                int heightDiff = ScreenUtils.getScreenHeight() - location[1] - etHeight;
                if (heightDiff < height) {
                    contentView.setTranslationY(-height + heightDiff);
                }
            } else {
                contentView.setTranslationY(0.0F);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that onCreate registered for this window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }
}
