/*
 * Supplies the network calls behind the upload dialog. loadMonitorInfo and loadAssessInfo each
 * pass a request to BaseViewModel's request with a DialogHttpCallback. On a successful response
 * they post the data to a LiveData the dialog observes. A failed response only shows its message
 * as a toast and posts nothing, so no observer fires.
 */
package com.meldavel.upload_monitor_data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.MonitorInfo;
import com.meldavel.upload_monitor_data.http.UploadMonitorContract;

public class UploadMonitorViewModel extends BaseViewModel {
    /**
     * Fixed reminder text set in the constructor, held in an ObservableField so a layout can bind
     * to it.
     */
    public final ObservableField<String> monitorReminder = new ObservableField<>();
    /**
     * Declared as MutableLiveData but created as MediatorLiveData; only postValue in
     * loadMonitorInfo writes to it.
     */
    public final MutableLiveData<MonitorInfo> monitorInfoResult = new MediatorLiveData<>();
    public final MutableLiveData<AssessListResult> assessResult = new MediatorLiveData<>();

    private UploadMonitorContract uploadApi;
    public UploadMonitorViewModel(@NonNull Application application) {
        super(application);
        // API proxy built once per view model from the secondary Retrofit instance.
        uploadApi = RetrofitManager.getSecondaryRetrofit().create(UploadMonitorContract.class);
        monitorReminder.set("\t亲爱的孕妈妈，您要上传的监护数据距离现在间隔太久，不能正确的反应您现在的胎儿状态，强烈建议您重新监护，" +
                "并及时上传！");
    }

    public void loadMonitorInfo(){
        request(uploadApi.getMonitorInfo(),new DialogHttpCallback<HttpResult<MonitorInfo>>(this) {
            @Override
            public void onSuccess(HttpResult<MonitorInfo> httpResult) {
                // postValue hands the data to the main thread for observers; the dialog's observer
                // then runs the reassessment and profile checks before uploading.
                if(httpResult.isSucceedful()){
                    monitorInfoResult.postValue(httpResult.getData());
                }else {
                    ToastUtil.show(httpResult.getMsg());
                }
            }
        });
    }

    public void loadAssessInfo(int id){
        request(uploadApi.getAssessInfo(id),new DialogHttpCallback<HttpResult<AssessListResult>>(this) {
            @Override
            public void onSuccess(HttpResult<AssessListResult> httpResult) {
                // Assessment data is delivered only on success. On failure the message is toasted.
                if(httpResult.isSucceedful()){
                    assessResult.postValue(httpResult.getData());
                }else {
                    ToastUtil.show(httpResult.getMsg());
                }
            }
        });
    }


}
