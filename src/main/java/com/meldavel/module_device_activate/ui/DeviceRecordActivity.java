/*
 * Shows a paged list of device change records and keeps it current while open. The view model's
 * records LiveData feeds each page to the adapter, and the adapter's load-more callback asks the
 * view model for the page that follows the last loaded item's id. Tapping a row opens the detail
 * screen for that record's change type, passing its recordId and waiting for a result. When that
 * screen returns RESULT_OK, the edited record replaces its row. NIMEvent messages from EventBus
 * either reload the list from the first page or patch one row's approval state in place.
 */
package com.meldavel.module_device_activate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.notify.DeviceChangeInfo;
import com.meldavel.library.bean.notify.NotifyAttach;
import com.meldavel.library.bean.notify.OrderMsgHelper;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.bean.state.NotifyType;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.library.ui_v2.RecyclerActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_device_activate.adapter.DeviceRecordAdapter;
import com.meldavel.module_device_activate.viewModule.DeviceRecordViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device_activate/device_record_activity")
public class DeviceRecordActivity extends RecyclerActivity<DeviceRecordViewModel> {
    /**
     * Assigned in onCreate, and the event handler checks it for null before touching it.
     */
    private DeviceRecordAdapter mDeviceRecordAdapter;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .setTitle("设备记录")
                .build();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Always restarts from the first page; later pages come only from the adapter's load-more
        // callback set in onCreate.
        mViewModel.loadFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(NIMEvent event) {
        // Runs on the main thread because it touches the adapter and the refresh layout. Only
        // events with id 9 are handled, and their data is treated as a String message that
        // OrderMsgHelper parses; a null parse result is ignored.
        if (event.getId() == 9 && mDeviceRecordAdapter != null) {
            NotifyAttach notifyAttach = OrderMsgHelper.msg2NotifyAttach((String) event.getData());
            if (notifyAttach != null) {
                // The three start subtypes trigger a full reload, and any other subtype only
                // patches one row.
                if (NotifyType.DEVICE_ACTIVATION_START == NotifyType.forValue(notifyAttach.getSubType())
                        ||
                        NotifyType.DEVICE_REPLACE_START == NotifyType.forValue(notifyAttach.getSubType())
                        ||
                        NotifyType.DEVICE_RETURN_START == NotifyType.forValue(notifyAttach.getSubType())) {
                    //设备更换/退还/激活开始
                    if (mDeviceRecordAdapter.getData().size() == 0) {
                        //如果初始是空数据，则需要重新加载数据
                        mBinding.refreshLayout.post(() -> {
                            // The reload is posted to the refresh layout and dropped if a refresh
                            // is already running, so a burst of start events does not stack
                            // first-page loads.
                            if (mBinding.refreshLayout.isRefreshing()) return;
                            loadData();
                        });

                    } else {
                        mBinding.refreshLayout.post(() -> {
                            if (mBinding.refreshLayout.isRefreshing()) return;
                            loadData();
                        });
                    }
                } else {
                    // Other subtypes matter only when their payload is a DeviceChangeInfo; any
                    // other payload is ignored.
                    if (notifyAttach.getData() instanceof DeviceChangeInfo)
                        //审批结果，刷新页面
                        mDeviceRecordAdapter.updateApproveState((DeviceChangeInfo) notifyAttach.getData());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An optional "showMsg" extra is shown once as a success snackbar.
        checkExtras();
        // Starts with no data; rows arrive through the records LiveData observed below.
        mDeviceRecordAdapter = new DeviceRecordAdapter(null);
        mBinding.recyclerView.setAdapter(mDeviceRecordAdapter);
        mViewModel.getRecordsLiveData().observe(this, pagingResult -> {
            // Hides the empty-state view when any page result arrives, but only if that stub was
            // already inflated.
            if (mBinding.emptyStub.isInflated()) mBinding.emptyStub.getRoot().setVisibility(View.GONE);
            mDeviceRecordAdapter.setPagingData(pagingResult);
        });
        // The id of the adapter's last item is the paging cursor, so each load-more continues
        // after that record rather than asking for a page number.
        mDeviceRecordAdapter.setOnLoadMoreListener(
                () -> mViewModel.loadMore(mDeviceRecordAdapter.getLastItem().getId()), mBinding.recyclerView);
        mDeviceRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rapid repeat taps are ignored so that one tap cannot open the detail screen twice.
            if (ClickUtil.isFastClick())
                return;
            DeviceRecordResult result = mDeviceRecordAdapter.getItem(position);
            Class targetCls = null;
            Bundle extras = new Bundle();
            extras.putInt("recordId", result.getId());
            // The item type picks the screen: ACTIVATION opens DeviceActivateActivity, REPLACE
            // opens DeviceReplaceActivity, and REFUND opens DeviceReturnActivity. Any other type
            // leaves targetCls null and the tap does nothing.
            if (result.getItemType() == DeviceChangeType.ACTIVATION.getValue()) {
                targetCls = DeviceActivateActivity.class;
            } else if (result.getItemType() == DeviceChangeType.REPLACE.getValue()) {
                targetCls = DeviceReplaceActivity.class;
            } else if (result.getItemType() == DeviceChangeType.REFUND.getValue()) {
                targetCls = DeviceReturnActivity.class;
            }

            if (targetCls != null) {
                Intent intent = new Intent(this, targetCls);
                intent.putExtras(extras);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });

    }


    private void checkExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("showMsg")) {
            showSucceedSnackBar(extras.getString("showMsg"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK is handled; the "returnData" parcelable takes the place of
        // the matching row in the adapter.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            DeviceRecordResult result = data.getParcelableExtra("returnData");
            mDeviceRecordAdapter.replaceRecord(result);
        }
    }

}
