/*
 * Shows orders in four tabs, one OrderListFragment per page in a ViewPager linked to a TabLayout.
 * The "pagerIndex" extra chooses the starting tab. A new intent switches tabs and puts every page
 * back into the loading state. Order updates from the view model, and from a returned result with
 * request code 2, are forwarded to all four pages.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.adapter.PagerFragmentAdapter;
import com.meldavel.module_pay_service.databinding.PayTabsBaseBinding;
import com.meldavel.module_pay_service.ui.fragment.OrderListFragment;
import com.meldavel.module_pay_service.ui.viewModule.OrderManageViewModel;

@Route(path = "/pay_service/order_manage_activity")
public class OrderManageActivity extends LoadingActivity<OrderManageViewModel, PayTabsBaseBinding> {
    /**
     * Built with the arguments 2, 3, 1 and 0. Array order is tab order, so "pagerIndex" 3 selects
     * the page built with 0.
     */
    public OrderListFragment[] fragments = {OrderListFragment.newInstance(2),
            OrderListFragment.newInstance(3),
            OrderListFragment.newInstance(1),
            OrderListFragment.newInstance(0)
    };

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder().useBackButton().setTitle("").build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_order_manage;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBindingView.tabLayout.setupWithViewPager(mBindingView.viewPager);
        String tabs[] = {"", "", "", ""};
        PagerFragmentAdapter pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, tabs);
        mBindingView.viewPager.setAdapter(pagerAdapter);
        // 设置viewpager缓存数
        mBindingView.viewPager.setOffscreenPageLimit(fragments.length);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Posted so the tab is selected after the pager has its adapter laid out. A missing
            // index gives the first tab.
            mBindingView.viewPager.post(() -> mBindingView.viewPager.setCurrentItem(bundle.getInt("pagerIndex", 0)));
        }
        mViewModel.getOrderInfoEvent().observe(this, orderInfo -> {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i].updateOrder(orderInfo);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int targetIndex = extras.getInt("pagerIndex", 0);
            // Deferred in the same way. Setting LOADING on every page leaves the reload to the
            // fragments.
            mBindingView.viewPager.post(() -> {
                mBindingView.viewPager.setCurrentItem(targetIndex);
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i].setState(PagerState.LOADING);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            // The order comes from OrderBusinessActivity.setBackData, and every tab gets it
            // because any of them may list that order.
            OrderInfo showReload = data.getParcelableExtra("returnData");
            for (int i = 0; i < fragments.length; i++) {
                fragments[i].updateOrder(showReload);
            }
        }
    }
}
