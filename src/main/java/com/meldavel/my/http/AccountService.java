/*
 * Builds request parameters for login, registration, SMS-code, third-party binding and app-info
 * calls, and sends them through two Retrofit proxies of GravidaContract. Each method fills a fresh
 * HashMap, in some cases passes it through RequestSigner.signParams, hands it to one proxy, and
 * returns the resulting Observable with the same three steps appended. Those steps run the work on
 * the RxJava io scheduler, deliver results on the Android main thread, and reroute errors through
 * HttpErrorFunction. Calls commented as needing no token go to anonApi with the raw map, while
 * signed calls go to authApi. The service keeps no state besides the two proxies, so its methods
 * can be called in any order.
 */
package com.meldavel.my.http;

import android.text.TextUtils;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.bean.state.ValidateOperateType;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.my.bean.AppInfoBean;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.bean.ValidateCodeResultVo;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatResult;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * auth相关api
 */
public class AccountService {
    /**
     * Proxy built from RetrofitManager.getMainRetrofit(). It carries the calls whose parameters
     * are signed, and also the two calls that take a full request url.
     */
    private GravidaContract authApi;
    /**
     * Proxy built from RetrofitManager.getSecondaryRetrofit(). It receives the unsigned maps of
     * the calls commented as needing no token.
     */
    private GravidaContract anonApi;

