/*
 * Submits a goods purchase to the pay service and hands the outcome to the UI through two LiveData
 * fields. Pay type 2 posts the full order info to payOrderInfoData, and pay type 1 posts only the
 * sign string to signData. The order id the server returns is kept in orderId and stamped onto the
 * next purchase, so repeated buy calls on one instance carry the last order id. Failures with a
 * code above 20000 go out as a PayEvent on the default EventBus instead of through LiveData.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.response.BuyGoodsResponse;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;

import org.greenrobot.eventbus.EventBus;

public class GoodsOrderViewModel extends BaseViewModel {

    /**
     * Empty until the first successful purchase, so the first buy sends an empty order id.
     */
    String orderId = "";
    public final MutableLiveData<PayOrderInfo> payOrderInfoData = new MutableLiveData<>();
    public final MutableLiveData<String> signData = new MutableLiveData<>();


    PayServiceApi payApi;

    public GoodsOrderViewModel(@NonNull Application application) {
        super(application);
        payApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);
    }

    public void buy(BuyGoodsResponse response) {
        // Mutates the caller's object before sending, so the caller sees the stored order id in
        // its pay info afterwards.
        response.getPayInfo().setOrderId(orderId);
        request(payApi.buyGoods(response), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<PayOrderInfo>) result);
            }

            public void handleResult(HttpResult<PayOrderInfo> result) {
                if (result.isSucceedful()) {
                    // Saved before the pay type is checked, so a success with any pay type still
                    // updates the id used by the next buy.
                    orderId = result.getData().getOrderId();
                    // Pay types other than 1 or 2 post nothing, though the order id is still
                    // updated.
                    if (response.getPayInfo().getPayType() == 2) {
                        payOrderInfoData.postValue(result.getData());
                    } else if (response.getPayInfo().getPayType() == 1) {
                        signData.postValue(result.getData().getSign().getSign());
                    }
                }else if(result.getCode()>20000){
                    EventBus.getDefault().post( new PayEvent(new PayResult(result.getCode(),result.getMsg())));
                }
            }
        });
    }

}
