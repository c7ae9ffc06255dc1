/*
 * Retrofit interface for the pay-service HTTP endpoints. These cover safety assessments, order
 * payment, closing and listing, goods listing and purchase, lease packages and purchase, refund
 * steps for goods and lease orders, emergency contacts and monitor info. Each method returns an
 * RxJava Observable of HttpResult or HttpPagingResult, and the request is sent only when that
 * Observable is subscribed. Paths resolve against the Retrofit base URL. The pre-lease cancel path
 * starts with "/", so it resolves from the host root instead. buyService also adds an Api-Version
 * header of 1.1.
 */
package com.meldavel.module_pay_service.ui.httpService;

import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.PackageResult;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.response.BuyGoodsResponse;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.storage.AssessBean;
import com.meldavel.storage.BuyServiceResponse;
import com.meldavel.storage.MonitorInfo;
import com.meldavel.storage.MonitorInfoContacts;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PayServiceApi {

    /**
     * 获取安全评估任务列表
     *
     * @return 安全评估任务列表的Bean
     */
    @GET("gravida/safe-assess/list")
    Observable<HttpResult<List<AssessListResult>>> getAssessList();

    /**
     * 获取一条安全评估任务
     *
     * @param recordId 评估报告ID
     * @return 一条安全评估任务
     */
    @GET("gravida/safe-assess/{recordId}")
    Observable<HttpResult<AssessListResult>> getAssessInfo(@Path("recordId") int recordId);

    /**
     * 修改一条安全评估任务
     *
     * @param monitorInfo 要修改的任务详情
     */
    @POST("gravida/safe-assess/edit")
    Observable<HttpResult<JsonObject>> editAssess(@Body AssessBean monitorInfo);

    /**
     * Sent form-encoded; the payWay argument is sent under the field name payType.
     */
    @FormUrlEncoded
    @POST("order/payment")
    Observable<HttpResult<PayOrderInfo>> payment(@Field("orderId") String orderId,
                                               @Field("payType") int payWay,
                                               @Field("openId") String openId);

    /**
     * Closes the order with the given id; the reply body stays untyped as a JsonObject.
     */
    @FormUrlEncoded
    @POST("order/close")
    Observable<HttpResult<JsonObject>> cancelOrder(@Field("orderId") String orderId);

    @GET("order/latest")
    Observable<HttpPagingResult<List<OrderInfo>>> getOrderData(@Query("minIdConstraint") int minIdConstraint,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("payState") int payState,
                                                            @Query("orderId") String orderId,
                                                            @Query("startTime") String startTime,
                                                            @Query("endTime") String endTime);

    /**
     * Returns the following pages: unlike the first-page call, the cursor here is an upper bound,
     * maxIdConstraint, while both goods paging calls take minIdConstraint.
     */
    @GET("order/paging")
    Observable<HttpPagingResult<List<OrderInfo>>> getMoreOrderData(@Query("maxIdConstraint") int maxIdConstraint,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("payState") int payState,
                                                                @Query("orderId") String orderId,
                                                                @Query("startTime") String startTime,
                                                                @Query("endTime") String endTime);

    /**
     * The orderId is substituted into the path and URL-encoded by Retrofit.
     */
    @GET("order/{orderId}")
    Observable<HttpResult<OrderInfo>> getOrderInfo(@Path("orderId")String orderId);

    /**
     * 获取初始化id为minIdConstraint 的pageSize个商品信息
     *
     * @param minIdConstraint 商品id
     * @param pageSize        每页商品总数
     * @return 组合好数据的pagingResult数据
     */
    @GET("goods/latest")
    Observable<HttpPagingResult<List<GoodsInfo>>> getGoods(@Query("minIdConstraint") int minIdConstraint,
                                                        @Query("pageSize") int pageSize);

    /**
     * 获取pageSize个id大于 minIdConstraint 的商品信息
     *
     * @param minIdConstraint 商品id
     * @param pageSize        每页商品总数
     * @return 组合好数据的pagingResult数据
     */
    @GET("goods/paging")
    Observable<HttpPagingResult<List<GoodsInfo>>> getMoreGoods(@Query("minIdConstraint") int minIdConstraint,
                                                            @Query("pageSize") int pageSize);

    /**
     * 购买商品订单
     *
     * @param buyGoodsResponse 商品订单
     * @return 订单的JSON数据
     */
    @POST("goods/buy-goods")
    Observable<HttpResult<PayOrderInfo>> buyGoods(@Body BuyGoodsResponse buyGoodsResponse);

    /**
     * 获取租赁套餐列表
     *
     * @return 套餐的JSON数据
     */
    @GET("lease-service/fetal-monitor/package")
    Observable<HttpResult<PackageResult>> getPackage(@Query("serviceAgreementVersion") int serviceAgreementVersion);

    /**
     * 购买一个套餐
     *
     * @param buyServiceResponse 一个套餐订单
     * @return 订单的JSON数据
     */
    @Headers("Api-Version:1.1")
    @POST("lease-service/fetal-monitor/buy-service")
    Observable<HttpResult<PayOrderInfo>> buyService(@Body BuyServiceResponse buyServiceResponse);

    /**
     * 获取已有设备的胎监机详情
     *
     * @return 胎监机详情的JSON数据
     */
    @GET("gravida/monitor-info/")
    Observable<HttpResult<MonitorInfo>> getMonitorInfo();

    /**
     * 判断是否可以退货
     */
    @GET("goods/refund/ready")
    Observable<HttpResult<Object>> goodsRefundReady(@Query("orderId") String orderId);

    /**
     * 申请退款
     *
     * @param refundReason 退款理由
     * @param orderId        订单id
     * @return 是否成功
     */
    @FormUrlEncoded
    @POST("goods/refund/")
    Observable<HttpResult<JsonObject>> refundGoodsOrder(@Field("orderId") String orderId,
                                               @Field("refundReason") String refundReason);

    /**
     * 卖家申请拒绝退款
     *
     * @param hasReject 是否拒绝退款
     * @param reason    拒绝退款理由
     * @param orderId     订单id
     * @return 是否成功
     */
    @FormUrlEncoded
    @POST("goods/refund/reject")
    Observable<HttpResult<JsonObject>> goodsRefundCancel(@Field("orderId") String orderId,
                                                @Field("hasReject") String hasReject,
                                                @Field("reason") String reason);

    /**
     * 设备到期，结束服务
     *
     * @param leaseDetailId 服务订单编号
     * @param appealState   状态确认
     * @param refundReason  退款理由
     * @param appealReason      申诉理由
     * @param leaseId     租赁编号
     * @return 成功
     */
    @FormUrlEncoded
    @POST("lease-service/refund/end")
    Observable<HttpResult<JsonObject>> endServiceOrder(@Field("leaseDetailId") int leaseDetailId,
                                                    @Field("leaseId") int leaseId,
                                                    @Field("appealState") int appealState,
                                                    @Field("refundReason") String refundReason,
                                                    @Field("appealReason") String appealReason);

    /**
     * 取消预退款
     *
     * @param leaseDetailId 租赁订单编号
     * @param leaseId     租赁编号
     * @return 是否成功
     */
    @FormUrlEncoded
    @POST("/lease-service/refund/pre-lease/cancel")
    Observable<HttpResult<JsonObject>> cancelPreLeaseServiceOrder(@Field("leaseDetailId") int leaseDetailId,
                                                               @Field("leaseId") int leaseId

    );

    /**
     * 取消发起的退款申请 服务订单
     *
     * @param leaseDetailId 服务订单编号
     * @param hasReject            是否拒绝
     * @param reason               原因
     * @param leaseId              租赁编号
     * @return 是否成功
     */
    @FormUrlEncoded
    @POST("lease-service/refund/end/reject")
    Observable<HttpResult<JsonObject>> cancelRefundServiceOrder(@Field("leaseDetailId") int leaseDetailId,
                                                                @Field("leaseId") int leaseId,
                                                                @Field("hasReject") int hasReject,
                                                                @Field("reason") String reason);

    /**
     * 设备是否可退货退款
     *
     * @param leaseDetailId 租赁详情编号
     * @param leaseId     租赁编号
     * @return 是否成功
     */
    @GET("lease-service/refund/ready")
    Observable<HttpResult<JsonObject>> serviceRefundReady(@Query("leaseDetailId") int leaseDetailId,
                                                       @Query("leaseId") int leaseId
    );

    /**
     * 预退款
     *
     * @param leaseDetailId 租赁订单编号
     * @param leaseId     租赁编号
     * @return 是否成功
     */
    @FormUrlEncoded
    @POST("lease-service/refund/pre-lease")
    Observable<HttpResult<JsonObject>> refundServiceOrder(@Field("leaseDetailId") int leaseDetailId,
                                                       @Field("leaseId") int leaseId
    );

    /**
     * 获取紧急联系人列表
     */
    @GET("emergency/contact/")
    Observable<HttpResult<List<MonitorInfoContacts>>> getEmergencyContact();

    /**
     * 更新紧急联系人
     */
    @POST("emergency/contact/")
    Observable<HttpResult<Object>> updateEmergencyContact(@Body List<MonitorInfoContacts> emergencyContactList);

    /**
     * 更新个人监控信息
     */
    @POST("gravida/monitor-info/")
    Observable<HttpResult<Object>> updateMonitorInfo(@Body BuyServiceResponse buyServiceResponse);




}
