/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
}
