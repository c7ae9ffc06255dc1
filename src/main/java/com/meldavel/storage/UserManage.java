/*
 * Public-field holder of user session state: flags, ids, phone, token, and nested agreement, form
 * and payment objects, with no logic of its own.
 */
package com.meldavel.storage;

public class UserManage {
    public int openType;
    public boolean privacyFlag; // 是否同意隐私协议
    public boolean firstInstall; // 是否第一次安装
    public boolean loginState; // 登陆状态
    public int userId; // 用户Id
    public int gravidaId; // 孕妇id
    public String mobilePhone; // 手机号
    public boolean rememberPassword; // 是否记住密码
    public AgreementVersion agreementVersion; // 协议版本
    public MonitorInfo monitorInfo;
    public PayServiceInfo payServiceInfo;

    public String token;

    public boolean firstUse;
    public boolean firstSugar;

    public int fetalNum;
    public boolean showMonitorGuide;
    public boolean showMyGuide;
}
