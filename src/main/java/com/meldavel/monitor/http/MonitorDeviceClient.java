/*
 * Wraps each endpoint declared in MonitorDeviceContract in a method that turns typed arguments
 * into a String-to-String parameter map, passes that map through RequestSigner, and hands the
 * result to the Retrofit proxy held in the service field. Several methods fill gravidaId and
 * monitorUserId from UserStorage instead of taking them as arguments, so those values come from
 * whatever is stored when the method is invoked. Every returned Observable runs its request on the
 * RxJava io scheduler, delivers results on the Android main thread and routes failures through
 * HttpErrorFunction, so callers only subscribe and never pick threads themselves.
 */
package com.meldavel.monitor.http;

import com.meldavel.user.UserStorage;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.DoctorDetailInfo;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.bean.MonitorRecord;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.monitor.bean.DoctorGuideBean;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.bean.HeartRateStatisticsData;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its only field is the service proxy; each method builds a new parameter map, so calls share no
 * mutable data inside this class.
 */
public class MonitorDeviceClient {

    /**
     * Created from RetrofitManager's main Retrofit during field initialization, which runs before
     * the constructor body, so the null check below sees the result; the relative paths in the
     * contract resolve against that Retrofit's base URL.
     */
    private MonitorDeviceContract service = RetrofitManager.getMainRetrofit().create(MonitorDeviceContract.class);

    public MonitorDeviceClient(){
        // Fails construction at once rather than letting each later method throw a
        // NullPointerException on service.
        if (service == null)
            throw new ExceptionInInitializerError("retrofit service init fail.");
    }

