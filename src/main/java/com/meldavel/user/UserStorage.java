/*
 * Reads and writes the app's per-user flags and values through the shared MyKeyValueStorage
 * instance. Each getter passes a key, a type and a default to get and casts the returned Object to
 * the declared type. The matching setter passes the same key with the value and type to put.
 * Because each pair shares one key constant, what a getter returns before its setter has ever run
 * comes from the default given in the getter.
 */
package com.meldavel.user;

import com.meldavel.storage.AgreementVersion;
import com.meldavel.storage.MyKeyValueStorage;
import com.meldavel.storage.PayServiceInfo;

public class UserStorage {
    /**
     * All keys share the "com.meldavel.storage.UserManage_" prefix. Renaming one orphans whatever is
     * already stored under the old string.
     */
    private static final String KEY_USER_FIRST_USE = "com.meldavel.storage.UserManage_firstUse";
    private static final String KEY_PRIVACY_FLAG = "com.meldavel.storage.UserManage_privacyFlag";
    private static final String KEY_USER_FIRST_SUGAR = "com.meldavel.storage.UserManage_firstSugar";
    private static final String KEY_USER_LOGIN_STATE = "com.meldavel.storage.UserManage_loginState";
    private static final String KEY_USER_REMEMBER_PASSWORD = "com.meldavel.storage.UserManage_rememberPassword";
    private static final String KEY_USER_MOBILE_PHONE = "com.meldavel.storage.UserManage_mobilePhone";
    private static final String KEY_USER_FETAL_NUM = "com.meldavel.storage.UserManage_fetalNum";
    private static final String KEY_USER_GRAVIDA_ID = "com.meldavel.storage.UserManage_gravidaId";
    private static final String KEY_USER_OPEN_TYPE = "com.meldavel.storage.UserManage_openType";
    private static final String KEY_USER_TOKEN = "com.meldavel.storage.UserManage_token";
    private static final String KEY_USER_ID = "com.meldavel.storage.UserManage_userId";
    private static final String KEY_AGREEMENT_VERSION = "com.meldavel.storage.UserManage_agreementVersion";
    private static final String KEY_PAY_SERVICE_INFO = "com.meldavel.storage.UserManage_payServiceInfo";
    private static final String KEY_SHOW_MY_GUIDE = "com.meldavel.storage.UserManage_showMyGuide";
    private static final String KEY_SHOW_MONITOR_GUIDE = "com.meldavel.storage.UserManage_showMonitorGuide";
    private static final String KEY_FIRST_INSTALL = "com.meldavel.storage.UserManage_firstInstall";

    /**
     * Passes true as the default, so first use is reported until setFirstUse(false) is stored.
     */
    public static boolean isFirstUse() {
        // 是否首次使用.
        return (boolean) MyKeyValueStorage.get().get(KEY_USER_FIRST_USE, boolean.class, true, "");
    }

    public static void setFirstUse(boolean first) {
        // 是否首次使用.
        MyKeyValueStorage.get().put(KEY_USER_FIRST_USE, first, boolean.class, "");
    }

    /**
     * Defaults to true, so the privacy flag reads as set until false is stored.
     */
    public static boolean isPrivacyFlag() {
        // 是否隐私弹窗标志.
        return (boolean) MyKeyValueStorage.get().get(KEY_PRIVACY_FLAG, boolean.class, true, "");
    }

    public static void setPrivacyFlag(boolean flag) {
        // 是否隐私弹窗标志.
        MyKeyValueStorage.get().put(KEY_PRIVACY_FLAG, flag, boolean.class, "");
    }

    public static boolean isFirstSugar() {
        // firstSugar 标志.
        return (boolean) MyKeyValueStorage.get().get(KEY_USER_FIRST_SUGAR, boolean.class, true, "");
    }

    public static void setFirstSugar(boolean flag) {
        // firstSugar 标志.
        MyKeyValueStorage.get().put(KEY_USER_FIRST_SUGAR, flag, boolean.class, "");
    }

    /**
     * Defaults to false, so the user counts as logged out until setLoginState(true) is stored.
     */
    public static boolean isLoginState() {
        // 是否登录状态.
        return (boolean) MyKeyValueStorage.get().get(KEY_USER_LOGIN_STATE, boolean.class, false, "");
    }

    public static void setLoginState(boolean state) {
        // 是否登录状态.
        MyKeyValueStorage.get().put(KEY_USER_LOGIN_STATE, state, boolean.class, "");
    }

    public static boolean isRememberPassword() {
        // 是否记住密码.
        return (boolean) MyKeyValueStorage.get().get(KEY_USER_REMEMBER_PASSWORD, boolean.class, false, "");
    }

    public static void setRememberPassword(boolean remember) {
        // 是否记住密码.
        MyKeyValueStorage.get().put(KEY_USER_REMEMBER_PASSWORD, remember, boolean.class, "");
    }

    /**
     * Defaults to "", so callers see an empty string, not null, when no number is stored.
     */
    public static String getMobilePhone() {
        // 登录用户手机号.
        return (String) MyKeyValueStorage.get().get(KEY_USER_MOBILE_PHONE, String.class, "", "");
    }

