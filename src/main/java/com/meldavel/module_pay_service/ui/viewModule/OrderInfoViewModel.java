/*
 * Submits a service purchase and sends the payment step to the view as a PayOrderInfo (pay type 2)
 * or a sign string (pay type 1). orderId starts empty, is stamped onto each submitted request and
 * is replaced by the id from a reply with code 1, so a resubmission after payment stays tied to
 * the order created earlier. hasOrderId reports whether such an order exists.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.user.UserStorage;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.BuyServiceResponse;
import com.meldavel.storage.PayServiceInfo;

import org.greenrobot.eventbus.EventBus;

public class OrderInfoViewModel extends BaseViewModel {


    public final MutableLiveData<PayOrderInfo> payOrderEvent= new MutableLiveData<>();
    public final MutableLiveData<String> signEvent= new MutableLiveData<>();

    String orderId="";

    PayServiceApi payServiceApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);

    public OrderInfoViewModel(@NonNull Application application) {
        super(application);

    }


    /**
     * On success the stored PayServiceInfo is cleared. Order id and payment data are taken only
     * when the code is 1. Failure codes 20909, 20910 and 20911 are broadcast as a PayEvent, and
     * every other failure message is shown as a toast.
     */
    public void submitBuyService(BuyServiceResponse response) {
        response.getPayInfo().setOrderId(orderId);
        request(payServiceApi.buyService(response), new DialogHttpCallback(OrderInfoViewModel.this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<PayOrderInfo>) result);
            }

            public void handleResult(HttpResult<PayOrderInfo> result) {
                if (result.isSucceedful()) {
                    UserStorage.setPayServiceInfo((PayServiceInfo) null);
                    if (result.getCode() == 1) {
                        orderId = result.getData().getOrderId();
                        if (response.getPayInfo().getPayType() == 2) {
                            payOrderEvent.postValue(result.getData());
                        } else if (response.getPayInfo().getPayType() == 1) {
                            signEvent.postValue(result.getData().getSign().getSign());
                        }
                   }
                } else {

                    if(result.getCode()==20909||result.getCode()==20910
                            ||result.getCode()==20911){
                        EventBus.getDefault().post(new PayEvent(new PayResult(result.getCode(), result.getMsg())) );
                    }else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }
        });
    }

    public boolean hasOrderId() {
        return !TextUtils.isEmpty(this.orderId);
    }
}