    /**
     * Serializes the whole record with a new Gson instance into one JSON string, sent as the
     * single form field monitorRecord. The chain repeated in every method puts the request on io,
     * observes emissions on the main thread, and hands any failure to HttpErrorFunction, whose
     * returned Observable replaces the failed one for the subscriber.
     */
    public io.reactivex.Observable<JsonObject> uploadRecord(MonitorRecord record){
        String monitorRecord = new Gson().toJson(record);
        Map<String,String> params = new HashMap<>();
        params.put("monitorRecord",monitorRecord);

        return service.uploadData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * The list travels as one JSON array string under monitorRecords, and an empty list becomes
     * "[]" and is still sent; isOverride is sent as decimal text, e.g. 1 becomes "1", with no
     * range check here.
     */
    public io.reactivex.Observable<JsonObject> uploadRecords(List<MonitorRecord> records,int isOverride){
        String monitorRecords = new Gson().toJson(records);
        Map<String,String> params = new HashMap<>();
        params.put("monitorRecords",monitorRecords);
        params.put("isOverride",String.valueOf(isOverride));

        return service.uploadHistoryData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * gravidaId and monitorUserId are read from UserStorage when this method is called, not when
     * the Observable is subscribed, so a later subscription still uses the ids captured here.
     * startTime, endTime and monitorType go into the map unchanged, with no null or format check.
     */
    public io.reactivex.Observable<List<RecordData>> getMonitorData(String startTime,String endTime,String monitorType){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(UserStorage.getGravidaId()));
        params.put("monitorUserId",String.valueOf(UserStorage.getUserId()));
        params.put("monitorType",monitorType);
        params.put("startTime",startTime);
        params.put("endTime",endTime);

        return service.getMonitorData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * pageSize is fixed at 10; for example, getHistoryData(42, 3) sends monitorRecordId "42",
     * monitorType "3" and pageSize "10" besides the two stored ids, to GetLatestMonitorData.
     */
    public io.reactivex.Observable<List<RecordData>> getHistoryData(int monitorRecordId,int monitorType){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(UserStorage.getGravidaId()));
        params.put("monitorUserId",String.valueOf(UserStorage.getUserId()));
        params.put("monitorType",String.valueOf(monitorType));
        params.put("monitorRecordId",String.valueOf(monitorRecordId));
        params.put("pageSize",String.valueOf(10));

        return service.getHistoryData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Builds exactly the map getHistoryData builds and differs only in calling
     * GetMonitorDataByPaging; with pageSize also fixed at 10, monitorRecordId is the only argument
     * that changes from one page request to the next.
     */
    public io.reactivex.Observable<List<RecordData>> loadMoreHistoryData(int monitorRecordId,int monitorType){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(UserStorage.getGravidaId()));
        params.put("monitorUserId",String.valueOf(UserStorage.getUserId()));
        params.put("monitorType",String.valueOf(monitorType));
        params.put("monitorRecordId",String.valueOf(monitorRecordId));
        params.put("pageSize",String.valueOf(10));

        return service.loadMoreHistoryData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * addUser and updateUser build the same single monitorUser JSON field and differ only in the
     * endpoint, MonitorUser/Save versus MonitorUser/Update.
     */
    public io.reactivex.Observable<JsonObject> addUser(MonitorUser user){
        String monitorUser = new Gson().toJson(user);
        Map<String,String> params = new HashMap<>();
        params.put("monitorUser",monitorUser);

        return service.addUser(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public io.reactivex.Observable<JsonObject> updateUser(MonitorUser user){
        String monitorUser = new Gson().toJson(user);
        Map<String,String> params = new HashMap<>();
        params.put("monitorUser",monitorUser);

        return service.updateUser(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Only gravidaId from UserStorage is sent; no monitoring user id is part of this request.
     */
    public io.reactivex.Observable<DoctorDetailInfo> getDoctorDetail(){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));

        return service.getDoctorDetail(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Sends no stored ids: the advice list is selected by monitorRecordId and monitorType alone,
     * and monitorType is a String here rather than an int as in getHistoryData.
     */
    public io.reactivex.Observable<List<MonitorDoctorAdviceData>> getDoctorAdvice(int monitorRecordId, String monitorType){
        Map<String,String> params = new HashMap<>();
        params.put("monitorRecordId", String.valueOf(monitorRecordId));
        params.put("monitorType",monitorType);

        return service.getDoctorAdvice(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * windowStartTime is sent under the key startTime, the same key getMonitorData uses; timeRange
     * and timeDerivationWay are passed through without validation.
     */
    public io.reactivex.Observable<List<RecordData>> getRangeListByTime(String monitorType,String windowStartTime,String timeRange,String timeDerivationWay){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(UserStorage.getGravidaId()));
        params.put("monitorUserId",String.valueOf(UserStorage.getUserId()));
        params.put("monitorType",monitorType);
        params.put("startTime",windowStartTime);
        params.put("timeRange",timeRange);
        params.put("timeDerivationWay",timeDerivationWay);

        return service.getRangeListByTime(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Signs an empty map, so the request carries only whatever RequestSigner adds to it.
     */
    public io.reactivex.Observable<List<ChildcareArticle>> getHomePageList(){
        return service.getHomePageList(RequestSigner.signParams(new HashMap<>()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Takes gravidaId and monitorUserId as arguments instead of reading UserStorage, so the caller
     * decides whose records are fetched; each int becomes decimal text, e.g. pageSize 20 gives
     * "20".
     */
    public io.reactivex.Observable<List<HeartRateHistoryData>> getLatestRecord(int gravidaId,int monitorUserId,int contrastMonitorRecordId,int pageSize){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(gravidaId));
        params.put("monitorUserId",String.valueOf(monitorUserId));
        params.put("contrastMonitorRecordId",String.valueOf(contrastMonitorRecordId));
        params.put("pageSize",String.valueOf(pageSize));

        return service.getLatestRecord(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Same four parameters as getLatestRecord, sent to GetListByPaging instead.
     */
    public io.reactivex.Observable<List<HeartRateHistoryData>> getListByPaging(int gravidaId,int monitorUserId,int contrastMonitorRecordId,int pageSize){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(gravidaId));
        params.put("monitorUserId",String.valueOf(monitorUserId));
        params.put("contrastMonitorRecordId",String.valueOf(contrastMonitorRecordId));
        params.put("pageSize",String.valueOf(pageSize));

        return service.getListByPaging(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * The ids arrive as Strings and go into the map unconverted; the reply stays a raw JsonObject,
     * so callers read the record fields out of it themselves, as with getHeartRatePreviousRecord.
     */
    public io.reactivex.Observable<JsonObject> getHeartRateNextRecord(String gravidaId,String monitorUserId,String monitorRecordId){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",gravidaId);
        params.put("monitorUserId",monitorUserId);
        params.put("monitorRecordId",monitorRecordId);

        return service.getHeartRateNextRecord(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public io.reactivex.Observable<JsonObject> getHeartRatePreviousRecord(String gravidaId,String monitorUserId,String monitorRecordId){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",gravidaId);
        params.put("monitorUserId",monitorUserId);
        params.put("monitorRecordId",monitorRecordId);

        return service.getHeartRatePreviousRecord(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Only the two ids are sent; the reply is typed as HeartRateStatisticsData.
     */
    public io.reactivex.Observable<HeartRateStatisticsData> getHeartRateStatistics(String gravidaId,String monitorUserId){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",gravidaId);
        params.put("monitorUserId",monitorUserId);

        return service.getHeartRateStatistics(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * The one multipart upload: the record JSON goes through createMultipartParams under
     * monitorRecord, and the file is attached by createFilePart under the part name headPortrait.
     * The contract method adds the DateFormatType:1 header, which no other request here carries.
     */
    public io.reactivex.Observable<JsonObject> uploadHeartRate(HeartRateHistoryData historyData, File file){
        String monitorRecord = new Gson().toJson(historyData);
        Map<String, String> data = new HashMap<>();
        data.put("monitorRecord", monitorRecord);
        return service.uploadHeartRate(RequestSigner.createMultipartParams(data), RequestSigner.createFilePart("headPortrait", file))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * contrastGuidanceId and pageSize come from the caller while gravidaId comes from UserStorage;
     * getDoctorGuideListByPaging sends the identical map to GetListByPaging.
     */
    public io.reactivex.Observable<List<DoctorGuideBean>> getDoctorGuideLatestData(int contrastGuidanceId,int pageSize){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(UserStorage.getGravidaId()));
        params.put("contrastGuidanceId",String.valueOf(contrastGuidanceId));
        params.put("pageSize",String.valueOf(pageSize));

        return service.getDoctorGuideLatestData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public io.reactivex.Observable<List<DoctorGuideBean>> getDoctorGuideListByPaging(int contrastGuidanceId,int pageSize){
        Map<String,String> params = new HashMap<>();
        params.put("gravidaId",String.valueOf(UserStorage.getGravidaId()));
        params.put("contrastGuidanceId",String.valueOf(contrastGuidanceId));
        params.put("pageSize",String.valueOf(pageSize));

        return service.getDoctorGuideListByPaging(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Mirrors getHomePageList with an empty signed map but asks for the recommended article list.
     */
    public io.reactivex.Observable<List<ChildcareArticle>> getHomeRecommendList(){
        return service.getHomeRecommendList(RequestSigner.signParams(new HashMap<>()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }
}
