/*
 * Lets the user pick goods from a paged list, set quantities and pay for the selection. Page
 * results from GoodsViewModel fill GoodsSelectAdapter, which owns selection and the total; each
 * change ends in updateTotal, which keeps mTotal for the pay sheet and the result page. submit
 * builds a BuyGoodsResponse and opens a PayDialog whose two buttons call GoodsOrderViewModel.buy
 * with different pay types, and the view model's answer is handed back to that dialog. A matching
 * PayEvent then opens the result page, whose result may close this screen.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.lib_pay.ui.PayStateActivity;
import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.response.BuyGoodsResponse;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.adapter.GoodsSelectAdapter;
import com.meldavel.module_pay_service.databinding.CartSettleBinding;
import com.meldavel.module_pay_service.ui.viewModule.GoodsOrderViewModel;
import com.meldavel.module_pay_service.ui.viewModule.GoodsViewModel;
import com.meldavel.storage.PayInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品选择页: the goods list with selection, quantities and the total; the chosen goods are bought
 * through the pay sheet. An optional "goodsInfo" list (buy again) preselects goods and quantities.
 */
@Route(path = "/pay_service/goods_activity")
public class GoodsActivity extends LoadingActivity<GoodsViewModel, CartSettleBinding> {

    private GoodsSelectAdapter mAdapter;
    private GoodsOrderViewModel mOrderViewModel;
    private PayDialog mPayDialog;
    /**
     * Last total text from updateTotal; reused for the pay sheet amount and the result page.
     */
    private String mTotal;
    /**
     * Goods to preselect; null when the screen was opened without the extra.
     */
    private ArrayList<GoodsInfo> mPreselected;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .setTitle("商品选择")
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyText("没有可以购买的商品");
        mPreselected = getIntent().getParcelableArrayListExtra("goodsInfo");
        mOrderViewModel = ViewModelProviders.of(this).get(GoodsOrderViewModel.class);
        getLifecycle().addObserver(mOrderViewModel);

        mAdapter = new GoodsSelectAdapter(null);
        mBindingView.recyclerView.setAdapter(mAdapter);
        // Paging is by cursor: the next request is keyed on the id of the last loaded item.
        mAdapter.setOnLoadMoreListener(() -> mViewModel.loadMoreGoods(((GoodsInfo) mAdapter.getLastItem()).getId()),
                mBindingView.recyclerView);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onGoodsClick(view, position));
        mViewModel.getGoodsResult().observe(this, result -> {
            mAdapter.setPagingData(result);
            // Preselection is applied only when a first page arrives, so later pages do not
            // reapply it over the user's changes.
            if (result != null && result.isFirst()) {
                mAdapter.restoreSelection(mPreselected);
            }
            updateTotal();
        });

        mBindingView.checkAllText.setOnClickListener(v -> {
            // If every item is selected this clears all, otherwise it selects all.
            mAdapter.selectAll(!mAdapter.isAllSelected());
            updateTotal();
        });
        mBindingView.submitButton.setOnClickListener(v -> {
            if (ClickUtil.isFastClick()) return;
            submit();
        });

        mOrderViewModel.payOrderInfoData.observe(this, payOrderInfo -> {
            // Both answers reach mPayDialog, which submit creates before any buy call; the sheet
            // closes once the payment is handed off.
            mPayDialog.pay(payOrderInfo);
            mPayDialog.dismiss();
        });
        mOrderViewModel.signData.observe(this, sign -> {
            mPayDialog.payAlipay(sign);
            mPayDialog.dismiss();
        });
    }

    @Override
    protected void loadData() {
        mViewModel.loadGoods();
    }

    private void onGoodsClick(View view, int position) {
        GoodsInfo goods = (GoodsInfo) mAdapter.getItem(position);
        if (view.getId() == R.id.iv_minus) {
            mAdapter.clearEditFocus();
            // Quantity never drops below 1: 3 becomes 2, 1 stays 1.
            if (goods.quantity > 1) {
                goods.quantity--;
            }
            mAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.iv_add) {
            mAdapter.clearEditFocus();
            goods.quantity++;
            mAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.ll_root) {
            mAdapter.toggleSelect(position);
        } else if (view.getId() == R.id.iv_photo) {
            if (goods.getPhoto() != null && goods.getPhoto().size() > 0) {
                GoodsPhotoActivity.start(this, new ArrayList<>(goods.getPhoto()));
            }
            // Opening photos changes no amount, so it returns before updateTotal.
            return;
        }
        updateTotal();
    }

    private void updateTotal() {
        mTotal = mAdapter.totalAmountText();
        mBindingView.totalPriceText.setText(String.format("%s元", mTotal));
        // Check-all lights up only when the list has items and all are selected.
        mBindingView.checkAllText.setSelected(mAdapter.getData().size() > 0 && mAdapter.isAllSelected());
    }

    private void submit() {
        List<GoodsInfo> goods = mAdapter.getSelectedGoods();
        if (goods.isEmpty()) {
            showWarnSnackBar("请选择要购买的商品");
            return;
        }
        // Refreshes mTotal so the sheet shows the current amount.
        updateTotal();
        BuyGoodsResponse response = new BuyGoodsResponse();
        response.setGoods(goods);
        response.setPayInfo(new PayInfoBean());
        mPayDialog = PayDialog.newInstance("支付订单", "商品金额", String.format("%s元", mTotal));
        // Both buttons share one response and set its pay type, 2 or 1, just before buying, so the
        // last pressed button decides.
        mPayDialog.setListeners(v -> {
            response.getPayInfo().setPayType(2);
            mOrderViewModel.buy(response);
        }, v -> {
            response.getPayInfo().setPayType(1);
            mOrderViewModel.buy(response);
        });
        mPayDialog.show(getSupportFragmentManager(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayEvent payEvent) {
        // Only code 0 or codes above 20000 open the result page; other codes are ignored here.
        if (payEvent.getData().getCode() == 0 || payEvent.getData().getCode() > 20000) {
            PayStateActivity.start(this, payEvent.getData(), String.format("%s元", mTotal));
        }
    }

    /**
     * After the result page: a paid order leads to the order list, otherwise the goods stay to pay
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing payResult reads as -1, so only an explicit 0 with request code 1 leads on to
        // the order list.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null
                && data.getIntExtra("payResult", -1) == 0) {
            startActivity(OrderManageActivity.class, null);
            finish();
        }
    }
}
