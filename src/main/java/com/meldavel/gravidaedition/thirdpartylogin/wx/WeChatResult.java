/*
 * Plain holder for the replies to WeChatLogin's token, refresh and user-info requests, each of
 * which passes WeChatResult.class when sending; the class has no setters or constructor of its
 * own.
 */
package com.meldavel.gravidaedition.thirdpartylogin.wx;

public class WeChatResult {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String unionid;
    private String scope;
    /**
     * Kept as text. WeChatLogin parses it with Integer.valueOf, so a non-numeric value throws
     * there.
     */
    private String errcode;
    private String errmsg;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getAccessToken() {
        return access_token;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getOpenId() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getScope() {
        return scope;
    }

    public String getErrCode() {
        return errcode;
    }

    public String getErrMsg() {
        return errmsg;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns true only when sex is 1; 0, any other number, or an absent field (int default 0) all
     * give false.
     */
    public Boolean getSex() {
        return sex == 1 ? true : false;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

}
