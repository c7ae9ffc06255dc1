/*
 * Shows lease packages as rows with a price text, a duration or count text, and a button to choose
 * days or uses. Packages with code CODE_2 or CODE_3 are priced per unit: before a quantity is
 * chosen they show the unit price with its suffix, and afterwards the unit price times the
 * quantity. One row is highlighted through selectedPosition, and updatePackage swaps in an edited
 * package and highlights it.
 */
package com.meldavel.module_pay_service.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.library.bean.state.LeaseInfoCode;
import com.meldavel.module_pay_service.R;
import com.meldavel.storage.LeasePackageInfo;
import com.meldavel.storage.PayServiceInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class LeasePackageAdapter extends BaseQuickAdapter<LeasePackageInfo, BaseViewHolder> {
    /**
     * -1 leaves every row unhighlighted.
     */
    private int selectedPosition = -1;

    public LeasePackageAdapter(@Nullable List data) {
        super(R.layout.layout_pay_select_item, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LeasePackageInfo item) {
        renderLeasePackage(helper, item);
    }

    protected void renderLeasePackage(@NonNull BaseViewHolder helper, LeasePackageInfo item) {
        // Once a quantity exists the button asks to choose again. Otherwise, billing way "0" asks
        // for days and any other value asks for a count.
        String modifyText = "选择天数";
        if (item.getQuantity() > 0) {
            modifyText = "重新选择";
        } else if ("0".equals(item.getBillingWay())) {
            modifyText = "选择天数";
        } else {
            modifyText = "选择次数";
        }
        String value = null;
        // For example, a CODE_2 package with value 25 and quantity 3 shows "￥ 75". With quantity 0
        // it shows the unit price with the "/天" suffix. Other codes always show their stored value
        // text.
        if (item.getQuantity() == 0 && isPerUnitCode(item.getCode())) {
            if (item.getCode() == LeaseInfoCode.CODE_2.getValue()) {
                value = String.format("￥ %s/天", item.getValueStr());
            } else if (item.getCode() == LeaseInfoCode.CODE_3.getValue()) {
                value = String.format("￥ %s/次", item.getValueStr());
            }
        } else {
            if (isPerUnitCode(item.getCode())) {
                BigDecimal valueBigDecimal = item.getValue().multiply(new BigDecimal("" + item.getQuantity()));
                value = String.format("￥ %s", valueBigDecimal.stripTrailingZeros().toPlainString());
            } else {
                value = String.format("￥ %s", item.getValueStr());
            }
        }


        String quantity = "";
        // Code 1 shows a fixed duration text. Code 3 shows a use count, or a bare label while the
        // count is 0. Any other code shows a number of days the same way.
        if (item.getCode() == 1) {
            quantity = "租赁时长 : " + "至分娩结束";
        } else if (item.getCode() == 3) {
            quantity = item.getQuantity() == 0 ? "租赁次数" : String.format("租赁次数 : %s次", item.getQuantity());
        } else {
            quantity = item.getQuantity() == 0 ? "租赁时长" : String.format("租赁时长 : %s天", item.getQuantity());
        }
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_value, value)
                .setText(R.id.tv_quantity, quantity)
                .setText(R.id.tv_billingWay, modifyText)
                .setGone(R.id.tv_billingWay, isPerUnitCode(item.getCode()))
                .addOnClickListener(R.id.tv_billingWay)
                .setBackgroundRes(R.id.ll_root, selectedPosition == helper.getAdapterPosition() ? R.drawable.shape_redfb6e94_rectangle : R.color.white);
    }

    private boolean isPerUnitCode(int code) {
        return code == LeaseInfoCode.CODE_2.getValue() ||
                code == LeaseInfoCode.CODE_3.getValue();
    }

    /**
     * Replaces the first item whose id matches the edited package and highlights that index. The
     * full refresh in setSelectedPosition redraws the replaced row. With no match, the list and
     * the highlight stay as they were.
     */
    public void updatePackage(PayServiceInfo serviceInfo) {
        for (int i = 0; i < mData.size(); i++) {
            if (((LeasePackageInfo) mData.get(i)).getId() == serviceInfo.getLeasePackageInfo().getId()) {
                mData.set(i, serviceInfo.getLeasePackageInfo());
                setSelectedPosition(i);
                break;
            }
        }
    }

}
