/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** Wrong account or token. */
    int RES_EPASSWORD = 302;
    int RES_ETIMEOUT = 408;
    int RES_EXCEPTION = 1000;
}
