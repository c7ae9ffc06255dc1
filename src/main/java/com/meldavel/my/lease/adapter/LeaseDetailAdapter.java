/*
 * Renders each LeaseDetail of one lease service as a row showing the package label, the amount, an
 * optional date or date range, a status icon and an optional discount badge. LeaseServiceDelegate
 * builds one of these adapters for each service, using that service's details list. The holder
 * keeps no view fields, so every bind looks its views up by id. Every bind also resets the
 * visibility of the date and discount views first, so a recycled row does not keep the previous
 * item's state.
 */
package com.meldavel.my.lease.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.util.LeaseStatusIcons;
import com.meldavel.my.R;
import com.meldavel.my.lease.bean.LeaseDetail;
import com.meldavel.my.lease.bean.LeaseDiscount;
import com.meldavel.my.lease.util.LeaseDateUtils;
import com.meldavel.storage.LeasePackageInfo;

import java.math.BigDecimal;
import java.util.List;

public class LeaseDetailAdapter extends RecyclerView.Adapter<LeaseDetailAdapter.DetailHolder> {
    private Context context;
    private List<LeaseDetail> details;

    public LeaseDetailAdapter(Context context, List<LeaseDetail> details) {
        this.context = context;
        this.details = details;
    }


    @Override
    public int getItemCount() {
        // A null details list shows no rows rather than failing.
        if (details != null) {
            return details.size();
        }
        return 0;
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lease_manage_detail_item, parent, false);

        return new DetailHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        TextView tvMeal = (TextView) holder.itemView.findViewById(R.id.tv_lease_meal);
        TextView tvDate = (TextView) holder.itemView.findViewById(R.id.tv_lease_date);
        TextView tvMoney = (TextView) holder.itemView.findViewById(R.id.tv_lease_money);
        ImageView ivState = (ImageView) holder.itemView.findViewById(R.id.iv_lease_state);

        final LeaseDetail mLeaseDetail = details.get(position);
        final LeasePackageInfo leasePackage = mLeaseDetail.getPackageInfo();
        String unit = "";
        tvDate.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Rapid repeated taps are ignored.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // 跳转到订单详情
            if (null != mLeaseDetail.getOrder() && BusinessType.isOnline()) {
                // Navigation happens only when the detail carries an order and the business is
                // online; otherwise the tap does nothing.
                ARouter.getInstance().build("/pay_service/service_order_detail_activity")
                        .withString("orderId", mLeaseDetail.getOrder().getOrderId())
                        .navigation();
            }
        });
        // A range is shown when the raw stop date is present and both dates format to non-empty
        // text. Otherwise only the start date is shown, and only for lease state "0" when the
        // formatted start date is not the "0001-01-01 00:00:00" value. Example: a start date, no
        // stop date and state "0" shows just the start; any other state leaves the date hidden.
        if (!TextUtils.isEmpty(mLeaseDetail.getStartDate())) {
            String startDate = LeaseDateUtils.formatDate(mLeaseDetail.getStartDate());
            String endDate = LeaseDateUtils.formatDate(mLeaseDetail.getStopDate());
            if (!TextUtils.isEmpty(mLeaseDetail.getStopDate()) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(String.format("%s - %s", startDate, endDate));
            } else if (!TextUtils.isEmpty(startDate) && "0".equals(mLeaseDetail.getLeaseState()) && !startDate.equals("0001-01-01 00:00:00")) {
                // This single-date case applies only when the range case above did not.
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(String.format("%s", startDate));
            }
        }

        BigDecimal money = BigDecimal.ZERO;
        // Code 2 prices by day and code 3 by count, so value 1.50 for 3 days gives 4.50 labelled
        // "3天". Any other code uses the package name and its flat value. Days and counts are
        // turned into BigDecimal through their string form.
        if (leasePackage.getCode() == 2) {
            unit = String.format("%s天", mLeaseDetail.getDays());
            money = leasePackage.getValue().multiply(new BigDecimal(mLeaseDetail.getDays() + ""));
        } else if (leasePackage.getCode() == 3) {
            unit = String.format("%s次", mLeaseDetail.getNumber());
            money = leasePackage.getValue().multiply(new BigDecimal(mLeaseDetail.getNumber() + ""));
        } else {
            unit = leasePackage.getName();
            money = leasePackage.getValue();
        }
        // stripTrailingZeros with toPlainString renders 4.50 as "4.5" and 10.00 as "10" instead of
        // "1E+1".
        tvMeal.setText(String.format("租用套餐 %s", unit));
        // 去除为0的小数位
        tvMoney.setText(String.format("租用金额 %s元", money.stripTrailingZeros().toPlainString()));

        Drawable leaseStatus = null;
        int drawableRes = LeaseStatusIcons.getLeaseStatusIcon(mLeaseDetail.getLeaseState());
        // A resource id of 0 means no icon for this state. The image is cleared when no drawable
        // resolves.
        if (drawableRes != 0) {
            leaseStatus = ContextCompat.getDrawable(context, drawableRes);
        }
        if (leaseStatus != null) {
            ivState.setImageDrawable(leaseStatus);
        } else {
            ivState.setImageDrawable(null);
        }

        LinearLayout llyt_reduce_info = (LinearLayout) holder.itemView.findViewById(R.id.llyt_lease_reduce_info);
        // Hidden first; only a discount with way "0", "1" or "2" makes it visible again.
        llyt_reduce_info.setVisibility(View.GONE);
        if (mLeaseDetail.getDiscount() != null) {
            LeaseDiscount leaseDiscount = mLeaseDetail.getDiscount();
            TextView tvReduceWay = (TextView) holder.itemView.findViewById(R.id.tv_lease_reduce_flag);
            TextView tvReduceName = (TextView) holder.itemView.findViewById(R.id.tv_lease_reduce_name);
            TextView tvReduceValue = (TextView) holder.itemView.findViewById(R.id.tv_lease_reduce_value);
            tvReduceName.setText(leaseDiscount.getName());
            // The reduction amount is printed in its plain String.valueOf form, without the zero
            // stripping used for the other amounts.
            tvReduceValue.setText(String.format("-￥%s", String.valueOf(mLeaseDetail.getReduceMoney())));
            // Way "0" shows a purple "折" badge.
            if ("0".equals(leaseDiscount.getWay())) {
                //折
                llyt_reduce_info.setVisibility(View.VISIBLE);
                tvReduceWay.setText("折");
                tvReduceWay.setBackgroundColor(Color.parseColor("#AF81FF"));
            } else {
                //减
                tvReduceWay.setText("减");
                // Any way other than "0" gets a red "减" badge, but only "1" and "2" show the row;
                // for other values the badge is set while the row stays hidden.
                tvReduceWay.setBackgroundColor(Color.parseColor("#FE6565"));
                if ("1".equals(leaseDiscount.getWay())) {
                    llyt_reduce_info.setVisibility(View.VISIBLE);
                } else if ("2".equals(leaseDiscount.getWay())) {
                    llyt_reduce_info.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds no references to its views; onBindViewHolder finds them by id on each bind.
     */
    class DetailHolder extends RecyclerView.ViewHolder {
        DetailHolder(View convertView) {
            super(convertView);
        }
    }
}
