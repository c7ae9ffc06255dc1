/*
 * Gson model for a login response, holding the session token, an open id, department and user ids,
 * the user profile and chat credentials. The static converter turns a whole HttpResult wrapping
 * this model into a Gravida record. It always copies the message and code, then copies profile
 * fields, contact phones, token and chat id and key only for the parts that are present.
 */
package com.meldavel.my.bean;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.http.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class LoginResult {

    private String token;
    private String openId;
    private int departmentId;
    private int id;
    private UserInfo userInfo;
    /**
     * Chat account block; converter copies its id and token into the Gravida chat id and chat key.
     */
    private IMInfo im;

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public IMInfo getIm() {
        return im;
    }

    public void setIm(IMInfo im) {
        this.im = im;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static Gravida converter(HttpResult<LoginResult> httpResult) {
        // When the response carries no data, the returned Gravida holds only the message and
        // result code.
        LoginResult loginInfo = httpResult.getData();
        Gravida gravida = new Gravida();
        gravida.setMsg(httpResult.getMsg());
        gravida.setResult(httpResult.getCode());
        if (loginInfo != null) {
            gravida.setGravidaId(loginInfo.getId());
            if (loginInfo.getUserInfo() != null) {
                gravida.setNickName(loginInfo.getUserInfo().getNickName());
                gravida.setHeadPortrait(loginInfo.getUserInfo().getHead());
                // Sex is turned into a string by concatenation, whatever type the profile returns.
                gravida.setSex(loginInfo.getUserInfo().getSex() + "");
                gravida.setDueDate(loginInfo.getUserInfo().getDueDate());
                gravida.setMobilePhone(loginInfo.getUserInfo().getMobilePhone());
                // The account is filled from the nickname, not from a field of its own.
                gravida.setAccount(loginInfo.getUserInfo().getNickName());
                gravida.setGravidaName(loginInfo.getUserInfo().getRealName());
                gravida.setBusinessType(loginInfo.getUserInfo().getBusinessType());
                // An empty list rather than null is passed when there are no contacts; two
                // contacts give their two phone numbers in list order.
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
            // The token is copied whenever data exists, even if the profile is missing.
            gravida.setToken(loginInfo.getToken());
            if (loginInfo.getIm() != null) {
                gravida.setChatId(loginInfo.getIm().getId());
                gravida.setChatKey(loginInfo.getIm().getToken());
            }
        }
        return gravida;
    }
}