    public static void setMobilePhone(String phone) {
        // 登录用户手机号.
        MyKeyValueStorage.get().put(KEY_USER_MOBILE_PHONE, phone, String.class, "");
    }

    /**
     * Unlike the other int getters, this passes null as the default instead of a number.
     */
    public static int getFetalNum() {
        // 胎儿数.
        return (int) MyKeyValueStorage.get().get(KEY_USER_FETAL_NUM, int.class, null, "");
    }

    public static void setFetalNum(int fetalNum) {
        // 胎儿数.
        MyKeyValueStorage.get().put(KEY_USER_FETAL_NUM, fetalNum, int.class, "");
    }

    /**
     * Passes -1 as the default, unlike getUserId, which passes 0.
     */
    public static int getGravidaId() {
        // 孕妇Id.
        return (int) MyKeyValueStorage.get().get(KEY_USER_GRAVIDA_ID, int.class, -1, "");
    }

    public static void setGravidaId(int gravidaId) {
        // 孕妇Id.
        MyKeyValueStorage.get().put(KEY_USER_GRAVIDA_ID, gravidaId, int.class, "");
    }

    public static int getOpenType() {
        // 打开方式.
        return (int) MyKeyValueStorage.get().get(KEY_USER_OPEN_TYPE, int.class, -1, "");
    }

    public static void setOpenType(int openType) {
        // 打开方式.
        MyKeyValueStorage.get().put(KEY_USER_OPEN_TYPE, openType, int.class, "");
    }

    /**
     * Defaults to "".
     */
    public static String getToken() {
        return (String) MyKeyValueStorage.get().get(KEY_USER_TOKEN, String.class, "", "");
    }

    public static void setToken(String token) {
        MyKeyValueStorage.get().put(KEY_USER_TOKEN, token, String.class, "");
    }

    /**
     * Passes 0 as the default, not -1 as getGravidaId and getOpenType do.
     */
    public static int getUserId() {
        // 用户Id.
        return (int) MyKeyValueStorage.get().get(KEY_USER_ID, int.class,  0, "");
    }

    public static void setUserId(int userId) {
        // 用户Id.
        MyKeyValueStorage.get().put(KEY_USER_ID, userId, int.class, "");
    }

    /**
     * Passes null as the default. getAgreementVersionOrDefault reads the same key with a default
     * chosen by the caller.
     */
    public static AgreementVersion getAgreementVersion() {
        // 选择的协议版本
        return (AgreementVersion) MyKeyValueStorage.get().get(KEY_AGREEMENT_VERSION, AgreementVersion.class,null, "");
    }

    public static AgreementVersion getAgreementVersionOrDefault (AgreementVersion def) {
        // 选择的协议版本
        return (AgreementVersion) MyKeyValueStorage.get().get(KEY_AGREEMENT_VERSION, AgreementVersion.class, def, "");
    }

    public static void setAgreementVersion(AgreementVersion agreementVersion) {
        // 选择的协议版本
        MyKeyValueStorage.get().put(KEY_AGREEMENT_VERSION, agreementVersion, AgreementVersion.class, "");
    }

    /**
     * Passes null as the default. The OrDefault variant below reads the same key with a default
     * chosen by the caller.
     */
    public static PayServiceInfo getPayServiceInfo() {
        // 付费服务信息
        return (PayServiceInfo) MyKeyValueStorage.get().get(KEY_PAY_SERVICE_INFO, PayServiceInfo.class,null, "");
    }

    public static PayServiceInfo getPayServiceInfoOrDefault (PayServiceInfo def) {
        // 付费服务信息
        return (PayServiceInfo) MyKeyValueStorage.get().get(KEY_PAY_SERVICE_INFO, PayServiceInfo.class, def, "");
    }

    public static void setPayServiceInfo(PayServiceInfo info) {
        // 付费服务信息
        MyKeyValueStorage.get().put(KEY_PAY_SERVICE_INFO, info, PayServiceInfo.class, "");
    }

    /**
     * The guide flags default to true, so each guide is reported as due until its setter stores
     * false.
     */
    public static boolean isShowMyGuide() {
        return (boolean) MyKeyValueStorage.get().get(KEY_SHOW_MY_GUIDE, boolean.class, true, "");
    }

    public static void setShowMyGuide(boolean flag) {
        MyKeyValueStorage.get().put(KEY_SHOW_MY_GUIDE, flag, boolean.class, "");
    }

    public static boolean isShowMonitorGuide() {
        return (boolean) MyKeyValueStorage.get().get(KEY_SHOW_MONITOR_GUIDE, boolean.class, true, "");
    }

    public static void setShowMonitorGuide(boolean flag) {
        MyKeyValueStorage.get().put(KEY_SHOW_MONITOR_GUIDE, flag, boolean.class, "");
    }

    // 是否刚安装App
    public static boolean isFirstInstall() {
        // Defaults to true until setFirstInstall(false) is stored.
        return (boolean) MyKeyValueStorage.get().get(KEY_FIRST_INSTALL, boolean.class, true, "");
    }

    // 是否刚安装App
    public static void setFirstInstall(boolean first) {
        MyKeyValueStorage.get().put(KEY_FIRST_INSTALL, first, boolean.class, "");
    }
}
