/*
 * Holds a payment result as an integer code and an error message string. The only constructor sets
 * both, and setters can change them afterwards.
 */
package com.meldavel.library.bean;

/**
 * 支付结果 (code, errMsg).
 */
public class PayResult {

    private int code;
    private String errMsg;

    public PayResult(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
