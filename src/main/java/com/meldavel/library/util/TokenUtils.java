/*
 * Compares the stored login phone with a new one and records, in seconds, when the token time was
 * last saved. Sixty or more seconds after that save, the token counts as expired.
 */
package com.meldavel.library.util;

import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;

import java.util.Date;

/**
 * token 判断
 */
public class TokenUtils {
    /**
     * 判断登陆的是不是同一个人
     */
    public static boolean isSameUser(String phone){
        String oldPhone = UserStorage.getMobilePhone();
        // If the stored phone is null, this throws NullPointerException, because equals is called
        // on the stored value.
        return oldPhone.equals(phone);
    }

    /**
     * Token 过期了
     */
    public static boolean isTokenExpired() {
        long token_time = new Date().getTime() / 1000;// 转换成秒
        // Long.parseLong throws NumberFormatException if the stored time is empty or not numeric,
        // so saveToken has to run first.
        long last_token_time = Long.parseLong(MonitorConfig.getTokenTime());

        long time = 60;// 60秒就算过期
        // Example: saved at 1000 s and checked at 1059 s gives 59, which is not expired; at 1060 s
        // the token is expired.
        return (token_time - last_token_time) >= time;
    }

    /**
     * 保存登录手机号和 token 时间到本地
     */
    public static void saveToken(String phone) {
        String token_time = String.valueOf(new Date().getTime() / 1000);// 转换成秒
        UserStorage.setMobilePhone(phone);
        MonitorConfig.setTokenTime(token_time);
    }
}
