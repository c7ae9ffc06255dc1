/*
 * Lists orders of two goods types and fills a shared two-line detail block differently for a paid
 * service and for goods. It shows the action group that matches a state derived from the pay state
 * and the refund state. The approve argument of updateOrderList and applyOrderChange is the list's
 * filter tab (0 all, 1 paid, 2 pending, 3 refunding, per the code's own comment). Both methods
 * keep an order only while its new pay state still fits that tab. updateOrderList applies a whole
 * order, while applyOrderChange patches state fields from a change notice and reports whether the
 * caller should reload.
 */
package com.meldavel.module_pay_service.adapter;

import androidx.annotation.NonNull;

import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.Refund;
import com.meldavel.library.bean.notify.OrderChangeInfo;
import com.meldavel.library.bean.state.GoodsType;
import com.meldavel.library.bean.state.OrderBtnState;
import com.meldavel.library.bean.state.PayState;
import com.meldavel.library.ui.base.PagingQuickAdapter;
import com.meldavel.library.util.LeaseStatusIcons;
import com.meldavel.module_pay_service.R;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAdapter extends PagingQuickAdapter {
    public OrderAdapter(List data) {
        super(R.layout.layout_order_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        renderOrder(helper, (OrderInfo) item);
    }

    protected void renderOrder(@NonNull BaseViewHolder helper, OrderInfo item) {
        // Pay state and type are numeric strings parsed here. The refund state is passed as null
        // when the order has no refund.
        OrderBtnState orderBtnState = PayState.forValue(Integer.parseInt(item.getPayState())).parseOrderState(item.getRefund() == null ? null : item.getRefund().getState());
        int leaseStateIconRes = 0;
        String days = "";
        String productType = "套餐金额 : ";
        String serviceType = "租赁时长 : ";
        String typename = "商品明细 : ";
        String typeprice = "商品金额 : ";

        // Only the two known goods types fill the text fields. Any other type leaves the text the
        // recycled row last showed, while the button groups below are still set.
        if (GoodsType.forValue(Integer.parseInt(item.getType())) == GoodsType.PAY_SERVICE) {
            if (item.getLeaseInfo() != null) {
                // The icon and the day count are set only when lease info exists. Otherwise icon 0
                // clears the image and the days text is empty.
                leaseStateIconRes = LeaseStatusIcons.getLeaseStatusIcon(item.getLeaseInfo().getState());
                days = String.format("%s天", item.getLeaseInfo().getTimeLong());
            }
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_payState, item.getPayStateDesc())
                    .setText(R.id.tv_list_left_1, productType)
                    .setText(R.id.tv_list_right_1, String.format("%s元", item.getAmount()))
                    .setText(R.id.tv_list_left_2, serviceType)
                    .setText(R.id.tv_list_right_2, days)
                    .setText(R.id.tv_addTime, String.format("购买时间 : %s", item.getAddTime()))
                    .setImageResource(R.id.iv_payState, leaseStateIconRes);

        } else if (GoodsType.forValue(Integer.parseInt(item.getType())) == GoodsType.PAY_GOODS) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_payState, item.getPayStateDesc())
                    .setText(R.id.tv_list_left_1, typename)
                    .setText(R.id.tv_list_right_1, item.getGoodsInfo().getGoodsInfoText())
                    .setText(R.id.tv_list_left_2, typeprice)
                    .setImageResource(R.id.iv_payState, 0)
                    .setText(R.id.tv_list_right_2, String.format("%s元", item.getAmount()))
                    .setText(R.id.tv_addTime, String.format("购买时间 : %s", item.getAddTime()));

        }

        // The divider shows for any state other than UNKNOWN, and each action group is visible
        // only for its own state, so at most one group shows.
        helper.addOnClickListener(R.id.tv_cancel, R.id.tv_pay, R.id.tv_pay_again, R.id.tv_refund, R.id.id_cancel_refund)
                .setGone(R.id.view_line, orderBtnState != OrderBtnState.UNKNOWN)
                .setGone(R.id.ll_close_state, orderBtnState == OrderBtnState.CLOSE)
                .setGone(R.id.ll_have_paid_state, orderBtnState == OrderBtnState.HAVE_PAID)
                .setGone(R.id.ll_non_payment_state, orderBtnState == OrderBtnState.NON_PAYMENT)
                .setGone(R.id.ll_refunding_state, orderBtnState == OrderBtnState.REFUNDING);
    }

    /**
     * Returns the last loaded order; the list must not be empty.
     */
    public OrderInfo getLastOrder(){
        return (OrderInfo) mData.get(mData.size()-1);
    }

    /**
     * Looks the order up by id. A found order is replaced if it still fits the tab and removed
     * otherwise, and tab 0 always replaces it. An order not in the list is inserted at the top on
     * tab 0, or on tab 1 or 3 when its pay state matches; tab 2 never inserts. Other approve
     * values change nothing.
     */
    public void updateOrderList(OrderInfo noticeInfo, int approve) {
        boolean contain = false;
        int position = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (noticeInfo.getId() == ((OrderInfo) mData.get(i)).getId()) {
                contain = true;
                position = i;
                break;
            }
        }

        if (contain) {
            if (approve == 0) {
                this.setData(position, noticeInfo);
            } else if (approve == 1) {
                if (noticeInfo.getPayState().equals(String.valueOf(PayState.PAY_SUCCEED.getValue()))) {
                    this.setData(position, noticeInfo);
                } else {
                    this.remove(position);
                }
            } else if (approve == 2) {
                if (noticeInfo.getPayState().equals(String.valueOf(PayState.UNPAID.getValue()))) {
                    this.setData(position, noticeInfo);
                } else {
                    this.remove(position);
                }
            } else if (approve == 3) {
                if (noticeInfo.getPayState().equals(String.valueOf(PayState.REFUNDING.getValue()))) {
                    this.setData(position, noticeInfo);
                } else {
                    this.remove(position);
                }
            }
        } else {
            if (approve == 0) {
                this.addData(0, noticeInfo);
            } else if (approve == 1) {
                if (noticeInfo.getPayState().equals(String.valueOf(PayState.PAY_SUCCEED.getValue()))) {
                    this.addData(0, noticeInfo);
                }
            } else if (approve == 2) {
            } else if (approve == 3) {
                if (noticeInfo.getPayState().equals(String.valueOf(PayState.REFUNDING.getValue()))) {
                    this.addData(0, noticeInfo);
                }
            }
        }
    }

    /**
     * Returns true only when no listed order matched and the change belongs on this tab (any state
     * on tab 0), which tells the caller to reload. A matched order, or an unmatched one on a tab
     * outside 0 to 3, returns false.
     */
    public boolean applyOrderChange(OrderChangeInfo orderChangeInfo, int approve) {
        boolean willFresh = true;
        boolean updateOrderFailed = true;
        for (int i = 0; i < mData.size(); i++) {
            if (orderChangeInfo.getOrderId().equals(((OrderInfo) mData.get(i)).getOrderId())) {
                // For tabs 0 to 3, the order, lease and approve states are copied onto the order
                // as strings, and a Refund is created if the order has none. Any other approve
                // value leaves the order unchanged but still counts as a match.
                if (approve >= 0 && approve <= 3) {
                    ((OrderInfo) mData.get(i)).setPayState("" + orderChangeInfo.getOrderState());
                    if (((OrderInfo) mData.get(i)).getLeaseInfo() != null) {
                        ((OrderInfo) mData.get(i)).getLeaseInfo().setState("" + orderChangeInfo.getLeaseState());
                    }
                    if (((OrderInfo) mData.get(i)).getRefund() == null) {
                        Refund refund = new Refund();
                        refund.setState("" + orderChangeInfo.getApproveState());
                        ((OrderInfo) mData.get(i)).setRefund(refund);
                    } else {
                        ((OrderInfo) mData.get(i)).getRefund().setState("" + orderChangeInfo.getApproveState());
                    }
                }
                if (approve == 1) {
                    if (PayState.forValue(orderChangeInfo.getOrderState()) != PayState.PAY_SUCCEED) {
                        // The order is removed from mData directly, followed by one full refresh.
                        // The break right after means the shifted indices are never read.
                        mData.remove(i);
                    }
                } else if (approve == 2) {
                    if (PayState.forValue(orderChangeInfo.getOrderState()) != PayState.UNPAID) {
                        mData.remove(i);
                    }
                } else if (approve == 3) {
                    if (PayState.forValue(orderChangeInfo.getOrderState()) != PayState.REFUNDING) {
                        mData.remove(i);
                    }
                }
                notifyDataSetChanged();
                updateOrderFailed = false;
                break;
            }

        }
        if(updateOrderFailed) {
            if (approve == 0) {//0全部 1支付成功 2待处理 3审批中（退款）
                willFresh = true;
            } else if (approve == 1) {
                if (PayState.forValue(orderChangeInfo.getOrderState()) != PayState.PAY_SUCCEED) {
                    willFresh = false;
                }
            } else if (approve == 2) {
                if (PayState.forValue(orderChangeInfo.getOrderState()) != PayState.UNPAID) {
                    willFresh = false;
                }
            } else if (approve == 3) {
                if (PayState.forValue(orderChangeInfo.getOrderState()) != PayState.REFUNDING) {
                    willFresh = false;
                }
            } else {
                willFresh = false;
            }
        } else {
            willFresh = false;
        }
        return willFresh;
    }
}
