// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a sign-in and share service SDK that Maven
// Central does not serve in this API (it serves only the later io.github.sinaweibosdk 11.x). Why a sign-in failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
