/*
 * Shows ordered goods as rows of name plus price times quantity, and sums the selected ones.
 * totalAmount returns the raw BigDecimal and totalAmountText returns its plain-string form.
 */
package com.meldavel.module_pay_service.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.module_pay_service.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter {

    public OrderGoodsAdapter(@Nullable List data) {
        super(R.layout.layout_good_order_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        renderGoods(helper, (GoodsInfo) item);
    }

    protected void renderGoods(@NonNull BaseViewHolder helper, GoodsInfo item) {
        // For example, price 12.50 with quantity 2 shows "12.5元X2".
        String price = String.format("%s元X%s", item.getPrice().stripTrailingZeros().toPlainString(), item.quantity);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, price);

    }

    /**
     * Only items with select set are summed, so goods passed in unselected add nothing, and an
     * empty list gives zero.
     */
    public BigDecimal totalAmount() {
        BigDecimal totalAmount = new BigDecimal("0");
        for (int i = 0; i < mData.size(); i++) {
            GoodsInfo gi = (GoodsInfo) mData.get(i);
            if (gi.select) {
                totalAmount = totalAmount.add(gi.getPrice().multiply(new BigDecimal(gi.quantity)));
            }
        }
        return totalAmount;
    }

    public String totalAmountText() {
        return totalAmount().stripTrailingZeros().toPlainString();
    }

}
