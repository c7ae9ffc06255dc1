/*
 * Holds an OrderInfo LiveData for the order management screen and a service client built from the
 * secondary Retrofit instance; no method here sends requests or posts values.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;

public class OrderManageViewModel extends BaseViewModel  {

    /**
     * Nothing in this class posts to it; it is only handed out through getOrderInfoEvent.
     */
    MutableLiveData<OrderInfo> orderInfoEvent= new MutableLiveData<>();


    PayServiceApi payServiceApi;


    public OrderManageViewModel(@NonNull Application application) {
        super(application);

        payServiceApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);

    }


    public MutableLiveData<OrderInfo> getOrderInfoEvent() {
        return orderInfoEvent;
    }

}
