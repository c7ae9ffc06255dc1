/*
 * Runs the order detail screen for two kinds of order: service packages backed by a lease, and
 * goods orders. It loads an order, derives button state and approval visibility from it, and runs
 * the refund preparation, refund submission, refund cancellation, order cancellation and payment
 * flows. Each state-changing request goes through flatMap into buildOrderResult, which patches the
 * cached OrderInfo in place with the server reply and wraps it in an HttpResult with code 1, so
 * every callback ends in updateOrderState. refundRequested is shared state: prepareRefund sets it,
 * a successful submit or cancel clears it, and loadOrder re-runs prepareRefund while it is set.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.Refund;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.eventbus.OrderStateEvent;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.notify.NotifyAttach;
import com.meldavel.library.bean.notify.OrderChangeInfo;
import com.meldavel.library.bean.notify.OrderMsgHelper;
import com.meldavel.library.bean.state.ApproveState;
import com.meldavel.library.bean.state.BillingWayType;
import com.meldavel.library.bean.state.GoodsType;
import com.meldavel.library.bean.state.LeaseInfoCode;
import com.meldavel.library.bean.state.LeaseState;
import com.meldavel.library.bean.state.OrderBtnState;
import com.meldavel.library.bean.state.PayState;
import com.meldavel.library.bean.state.PayStateHintText;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.view.command.BindingCommand;
import com.meldavel.module_pay_service.ui.GoodsActivity;
import com.meldavel.module_pay_service.ui.PayServiceActivity;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.google.gson.JsonObject;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import static com.meldavel.library.bean.state.GoodsType.PAY_GOODS;
import static com.meldavel.library.bean.state.GoodsType.PAY_SERVICE;
import static com.meldavel.library.bean.state.LeaseState.PRE_LEASE;

public class OrderBusinessViewModel extends BaseViewModel {
    /**
     * Current order. updateOrderState posts to it, and the refund and cancel flows read and mutate
     * the held object in place, so most actions do nothing until a value is present.
     */
    MutableLiveData<OrderInfo> orderInfo = new MutableLiveData<>();
    /**
     * Emitted only by refreshOrder, with whatever order orderInfo holds at that moment.
     */
    MutableLiveData<OrderInfo> orderInfoRefresh = new MutableLiveData<>();
    /**
     * Service-fee hint that prepareRefund builds for service orders.
     */
    MutableLiveData<String> refundTip = new MutableLiveData<>();
    /**
     * Captured by prepareRefund and copied into the Refund by buildOrderResult once the order is
     * refunding; the goods flow sets only refundAmount and leaves realRefundAmount at its previous
     * value.
     */
    private BigDecimal refundAmount, realRefundAmount;
    /**
     * Toggled by approveCommand; submitRefund maps true to refundType 0 and false to refundType 1,
     * which requires a reason.
     */
    public final ObservableBoolean sellerAccepted = new ObservableBoolean(true);
    /**
     * Joined with extraReason by buildRefundReason.
     */
    public final ObservableField<String> refundReason = new ObservableField<>();
    public final ObservableField<String> refundAmountText = new ObservableField<>();
    /**
     * usageText and usageLabel are filled only by updateUsage.
     */
    public final ObservableField<String> usageText = new ObservableField<>();
    public final ObservableField<String> usageLabel = new ObservableField<>();
    String extraReason;
    public BindingCommand<String> approveCommand;
    /**
     * Marks an open refund flow, so loadOrder re-runs prepareRefund after a reload.
     */
    public ObservableBoolean refundRequested = new ObservableBoolean(false);
    /**
     * Derived in updateOrderState from the pay state and the refund state.
     */
    public ObservableField<OrderBtnState> orderBtnState = new ObservableField<>(OrderBtnState.UNKNOWN);
    public ObservableBoolean approveVisible = new ObservableBoolean(false);
    /**
     * True when the refundable amount from the server differs from the amount that is actually
     * refunded.
     */
    public ObservableBoolean amountChanged = new ObservableBoolean(false);
    /**
     * payOrderEvent and signEvent carry the payment data from pay to the view, depending on
     * paySource.
     */
    public final MutableLiveData<PayOrderInfo> payOrderEvent= new MutableLiveData<>();
    public final MutableLiveData<String> signEvent= new MutableLiveData<>();

    PayServiceApi payServiceApi;

    public OrderBusinessViewModel(@NonNull Application application) {
        super(application);
        approveCommand = new BindingCommand<>(this::onSellerAcceptChanged);

        // Uses the secondary Retrofit instance; the other view models in this package use the same
        // one.
        payServiceApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);
    }


    /**
     * The flag is set from whether the chosen text contains 接受.
     */
    private void onSellerAcceptChanged(String text) {
        sellerAccepted.set(text.contains("接受"));
    }


    public MutableLiveData<String> getRefundTip() {
        return refundTip;
    }


    public MutableLiveData<OrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public MutableLiveData<OrderInfo> getOrderInfoRefresh() {
        return orderInfoRefresh;
    }

    public void loadOrder(String orderId) {
        // Loading the order goes through StateHttpCallback, unlike the other actions, which use
        // DialogHttpCallback.
        request(payServiceApi.getOrderInfo(orderId), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<OrderInfo>) result);
            }

            public void handleResult(HttpResult<OrderInfo> result) {
                if (result.isSucceedful()) {
                    //填充订单信息
                    updateOrderState(result.getData());
                    // updateOrderState uses postValue, which is asynchronous, so the value is also
                    // set synchronously here; prepareRefund reads orderInfo.getValue() and must
                    // see the reloaded order.
                    if (refundRequested.get()) {
                        orderInfo.setValue(result.getData());
                        //重走一次退款流程
                        prepareRefund(null);
                    }
                }
            }
        });
    }

    /**
     * Throws NumberFormatException when payState or the approve state is not numeric. The approve
     * panel shows only when an approve record exists, its state is non-empty and that state is not
     * CANCEL.
     */
    private void updateOrderState(OrderInfo data) {
        orderInfo.postValue(data);
        orderBtnState.set(PayState.forValue(Integer.parseInt(data.getPayState())).parseOrderState(data.getRefund() == null ? null : data.getRefund().getState()));
        approveVisible.set(data.getApprove() != null && !TextUtils.isEmpty(data.getApprove().getState()) &&
                ApproveState.CANCEL != ApproveState.forValue(Integer.parseInt(data.getApprove().getState())));
    }

    /**
     * Picks the endpoint by order type: a pre-lease service order is cancelled as a reservation,
     * any other service order ends the package, and a goods order is refunded directly. Service
     * orders need a non-null lease info.
     */
    public void submitRefund(View view) {
        if (orderInfo.getValue() == null)
            return;

        Observable request = null;
        if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_SERVICE) {

            if (LeaseState.forValue(Integer.parseInt(orderInfo.getValue().getLeaseInfo().getState())) == PRE_LEASE) {
                //预约单取消
                request = payServiceApi.refundServiceOrder(orderInfo.getValue().getLeaseInfo().getLeaseDetailId(), orderInfo.getValue().getLeaseInfo().getLeaseId());
            } else {
                //已租不取消，走退套餐流程
                int refundType = sellerAccepted.get() ? 0 : 1;  //不接受时需填写申诉原因
                String reason = buildRefundReason();
                // When the seller's terms are declined (refundType 1), a reason is required.
                // buildRefundReason returns "" when neither reason field is set, so the request is
                // blocked.
                if (refundType == 1 && TextUtils.isEmpty(reason)) {
                    showNormal("请填写申诉原因");
                    return;
                }
                request = payServiceApi.endServiceOrder(orderInfo.getValue().getLeaseInfo().getLeaseDetailId(),
                        orderInfo.getValue().getLeaseInfo().getLeaseId(),
                        refundType, "无",
                        reason);
            }
        } else if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_GOODS) {
            request = payServiceApi.refundGoodsOrder(orderInfo.getValue().getOrderId(), "无");
        }

        // Order types other than service and goods leave request null, and nothing is sent.
        if (request == null)
            return;

        // afterRefund turns a successful raw reply into the patched cached order; a failed reply
        // shows its message and yields an empty Observable that emits nothing.
        request(request.flatMap((Function<HttpResult, ObservableSource>) result -> afterRefund(result)), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<OrderInfo>) result);
            }

            public void handleResult(HttpResult<OrderInfo> result) {
                if (result.isSucceedful()) {
                    // Clearing the flag keeps a later loadOrder from reopening the refund flow.
                    refundRequested.set(false);
                    updateOrderState(result.getData());
                } else {
                    showNormal(result.getMsg());
                }
            }
        });
    }

    private ObservableSource afterRefund(HttpResult result) throws Exception {
        if (result.isSucceedful()) {
            return buildOrderResult((JsonObject) result.getData());
        }
        showNormal(result.getMsg());
        return Observable.empty();
    }

    @NonNull
    private String buildRefundReason() {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(refundReason.get())) {
            sb.append(refundReason.get());
            sb.append("，");
        }
        if (!TextUtils.isEmpty(extraReason)) {
            sb.append(extraReason);
        }
        return sb.toString();
    }

    /**
     * Asks the server whether a refund is possible and what it would pay out, then marks the
     * refund flow as open. For service orders it also sets the amounts, the fee hint and the usage
     * line.
     */
    public void prepareRefund(View view) {
        if (orderInfo.getValue() == null)
            return;
        if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_SERVICE) {
            request(payServiceApi.serviceRefundReady(orderInfo.getValue().getLeaseInfo().getLeaseDetailId(), orderInfo.getValue().getLeaseInfo().getLeaseId()), new DialogHttpCallback(this) {
                        @Override
                        public void onSuccess(Object value) {
                            handleResult((HttpResult<JsonObject>) value);
                        }

                        public void handleResult(HttpResult<JsonObject> result) {
                            if (result.isSucceedful()) {

                                refundRequested.set(true);
                                // Both amounts go through Float's string form, so they share a
                                // decimal scale before equals, which compares scale as well as
                                // value. For example, a realAmount of 12.5 is shown as "12.5元"
                                // after stripTrailingZeros.
                                BigDecimal amount = new BigDecimal("" + result.getData().get("amount").getAsFloat());
                                BigDecimal realAmount = new BigDecimal("" + result.getData().get("realAmount").getAsFloat());
                                amountChanged.set(!amount.equals(realAmount));
                                refundAmountText.set(String.format("%s元", realAmount.stripTrailingZeros().toPlainString()));
                                refundAmount = amount;
                                realRefundAmount = realAmount;

                                // Re-posts the current order so observers redraw now that the
                                // refund fields are set.
                                updateOrderState(orderInfo.getValue());
                                if (result.getData().has("standard")) {
                                    String billingWay = result.getData().get("standard").getAsJsonObject().get("billingWay").getAsString();
                                    // The unit price is stripped of trailing zeros for display, so
                                    // a value of 5.00 appears as "5".
                                    String value = result.getData().get("standard").getAsJsonObject().get("value").getAsBigDecimal().stripTrailingZeros().toPlainString();
                                    // A missing useQuantity counts as 0.
                                    int useQuantity = result.getData().has("useQuantity") ? result.getData().getAsJsonObject().get("useQuantity").getAsInt() : 0;
                                    // A DAILY billing way words the hint per 天; every other
                                    // billing way words it per 次.
                                    if (BillingWayType.DAILY.getValue() == Integer.parseInt(billingWay)) {
                                        refundTip.setValue(String.format("当前套餐已使用，如需退款，我们将以“%s元/%s”收取服务费，再退还剩余金额。", value, "天"));
                                    } else {
                                        refundTip.setValue(String.format("当前套餐已使用，如需退款，我们将以“%s元/%s”收取服务费，再退还剩余金额。", value, "次"));
                                    }
                                    updateUsage(billingWay, useQuantity);
                                } else {
                                    // Without a standard block, the usage line gets billing way
                                    // "0" with no uses, and the hint falls back to a fixed 100 per
                                    // 天.
                                    updateUsage("0", 0);
                                    refundTip.setValue(String.format("当前套餐已使用，如需退款，我们将以“%s元/%s”收取服务费，再退还剩余金额。", "100", "天"));
                                }

                            } else {
                                showNormal(result.getMsg());
                            }
                        }
                    }
            );
        } else if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_GOODS) {
            request(payServiceApi.goodsRefundReady(orderInfo.getValue().getOrderId()), new DialogHttpCallback(this) {
                @Override
                public void onSuccess(Object value) {
                    handleResult((HttpResult<Object>) value);
                }

                public void handleResult(HttpResult<Object> result) {
                    if (result.isSucceedful()) {
                        refundRequested.set(true);
                        // Goods refunds use the order's own amount; a non-numeric amount string
                        // makes the BigDecimal constructor throw.
                        refundAmount = new BigDecimal(orderInfo.getValue().getAmount());
                        updateOrderState(orderInfo.getValue());
                    } else {
                        showNormal(result.getMsg());
                    }
                }
            });
        }
    }


    /**
     * Shows usage only for a lease in NORMAL state whose code is CODE_2 or CODE_4. Daily billing
     * shows today's date as the end time; otherwise it shows the use count, so 3 uses show "3次".
     */
    private void updateUsage(String billingWay, int useQuantity) {
        if (orderInfo.getValue() == null)
            return;
        if (orderInfo.getValue().getLeaseInfo() == null)
            return;
        if (Integer.parseInt(orderInfo.getValue().getLeaseInfo().getState()) == LeaseState.NORMAL.getValue()) {
            if (orderInfo.getValue().getLeaseInfo().getCode() == LeaseInfoCode.CODE_2.getValue() ||
                    orderInfo.getValue().getLeaseInfo().getCode() == LeaseInfoCode.CODE_4.getValue()
            ) {
                if (BillingWayType.DAILY.getValue() == Integer.parseInt(billingWay)) {
                    usageText.set(DateUtils.format(new Date(), "yyyy-MM-dd"));
                    usageLabel.set("结束时间");
                } else {
                    usageText.set(useQuantity + "次");
                    usageLabel.set("已使用次数");
                }
            }
        }
    }

    /**
     * Mirrors submitRefund's endpoint choice: a pre-lease reservation gets its own cancel call,
     * other service orders cancel the package refund with type 0, and goods orders cancel with
     * "0".
     */
    public void cancelRefund(View view) {
        if (orderInfo.getValue() == null)
            return;

        Observable request = null;
        if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_SERVICE) {

            if (LeaseState.forValue(Integer.parseInt(orderInfo.getValue().getLeaseInfo().getState())) == PRE_LEASE) {
                //预约单取消
                request = payServiceApi.cancelPreLeaseServiceOrder(orderInfo.getValue().getLeaseInfo().getLeaseDetailId(), orderInfo.getValue().getLeaseInfo().getLeaseId());
            } else {
                request = payServiceApi.cancelRefundServiceOrder(orderInfo.getValue().getLeaseInfo().getLeaseDetailId(),
                        orderInfo.getValue().getLeaseInfo().getLeaseId(), 0, "无");
            }
        } else if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_GOODS) {
            request = payServiceApi.goodsRefundCancel(orderInfo.getValue().getOrderId(), "0", "无");
        }
        if (request == null)
            return;

        // A successful cancellation clears refundRequested, so a later reload does not reopen the
        // refund panel.
        request(request.flatMap((Function<HttpResult, ObservableSource>) result -> afterCancelRefund(result)), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<OrderInfo>) result);
            }

            public void handleResult(HttpResult<OrderInfo> result) {
                if (result.isSucceedful()) {
                    refundRequested.set(false);
                    updateOrderState(result.getData());
                } else {
                    showNormal(result.getMsg());
                }
            }
        });
    }

    private ObservableSource afterCancelRefund(HttpResult result) throws Exception {
        if (result.isSucceedful()) {
            // The cached refund is dropped first, so buildOrderResult attaches a new one only if
            // the reply still reports the order as refunding.
            orderInfo.getValue().setRefund(null);
            return buildOrderResult((JsonObject) result.getData());
        }
        showNormal(result.getMsg());
        return Observable.empty();
    }

    public void refreshOrder(View view) {
        orderInfoRefresh.postValue(orderInfo.getValue());
    }

    /**
     * The service call is cast to a raw Observable so it can be chained through the same untyped
     * flatMap as the refund flows.
     */
    public void cancelOrder(View view) {
        if (orderInfo.getValue() == null)
            return;
        request(((Observable) payServiceApi.cancelOrder(orderInfo.getValue().getOrderId())).flatMap((Function<HttpResult, ObservableSource>) result -> afterCancelOrder(result)), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<OrderInfo>) result);
            }

            public void handleResult(HttpResult<OrderInfo> result) {
                if (result.isSucceedful()) {
                    updateOrderState(result.getData());
                } else {
                    showNormal(result.getMsg());
                }
            }
        });
    }

    private ObservableSource afterCancelOrder(HttpResult result) throws Exception {
        if (result.isSucceedful()) {
            return buildOrderResult((JsonObject) result.getData());
        }
        showNormal(result.getMsg());
        return Observable.empty();
    }

    /**
     * Requires orderInfo to hold an order. An empty leaseState is ignored. The refund state from
     * "state" is applied only when the same reply also carries a payState equal to REFUNDING;
     * otherwise payState stays null and the block is skipped.
     */
    public Observable<HttpResult<OrderInfo>> buildOrderResult(JsonObject data) {
        HttpResult<OrderInfo> httpResult = new HttpResult<>();
        httpResult.setCode(1);
        OrderInfo order = orderInfo.getValue();
        String payState = null;
        if (data.has("leaseState")) {
            String leaseState = data.get("leaseState").getAsString();
            if (!TextUtils.isEmpty(leaseState))
                order.getLeaseInfo().setState(leaseState);
        }
        if (data.has("payState")) {
            payState = data.get("payState").getAsString();
            order.setPayState(payState);
        }
        if (data.has("state")) {
            if (String.valueOf(PayState.REFUNDING.getValue()).equals(payState)) {
                //退款中
                Refund refund = order.getRefund();
                if (refund == null)
                    refund = new Refund();
                refund.setState(data.get("state").getAsString());
                // The amounts come from the last prepareRefund call, and the lease end date is
                // stamped with the current time.
                refund.setAmount(refundAmount);
                refund.setRealAmount(realRefundAmount);
                if (order.getLeaseInfo() != null) {
                    order.getLeaseInfo().setEndDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }
                order.setRefund(refund);
            }
        }
        httpResult.setData(order);
        return Observable.just(httpResult);
    }

    /**
     * paySource 2 hands the whole PayOrderInfo to payOrderEvent and 1 hands only the sign string
     * to signEvent. A reply without a sign is treated as final: its hint is shown and the new pay
     * state is broadcast as an OrderStateEvent.
     */
    public void pay(OrderInfo info, int paySource) {
        request(payServiceApi.payment(info.getOrderId(), paySource, ""), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<PayOrderInfo>) result);
            }

            public void handleResult(HttpResult<PayOrderInfo> result) {
                if (result.isSucceedful()) {
                    if (result.getData().getSign() == null) {
                        showNormal(PayStateHintText.forValue(result.getData().getPayState()).getDesc());
                        info.setPayState(String.valueOf(result.getData().getPayState()));
                        EventBus.getDefault().post(new OrderStateEvent(info));

                    } else if (paySource == 2) {
                        payOrderEvent.postValue(result.getData());
                    } else if (paySource == 1) {
                        signEvent.postValue(result.getData().getSign().getSign());
                    }

                } else {

                    // Only failure codes above 20000 are broadcast as a PayEvent; any other
                    // failure gets no handling in this method.
                    if (result.getCode() > 20000) {
                        EventBus.getDefault().post(new PayEvent(new PayResult(result.getCode(), result.getMsg())));
                    }
                }
            }
        });
    }

    public void openOrderDetail(View view) {
        if (orderInfo.getValue() == null)
            return;
        if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_SERVICE) {
            // Service orders open PayServiceActivity with no extras; goods orders pass their goods
            // list under the key "goodsInfo".
            OrderBusinessViewModel.this.navigateTo(PayServiceActivity.class, null);
        } else if (GoodsType.forValue(Integer.parseInt(orderInfo.getValue().getType())) == PAY_GOODS) {
            ArrayList<GoodsInfo> goods = (ArrayList) orderInfo.getValue().getGoodsInfo().getGoods();

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("goodsInfo", goods);
            navigateTo(GoodsActivity.class, bundle);
        }
    }

    public void setExtraReason(String extraReason) {
        this.extraReason = extraReason;
    }


    /**
     * Reacts only to events with id 9 whose attachment is an OrderChangeInfo for the displayed
     * order. When the reported state differs from the cached pay state, it closes the refund flow
     * and calls onRefresh.
     */
    public void onNimEvent(NIMEvent nimEvent) {

        if (nimEvent.getId() == 9) {

            if (orderInfo == null||orderInfo.getValue()==null) {
                return;
            }

            NotifyAttach notifyAttach = OrderMsgHelper.msg2NotifyAttach((String) nimEvent.getData());
            if (notifyAttach == null) {
                return;
            }
            if (notifyAttach.getData() instanceof OrderChangeInfo) {
                if (((OrderChangeInfo) notifyAttach.getData()).getOrderId().equals(orderInfo.getValue().getOrderId())) {
                    if (!String.valueOf(((OrderChangeInfo) notifyAttach.getData()).getOrderState()).equals(orderInfo.getValue().getPayState())) {
                        refundRequested.set(false);
                        onRefresh();
                    }
                }
            }

        }
    }


}
