/*
 * Lists device records of three kinds (activation, replacement and refund), each with its own row
 * layout chosen by the record's item type. Every row shows the type, the approval state and the
 * device id. The rest depends on the kind and on which nested records are present. replaceRecord
 * and updateApproveState let callers swap or patch a row, found by id, after the list is loaded.
 */
package com.meldavel.module_device_activate.adapter;

import androidx.annotation.NonNull;

import com.meldavel.framework.view.MyMultiLineTextView;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.notify.DeviceChangeInfo;
import com.meldavel.library.bean.state.DeviceApproveState;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.ui.base.PagingMultiItemAdapter;
import com.meldavel.module_device_activate.R;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class DeviceRecordAdapter extends PagingMultiItemAdapter<DeviceRecordResult,BaseViewHolder> {

    public DeviceRecordAdapter(List<DeviceRecordResult> data) {
        super(data);
        // The values of DeviceChangeType serve as item types, so getItemType on each
        // DeviceRecordResult must return one of these three values for the row to get one of these
        // layouts.
        addItemType(DeviceChangeType.ACTIVATION.getValue(), R.layout.layout_device_record_activation_item);
        addItemType(DeviceChangeType.REPLACE.getValue(), R.layout.layout_device_record_replace_item);
        addItemType(DeviceChangeType.REFUND.getValue(), R.layout.layout_device_record_refund_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceRecordResult item) {
        convertRecord(helper, item);
    }

    protected void convertRecord(@NonNull BaseViewHolder helper, DeviceRecordResult item) {
        // The type and state texts come from forValue lookups on the raw ints. These shared fields
        // are set before the per-kind branches.
        helper.setText(R.id.tv_type, DeviceChangeType.forValue(item.getItemType()).getDesc())
                .setText(R.id.tv_state, DeviceApproveState.forValue(item.getApproveState()).getDesc())
                .setText(R.id.tv_deviceId, item.getDeviceId());

        if (item.getItemType() == DeviceChangeType.ACTIVATION.getValue()) {
            // Without an activation record the row gets only the three shared fields, and its
            // deposit and time views keep whatever text they already held.
            if (item.getDeviceActivationRecord() == null)
                return;

            helper.setText(R.id.tv_deposit, String.format("%s 元", item.getDeviceActivationRecord().getDeposit().stripTrailingZeros().toPlainString()))
                    .setText(R.id.tv_time, item.getAddTime());

        } else if (item.getItemType() == DeviceChangeType.REPLACE.getValue()) {
            // The reason goes through the custom multi-line view directly. The time is set even
            // when there is no replace record.
            if (item.getDeviceReplaceRecord() != null)
                ((MyMultiLineTextView) (helper.getView(R.id.tv_reason))).setText(item.getDeviceReplaceRecord().getReason());

            helper.setText(R.id.tv_time, item.getAddTime());

        } else if (item.getItemType() == DeviceChangeType.REFUND.getValue()) {
            // A refund row needs both records: the deposit comes from the activation record and
            // the late fee from the return record.
            if (item.getDeviceReturnRecord() == null)
                return;
            if (item.getDeviceActivationRecord() == null)
                return;

            helper.setText(R.id.tv_deposit, String.format("%s 元", item.getDeviceActivationRecord().getDeposit().stripTrailingZeros().toPlainString()))
                    .setText(R.id.tv_lateFeeAmount, String.format("%s 元", item.getDeviceReturnRecord().getLateFeeAmount().stripTrailingZeros().toPlainString()))
                    .setGone(R.id.ll_lateFeeAmount, item.getDeviceReturnRecord().getLateFeeAmount().compareTo(new BigDecimal("0")) != 0)
                    .setText(R.id.tv_time, item.getAddTime());
        }
    }

    /**
     * 根据id查找记录替换
     */
    public void replaceRecord(DeviceRecordResult update) {
        if (update == null) {
            return;
        }
        // A linear scan by id: only the first matching row is replaced, and an id with no match
        // leaves the list unchanged.
        for (int i = 0; i < mData.size(); i++) {
            if (update.getId() == mData.get(i).getId()) {
                // For a refund, the update takes over the row's existing activation record, since
                // the displayed deposit is read from it. Its late fee is set from the late-fee
                // detail when present, or to 0 otherwise, because the row reads getLateFeeAmount.
                if (update.getItemType() == DeviceChangeType.REFUND.getValue()) {
                    update.setDeviceActivationRecord(mData.get(i).getDeviceActivationRecord());
                    if (update.getDeviceReturnRecord().getLateFeeDetail() != null)
                        update.getDeviceReturnRecord().setLateFeeAmount(update.getDeviceReturnRecord().getLateFeeDetail().getLateFeeAmount());
                    else
                        update.getDeviceReturnRecord().setLateFeeAmount(new BigDecimal("0"));
                }

                setData(i, update);
                return;
            }
        }
    }

    /**
     * 根据状态变更通知id查找记录并更新状态
     */
    public void updateApproveState(DeviceChangeInfo dataBean) {
        if (dataBean == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // Only the approval state of the first row with a matching id changes.
            // notifyDataSetChanged then redraws the whole list, not just that row.
            if (dataBean.getRecordId() == mData.get(i).getId()) {
                mData.get(i).setApproveState(dataBean.getApproveState());
                notifyDataSetChanged();
                return;
            }
        }
    }
}
