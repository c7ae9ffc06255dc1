/*
 * Holds one server reply: an int result code, a user message, a debug message and a payload of
 * type T, each with a getter and a setter. isSucceedful compares the code with CODE_SUCCEED, so a
 * reply whose code was never set, and so stays 0, counts as failed.
 */
package com.meldavel.library.http.bean;

/**
 * 服务器返回数据 {code, msg, data, debugMsg}; code 1 means the request succeeded.
 */
public class HttpResult<T> {

    public static final int CODE_SUCCEED = 1;

    private int code;
    private String msg;
    private String debugMsg;
    private T data;

    public HttpResult() {
    }

    public boolean isSucceedful() {
        return code == CODE_SUCCEED;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDebugMsg() {
        return debugMsg;
    }

    public void setDebugMsg(String debugMsg) {
        this.debugMsg = debugMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
