/*
 * Binds one LeaseService to its card: a nested list of its details, the reduced total, the
 * deposit, summary amounts that depend on the service state, and a management fee. A state of 1
 * gets the "结算信息" settlement layout with the actual dates, actual rent and refund. Any other state
 * gets the "服务信息" layout. Visibility of each optional section is set on every bind, so a recycled
 * card does not keep the previous item's sections.
 */
package com.meldavel.my.lease.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.my.R;
import com.meldavel.my.lease.bean.LeaseService;
import com.meldavel.my.lease.util.LeaseDateUtils;

import java.math.BigDecimal;

public class LeaseServiceDelegate extends SimpleItemViewDelegate<LeaseService> {
    private Context context;

    public LeaseServiceDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_lease_manage_item;
    }

    @Override
    public boolean isForViewType(LeaseService item, int position) {
        // Claims every item, so this delegate renders every row of LeaseServiceAdapter.
        return true;
    }

    @Override
    public void convert(CommonViewHolder holder, LeaseService item, int position) {
        // 套餐信息 adapter
        RecyclerView recyclerView = holder.getView(R.id.rv_lease_detail);
        // A new layout manager and LeaseDetailAdapter are attached on every bind, so the nested
        // rows always reflect this item's details.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LeaseDetailAdapter mAdapter = new LeaseDetailAdapter(context, item.getDetails());
        recyclerView.setAdapter(mAdapter);

        holder.setVisible(R.id.llyt_lease_reduce_money, false);
        // 合计
        if (null != item.getReduceMoney()) {
            holder.setVisible(R.id.llyt_lease_reduce_money, true);
            holder.setText(R.id.tv_lease_reduce_money, String.format("合计%s元", item.getReduceMoney().stripTrailingZeros().toPlainString()));
        }
        // 押金
        String hasBack = "未退还"; // 默认未退还
        // Only "1" counts as returned. Example: deposit 100.00 and refund 80.50 display as
        // "100元(已退80.5元)"; any other value shows "未退还".
        if ("1".equals(item.getHasRetreatDeposit())) {
            hasBack = String.format("已退%s元", item.getRefundDeposit().stripTrailingZeros().toPlainString());
        }
        // Online business hides this deposit row even though its text is still filled in.
        holder.setText(R.id.tv_lease_device_deposit, String.format("%s元(%s)", item.getDeposit().stripTrailingZeros().toPlainString(), hasBack));
        // 在线业务 隐藏押金
        holder.setVisible(R.id.llyt_lease_device_deposit, !BusinessType.isOnline());

        // Integer.parseInt throws if the service state is null or not a plain integer.
        int state = Integer.parseInt(item.getServiceState());
        // 预计金额
        holder.setText(R.id.tv_lease_predict_money, String.format("%s元(不含押金)", item.getTotalAmount().stripTrailingZeros().toPlainString()));
        // 判断服务是否完结
        if (1 == state) {
            // State 1 is treated as finished and shows the settlement figures.
            holder.setText(R.id.tv_lease_summary, "结算信息");
            // 实际起始时间
            holder.setVisible(R.id.llyt_lease_actual_date, false);
            // The actual-date row is shown only when both raw dates exist and both format to
            // non-empty text.
            if (TextUtils.isEmpty(item.getStartDate()) || TextUtils.isEmpty(item.getRealEndDate())) {
                holder.setVisible(R.id.llyt_lease_actual_date, false);
            } else {
                String dateS = LeaseDateUtils.formatDate(item.getStartDate());
                String dateE = LeaseDateUtils.formatDate(item.getRealEndDate());
                if (!TextUtils.isEmpty(dateS) && !TextUtils.isEmpty(dateE)) {
                    holder.setVisible(R.id.llyt_lease_actual_date, true);
                    holder.setText(R.id.tv_lease_actual_date, String.format("%s-%s", LeaseDateUtils.formatDate(item.getStartDate()), LeaseDateUtils.formatDate(item.getRealEndDate())));
                }
            }
            // 实收租金 预计金额-退费
            BigDecimal val = item.getTotalAmount().subtract(item.getRefund());
            // Actual rent is the total minus the refund, for example 300 minus 50.5 gives
            // "249.5元(不含押金)".
            holder.setVisible(R.id.llyt_lease_actual_money, true);
            holder.setText(R.id.tv_lease_actual_money, String.format("%s元(不含押金)", val.stripTrailingZeros().toPlainString()));
            // 退款
            holder.setVisible(R.id.llyt_lease_back_money, true);
            holder.setText(R.id.tv_lease_back_money, String.format("%s元(不含押金)", item.getRefund().stripTrailingZeros().toPlainString()));
        } else {
            // For an unfinished service, the actual-date and actual-money rows are hidden, and the
            // refund row is filled but visible only for online business.
            holder.setText(R.id.tv_lease_summary, "服务信息");
            holder.setVisible(R.id.llyt_lease_actual_date, false);
            holder.setVisible(R.id.llyt_lease_actual_money, false);
            holder.setText(R.id.tv_lease_back_money, String.format("%s元(不含押金)", item.getRefund().stripTrailingZeros().toPlainString()));
            holder.setVisible(R.id.llyt_lease_back_money, BusinessType.isOnline());
        }

        // 管理费显示
        if (null == item.getManageCost() || item.getManageCost().compareTo(new BigDecimal("0")) == 0) {
            // Reached when the fee is null or numerically zero; compareTo treats 0.00 as zero,
            // which BigDecimal.equals would not. A fee of 5.00 otherwise shows as "(5元）不退还".
            holder.setVisible(R.id.ll_manage_cost, false);
        } else {
            holder.setVisible(R.id.ll_manage_cost, true);
            holder.setText(R.id.tv_manage_cost, "(" + item.getManageCost().stripTrailingZeros().toPlainString() + "元）不退还");
        }
    }
}
