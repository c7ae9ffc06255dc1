/*
 * Sends profile, medical-record, device, lease, password and log-upload requests through two
 * Retrofit proxies of MyContract. Most methods read the current gravidaId from UserStorage, put it
 * in a fresh map with their own fields, sign the map with RequestSigner.signParams and send it on
 * authApi. The unsigned calls go to anonApi instead. Every returned Observable subscribes on the
 * io scheduler and reroutes errors through HttpErrorFunction, and all except updatePassword
 * deliver results on the Android main thread. uploadLogs copies the signed fields into a multipart
 * form alongside the log files.
 */
package com.meldavel.my.http;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.my.bean.MedicalLog;
import com.meldavel.my.bean.MyDeviceBean;
import com.meldavel.my.lease.bean.LeaseInfoSummary;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileService {
    /**
     * Proxy from RetrofitManager.getMainRetrofit(), which receives the signed maps and the
     * multipart log upload.
     */
    private MyContract authApi;
    /**
     * Proxy from RetrofitManager.getSecondaryRetrofit(), used for the avatar upload, the password
     * change and checkPasState.
     */
    private MyContract anonApi;

    public ProfileService() {
        authApi = RetrofitManager.getMainRetrofit().create(MyContract.class);
        anonApi = RetrofitManager.getSecondaryRetrofit().create(MyContract.class);

        // A null authApi makes construction fail with ExceptionInInitializerError.
        if (authApi == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }

    /**
     * 更改头像
     *
     * @param headPortraitUrl 头像
     */
    public io.reactivex.Observable<JsonObject> updateHeadPortrait(File headPortraitUrl) {
        // The avatar is sent as a single part named "file" from RequestSigner.createFilePart. No
        // gravidaId is added and nothing is signed.
        return anonApi.updateHeadPortrait(RequestSigner.createFilePart("file", headPortraitUrl))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 修改昵称
     *
     * @param nickName 昵称
     * @return JsonObject
     */
    public io.reactivex.Observable<JsonObject> updateNickName(String nickName) {
        // gravidaId is read from UserStorage each time the method runs, so the request targets
        // whichever user is stored at call time, not when the service was built.
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        params.put("nickName", nickName);

        // Both fields are put before signing, and the map returned by signParams is sent rather
        // than params itself.
        return authApi.updateNickName(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 修改性别
     *
     * @param sex 性别
     * @return JsonObject
     */
    public io.reactivex.Observable<JsonObject> updateSex(String sex) {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        // sex is sent as the caller's string, unchanged.
        params.put("sex", sex);

        return authApi.updateSex(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取验证码
     *
     * @param mobilePhone 手机号码
     * @return JsonObject
     */
    public io.reactivex.Observable<JsonObject> getSmsValidateCode(String mobilePhone) {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        // Unlike the SMS-code calls in AccountService, this request is signed and carries the
        // current gravidaId along with the phone number.
        params.put("mobilePhone", mobilePhone);

        return authApi.getSmsValidateCode(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 更改手机号码
     *
     * @param mobilePhone  手机号码
     * @param validateCode 验证码
     * @return JsonObject
     */
    public io.reactivex.Observable<JsonObject> updateMobilephone(String mobilePhone, String validateCode) {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        params.put("mobilePhone", mobilePhone);
        // The new number and its SMS code travel in the same signed map as the gravidaId.
        params.put("validateCode", validateCode);

        return authApi.updateMobilephone(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param password    新密码
     * @return JsonObject
     */
    public io.reactivex.Observable<JsonObject> updatePassword(String oldPassword, String password) {
        // No gravidaId or signing is added here, and the Observable has no observeOn, so results
        // arrive on the io scheduler thread rather than the main thread.
        Map<String, String> params = new HashMap<>();

        try {
            // Each password is encoded, hashed and hex-encoded through ByteUtils instead of
            // CipherUtils.encrypt. The old password is handled before the new one.
            params.put("oldPassword", ByteUtils.toHex(ByteUtils.hash(ByteUtils.encode(oldPassword))));
            params.put("password", ByteUtils.toHex(ByteUtils.hash(ByteUtils.encode(password))));
        } catch (Exception exception) {
            // If encoding or hashing throws, the stack trace is printed and the request is still
            // sent with whatever fields were stored before the failure, possibly none.
            exception.printStackTrace();
        }

        //不需要token验证
        return anonApi.updatePassword(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 保存病历
     *
     * @param medicalHistory 病史
     * @param remark         备注
     */
    public io.reactivex.Observable<JsonObject> saveMedicalRecord(String medicalHistory, String remark) {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        params.put("medicalHistory", medicalHistory);
        // medicalHistory and remark are sent as given, next to the current gravidaId.
        params.put("remark", remark);

        return authApi.saveMedicalRecord(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取病史
     *
     * @return List<MedicalLog>
     */
    public io.reactivex.Observable<List<MedicalLog>> getMedicalHistory() {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));

        // Only the gravidaId is signed and sent; the reply is a list of MedicalLog entries.
        return authApi.getMedicalHistory(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取所有病史
     *
     * @return List<String>
     */
    public io.reactivex.Observable<List<String>> getAllMedicalHistory() {
        // getAllMedicalHistory signs an empty map, so the request carries no gravidaId, only
        // whatever signParams adds.
        Map<String, String> params = new HashMap<>();

        return authApi.getAllMedicalHistory(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取已绑定设备
     *
     * @return MyDeviceBean
     */
    public io.reactivex.Observable<MyDeviceBean> getDeviceId() {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));

        // Only the current gravidaId is sent; the reply maps to a MyDeviceBean.
        return authApi.getDeviceId(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取设备租借信息
     *
     * @return LeaseInfoSummary
     */
    public io.reactivex.Observable<LeaseInfoSummary> getLeaseData() {
        Map<String, String> params = new HashMap<>();

        //需要token验证
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));

        // Only the current gravidaId is sent; the reply maps to a LeaseInfoSummary.
        return authApi.getLeaseData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 上传日志
     *
     * @param packageName 包名
     * @param filePaths   日志文件
     */
    public io.reactivex.Observable<JsonObject> uploadLogs(String packageName, List<File> filePaths) {
        // 构建请求数据
        MultipartBody body;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The form is assembled by hand because signed text fields and several files must share
        // one multipart FORM body.
        builder.setType(MultipartBody.FORM);

        //需要token验证
        Map<String, String> params = new HashMap<>();

        // userId comes from GravidaDao.getCurrentGravida(), not from UserStorage as in the other
        // methods, and userType is always "0".
        params.put("userId", String.valueOf(GravidaDao.getCurrentGravida().getGravidaId()));
        params.put("userType", String.valueOf(0));
        params.put("packageName", packageName);
        Map<String, String> signedParams = RequestSigner.signParams(params);

        // Only the token, timestamp, signature and data entries of the signed map are copied into
        // the form. Any other key the signed map holds is not sent.
        builder.addFormDataPart("token", signedParams.get("token"));
        builder.addFormDataPart("timestamp", signedParams.get("timestamp"));
        builder.addFormDataPart("signature", signedParams.get("signature"));
        builder.addFormDataPart("data", signedParams.get("data"));

        for (File file : filePaths) {
            //将要上传的文件转换成请求体
            RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), file);
            // Each file becomes a "logs" part carrying its own file name and the text/plain type.
            // An empty list still sends the four signed fields.
            builder.addFormDataPart("logs", file.getName(), fileBody);
        }
        body = builder.build();
        return authApi.uploadLogs(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * Takes no arguments and sends a bare request on anonApi without a map or signing.
     */
    public io.reactivex.Observable<HttpResult<JsonObject>> checkPasState() {
        //不需要TOKEN验证
        return anonApi.checkPasState()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }
}
