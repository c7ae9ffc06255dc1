/*
 * Lists the lease packages loaded by the view model and lets the user pick one. A row tap on a
 * package whose quantity is still 0 and whose code is 2 or 3 first opens a wheel picker for days
 * or uses; otherwise the package is saved through the view model and OrderInfoActivity opens. When
 * packages arrive, a choice already saved in PayServiceInfo is re-applied to the adapter. An error
 * code of 20905 shows an activation prompt, and a PayEvent with code 0 or above 20000 closes the
 * page.
 */
package com.meldavel.module_pay_service.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui_v2.RecyclerActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.WheelViewDialog;
import com.meldavel.library.common.data.NumberRange;
import com.meldavel.module_pay_service.adapter.LeasePackageAdapter;
import com.meldavel.module_pay_service.ui.viewModule.PayServiceViewModel;
import com.meldavel.storage.LeasePackageInfo;
import com.meldavel.storage.PayServiceInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买服务页
 */
@Route(path = "/pay_service/pay_service_activity")
public class PayServiceActivity extends RecyclerActivity<PayServiceViewModel> {
    /**
     * Shared by both click listeners, the package observer and the picker callbacks;
     * showSelectDate writes quantities back into this adapter's data list.
     */
    private LeasePackageAdapter mAdapter;
    /**
     * Position of the last row tapped through the row click listener; the child-view listener does
     * not update it.
     */
    private int currentPosition;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .setTitle("套餐选择")
                .build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyText("没有可以购买的套餐");
        mAdapter = new LeasePackageAdapter(null);
        mBinding.recyclerView.setAdapter(mAdapter);
        // Row tap: code 2 (days) or code 3 (uses) with quantity 0 needs a quantity first, so the
        // picker opens and navigation stops. Every other case goes straight to saving and
        // OrderInfoActivity, including code 2 or 3 that already has a quantity.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that ClickUtil reports as too fast are dropped, so a quick double tap does not
            // open two order screens or pickers.
            if (ClickUtil.isFastClick()) {
                return;
            }
            currentPosition = position;
            mAdapter.setSelectedPosition(position);
            if (0 == mAdapter.getData().get(position).getQuantity()) {//还未选择就点击
                if (mAdapter.getData().get(position).getCode() == 2
                        || mAdapter.getData().get(position).getCode() == 3) {
                    showSelectDate(mAdapter.getData().get(position), position);
                    return;
                }
            }
            LeasePackageInfo packageInfo = mAdapter.getData().get(currentPosition);
            mViewModel.saveLeasePackage(packageInfo);
            OrderInfoActivity.start(this, packageInfo);

        });
        // Child-view tap opens the picker for that row so a quantity can be changed without
        // leaving the page; saving happens in the picker callback, and nothing navigates from
        // here.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (ClickUtil.isFastClick()) {
                return;
            }
            mAdapter.setSelectedPosition(position);
            showSelectDate(mAdapter.getData().get(position), position);

        });
        // The list is replaced with the new packages before the saved choice is re-applied, so
        // updatePackage works on the fresh data.
        mViewModel.packageResult.observe(this, packageResult -> {
            PayServiceInfo payServiceInfo = mViewModel.getPayServiceInfo();

            mAdapter.setNewData(packageResult.getPackages());
            //判断以前选择的
            if (payServiceInfo != null&&payServiceInfo.getLeasePackageInfo()!=null) {
                mAdapter.updatePackage(payServiceInfo);
            }


        });
        // Raw Observer, so the value arrives as Object and is cast to Integer before the code is
        // compared.
        mViewModel.getErrorCode().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleActivationCode((Integer) o);
            }

            public void handleActivationCode(@Nullable Integer errorCode) {
                if (errorCode == 20905) {
                    showNeedActivateDialog();
                }

            }
        });

    }

    /**
     * Closes the page when a payment event reports code 0 or any code above 20000; any other code
     * leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayEvent payEvent) {
        if (payEvent.getData().getCode() == 0 || payEvent.getData().getCode() > 20000) {
            finish();
        }

    }

    @Override
    protected void loadData() {
        // Results come back through packageResult, which is observed in onCreate.
        mViewModel.loadPackage();
    }

    /**
     * Shows a 1–99 wheel for code 2 (unit 天) or code 3 (unit 次); any other code shows nothing. The
     * starting index is quantity − 1, so quantity 5 preselects index 4, and quantity 0 maps to
     * index 0, which is value 1.
     */
    private void showSelectDate(LeasePackageInfo item, int position) {

        if (item.getCode() == 2) {
            new WheelViewDialog.WheelViewDialogBuilder<String>()
                    .setItems(NumberRange.of(1, 99))
                    .setSelectedIndexes(new int[]{item.getQuantity() == 0 ? 0 : (item.getQuantity() - 1)})
                    .setTitle("请选择租用天数")
                    .setExtraTexts(new String[]{"天"})
                    .setOnFinishListener((str, objects, index, index2) -> {
                        // The picked text becomes the quantity and is written back into the same
                        // list slot, and the list is refreshed. The item is then saved through the
                        // view model; the order screen opens only on a later row tap.
                        item.setQuantity(Integer.parseInt(str));
                        mAdapter.getData().set(position, item);
                        mAdapter.notifyDataSetChanged();
                        LeasePackageInfo info = mAdapter.getData().get(position);
                        mViewModel.saveLeasePackage(info);

                    })
                    .show(getSupportFragmentManager());
        } else if (item.getCode() == 3) {
            new WheelViewDialog.WheelViewDialogBuilder<String>()
                    .setItems(NumberRange.of(1, 99))
                    .setSelectedIndexes(new int[]{item.getQuantity() == 0 ? 0 : (item.getQuantity() - 1)})
                    .setTitle("请选择租用次数")
                    .setExtraTexts(new String[]{"次"})
                    .setOnFinishListener((str, objects, index, index2) -> {
                        // Same write-back and save as the days picker, here for a count of uses.
                        item.setQuantity(Integer.parseInt(str));
                        mAdapter.getData().set(position, item);
                        mAdapter.notifyDataSetChanged();
                        LeasePackageInfo info = mAdapter.getData().get(position);
                        mViewModel.saveLeasePackage(info);

                    })
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * The positive button starts the device scanner for activation with the flag true. The
     * negative button closes the page.
     */
    private void showNeedActivateDialog() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment
                .newInstance("提示", "您还没有激活成功过设备，请先激活设备", "激活设备", "返回", true, false);
        alertDialogFragment.show(getSupportFragmentManager(), null);
        alertDialogFragment.setOnButtonClickListener((dialogFragment, dialog, which) -> {
            if (which == Dialog.BUTTON_POSITIVE) {//激活设备
                ProviderLocator.getInstance().getScanProvider().startScan(this, true);
            } else if (which == Dialog.BUTTON_NEGATIVE) {
                finish();
            }
        });

    }



}
