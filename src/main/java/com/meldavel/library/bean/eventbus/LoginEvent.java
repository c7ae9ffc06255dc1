package com.meldavel.library.bean.eventbus;

/**
 * 登录状态事件: id 1 asks the app to go back to the sign-in page.
 */
public class LoginEvent extends BaseEvent<Object> {

    public LoginEvent(int code) {
        setId(code);
    }
}
