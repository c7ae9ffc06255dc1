/*
 * Declares the device module's HTTP endpoints as a Retrofit interface. Each method returns an
 * RxJava Observable of a wrapper: HttpResult for single payloads and HttpPagingResult for the two
 * record lists. GET calls send their arguments as query parameters, while POST calls are
 * form-encoded and send them as form fields. The interface holds no state. Callers obtain an
 * implementation from a Retrofit instance and choose the threads themselves, as ScanRouteProvider
 * does for getBindDeviceInfo.
 */
package com.meldavel.module_device_activate.httpService;

import com.meldavel.library.bean.ActivateDevice;
import com.meldavel.library.bean.DeviceInfo;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.DeviceReturnResult;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.http.bean.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceApi {
    /**
     * Sends the device id, an integer pay type and two string identifiers as form fields, and
     * wraps the server's ActivateDevice reply in HttpResult.
     */
    @FormUrlEncoded
    @POST("device/activation")
    Observable<HttpResult<ActivateDevice>> activateDevice(@Field("deviceId") String deviceId
            , @Field("payType") int payType
            , @Field("openId") String openId
            , @Field("orderId") String orderId);

    /**
     * Sends only the lease agreement version, with no device id. ScanRouteProvider opens
     * DeviceActivateActivity when this result succeeds and the QR scanner otherwise.
     */
    @GET("gravida/get-bind-device-info")
    Observable<HttpResult<DeviceInfo>> getBindDeviceInfo(@Query("leaseAgreementVersion") int leaseAgreementVersion);

    /**
     * Looks up one device by id and sends the same lease agreement version alongside it.
     */
    @GET("device/get")
    Observable<HttpResult<DeviceInfo>> getDeviceInfo(@Query("deviceId") String deviceId, @Query("leaseAgreementVersion") int leaseAgreementVersion);

    /**
     * Submits the new and old device numbers with a reason; the reply body is an untyped Object.
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-replace/apply")
    Observable<HttpResult<Object>> deviceChangeApply(@Field("newDevice") String newDevice, @Field("oldDevice") String oldDevice, @Field("reason") String reason);

    /**
     * 获取设备变更记录列表
     */
    @GET("device-change-approve/latest")
    Observable<HttpPagingResult<List<DeviceRecordResult>>> getDeviceRecord(@Query("minIdConstraint") int minId, @Query("pageSize") int pageSize);

    /**
     * 获取设备变更记录列表
     */
    @GET("device-change-approve/paging")
    Observable<HttpPagingResult<List<DeviceRecordResult>>> getMoreDeviceRecord(@Query("maxIdConstraint") int maxId, @Query("pageSize") int pageSize);


    /**
     * 获取某条设备变更记录详情
     */
    @GET("device-change-approve/detail")
    Observable<HttpResult<DeviceRecordResult>> getDeviceChangeDetail(@Query("recordId") int recordId);

    /**
     * The appeal state is sent as a string, and the reply is a map from string keys to integers.
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-return/apply")
    Observable<HttpResult<Map<String, Integer>>> getDeviceReturnApply(@Field("deviceId") String deviceId, @Field("appealState") String appealState, @Field("appealReason") String appealReason);

    /**
     * 获取设备归还数据
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-return/ready")
    Observable<HttpResult<DeviceReturnResult>> getDeviceReturnDetail(@Field("deviceId") String deviceId);

    /**
     * Sends only the approval record id; the reply has the same map shape as the return apply
     * call.
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-return/user/agree")
    Observable<HttpResult<Map<String, Integer>>> applyDeviceReturnDamage(@Field("approveId") int approveId);

    /**
     * hasReject is a string, not a boolean. The three reject calls share this shape, but this one
     * names its text field appealReason while the activation and replacement variants use reason.
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-return/user/reject")
    Observable<HttpResult<Map<String, Integer>>> rejectDeviceReturn(@Field("approveId") int approveId, @Field("hasReject") String hasReject, @Field("appealReason") String appealReason);

    /**
     * 拒绝设备激活申请
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-activation/reject")
    Observable<HttpResult<Map<String, Integer>>> rejectDeviceActivate(@Field("approveId") int approveId, @Field("hasReject") String hasReject, @Field("reason") String reason);

    /**
     * 拒绝设备更换申请
     */
    @FormUrlEncoded
    @POST("device-change-approve/device-replace/reject")
    Observable<HttpResult<Map<String, Integer>>> rejectDeviceReplace(@Field("approveId") int approveId, @Field("hasReject") String hasReject, @Field("reason") String reason);
}
