/*
 * Loads goods page by page from the pay service and publishes every page through the single
 * goodsResult LiveData. loadGoods fetches from offset 0 and marks that result as the first page,
 * while loadMoreGoods fetches from a caller-given offset and leaves the mark unset. An observer
 * can use that flag to tell a fresh list from an appended page. The page size is read once from an
 * integer resource in the constructor and is used by both calls.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;

import java.util.List;

public class GoodsViewModel extends BaseViewModel {

    private int pageSize;
    /**
     * Typed as MutableLiveData but built as a MediatorLiveData; only postValue is used on it here.
     */
    private final MutableLiveData<HttpPagingResult<List<GoodsInfo>>> goodsResult = new MediatorLiveData<>();


    public MutableLiveData<HttpPagingResult<List<GoodsInfo>>> getGoodsResult() {
        return goodsResult;
    }

    PayServiceApi payApi;

    public GoodsViewModel(@NonNull Application application) {
        super(application);
        pageSize = application.getResources().getInteger(R.integer.global_pagesize);
        payApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);
    }

    public void loadGoods() {
        // The first page always starts at offset 0 and uses getGoods, while later pages go through
        // the separate getMoreGoods call.
        request(payApi.getGoods(0, pageSize), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpPagingResult<List<GoodsInfo>>) result);
            }

            public void handleResult(HttpPagingResult<List<GoodsInfo>> result) {
                // The first-page flag is set on the client, so observers can rely on it regardless
                // of what the server sent.
                result.setFirst(true);
                goodsResult.postValue(result);
            }
        });
    }

    /**
     * The offset is passed through unchanged, so the caller must track how far the list has
     * already loaded.
     */
    public void loadMoreGoods(int offset) {
        request(payApi.getMoreGoods(offset, pageSize), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpPagingResult<List<GoodsInfo>>) result);
            }

            public void handleResult(HttpPagingResult<List<GoodsInfo>> result) {
                // The flag is not set here, so it keeps whatever value the parsed result carries;
                // neither handler checks for success before posting.
                goodsResult.postValue(result);
            }
        });
    }


}
