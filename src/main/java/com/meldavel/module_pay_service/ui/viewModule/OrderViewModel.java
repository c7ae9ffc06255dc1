/*
 * Backs the order screens: it loads order pages into orderPages and runs cancel, pay and refund
 * requests for one order through the base class's request helper, with a callback for each call.
 * Results reach the UI in two ways. List pages and payment data are posted to LiveData fields,
 * while a changed order is broadcast as an OrderStateEvent on the default EventBus, so any screen
 * showing that order can update. A refund chains two requests, a cancel call and then a reload of
 * the order, and a failed cancel stops the reload.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.framework.log.Logger;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.eventbus.OrderStateEvent;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.state.GoodsType;
import com.meldavel.library.bean.state.LeaseState;
import com.meldavel.library.bean.state.PayStateHintText;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.google.gson.JsonObject;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderViewModel extends BaseViewModel {
    /**
     * Holds the latest page, whether first or follow-up; a failed follow-up load sets it to null,
     * so observers must handle a null value.
     */
    public final MutableLiveData<HttpPagingResult<List<OrderInfo>>> orderPages = new MediatorLiveData<>();
    public final MutableLiveData<PayOrderInfo> payOrderData = new MutableLiveData<>();
    public final MutableLiveData<String> signData = new MutableLiveData<>();
    /**
     * Every request in this class goes through this service, built from the secondary Retrofit
     * instance.
     */
    PayServiceApi api = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);
    /**
     * Read once from the global_pagesize integer resource and sent with every page request.
     */
    public final int pageSize;

    public OrderViewModel(@NonNull Application application) {
        super(application);
        pageSize = application.getResources().getInteger(R.integer.global_pagesize);
    }


    /**
     * Requests from order id 0 with empty filter strings, and flags the result as the first page
     * before posting it.
     */
    public void loadOrders(int pageNo) {
        request(api.getOrderData(0, pageSize, pageNo, "", "", ""), new StateHttpCallback(this) {

            @Override
            public void onSuccess(Object data) {
                handleResult((HttpPagingResult<List<OrderInfo>>) data);

            }

            public void handleResult(HttpPagingResult<List<OrderInfo>> data) {
                // The flag separates a fresh first page from the follow-up pages that
                // loadMoreOrders posts without setting it.
                data.setFirst(true);
                orderPages.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                // The base callback handles the error first; orderPages keeps its old value here,
                // unlike on the load-more path.
                super.onError(e);
                Logger.log(e.getMessage());
            }
        });
    }

    /**
     * Fetches the page that follows lastOrderId; the posted result keeps whatever first flag it
     * arrived with.
     */
    public void loadMoreOrders(int pageNo, int lastOrderId) {
        request(api.getMoreOrderData(lastOrderId, pageSize, pageNo, "", "", ""), new AuthErrorHttpCallback() {


            @Override
            public void onSuccess(Object data) {
                handleResult((HttpPagingResult<List<OrderInfo>>) data);

            }

            public void handleResult(HttpPagingResult<List<OrderInfo>> data) {
                orderPages.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Posting null tells observers of orderPages that the follow-up load failed.
                orderPages.postValue(null);

            }
        });
    }
    public MutableLiveData<HttpPagingResult<List<OrderInfo>>> getOrderPages() {
        return orderPages;
    }

    /**
     * On success the given order object is changed in place to the closed state and broadcast; on
     * failure only the server message is shown.
     */
    public void cancelOrder(OrderInfo order) {
        request(api.cancelOrder(order.getOrderId()), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<JsonObject>) data);
            }

            public void handleResult(HttpResult<JsonObject> data) {
                if(data.isSucceedful()){
                    order.setPayState(String.valueOf(PayStateHintText.CLOSE.getValue()));
                    EventBus.getDefault().post(new OrderStateEvent(order));
                } else {
                    showNormal(data.getMsg());
                }

            }
        });
    }

    /**
     * When the reply holds a sign, way 2 posts the whole PayOrderInfo, way 1 posts only the inner
     * sign string, and any other way posts nothing. Without a sign, the reported pay state is
     * shown and written to the order.
     */
    public void payOrder(OrderInfo order, int way) {
        request(api.payment(order.getOrderId(), way, ""), new DialogHttpCallback(this) {

            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<PayOrderInfo>) data);
            }

            public void handleResult(HttpResult<PayOrderInfo> data) {

                if (data.isSucceedful()) {
                    if (data.getData().getSign() != null) {
                        if (way == 2) {
                            payOrderData.postValue(data.getData());
                        } else if (way == 1) {
                            signData.postValue(data.getData().getSign().getSign());
                        }
                        return;
                    } else {
                        // No sign returned: show the reported pay state and update the order
                        final String desc = PayStateHintText.forValue(data.getData().getPayState()).getDesc();
                        // The check compares descriptions, so a pay state whose description equals
                        // that of PAY_SUCCEED goes to showWarning and every other state goes to
                        // showNormal.
                        if (PayStateHintText.PAY_SUCCEED.getDesc().equals(desc)) {
                            showWarning(PayStateHintText.forValue(data.getData().getPayState()).getDesc());
                        } else {
                            showNormal(PayStateHintText.forValue(data.getData().getPayState()).getDesc());
                        }
                        order.setPayState(String.valueOf(data.getData().getPayState()));
                        EventBus.getDefault().post(new OrderStateEvent(order));

                    }
                } else {
                    // Only failure codes above 20000 are broadcast as a PayEvent carrying the code
                    // and message; lower failure codes produce no output here.
                    if (data.getCode() > 20000) {
                        EventBus.getDefault().post(new PayEvent(new PayResult(data.getCode(), data.getMsg())));
                    }
                }

            }
        });
    }

    /**
     * Picks the cancel request from the order type and, for service orders, from the lease state.
     * Types other than PAY_SERVICE and PAY_GOODS leave httpObservable null, and then nothing is
     * sent. Type and lease state are parsed from strings with Integer.parseInt.
     */
    public void refundOrder(final OrderInfo order) {
            io.reactivex.Observable httpObservable = null;

        if (GoodsType.forValue(Integer.parseInt(order.getType())) == GoodsType.PAY_SERVICE) {
            if (LeaseState.forValue(Integer.parseInt(order.getLeaseInfo().getState())) == LeaseState.PRE_LEASE)
                httpObservable =
                        api.cancelPreLeaseServiceOrder(order.getLeaseInfo().getLeaseDetailId(), order.getLeaseInfo().getLeaseId());
            else
                httpObservable = api.cancelRefundServiceOrder(order.getLeaseInfo().getLeaseDetailId(), order.getLeaseInfo().getLeaseId(), 0, "无");
        } else if (GoodsType.forValue(Integer.parseInt(order.getType())) == GoodsType.PAY_GOODS){
            httpObservable = api.goodsRefundCancel(order.getOrderId(), "0", "无");
        }
        // After the cancel request succeeds, reload the order to publish its new state
        if (httpObservable != null)
            request(httpObservable.flatMap((Function<HttpResult, ObservableSource>) result -> fetchOrderInfo(order, result)),
                new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<OrderInfo>) data);
                    }

                    public void handleResult(HttpResult<OrderInfo> data) {
                        if(data.isSucceedful()){
                            // The event carries the freshly fetched order, not the object that was
                            // passed in.
                            EventBus.getDefault().post(new OrderStateEvent(data.getData()));
                        } else {
                            showNormal(data.getMsg());
                        }
                    }
                });

    }

    /**
     * Runs inside flatMap. A successful cancel result is replaced by the order detail request. A
     * failed one shows its message and returns an empty Observable, so the chain hands no order to
     * the callback.
     */
    private ObservableSource fetchOrderInfo(OrderInfo order,
                                            HttpResult httpresult) throws Exception {
        if(httpresult.isSucceedful()){
            return api.getOrderInfo(order.getOrderId());
        } else {
            showNormal(httpresult.getMsg());
         return    io.reactivex.Observable.empty();
        }


    }

}