    public AccountService() {
        authApi = RetrofitManager.getMainRetrofit().create(GravidaContract.class);
        anonApi = RetrofitManager.getSecondaryRetrofit().create(GravidaContract.class);

        // A null authApi makes the constructor throw ExceptionInInitializerError, so no instance
        // exists whose signed calls would hit a NullPointerException later.
        if (authApi == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }

    /**
     * 密码登录
     *
     * @param mobilePhone 手机号
     * @param password    密码
     * @return 登录信息
     */
    public io.reactivex.Observable<HttpResult<LoginResult>> login(String mobilePhone, String password) {
        // The password is never sent as typed: CipherUtils.encrypt transforms it first. register,
        // bindAccountByMobile, bindAccount and forgotPassword use the same step.
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("password", CipherUtils.encrypt(password));
        //不需要token验证

        return anonApi.login(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 短信登录
     *
     * @param mobilePhone 手机号
     * @param code        验证码
     * @return 登录信息
     */
    public io.reactivex.Observable<HttpResult<ValidateCodeResultVo>> loginByCode(String mobilePhone, String code,
                                                                    String secret, String openType, String openId, String unionId) {
        // The six values are stored exactly as passed. Only unionId is normalised below.
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("code", code);
        params.put("secret", secret);
        params.put("openType", openType);
        params.put("openId", openId);

        // A null unionId is replaced by an empty string before it is stored. For example, unionId
        // null is sent as unionId="", while a non-null value passes through unchanged.
        unionId = unionId == null ? "" : unionId;
        params.put("unionId", unionId);

        //不需要token验证

        return anonApi.login2Code(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * SMS login without a third-party identity. It delegates to loginByCode with openType, openId
     * and unionId all set to "", so the request carries the same six keys as a third-party code
     * login.
     */
    public io.reactivex.Observable<HttpResult<ValidateCodeResultVo>> loginByPhoneCode(String mobilePhone, String code, String secret) {
        return loginByCode(mobilePhone, code, secret, "", "", "");
    }

    /**
     * 注册
     *
     * @param mobilePhone     手机号
     * @param password        密码
     * @param nickName        昵称
     * @param sex             性别
     * @param dueDate         预产期
     * @param openType        第三方类型
     * @param openId          第三方身份唯一标识
     * @param headPortraitUrl 头像
     */
    public io.reactivex.Observable<JsonObject> register(String mobilePhone, String password, String nickName, int sex,
                                           String dueDate, int openType, String openId, String unionId,
                                           File headPortraitUrl, String secret) {
        // Each field is wrapped in its own RequestBody of media type multipart/form-data and keyed
        // by its form name. A later put with the same key replaces the earlier one, which is how
        // the dueDate and openType overrides below take effect.
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestBody;

        //不需要token验证
        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mobilePhone);
        map.put("mobilePhone", requestBody);

        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), CipherUtils.encrypt(password));
        map.put("password", requestBody);

        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), nickName);
        map.put("nickName", requestBody);

        // The int is turned into text by concatenation, so sex 2 is sent as "2".
        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), sex + "");
        map.put("sex", requestBody);

        // A null dueDate becomes the text "null" here. The check below still replaces it, because
        // TextUtils.isEmpty is true for both null and "".
        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), dueDate + "");
        map.put("dueDate", requestBody);
        if (TextUtils.isEmpty(dueDate)) {
            // Replaces an empty or null dueDate with a fixed default string, so the form always
            // carries a non-empty dueDate part.
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1970-01-01");
            map.put("dueDate", requestBody);
        }

        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), openType + "");
        map.put("openType", requestBody);

        // String concatenation sends a null unionId as the text "null" rather than "". openId and
        // secret below are built the same way.
        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), unionId + "");
        map.put("unionId", requestBody);

        // An openType of -1 overrides the "-1" put above with an empty string. Every other value
        // stays as its decimal text, for example 3 becomes "3".
        if (openType == -1) {
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            map.put("openType", requestBody);
        }
        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), openId + "");
        map.put("openId", requestBody);

        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), secret + "");
        map.put("secret", requestBody);

        // The avatar travels as a separate part named "file", built by
        // RequestSigner.createFilePart, next to the map of text parts.
        return anonApi.register(map, RequestSigner.createFilePart("file", headPortraitUrl))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 第三方登录，检测是否绑定过
     *
     * @param openId   根据openType来唯一确定openId
     * @param unionId  微信唯一身份标志
     * @param openType 第三方登录类型，与openId配合成唯一身份标志
     * @return 检测结果
     */
    public io.reactivex.Observable<HttpResult<LoginResult>> checkOpenId(String openId, String unionId, int openType) {
        Map<String, String> params = new HashMap<>();

        //不需要token验证

        params.put("openId", openId);
        // unionId + "" turns a null into the text "null". openType is sent as its decimal text
        // through String.valueOf.
        params.put("unionId", unionId + "");
        params.put("openType", String.valueOf(openType));

        return anonApi.checkOpenId(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取被监护人
     */
    public io.reactivex.Observable<List<MonitorUser>> getMonitorUser(int gravidaId) {
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(gravidaId));

        //需要token验证
        Map<String, String> signedParams = RequestSigner.signParams(params);
        // The signed map returned by RequestSigner.signParams is sent, not the original params.
        // bindAccount follows the same pattern for its authApi call.
        return authApi.getMonitorUser(signedParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取注册的短信验证码
     *
     * @param mobilePhone 手机号码
     * @param randomText  随机数
     * @param ticket      验证码id
     * @return 短信验证结果
     */
    public io.reactivex.Observable<JsonObject> getRegisterSmsCode(String mobilePhone, String randomText, String ticket) {
        // getRegisterSmsCode, getForgotPasswordSmsCode, getThirdPartySmsCode and getSms build the
        // same mobilePhone/randomText/ticket map. They differ only in the anonApi endpoint and,
        // for getSms, in wrapping the reply in HttpResult.
        Map<String, String> params = new HashMap<>();

        //不需要token验证
        params.put("mobilePhone", mobilePhone);
        params.put("randomText", randomText);
        params.put("ticket", ticket);

        return anonApi.getRegisterMobilePhoneToSmsValidateCode(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取忘记密码的短信验证码
     *
     * @param mobilePhone 手机号码
     * @param randomText  随机数
     * @param ticket      验证码id
     */
    public io.reactivex.Observable<JsonObject> getForgotPasswordSmsCode(String mobilePhone, String randomText, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("randomText", randomText);
        params.put("ticket", ticket);

        // The map is the same as in getRegisterSmsCode; only the endpoint differs.
        return anonApi.getForgotPasswordMobilePhoneToSmsValidateCode(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取第三方绑定账号的短信验证码
     *
     * @param mobilePhone 手机号码
     * @param randomText  随机数
     * @param ticket      验证码id
     */
    public io.reactivex.Observable<JsonObject> getThirdPartySmsCode(String mobilePhone, String randomText, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("randomText", randomText);
        params.put("ticket", ticket);

        // The map is the same again; the endpoint is the third-party-binding variant.
        return anonApi.getThirdPartyMobilePhoneToSmsValidateCode(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 验证短信验证码
     *
     * @param mobilePhone     手机号码
     * @param validateCode    验证码
     * @param validateOperate OperateType操作类型
     */
    public io.reactivex.Observable<JsonObject> checkValidateCode(String mobilePhone, String validateCode, String secret,
                                                    ValidateOperateType validateOperate) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("code", validateCode);
        params.put("secret", secret);
        // The operation type is sent as the text of validateOperate.getValue(). A null
        // validateOperate therefore throws NullPointerException here, before any request is built.
        params.put("operateType", validateOperate.getValue() + "");

        //不需要TOKEN验证
        return anonApi.checkValidateCode(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 根据手机号码绑定第三方账号
     *
     * @param mobilePhone 手机号码
     * @param password    用户密码
     * @param openType    openType
     * @param openId      openId
     * @param unionId     unionId
     */
    public io.reactivex.Observable<HttpResult<LoginResult>> bindAccountByMobile(String mobilePhone, String password, String openType,
                                                                   String openId, String unionId) {
        // Binds a third-party identity to the account identified by mobilePhone plus the encrypted
        // password. openType is a String here, unlike the int taken by checkOpenId and register. A
        // null unionId is sent as "null".
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("password", CipherUtils.encrypt(password));
        params.put("openType", openType);
        params.put("openId", openId);
        params.put("unionId", unionId + "");

        //不需要TOKEN验证
        return anonApi.bindAccountByMobilephone(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 第三方登录账号与用户已存在账号绑定
     *
     * @param account  账号
     * @param password 密码
     * @param openType 第三方登录类型
     * @param openId   openId
     * @param unionId  unionid
     * @return 登录账号信息
     */
    public io.reactivex.Observable<Gravida> bindAccount(String account, String password, String openType, String openId, String unionId) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", CipherUtils.encrypt(password));
        // openType and openId are concatenated with "", so nulls are sent as "null". Unlike
        // bindAccountByMobile, this map is then signed and sent on authApi.
        params.put("openType", openType + "");
        params.put("openId", openId + "");
        params.put("unionId", unionId + "");

        //需要TOKEN验证
        Map<String, String> signedParams = RequestSigner.signParams(params);

        return authApi.bindAccount(signedParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取微信access_token
     *
     * @param appid 微信分配appid
     * @param red   微信分配secret
     * @param code  在用户授权后得到的code
     * @param url   请求地址
     * @return data
     */
    public io.reactivex.Observable<WeChatResult> getAccessToken(String appid, String red, String code, String url) {
        Map<String, String> params = new HashMap<>();

        // Fills the fields of an OAuth 2.0 authorization-code token request. The red argument is
        // stored under the key "secret".
        params.put("appid", appid);
        params.put("secret", red);
        params.put("code", code);
        params.put("grant_type", "authorization_code");

        // The full request address comes from url rather than from the Retrofit base. These
        // parameters are not passed through RequestSigner, even though authApi is used.
        return authApi.getAccessToken(url, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取微信用户信息
     *
     * @param accessToken accessToken
     * @param openid      openid
     * @param url         请求地址
     * @return data
     */
    public io.reactivex.Observable<WeChatResult> getUserInfo(String accessToken, String openid, String url) {
        Map<String, String> params = new HashMap<>();

        // This is the same url-based, unsigned call on authApi, carrying only the access token and
        // the openid.
        params.put("access_token", accessToken);
        params.put("openid", openid);

        return authApi.getUserInfo(url, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 忘记密码
     *
     * @param mobilePhone 手机号码
     * @param password    用户密码
     */
    public io.reactivex.Observable<HttpResult<LoginResult>> forgotPassword(String mobilePhone, String password, String secret) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("secret", secret);
        // The new password is encrypted and sent under the key "newPass", not "password". secret
        // is passed through as given.
        params.put("newPass", CipherUtils.encrypt(password));

        //不需要TOKEN验证
        return anonApi.forgotPassword(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取APP信息
     *
     * @return appInfo data
     */
    public io.reactivex.Observable<HttpResult<AppInfoBean>> checkAppInfo() {
        Map<String, String> params = new HashMap<>();
        // appVersionCode is read from the running app through AppUtils at call time. clientType
        // and dataVersionCode are always sent as "0".
        params.put("appVersionCode", com.blankj.utilcode.util.AppUtils.getAppVersionCode() + "");
        params.put("clientType", "0");
        params.put("dataVersionCode", "0");

        return anonApi.checkAppInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 获取手机号的短信验证码
     *
     * @param mobilePhone 手机号码
     * @param randomText  随机数
     * @param ticket      验证码id
     */
    public io.reactivex.Observable<HttpResult<JsonObject>> getSms(String mobilePhone, String randomText, String ticket) {
        // getSms builds the same map as the SMS-code methods above, but its result type is
        // HttpResult<JsonObject> instead of a bare JsonObject.
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("randomText", randomText);
        params.put("ticket", ticket);

        return anonApi.getSms(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

}
