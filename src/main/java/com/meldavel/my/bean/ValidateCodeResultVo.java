/*
 * Gson model for a verification-code check: a result flag, the nested login data and a secret. Its
 * static converter builds a Gravida from the wrapping HttpResult with the same field mapping as
 * LoginResult.converter, and also copies the secret.
 */
package com.meldavel.my.bean;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.http.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class ValidateCodeResultVo {
    private boolean result;
    private LoginResult loginInfo;
    private String secret;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public LoginResult getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginResult loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public static Gravida converter(HttpResult<ValidateCodeResultVo> httpResult) {
        // Requires the response data to be non-null, since it is dereferenced here and again for
        // the secret; only the nested login info is null-checked.
        LoginResult loginInfo = httpResult.getData().getLoginInfo();
        Gravida gravida = new Gravida();
        gravida.setMsg(httpResult.getMsg());
        gravida.setResult(httpResult.getCode());
        // Copied even when the login info is null, so a Gravida can hold a secret with no profile
        // or token.
        gravida.setSecret(httpResult.getData().getSecret());
        // Without login info the Gravida carries only the message, code and secret.
        if (loginInfo != null) {
            gravida.setGravidaId(loginInfo.getId());
            if (loginInfo.getUserInfo() != null) {
                gravida.setNickName(loginInfo.getUserInfo().getNickName());
                gravida.setHeadPortrait(loginInfo.getUserInfo().getHead());
                gravida.setSex(loginInfo.getUserInfo().getSex() + "");
                gravida.setDueDate(loginInfo.getUserInfo().getDueDate());
                gravida.setMobilePhone(loginInfo.getUserInfo().getMobilePhone());
                gravida.setAccount(loginInfo.getUserInfo().getNickName());
                gravida.setGravidaName(loginInfo.getUserInfo().getRealName());
                gravida.setBusinessType(loginInfo.getUserInfo().getBusinessType());
                // Contact phones are collected in order, and a missing contact list gives an empty
                // list.
                List<String> mobiles = new ArrayList<>();
                if(loginInfo.getUserInfo().getContact() !=null){
                    for (int i = 0;i < loginInfo.getUserInfo().getContact().size(); i++) {
                        mobiles.add(loginInfo.getUserInfo().getContact().get(i).getMobilePhone());
                    }
                }
                gravida.setReceiveMobilephone(mobiles);
                gravida.setDeviceId(loginInfo.getUserInfo().getDeviceId());
                gravida.setFetalNum(loginInfo.getUserInfo().getFetalQuantity());
            }
            gravida.setToken(loginInfo.getToken());
            // Chat id and key are taken from the im block only when it is present; otherwise they
            // are left unset on the new Gravida.
            if (loginInfo.getIm() != null) {
                gravida.setChatId(loginInfo.getIm().getId());
                gravida.setChatKey(loginInfo.getIm().getToken());
            }
        }
        return gravida;
    }
}
