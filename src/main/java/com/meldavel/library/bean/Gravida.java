/*
 * Serializable bean of the signed-in pregnant user as returned at login. It holds account and
 * profile fields, chat ids, device and lease fields, a fetal count, and the server's result,
 * message and secret. Each field is private and has one getter and one setter that do no checks.
 * Fields the response leaves out stay null for Strings, 0 for ints and false for leaseRemindState.
 */
package com.meldavel.library.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 孕妇信息: the signed-in user (account, profile, IM ids, lease state).
 */
public class Gravida implements Serializable {

    /**
     * An int, so a missing id reads as 0, not null; callers cannot tell "no id" apart from an id
     * of 0.
     */
    private int gravidaId;
    private String token;
    private String nickName;
    private String gravidaName;
    private String headPortrait;
    private String sex;
    private String dueDate;
    private String mobilePhone;
    private String account;
    private String password;
    private String lastModifyTime;
    /**
     * A String rather than a boolean, so checks must compare its text.
     */
    private String isModify;
    private String modifyHeadPortraitState;
    /**
     * Kept by reference: setReceiveMobilephone stores the caller's list itself, and the getter
     * returns that same list, so a change made through either side shows on the other.
     */
    private List<String> receiveMobilephone;
    private String deviceId;
    private String chatId;
    private String chatKey;
    private String informedConsentState;
    private String businessType;
    /**
     * leaseId and leaseServiceState are ints, so a missing value reads as 0, the same as an
     * explicit 0.
     */
    private int leaseId;
    private int leaseServiceState;
    /**
     * A primitive boolean, false until it is set.
     */
    private boolean leaseRemindState;
    /** 胎儿数 */
    private int fetalNum;
    /** 登录结果: result code and message of the server, secret of a new account */
    private int result;
    /**
     * Like result, msg and secret are filled only when the response carries them, and they stay
     * null otherwise.
     */
    private String msg;
    private String secret;

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGravidaName() {
        return gravidaName;
    }

    public void setGravidaName(String gravidaName) {
        this.gravidaName = gravidaName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getIsModify() {
        return isModify;
    }

    public void setIsModify(String isModify) {
        this.isModify = isModify;
    }

    public String getModifyHeadPortraitState() {
        return modifyHeadPortraitState;
    }

    public void setModifyHeadPortraitState(String modifyHeadPortraitState) {
        this.modifyHeadPortraitState = modifyHeadPortraitState;
    }

    public List<String> getReceiveMobilephone() {
        return receiveMobilephone;
    }

    public void setReceiveMobilephone(List<String> receiveMobilephone) {
        this.receiveMobilephone = receiveMobilephone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public String getInformedConsentState() {
        return informedConsentState;
    }

    public void setInformedConsentState(String informedConsentState) {
        this.informedConsentState = informedConsentState;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(int leaseId) {
        this.leaseId = leaseId;
    }

    public int getLeaseServiceState() {
        return leaseServiceState;
    }

    public void setLeaseServiceState(int leaseServiceState) {
        this.leaseServiceState = leaseServiceState;
    }

    /**
     * A boolean getter with a get- prefix; JavaBeans introspection accepts this form as well as
     * is-.
     */
    public boolean getLeaseRemindState() {
        return leaseRemindState;
    }

    public void setLeaseRemindState(boolean leaseRemindState) {
        this.leaseRemindState = leaseRemindState;
    }

    public int getFetalNum() {
        return fetalNum;
    }

    public void setFetalNum(int fetalNum) {
        this.fetalNum = fetalNum;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
