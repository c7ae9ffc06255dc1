/*
 * Shows a paged list of orders filtered by the integer type passed to newInstance, and turns row
 * taps into cancel, pay, buy-again, refund and detail actions. View model LiveData flows into the
 * adapter (order pages) or into the pay dialog (pay order info, sign string), while button taps
 * call back into the view model. The fragment registers with EventBus in onActivityCreated and
 * unregisters in onDestroyView; order-state, pay-result and NIM events patch the adapter on the
 * main thread and switch the pager state. The payDialog and currentOrder fields are set by
 * showPayDialog and read by the pay callbacks and the PayEvent handler.
 */
package com.meldavel.module_pay_service.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.lib_pay.ui.PayStateActivity;
import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.eventbus.OrderStateEvent;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.notify.NotifyAttach;
import com.meldavel.library.bean.notify.OrderChangeInfo;
import com.meldavel.library.bean.notify.OrderMsgHelper;
import com.meldavel.library.bean.state.GoodsType;
import com.meldavel.library.bean.state.PayStateHintText;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.ui_v2.PagerFragment;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.adapter.OrderAdapter;
import com.meldavel.module_pay_service.ui.GoodsActivity;
import com.meldavel.module_pay_service.ui.GoodsOrderDetailActivity;
import com.meldavel.module_pay_service.ui.PayServiceActivity;
import com.meldavel.module_pay_service.ui.ServiceOrderDetailActivity;
import com.meldavel.module_pay_service.ui.viewModule.OrderViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends PagerFragment<OrderViewModel> {

    /**
     * Created in onActivityCreated, so it is null before then; updateOrder and the NIM handler
     * check for that.
     */
    private OrderAdapter adapter;
    /**
     * Order filter read back from the "type" argument and passed to every load call and adapter
     * update.
     */
    private int type;
	/**
	 * A new dialog is made on each pay tap; the field stays null until the first one.
	 */
	private PayDialog payDialog;
	/**
	 * The order whose pay dialog was opened last; a PayEvent is ignored while this is null.
	 */
	private OrderInfo currentOrder;

	/**
	 * The "type" key written here must match the key read in onActivityCreated.
	 */
	public static OrderListFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt("type", orderType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here and is undone in onDestroyView, so events arrive only while a
        // view exists.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
        adapter = new OrderAdapter(null);
        binding.recyclerView.setAdapter(adapter);
        viewModel.getOrderPages().observe(this, this::onPagingResult);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // Binding the listener to the recycler view makes reaching the list end call onLoadMore.
        adapter.setOnLoadMoreListener(this::onLoadMore, binding.recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
        viewModel.payOrderData.observe(this, this::onPayOrderInfo);
		viewModel.signData.observe(this, this::onPayString);
    }

    /**
     * A new first page hides the hint banner that the NIM handler shows after a pushed change; a
     * null result still goes to the adapter.
     */
    private void onPagingResult(HttpPagingResult result) {
        if (result != null && result.isFirst()) {
            binding.notifyHintLayout.setVisibility(View.GONE);
        }
        adapter.setPagingData(result);
    }

	private void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
		// Repeated fast taps are dropped so one action does not fire twice.
		if (ClickUtil.isFastClick()) {
			return;
		}
        if (view.getId() == R.id.tv_cancel) {
            viewModel.cancelOrder((OrderInfo) adapter.getItem(position));
        } else if (view.getId() == R.id.tv_pay) {
			OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
			showPayDialog(orderInfo);
        } else if (view.getId() == R.id.tv_pay_again) {
            // The order's type string is parsed as an int and mapped to GoodsType; a non-numeric
            // value throws NumberFormatException, and types other than the two handled do nothing.
            if (GoodsType.forValue(Integer.parseInt(((OrderInfo) adapter.getItem(position)).getType())) == GoodsType.PAY_SERVICE) {
                Intent intent = new Intent(getActivity(), PayServiceActivity.class);
                startActivity(intent);
            } else if(GoodsType.forValue(Integer.parseInt(((OrderInfo) adapter.getItem(position)).getType())) == GoodsType.PAY_GOODS){
                // putParcelableArrayList requires an ArrayList, hence the cast of the goods list
                // passed to GoodsActivity under "goodsInfo".
                ArrayList<GoodsInfo> goodsList = (ArrayList<GoodsInfo>) ((OrderInfo) adapter.getItem(position)).getGoodsInfo().getGoods();
                Bundle args = new Bundle();
                args.putParcelableArrayList("goodsInfo", goodsList);
                Intent intent = new Intent(getActivity(), GoodsActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_refund) {
            OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
            // Opens the same detail screens as a row tap, but with the extra true flag.
            if(GoodsType.PAY_SERVICE == GoodsType.forValue(Integer.parseInt(orderInfo.getType()))){
                //跳转到服务订单退款页
                ServiceOrderDetailActivity.start(getActivity(), orderInfo.getOrderId() ,true);
            }else if(GoodsType.PAY_GOODS == GoodsType.forValue(Integer.parseInt(orderInfo.getType()))){
                // 跳转到商品订单退款页
				GoodsOrderDetailActivity.start(getActivity(), orderInfo.getOrderId(), true);
            }
        } else if (view.getId() == R.id.id_cancel_refund) {
            OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
            viewModel.refundOrder(orderInfo);

        }

    }

    /**
     * The id of the adapter's last order serves as the paging cursor for the next load.
     */
    private void onLoadMore() {
        viewModel.loadMoreOrders(type, adapter.getLastOrder().getId());
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (ClickUtil.isFastClick()) {
            return;
        }
		// Clearing this stops a later PayEvent from acting on an order whose dialog was opened
		// earlier.
		currentOrder = null;
		OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
        if (GoodsType.PAY_SERVICE == GoodsType.forValue(Integer.parseInt(orderInfo.getType()))) {
            ServiceOrderDetailActivity.start(getActivity(), orderInfo.getOrderId());
        } else if (GoodsType.PAY_GOODS == GoodsType.forValue(Integer.parseInt(orderInfo.getType()))) {
            GoodsOrderDetailActivity.start(getActivity(), orderInfo.getOrderId());
        }
    }

	/**
	 * Relies on payDialog having been created by showPayDialog before the view model emits.
	 */
	private void onPayOrderInfo(PayOrderInfo payOrderInfo) {
		payDialog.pay(payOrderInfo);
		payDialog.dismiss();
	}

	private void onPayString(String payString) {
		payDialog.payAlipay(payString);
		payDialog.dismiss();
	}

	private void showPayDialog(OrderInfo orderInfo) {
		currentOrder = orderInfo;
		// The OK and cancel listeners capture this orderInfo, so each dialog pays for the row that
		// opened it.
		payDialog = PayDialog.newInstance("", "", String.format("", orderInfo.getAmount()));
		payDialog.show(getChildFragmentManager(), null);
		payDialog.setListeners(
				v -> onDialogOk(orderInfo, v),
				v -> onDialogCancel(orderInfo, v));
	}

	/**
	 * The two dialog buttons map to payOrder codes 2 (OK) and 1 (cancel).
	 */
	private void onDialogOk(OrderInfo orderInfo,View view) {
		viewModel.payOrder(orderInfo,2);
	}

	private void onDialogCancel(OrderInfo orderInfo,View view) {
		viewModel.payOrder(orderInfo,1);
	}

	@Override
    protected void onRefresh() {
        // Load-more is turned off so the end-of-list listener cannot fire while the first page
        // reloads.
        adapter.setEnableLoadMore(false);
        viewModel.loadOrders(type);
    }

	/**
	 * 当支付完成的时候，回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(OrderStateEvent event) {
		// Also receives the event this fragment posts itself after a successful PayEvent.
		updateOrder(event.getData());
		if (payDialog != null && payDialog.getShowsDialog()) {
			payDialog.dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(PayEvent event) {


		// Acts only when this fragment opened a pay dialog and is visible to the user.
		if(currentOrder == null){
			return;
		}
		if(!getUserVisibleHint()){
			return;
		}
		// Code 0 is success: open the state screen, mark the order paid, then broadcast it so
		// registered lists update.
		if(0 == event.getData().getCode()) {
			PayStateActivity.start(getActivity(), event.getData(), String.format("", currentOrder.getAmount()));
			currentOrder.setPayState(String.valueOf(PayStateHintText.PAY_SUCCEED.getValue()));
			EventBus.getDefault().post(new OrderStateEvent(currentOrder));
		}


	}
	/**
	 * 网易云信的订单状态更新
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(NIMEvent event) {

		// Only NIM events with id 9 are handled; their data is a String message parsed into a
		// NotifyAttach.
		if (event.getId() == 9) {
			if(adapter == null){
				return;
			}
			// Only a parsed attachment that carries an OrderChangeInfo changes the list.
			NotifyAttach attach = OrderMsgHelper.msg2NotifyAttach((String) event.getData());
			if(attach != null && attach.getData() instanceof OrderChangeInfo){
				// 更新 item
				if(adapter.applyOrderChange((OrderChangeInfo) attach.getData(),type)){
					binding.notifyHintLayout.setVisibility(View.VISIBLE);
				}
				// The pager state follows the row count left after the change: for example, 0 rows
				// gives EMPTY.
				if(adapter.getData().size() == 0){
// 本地没产生过订单，变为空页面
					setState(PagerState.EMPTY);
				} else {
					setState(PagerState.SUCCEED);
				}
			}
		}
	}

	@Override
	public void setState(PagerState state) {
		// Entering LOADING empties the list first, so old rows are not shown during a reload.
		if(state == PagerState.LOADING) {
			if (null != adapter) {
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
			}
		}
		super.setState(state);
	}

	@Override
    public void onDestroyView() {
        super.onDestroyView();
		// Unregistering here pairs with registering in onActivityCreated, tying event delivery to
		// the view's lifetime.
		EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter applies the change under this fragment's type; the pager state then follows the
     * row count, so 0 rows shows EMPTY and anything else shows SUCCEED.
     */
    public void updateOrder(OrderInfo orderInfo) {
        if (adapter == null) {
            return;
        }

        adapter.updateOrderList(orderInfo, type);
        if (adapter.getData().size() > 0) {
            setState(PagerState.SUCCEED);
        } else {
            setState(PagerState.EMPTY);
        }
    }



}
